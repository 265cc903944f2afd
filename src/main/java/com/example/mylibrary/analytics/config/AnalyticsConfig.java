/*
 * Keeps the application context and the analytics server host for the analytics and push code;
 * getAppContext returns null until onInit runs. onInit takes the host from the api_base_url system
 * property, or else from that key in assets/config.properties. getSrvHost reads the property again
 * on each call, so a value set after onInit wins over the stored one.
 */
package com.example.mylibrary.analytics.config;

import android.content.Context;

import com.example.mylibrary.common.ConsoleLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * 统计配置：应用上下文和上传地址。服务器与应用相同：先取系统属性api_base_url（每次取地址时读取），
 * 否则读应用assets/config.properties中的同名键。
 */
public class AnalyticsConfig {
    private static final String KEY_SRV_HOST = "api_base_url";
    private static final String SRV_URL = "/analytics/upload";

    private static Context appContext;
    private static String srvHost;

    public static void onInit(Context context) {
        // The application context, not the caller's, is kept in the static field.
        appContext = context.getApplicationContext();
        srvHost = System.getProperty(KEY_SRV_HOST);
        if (srvHost == null) {
            try {
                Properties properties = new Properties();
                InputStream in = appContext.getAssets().open("config.properties");
                properties.load(in);
                in.close();
                srvHost = properties.getProperty(KEY_SRV_HOST);
            } catch (Exception e) {
                // Any failure here, such as a missing file, leaves srvHost null, so getSrvHost
                // then returns the property or null.
                ConsoleLog.error("run error: " + e.getMessage());
            }
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getSrvHost() {
        return System.getProperty(KEY_SRV_HOST, srvHost);
    }

    public static String getSrvUrl() {
        return SRV_URL;
    }
}
