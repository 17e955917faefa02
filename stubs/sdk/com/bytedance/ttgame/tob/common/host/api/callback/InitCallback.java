package com.bytedance.ttgame.tob.common.host.api.callback;

/** Stand-in for bytedance GBCommonSDK: the init result. */
public interface InitCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
