/*
 * Wraps one SharedPreferences file named "edictionary_shared" behind a singleton with typed put
 * and get calls. getInstance reopens the file from CustomerApplication.mContext into a static
 * field on every call, and every read and write goes through getSettings, which throws while that
 * field is still null. A null or empty key makes writes do nothing and reads return a default.
 */
package com.example.qsd.edictionary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.qsd.edictionary.CustomerApplication;

import java.util.Arrays;

public class SPUtils {
    private static final String SHARED_NAME = "edictionary_shared";
    private static SharedPreferences settings = null;

    private static SharedPreferences getSettings() {
        if (settings == null) {
            throw new IllegalArgumentException(
                    "must call #UtilsManager.init(context) in application");
        }
        return settings;
    }

    private SPUtils() {

    }

    /**
     * 单例模式-静态内部类方法
     */
    private static class SingletonHolder {
        private static final SPUtils INSTANCE = new SPUtils();
    }

    public static SPUtils getInstance() {
        // Runs on every getInstance call, not only the first, so settings is set before any
        // instance method can reach getSettings.
        settings = CustomerApplication.mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        return SingletonHolder.INSTANCE;
    }

    public void putStringValue(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            // apply updates the in-memory values at once and writes to disk in the background.
            getSettings().edit().putString(key, value).apply();
        }
    }

    public void putBooleanValue(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            getSettings().edit().putBoolean(key, value).apply();
        }
    }

    public void putIntegerValue(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            getSettings().edit().putInt(key, value).apply();
        }
    }

    public void putLongValue(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            getSettings().edit().putLong(key, value).apply();
        }
    }

    public void putStringArrayValue(String key, String[] value) {
        if (!TextUtils.isEmpty(key)) {
            String s = Arrays.toString(value);
            // Arrays.toString gives "[a, b]" for {"a", "b"}; cutting the first and last characters
            // stores "a, b", and an empty array stores an empty string.
            String substring = s.substring(1, s.length() - 1);
            getSettings().edit().putString(key, substring).apply();
        }
    }

    public String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String defaultValue) {
        // An empty key returns "" even when a different defaultValue was passed.
        return TextUtils.isEmpty(key) ? "" : getSettings().getString(key, defaultValue);
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean defaultBool) {
        return TextUtils.isEmpty(key) ? defaultBool : getSettings().getBoolean(key, defaultBool);
    }

    public int getIntValue(String key) {
        // Reading a key stored as another type throws ClassCastException from SharedPreferences.
        return TextUtils.isEmpty(key) ? 0 : getSettings().getInt(key, 0);
    }

    public int getIntValue(String key, int defaultInt) {
        return TextUtils.isEmpty(key) ? defaultInt : getSettings().getInt(key, defaultInt);
    }

    public long getLongValue(String key) {
        return TextUtils.isEmpty(key) ? 0L : getSettings().getLong(key, 0L);
    }
}
