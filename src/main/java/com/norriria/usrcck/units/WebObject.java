package com.norriria.usrcck.units;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norriria.proxy.ProxyError;
import com.norriria.proxy.ProxyLoginInfo;
import com.norriria.proxy.ProxyPay;
import com.norriria.usrcck.BstProxyManager;

import org.json.JSONObject;

/**
 * 页面中的 JavaScript 对象 android：每个方法交给 BstProxyManager 对应的功能（在界面线程执行）
 */
public class WebObject {
    private static final String TAG = "WebObject";
    private final Activity activity;
    private BstProxyManager proxyManager;

    public WebObject(Activity activity) {
        this.activity = activity;
    }

    public void setProxyManager(BstProxyManager proxyManager) {
        this.proxyManager = proxyManager;
    }

    public BstConfig getBstConfig() {
        return proxyManager.getBstConfig();
    }

    private void run(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    /**
     * 登录结果：status 为 1 时成功，数据含 uid
     */
    @JavascriptInterface
    public void loginResult(final String json) {
        BstLog.i(TAG, "loginResult " + json);
        run(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                try {
                    result = new JSONObject(json);
                } catch (Exception e) {
                    result = new JSONObject();
                }
                ProxyError error = new ProxyError();
                if ("1".equals(result.optString("status"))) {
                    proxyManager.onLogin(true, new ProxyLoginInfo(result), error);
                } else {
                    error.code = result.optInt("code", -1);
                    error.msg = result.optString("msg", "登录失败");
                    proxyManager.onLogin(false, null, error);
                }
            }
        });
    }

    /**
     * 订单的支付页：json 含 url
     */
    @JavascriptInterface
    public void payUrl(final String json) {
        run(new Runnable() {
            @Override
            public void run() {
                ProxyPay pay = new ProxyPay();
                pay.setExtrasParams(json);
                proxyManager.pay(null, pay);
            }
        });
    }

    /**
     * 订单结果：status 1 成功，-1 玩家取消，其他失败
     */
    @JavascriptInterface
    public void payResult(final String status, final String json) {
        run(new Runnable() {
            @Override
            public void run() {
                ProxyError error = new ProxyError();
                if (!"1".equals(status)) {
                    error.code = "-1".equals(status) ? -1 : 0;
                    error.msg = "-1".equals(status) ? "支付取消" : "支付失败";
                }
                proxyManager.onPay("1".equals(status), json, error);
            }
        });
    }

    /**
     * 临时页面的取消支付按钮：同玩家取消支付
     */
    @JavascriptInterface
    public void onCancelPayment() {
        payResult("-1", "");
    }

    @JavascriptInterface
    public void loading(final int code, final String str) {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.loading(code, str);
            }
        });
    }

    @JavascriptInterface
    public void hideLoginWindow() {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.hide_sdk_loginwindow();
            }
        });
    }

    @JavascriptInterface
    public void closeRechargeWindow() {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.close_sdk_rechargewindow();
            }
        });
    }

    @JavascriptInterface
    public void closeWindow() {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.SdkHideLogin();
            }
        });
    }

    @JavascriptInterface
    public void notice(final String str) {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.notice(str);
            }
        });
    }

    @JavascriptInterface
    public void removeNotice() {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.removeNotice();
            }
        });
    }

    @JavascriptInterface
    public void showTempView(final String str) {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.showTempView(str);
            }
        });
    }

    @JavascriptInterface
    public void screenshot() {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.screenshot();
            }
        });
    }

    @JavascriptInterface
    public void openBrowser(final String url) {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.openBrowser(url);
            }
        });
    }

    @JavascriptInterface
    public void relogin() {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.relogin();
            }
        });
    }

    @JavascriptInterface
    public void pluginLogin(final String json) {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.pluginLogin(json);
            }
        });
    }

    @JavascriptInterface
    public void hideFloat() {
        run(new Runnable() {
            @Override
            public void run() {
                proxyManager.hideFloat();
            }
        });
    }

    @JavascriptInterface
    public void loginRedirectUrl(final String url) {
        proxyManager.updateLoginRedirectDomain(url);
    }
}
