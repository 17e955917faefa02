package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;

/**
 * Stand-in for bytedance BDConvert (Juliang ad attribution), which no registry serves. An ad service is not
 * rebuilt: init is recorded and answers success.
 */
public enum BDConvert {
    INSTANCE;

    public void init(Context context, BDConvertConfig config, Activity activity) {
        ConvertReportHelper.events.add("init");
        config.callback.onInitSuccess();
    }
}
