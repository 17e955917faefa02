package com.vellalor.sdk.util;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 32 位小写 MD5
     */
    public static String MD5(String str) {
        try {
            return HexUtil.toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
