package com.norriria.proxy;

/**
 * ProxyManager 报告给接入方的结果
 */
public interface ProxyCallback {
    void onProtocol(boolean accept);

    void onInit(boolean success, ProxyError error);

    void onLogin(boolean success, String uid, ProxyError error);

    void onLogout(boolean success, ProxyError error);

    void onChangeAccount(boolean success, String uid, ProxyError error);

    void onExit(boolean success);

    void onUpdateRole(boolean success, ProxyRole role, ProxyError error);

    void onPay(boolean success, String json, ProxyError error);

    void doChangeAccount();
}
