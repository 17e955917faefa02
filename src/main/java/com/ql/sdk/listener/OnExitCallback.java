package com.ql.sdk.listener;

public interface OnExitCallback {

    void success();

    void fail();
}
