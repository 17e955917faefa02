package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;

/** Stand-in for bytedance GBCommonSDK: Douyin authorization. */
public interface IAwemeService {
    /** 0 when the authorization started, 1 when it is not available */
    int authorize(Activity activity, String scope, AwemeAuthCallback callback);

    void clearDouYinAuthInfo();

    void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate);
}
