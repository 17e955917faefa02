package com.ql.sdk.listener;

public interface OnLoginCallback {

    void onLoginSuccess(LoginResultParam param);

    void onLoginFailure(int code, String msg);
}
