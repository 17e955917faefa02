package com.bytedance.ttgame.tob.optional.aweme.api.callback;

import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;

/** Stand-in for bytedance GBCommonSDK: the authorization result. */
public interface AwemeAuthCallback {
    void onResponse(AuthResponse response);
}
