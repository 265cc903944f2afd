/*
 * Stateless static helpers for device and package queries and for checking and styling text. Each
 * method works on its arguments alone. The two version getters share one package lookup and fall
 * back to 0 or an empty string when it fails.
 */
package com.example.qsd.edictionary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    //平板（大屏）可以横屏
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, and the size constants grow with screen size, so
        // LARGE and XLARGE pass while SMALL and NORMAL fail.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo only. On NameNotFoundException the error is
            // logged and null is returned, which each version getter turns into its default.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("getPackageInfo", e);
            return null;
        }
    }

    //手机号：1开头的11位数字
    public static boolean isnumber(String phone) {
        // matches() needs the whole string to fit, so "10000000000" passes while a 10-digit string
        // or one with a leading "+" fails; null gives false.
        return phone != null && phone.matches("1\\d{10}");
    }

    //只保留字母、数字、下划线和汉字
    public static String stringFilter(String str) {
        // Deletes every character outside ASCII letters, digits, underscore and the CJK range 4E00
        // to 9FA5, so "a b-c汉!" becomes "abc汉". A null str throws.
        return str.replaceAll("[^a-zA-Z0-9_\\u4e00-\\u9fa5]", "");
    }

    //把text中的keyword标成color色
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        if (keyword == null || keyword.isEmpty()) {
            return s;
        }
        // Pattern.quote makes the keyword literal, so "." or "(" match only themselves. Matching
        // is case-sensitive, and each non-overlapping hit gets its own span: text "aaa" with
        // keyword "aa" colours only 0..2.
        Matcher m = Pattern.compile(Pattern.quote(keyword)).matcher(s);
        while (m.find()) {
            s.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    public static boolean isWeiboInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
