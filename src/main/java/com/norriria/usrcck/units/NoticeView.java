package com.norriria.usrcck.units;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norriria.usrcck.BstProxyManager;

/**
 * 公告页
 */
public class NoticeView {
    private final RelativeLayout rootLayout;
    private final CorWebView webView;

    public NoticeView(Activity activity) {
        rootLayout = new RelativeLayout(activity);
        rootLayout.setBackgroundColor(Color.parseColor("#80000000"));
        webView = new CorWebView(activity);
    }

    /**
     * 加载公告：str 为公告地址，相对地址取 BstConfig.DOMAIN
     */
    public void loadNotice(Activity activity, BstProxyManager proxyManager, int engineId, String str) {
        webView.setup(activity, proxyManager);
        webView.setRadius(engineId == 2 ? 30 : 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(webView, params);
        webView.loadUrl(str.startsWith("http") ? str : proxyManager.getBstConfig().getBstDomain() + str);
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public CorWebView getWebView() {
        return webView;
    }
}
