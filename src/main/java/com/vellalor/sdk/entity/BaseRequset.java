package com.vellalor.sdk.entity;

import com.vellalor.sdk.DeviceManager;

/**
 * 平台请求的公共参数
 */
public class BaseRequset {
    public int channel_id;
    public String appid = DeviceManager.appid;
    public String gameid = DeviceManager.gameid;
    public String imeil = DeviceManager.imeil;
}
