package com.norriria.usrcck.units;

import android.app.Activity;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norriria.usrcck.BstProxyManager;

/**
 * 圆角 WebView；setup 后页面经 JavaScript 对象 android 回调 SDK
 */
public class CorWebView extends WebView {
    private int radius;

    public CorWebView(Activity activity) {
        super(activity);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }

    /**
     * 启用 JavaScript、注册桥对象 android；NorriRia 的页面在本页打开，站外页面交给浏览器，微信、支付宝链接交给 BstProxyManager.pay
     */
    public void setup(Activity activity, final BstProxyManager proxyManager) {
        WebSettings setting = getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        WebObject webObject = new WebObject(activity);
        webObject.setProxyManager(proxyManager);
        addJavascriptInterface(webObject, "android");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (proxyManager.openOutsidePage(url)) {
                    return true;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                proxyManager.pay(url);
                return true;
            }
        });
    }
}
