package com.vellalor.sdk.listener;

public interface OnInterfaceCalled {
    void onCall(boolean success);
}
