package com.bytedance.ads.convert.callback;

/** Stand-in for bytedance BDConvert: what the SDK reports back. */
public interface BDConvertLifecycleCallback {
    void onOtherError(int code, Throwable throwable);

    void onEventSendFailure(String eventName, int code, String message, Throwable throwable);

    void onInitFailure(int code, Throwable throwable);

    void onInitSuccess();

    void onEventSendSuccess(String eventName, String message);
}
