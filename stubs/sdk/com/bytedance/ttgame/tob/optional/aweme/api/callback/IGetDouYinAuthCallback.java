package com.bytedance.ttgame.tob.optional.aweme.api.callback;

/** Stand-in for bytedance GBCommonSDK: the game's answer to the authorization delegate. */
public interface IGetDouYinAuthCallback {
    void onSuccess(DouYinAuthInfo info);

    void onFailed(int errorCode, String errorMsg);
}
