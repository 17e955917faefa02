package com.norriria.usrcck.units;

import android.util.Log;

/**
 * NorriRia 日志，enable 后输出调试日志
 */
public class BstLog {
    private static boolean debug = false;

    public static void enable() {
        debug = true;
    }

    public static boolean getDebugMode() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
