package com.ql.sdk.listener;

public interface OnLogoutCallback {

    void onSuccess();
}
