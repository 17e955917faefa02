package com.pellalix.channel;

import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道配置：pellalix_channel.properties
 */
public class ConfigHelper {
    private static Properties config;

    public static synchronized String getConfig(String key) {
        if (config == null) {
            config = new Properties();
            try (InputStream in = ConfigHelper.class.getResourceAsStream("/pellalix_channel.properties")) {
                config.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config.getProperty(key, "");
    }

    public static String getChannelID() {
        return getConfig("channel_id");
    }

    public static String getChannelInitUrl() {
        return getConfig("channel_init_url");
    }
}
