package com.vellalor.sdk.util;

/**
 * 字节转十六进制文本
 */
public class HexUtil {

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
