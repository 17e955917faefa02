package com.bytedance.ttgame.tob.optional.aweme.api.responce;

/** Stand-in for bytedance GBCommonSDK: an authorization answer. */
public class AuthResponse {
    public String authCode;
    public String errorMsg;
    private final boolean cancel;

    public AuthResponse(String authCode, boolean cancel) {
        this.authCode = authCode;
        this.cancel = cancel;
        this.errorMsg = cancel ? "cancel" : "";
    }

    public boolean isSuccess() {
        return authCode != null;
    }

    public boolean isCancel() {
        return cancel;
    }
}
