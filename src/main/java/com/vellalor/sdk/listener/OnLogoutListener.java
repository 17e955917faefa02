package com.vellalor.sdk.listener;

public interface OnLogoutListener {
    void onSuccess();
}
