package com.vellalor.sdk.listener;

public interface OnInterfaceCalledData {
    void onCall(boolean success, Object response);
}
