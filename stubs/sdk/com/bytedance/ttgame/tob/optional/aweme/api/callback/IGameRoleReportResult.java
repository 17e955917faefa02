package com.bytedance.ttgame.tob.optional.aweme.api.callback;

/** Stand-in for bytedance GBCommonSDK: the game-role report result. */
public interface IGameRoleReportResult {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
