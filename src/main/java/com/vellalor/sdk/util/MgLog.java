package com.vellalor.sdk.util;

import android.util.Log;

public class MgLog {
    private static final String TAG = "vellalor";

    public static void msg(String msg) {
        Log.d(TAG, msg);
    }
}
