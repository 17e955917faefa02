/*
 * Starts payments and relays their results through one shared instance. registerPayCallback stores
 * the result listener and registers a PayReceiver whose outcomes become listener calls. pay
 * reports already-paid orders at once; otherwise it keeps the order id and dispatches on the
 * payType string. The handlers then open a URL by intent, load markup into a WebView, or start the
 * H5 pay web activity after an app-install check. unregisterPayCallback releases the receiver.
 */
package com.vellalor.sdk.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.vellalor.sdk.PayReceiver;
import com.vellalor.sdk.ViewManager;
import com.vellalor.sdk.bean.pay.PayBean;
import com.vellalor.sdk.listener.OnPayResultListenter;
import com.vellalor.sdk.ui.FileUitl;
import com.vellalor.sdk.util.MgLog;
import com.ql.sdk.utils.MLog;

public class PayManager {

    private PayReceiver payReceiver;

    /**
     * Created lazily in getInstance; the class-level lock on that method keeps two threads from
     * each creating one.
     */
    private static PayManager instance;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        MgLog.msg("get instance");

        // Running off the main thread is only logged; the instance is still created and returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("实例化失败，未在主线程调用");
        }

        if (instance == null) {
            instance = new PayManager();
        }

        return instance;
    }

    public void pay(Activity activity, String payType, PayBean payBean) {
        // Runs before the status check, so an order whose payStatus is 1 calls onSuccess(1,
        // orderId) on the listener from registerPayCallback and then returns without dispatching;
        // with no listener registered yet, nothing is reported.
        onRequestPaySuccess(activity, payBean, onPayResultListenter);//订单已支付时直接回调成功
        if (payBean.payStatus == 1) {
            return;
        }

        // Read by the receiver's success callback when the broadcast arrives, so it reports the
        // order of the most recent pay call.
        orderId = payBean.orderId;

        // A payType matching no case starts nothing and reports nothing.
        switch (payType) {
            case "wxsmzf":
                wxsmzf(activity, payBean);
                break;

            case "zfbsmzf":
                zfbsmzf(activity, payBean);
                break;

            case "wx-wap":
                wxWap(activity, payBean);
                break;

            case "old-zfb-wap":
                oldZfbWap(activity, payBean);
                break;

            case "xzzfbzf":
                xzzfbzf(activity, payBean);
                break;

            case "kdh5":
                kdh5(activity, payBean);
                break;

            case "kdsm":
                kdsm(activity, payBean);
                break;
        }
    }

    private void xzzfbzf(Activity activity, PayBean result) {
        MLog.msg(4, "现金支付宝支付result.xjZFParam.mwebUrl :" + result.xjZFParam.mwebUrl);
        // Opens the URL with an ACTION_VIEW intent and leaves the choice of app to the system; if
        // no activity can handle it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        Uri content_url = Uri.parse(result.xjZFParam.mwebUrl);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    private void kdh5(Activity activity, PayBean result) {
        MLog.msg(4, "酷点H5-支付result.xdh5Param.mwebUrl :" + result.xdh5Param.mwebUrl);
        Intent intent = new Intent();
        Uri content_url = Uri.parse(result.xdh5Param.mwebUrl);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    private void kdsm(Activity activity, PayBean result) {
        MLog.msg(4, "微信扫码支付result.wxsmParam.mwebUrl :" + result.kdsmParam.mwebUrl);
        Intent intent = new Intent();
        Uri content_url = Uri.parse(result.kdsmParam.mwebUrl);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    private void wxsmzf(Activity activity, PayBean result) {
        MLog.msg(4, "微信扫码支付result.wxsmParam.mwebUrl :" + result.wxsmParam.mwebUrl);
        Intent intent = new Intent();
        Uri content_url = Uri.parse(result.wxsmParam.mwebUrl);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    private void zfbsmzf(Activity activity, PayBean result) {
        MLog.msg(4, "支付宝扫码支付result :" + result);
        // Unlike the other handlers, mwebUrl is loaded here as HTML markup, not as an address,
        // into a new WebView with JavaScript enabled and about:blank as base URL.
        WebView wv = new WebView(activity);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadDataWithBaseURL("about:blank", result.smParam.mwebUrl, "text/html", "UTF-8", null);
    }

    /**
     * If the app is missing, only a toast is shown and no result is reported; otherwise the H5 pay
     * web activity gets the URL, its referer and the order id.
     */
    private void wxWap(Activity activity, PayBean result) {
        MLog.msg(4, "微信支付result :" + result);
        //是否安装微信
        if (!FileUitl.isWeixinAvilible(activity)) {
            Toast.makeText(activity, "微信未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
        } else {
            MLog.msg(4, "result :" + result);
            ViewManager.startH5PayWebActivity(true, result.wxpayh5.mwebUrl, "微信支付", activity, result.wxpayh5.referer, result.orderId);
        }
    }

    /**
     * Same flow as wxWap, using alipayParam and the alipay install check.
     */
    private void oldZfbWap(Activity activity, PayBean result) {
        MLog.msg(4, "支付宝支付result :" + result);
        //是否安装支付宝
        if (!FileUitl.isAliPayInstalled(activity)) {
            Toast.makeText(activity, "支付宝未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
        } else {
            MLog.msg(4, "result :" + result);
            ViewManager.startH5PayWebActivity(true, result.alipayParam.mwebUrl, "支付宝", activity, result.alipayParam.referer, result.orderId);
        }
    }

    private OnPayResultListenter onPayResultListenter;
    private String orderId;

    /**
     * 订单状态已是支付成功时，直接回调成功
     *
     * @param activity
     * @param payBean
     * @param onPayResultListenter
     */
    private void onRequestPaySuccess(Activity activity, PayBean payBean, OnPayResultListenter onPayResultListenter) {
        if (payBean.payStatus == 1) {
            if (onPayResultListenter != null) {
                onPayResultListenter.onSuccess(1, payBean.orderId);
            }
        }

    }

    /**
     * Call before pay so the listener is present for its results; the receiver is registered as
     * not exported, so broadcasts from other apps do not reach it.
     */
    public void registerPayCallback(final Activity activity, final OnPayResultListenter onPayResultListenter) {
        this.onPayResultListenter = onPayResultListenter;
        //动态注册广播
        payReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter(PayReceiver.ACTION);
        ContextCompat.registerReceiver(activity, payReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        //设置支付回调
        payReceiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {

            // Success reports code 1 with the stored orderId, error reports -999 and ignores the
            // received message, and cancel reports -1.
            @Override
            public void onSuccess(Context context) {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onSuccess(1, orderId);
                }
            }

            @Override
            public void onError(String message) {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onError(-999, "用户充值失败");
                }
            }

            @Override
            public void onCancel() {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onError(-1, "用户取消充值!");
                }
            }
        });
    }

    /**
     * 注销广播
     *
     * @param activity
     */
    public void unregisterPayCallback(Activity activity) {
        // The null check and reset let this run repeatedly, or before any registration, without
        // unregistering an unknown receiver.
        if (null != payReceiver) {
            activity.unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }
}
