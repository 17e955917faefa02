package com.norriria.usrcck;

import android.app.Activity;

import com.norriria.usrcck.units.CorWebView;

/**
 * 订单的支付页
 */
public class RechargeView {
    private final CorWebView webView;

    public RechargeView(Activity activity) {
        webView = new CorWebView(activity);
    }

    public void recharge(Activity activity, String url, BstProxyManager proxyManager) {
        webView.setup(activity, proxyManager);
        webView.loadUrl(url);
    }

    public CorWebView getWebView() {
        return webView;
    }
}
