package com.ql.sdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileUtil {

    /**
     * assets/qilinsdk_config.properties 中 key 的值，没有时返回 ""
     */
    public static String assetFileName(Context context, String key) {
        try (InputStream in = context.getAssets().open("qilinsdk_config.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key, "");
        } catch (IOException e) {
            MLog.msg(3, "NOT FOUND qilinsdk_config.properties");
        }
        return "";
    }
}
