package com.ql.sdk.utils;

import android.util.Log;

public class MLog {
    private static final String TAG = "QILINSDK";

    /**
     * @param level 日志级别，取值同 android.util.Log 的 DEBUG、INFO 等
     */
    public static void msg(int level, String msg) {
        Log.println(level, TAG, msg);
    }
}
