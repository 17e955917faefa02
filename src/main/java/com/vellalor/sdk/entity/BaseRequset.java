package com.vellalor.sdk.entity;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalor.sdk.DeviceManager;

/**
 * 平台请求的公共参数
 */
public class BaseRequset {
    public int channel_id;
    public String appid = DeviceManager.appid;
    public String gameid = DeviceManager.gameid;
    public String imeil = DeviceManager.imeil;

    /**
     * 渠道号：APK 中打包的渠道，没有时为 DeviceManager.agentid
     */
    public static int channelId(Context context) {
        if (TextUtils.isEmpty(HumeSDK.getChannel(context))) {
            return DeviceManager.agentid;
        }
        return Integer.parseInt(HumeSDK.getChannel(context));
    }
}
