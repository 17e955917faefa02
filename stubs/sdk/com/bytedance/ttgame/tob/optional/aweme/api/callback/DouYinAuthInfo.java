package com.bytedance.ttgame.tob.optional.aweme.api.callback;

/** Stand-in for bytedance GBCommonSDK: the authorization the game holds. */
public class DouYinAuthInfo {
    public final String accessToken;
    public final String openId;

    public DouYinAuthInfo(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
