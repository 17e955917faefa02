package com.vellalor.sdk;

import android.content.Context;

import com.vellalor.sdk.util.MgLog;

/**
 * Stand-in for the QQ sign-in of the platform: no QQ SDK is part of this build and nothing signs in
 * through QQ, so there is never a QQ session; logout only notes the call.
 */
public class LoginQqManager {
    private static LoginQqManager instance;

    public static synchronized LoginQqManager getInstance() {
        if (instance == null) {
            instance = new LoginQqManager();
        }
        return instance;
    }

    public void logout(Context context) {
        MgLog.msg("LoginQqManager logout: no QQ session");
    }
}
