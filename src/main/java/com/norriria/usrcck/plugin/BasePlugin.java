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

    public abstract void registerReport(String uid, String promotionId);

    public abstract void loginReport(String uid);

    public abstract void roleInfoReport(ProxyRole proxyRole);

    public abstract void payReport(boolean success, String roleId, String goodsId, String goodsName,
                                   String goodsDesc, double amount, String cpOrderId, String promotionId);

    /**
     * 插件账号登录：提供登录的插件覆盖，并以 callback 回调结果
     */
    public void login(OnLoginCallback callback) {
        this.callback = callback;
    }

    public void loginResult(String json) {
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
