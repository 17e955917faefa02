package com.norriria.usrcck.plugin;

import android.app.Activity;
import android.app.Application;

import com.norriria.proxy.ProxyRole;

/**
 * 归因插件：激活与注册、登录、角色、支付上报；生命周期与登录按需覆盖
 */
public abstract class BasePlugin {
    protected final String TAG = getClass().getSimpleName();
    protected final SDKParams sdkParams;
    protected boolean isInit = false;
    protected Activity activity;
    protected OnLoginCallback callback;

    public BasePlugin(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public abstract void init(Application application);

    public void activate(Activity activity) {
        this.activity = activity;
    }

    public abstract void registerReport(String out_trade_no, String order_id);

    public abstract void loginReport(String user_id);

    public abstract void roleInfoReport(ProxyRole proxyRole);

    public abstract void payReport(boolean pay_result, String out_trade_no, String order_id, String product_id,
                                   String order_pay_sn, double order_pay_amount, String user_id, String order_coin);

    /**
     * 插件账号登录：提供登录的插件覆盖，并以 callback 回调结果
     */
    public void login(OnLoginCallback callback) {
        this.callback = callback;
    }

    public void loginResult(String result) {
    }

    public void logout() {
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
