/*
 * Reads settings from an assets file that is loaded once, on first use; a system property with the
 * same name wins over the file.
 */
package com.example.qsd.edictionary.utils;

import com.example.qsd.edictionary.CustomerApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets/config.properties中的配置（服务器地址、调试开关）；
 * 同名的系统属性优先，用来把应用指向本机启动的服务器。
 */
public class PropertyUtils {
    private static Properties properties;

    private static String get(String key) {
        // Loading happens on the first read only. If it fails, the Properties object stays empty,
        // so every later read falls back to system properties or null.
        if (properties == null) {
            properties = new Properties();
            try {
                InputStream in = CustomerApplication.mContext.getAssets().open("config.properties");
                properties.load(in);
                in.close();
            } catch (Exception e) {
                LogUtils.e("PropertyUtils", e);
            }
        }
        return System.getProperty(key, properties.getProperty(key));
    }

    public static String getApiBaseUrl() {
        return get("api_base_url");
    }

    public static String getH5ApiBaseUrl() {
        return get("h5_api_base_url");
    }

    public static boolean isDebugOpen() {
        // parseBoolean is true only for "true" in any letter case; a missing value gives false.
        return Boolean.parseBoolean(get("debug_open"));
    }
}
