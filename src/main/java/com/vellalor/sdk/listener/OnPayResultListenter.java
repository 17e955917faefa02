package com.vellalor.sdk.listener;

public interface OnPayResultListenter {
    void onSuccess(int code, String msg);

    void onError(int code, String msg);
}
