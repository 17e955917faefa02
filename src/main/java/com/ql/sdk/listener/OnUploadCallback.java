package com.ql.sdk.listener;

public interface OnUploadCallback {

    void upLoadSucced();

    void upLoadFail(int code, String msg);
}
