package com.weltania.android.utils;

import com.vellalor.sdk.util.MD5Util;

public class BRUtils {

    /**
     * 32 位 MD5
     */
    public static String getLongMd5(String source) {
        return MD5Util.MD5(source);
    }
}
