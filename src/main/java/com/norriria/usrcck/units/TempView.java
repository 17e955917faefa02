/*
 * Builds a full-screen overlay that shows a web page in a centred CorWebView. loadUrl configures
 * the web view and sends WeChat work links to external apps, while other navigations go to the
 * proxy manager first. After each page load it injects script that wires a cancel-payment button
 * to the WebObject bridge registered under the name android. Relative URLs are prefixed with the
 * configured domain, the page box is sized from screen metrics and orientation, and the activity
 * window is switched to full screen with its action bar hidden.
 */
package com.norriria.usrcck.units;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norriria.usrcck.BstProxyManager;
import com.norriria.usrcck.type.Orientation;

/**
 * Holds the activity, URL, web view and bridge from the most recent loadUrl call; the layout has
 * no children until loadUrl adds the web view.
 */
public class TempView extends RelativeLayout {
    private Activity mActivity;
    private String url;
    private CorWebView webView;
    private WebObject webObject;

    public TempView(Context context) {
        super(context);
    }

    /**
     * Each call creates a new web view and adds it to this layout, so calling it again puts
     * another page on top of the first. The url must not be null, because it is lower-cased below.
     */
    public void loadUrl(final Activity activity, BstProxyManager proxyManager, String url){
        this.url=url;
        this.mActivity=activity;
        webView=new CorWebView(activity);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);// 启用javascript
        setting.setAllowFileAccess(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        // Pages are always fetched fresh rather than from the cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setDomStorageEnabled(true);
        setting.setGeolocationEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setAllowContentAccess(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient()  {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BstLog.e("Temp", "shouldOverrideUrlLoading url:" + url);
                if (url == null) return false;
                if(url.startsWith("weixin://biz/ww/kefu/https://work.weixin.qq.com/kfid/")){
                    webView.goBack();
                    return true;
                }
                if (url.startsWith("weixin://biz/ww/")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(null);
                        activity.startActivity(intent);
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(activity,"请检查是否已经安装微信",Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (!proxyManager.openOutsidePage(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
            // 页面加载完成时回调

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // After each page finishes, two scripts run. The first binds a click handler to
                // the element with id cancel-payment-button, and the second defines
                // window.onCancelPayment to call the android bridge.
                super.onPageFinished(view, url);
                // 页面加载完成后，在js注入回调函数
                webView.evaluateJavascript("javascript:(function() {" +
                        "document.getElementById('cancel-payment-button').onclick = function() {" +
                        "    window.onCancelPayment();" +
                        "};" +
                        "})();", null);
                // The click handler looks up window.onCancelPayment only at click time, so
                // defining it in this second script is enough.
                webView.evaluateJavascript("javascript:window.onCancelPayment = function() {" +
                        "    android.onCancelPayment();" +
                        "}", null);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default implementation forwards the request's URL to the string overload
                // above, so both overloads share the same routing.
                return super.shouldOverrideUrlLoading(view, request);
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                // Payment page resource URLs are only logged.
                if (url.indexOf("/payment/index.apsx") > -1) {
                    BstLog.i("pay_url", url);
                }
                // Profile links that appear as resource loads are opened externally in the same
                // way, and then the web view steps back; failures are only printed.
                if (url.startsWith("weixin://biz/ww/profile")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(null);
                        activity.startActivity(intent);
                        webView.goBack();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onLoadResource(view, url);
            }

        });
        // The bridge receives the proxy manager and is exposed to page script as android, the name
        // the injected cancel-payment script calls.
        webObject = new WebObject(activity);
        webObject.setProxyManager(proxyManager);
        webView.addJavascriptInterface(webObject, "android");
        final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = activity.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //隐藏导航栏
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setForegroundGravity(Gravity.CENTER);
        webView.requestFocus();
        RelativeLayout.LayoutParams layoutParams;
        // Landscape: the width is 5/4 of the screen height and the height is that minus 20, so a
        // 1080-pixel height gives 1350 × 1060. Portrait: the base is 9/10 of the width after
        // integer division, so 1080 gives 972 and the box is 952 × 1215.
        if(TextUtils.equals(BstConfig.getIsLandscape(activity), Orientation.Landscape)){
            int heights = dm.heightPixels;
            layoutParams = new RelativeLayout.LayoutParams(heights * 5 / 4, heights - 20);
        }else{
            int widths = dm.widthPixels / 10 * 9;
            layoutParams = new RelativeLayout.LayoutParams(widths - 20, widths * 5 / 4);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        webView.setLayoutParams(layoutParams);
        String urlTemp = webObject.getBstConfig().getBstDomain();
        if(!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")) {
            url = urlTemp + url;
        }
        BstLog.i("NoticeView", "url: " + url);
        webView.loadUrl(url);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) actionBar.hide();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty click listener makes the full-screen layout clickable, so taps outside the web
        // view are consumed here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A transparent background lets whatever sits behind the overlay show around the page
        // content.
        webView.setBackgroundColor(Color.TRANSPARENT);
        addView(webView);
    }
}
