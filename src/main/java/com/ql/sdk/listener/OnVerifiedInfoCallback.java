package com.ql.sdk.listener;

/**
 * 实名认证 / 防沉迷信息查询回调
 */
public interface OnVerifiedInfoCallback {

    /**
     * @param isVerified 是否已实名
     * @param isAdult    是否成年
     */
    void onSuccess(boolean isVerified, boolean isAdult);

    void onFailure(int code, String msg);
}
