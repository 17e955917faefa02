package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;

/** Stand-in for bytedance BDConvert: its configuration. */
public class BDConvertConfig {
    public boolean enableLog;
    public BDConvertLifecycleCallback callback;

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setLifecycleCallback(BDConvertLifecycleCallback callback) {
        this.callback = callback;
    }
}
