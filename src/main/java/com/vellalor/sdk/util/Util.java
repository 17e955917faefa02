package com.vellalor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Util {
    private static final String KEY = "wl_device";
    private static final String KEY_UUID = "wl_uuid";

    /**
     * 设备唯一码：首次生成后保存，之后不变
     */
    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
