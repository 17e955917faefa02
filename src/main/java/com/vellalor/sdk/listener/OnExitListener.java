package com.vellalor.sdk.listener;

public interface OnExitListener {
    void onSuccess();

    void onError();
}
