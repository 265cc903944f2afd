/*
 * Reads the user's profile values from the "useInfo" preferences: strings through
 * AndroidShared.readConfig, numbers straight from SharedPreferences. Each value sits under the key
 * LoginActivity writes and has an empty or zero default. clearDb wipes whichever preferences
 * object it is given.
 */
package com.example.qsd.edictionary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.mylibrary.common.AndroidShared;

/**
 * 读取登录界面写入"useInfo"的用户信息。调用处传入的键名并不统一（"phone"、"nikename"、"sex"……），
 * 所以每个方法都读写入方使用的键，参数key只在getMessageType中使用。
 */
public class SearchDB {

    /**
     * Same file name and mode as LoginActivity uses, so both sides see the same values.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("useInfo", Context.MODE_PRIVATE);
    }

    /**
     * String values go through AndroidShared.readConfig with the same "useInfo" file name.
     */
    private static String str(Context context, String key, String defValue) {
        return AndroidShared.readConfig(context, "useInfo", key, defValue);
    }

    //手机号
    public static String createPh(Context context, String key) {
        return str(context, "phoneNum", "");
    }

    public static String getToken(Context context, String key) {
        return str(context, "token", "");
    }

    public static String getassociatedQq(Context context, String key) {
        return str(context, "associatedQq", "");
    }

    public static String getassociatedWx(Context context, String key) {
        return str(context, "associatedWx", "");
    }

    public static String getassociatedWb(Context context, String key) {
        return str(context, "associatedWb", "");
    }

    //昵称
    public static String createDb(Context context, String key) {
        return str(context, "nickName", "");
    }

    public static String createUserID(Context context, String key) {
        return str(context, "userID", "");
    }

    //班级
    public static String getbanji(Context context, String key) {
        return str(context, "classname", "");
    }

    public static String getSchoolname(Context context, String key) {
        return str(context, "schoolname", "");
    }

    public static String getRealname(Context context, String key) {
        return str(context, "realname", "");
    }

    //服务器上的头像地址
    public static String headImageurl(Context context, String key) {
        return str(context, "headImg", "");
    }

    //本地保存的头像路径，没有时为null
    public static String TouXiangDb(Context context, String key) {
        // Unlike the other strings, the default here is null, so a missing picture can be told
        // apart from an empty path.
        return str(context, "pic_path", null);
    }

    public static float createpoints(Context context, String key) {
        // Points are stored with putFloat, so they must be read with getFloat; the result is 0
        // when nothing was stored.
        return get(context).getFloat("points", 0);
    }

    public static int freeCount(Context context, String key) {
        return get(context).getInt("freeCount", 0);
    }

    public static int getBindingType(Context context, String key) {
        return get(context).getInt("bindingType", 0);
    }

    //性别
    public static int getSex(Context context, String key) {
        // LoginActivity stores 1 when the server's sex string is "1" and 0 otherwise, so 0 also
        // covers an unknown value.
        return get(context).getInt("genter", 0);
    }

    public static int getMessageSize(Context context, String key) {
        return get(context).getInt("MessageSize", 0);
    }

    //某条消息是否已读（MessageThreeActivity以行号为键写入1）
    public static int getMessageType(Context context, String key) {
        // Reads an int under the caller's key, e.g. a row number as text, and gives 0 for any row
        // without an entry.
        return get(context).getInt(key, 0);
    }

    //支付类型（SharedpreferencesUtils.Saveout_trade_type）
    public static int gettype(Context context, int defValue) {
        // Here the second argument is the default, not a key; it is returned when no payment type
        // was stored.
        return get(context).getInt(SharedpreferencesUtils.OUT_TRADE_TYPE, defValue);
    }

    public static String out_trade_no(Context context, String key) {
        return str(context, SharedpreferencesUtils.OUT_TRADE_NO, "");
    }

    public static void clearDb(SharedPreferences sharedPreferences) {
        // commit finishes the removal before returning, so a read right after it already sees the
        // defaults.
        sharedPreferences.edit().clear().commit();
    }
}
