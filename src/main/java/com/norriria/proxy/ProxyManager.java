package com.norriria.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.norriria.usrcck.plugin.PluginManager;
import com.norriria.usrcck.units.BstConfig;

/**
 * 渠道 SDK 的代理：接入方调用 login、pay 等，结果经 mProxyCallback 报告
 */
public abstract class ProxyManager {
    protected Activity mActivity;
    protected ProxyCallback mProxyCallback;
    protected BstConfig mBstConfig = new BstConfig();

    public void setProxyCallback(ProxyCallback callback) {
        mProxyCallback = callback;
    }

    public BstConfig getBstConfig() {
        return mBstConfig;
    }

    public void runOnUiThread(Runnable runnable) {
        mActivity.runOnUiThread(runnable);
    }

    public void onAppCreate(Application application) {
        PluginManager.getInstance().init(application);
    }

    public void onActivityCreate(Activity activity) {
        mActivity = activity;
    }

    public void customerService() {
    }

    public abstract void clean();

    public abstract boolean protocol();

    public abstract void onProtocol(boolean accept);

    public abstract void initSDK(Context context);

    public abstract void showFloat(boolean isShow);

    public abstract void login();

    public abstract void logout();

    public abstract void switchAccount();

    public abstract void updateRole(ProxyRole proxyRole);

    public abstract void pay(ProxyRole role, ProxyPay payInfo);

    public abstract void createOrder(ProxyPay pay, ProxyRole role);

    public abstract boolean exit();

    public abstract void doChangeAccount();

    public abstract void onActivityRestart();

    public abstract void onActivityStart();

    public abstract void onActivityPause();

    public abstract void onActivityResume();

    public abstract void onActivityStop();

    public abstract void onActivityDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onInit(boolean success, ProxyError error);

    public abstract void onLogin(boolean success, ProxyLoginInfo proxyLoginInfo, ProxyError error);

    public abstract void onLogout(boolean success, ProxyError error);

    public abstract void onChangeAccount(boolean success, ProxyLoginInfo proxyLoginInfo, ProxyError error);

    public abstract void onExit(boolean isSuccess);

    public abstract void onUpdateRole(boolean success, ProxyRole proxyRole, ProxyError error);

    public abstract void onPay(boolean success, String json, ProxyError error);
}
