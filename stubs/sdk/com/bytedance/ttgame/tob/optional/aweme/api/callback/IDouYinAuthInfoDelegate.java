package com.bytedance.ttgame.tob.optional.aweme.api.callback;

/** Stand-in for bytedance GBCommonSDK: asks the game for its Douyin authorization. */
public interface IDouYinAuthInfoDelegate {
    void getDouYinAuthInfo(IGetDouYinAuthCallback callback);

    void updateDouYinAuthInfo(IGetDouYinAuthCallback callback);
}
