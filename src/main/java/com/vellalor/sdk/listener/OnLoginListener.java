package com.vellalor.sdk.listener;

public interface OnLoginListener {
    void onError(int code, String msg);

    void onSuccess(LoginResult result);
}
