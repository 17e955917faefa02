package com.norriria.usrcck.plugin;

public interface OnLoginCallback {
    void onLoginResult(boolean isSuccess, String openid, String msg);
}
