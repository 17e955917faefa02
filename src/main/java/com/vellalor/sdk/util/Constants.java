package com.vellalor.sdk.util;

import com.vellalor.sdk.mvp.model.ScreenType;

import java.io.InputStream;
import java.util.Properties;

public class Constants {
    private static Properties settings;

    /**
     * 平台服务器地址，取自 vellalor_sdk.properties 的 api_base_url
     */
    public static String API_BASE_URL = getSetting("api_base_url", null);

    public static String oaid = "";

    /**
     * 换绑手机时验证原手机号得到的凭证
     */
    public static String CHECK_TOKEN = "";

    public static ScreenType SCREEN_TYPE = ScreenType.SCREEN_PORT;

    /**
     * vellalor_sdk.properties 中 key 的值（文件只读一次）
     */
    public static synchronized String getSetting(String key, String defaultValue) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = Constants.class.getResourceAsStream("/vellalor_sdk.properties")) {
                settings.load(in);
            } catch (Exception e) {
                MgLog.msg("NOT FOUND vellalor_sdk.properties");
            }
        }
        return settings.getProperty(key, defaultValue);
    }
}
