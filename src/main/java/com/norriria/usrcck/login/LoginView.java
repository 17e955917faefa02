package com.norriria.usrcck.login;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.usrcck.BstProxyManager;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.CorWebView;

import java.net.URLEncoder;

/**
 * 登录页（登录后也是用户中心、充值页的容器）：顶部栏 Top 与标题 Text，页面后的遮罩 Mask，页面上的遮罩 Mask2
 */
public class LoginView {
    private LinearLayout rootLayout;
    private LinearLayout top;
    private TextView text;
    private View mask;
    private View mask2;
    private CorWebView webView;
    private boolean clickOutSideClose = false;
    private boolean loginStatus = false;

    public LoginView(Activity activity) {
    }

    public void LoginGame(Activity activity, final BstProxyManager proxyManager, int engineId, String btnBGUrl) {
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        top = new LinearLayout(activity);
        top.setBackgroundColor(Color.WHITE);
        text = new TextView(activity);
        text.setText("用户中心");
        top.addView(text);
        rootLayout.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(activity);
        mask = new View(activity);
        mask.setBackgroundColor(Color.parseColor("#80000000"));
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickOutSideClose && loginStatus) {
                    proxyManager.hide_sdk_loginwindow();
                }
            }
        });
        content.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView = new CorWebView(activity);
        webView.setup(activity, proxyManager);
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask2 = new View(activity);
        mask2.setBackgroundColor(Color.parseColor("#40000000"));
        mask2.setVisibility(View.GONE);
        content.addView(mask2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String url = BstConfig.DOMAIN + "/login.html?appid=" + BstConfig.APP_ID + "&engineid=" + engineId
                + "&orientation=" + BstConfig.getIsLandscape(activity);
        try {
            url += "&btnbg=" + URLEncoder.encode(btnBGUrl == null ? "" : btnBGUrl, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);
    }

    public CorWebView getWebView() {
        return webView;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public void setClickOutSideClose(boolean clickOutSideClose) {
        this.clickOutSideClose = clickOutSideClose;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void destroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }

    public void visibleMask() {
        mask.setVisibility(View.VISIBLE);
    }

    public void invisibleMask() {
        mask.setVisibility(View.GONE);
    }

    public void visibleMask2() {
        mask2.setVisibility(View.VISIBLE);
    }

    public void invisibleMask2() {
        mask2.setVisibility(View.GONE);
    }

    public void visibleTop() {
        top.setVisibility(View.VISIBLE);
    }

    public void invisibleTop() {
        top.setVisibility(View.GONE);
    }

    public void alphaTop() {
        top.setAlpha(0.5f);
    }

    public void visibleText() {
        text.setVisibility(View.VISIBLE);
    }

    public void invisibleText() {
        text.setVisibility(View.GONE);
    }
}
