package com.vellalor.sdk.util;

import com.vellalor.sdk.mvp.model.ScreenType;

import java.io.InputStream;
import java.util.Properties;

public class Constants {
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

    public static String getSetting(String key, String defaultValue) {
        Properties properties = new Properties();
        try (InputStream in = Constants.class.getResourceAsStream("/vellalor_sdk.properties")) {
            properties.load(in);
        } catch (Exception e) {
            MgLog.msg("NOT FOUND vellalor_sdk.properties");
        }
        return properties.getProperty(key, defaultValue);
    }
}
