/*
 * Stores purchase-related values in the private "useInfo" preferences file. The free-use count and
 * the trade type are written as ints with commit(), which writes synchronously. The trade number
 * goes through AndroidShared.saveConfig instead.
 */
package com.example.qsd.edictionary.utils;

import android.content.Context;

import com.example.mylibrary.common.AndroidShared;

/**
 * 写入"useInfo"，由SearchDB读出。
 */
public class SharedpreferencesUtils {
    /**
     * Key used by the trade-number writer; anything reading "useInfo" must use the same string.
     */
    static final String OUT_TRADE_NO = "out_trade_no";
    static final String OUT_TRADE_TYPE = "out_trade_type";

    public static void Savefreecount(Context context, int freeCount) {
        context.getSharedPreferences("useInfo", Context.MODE_PRIVATE).edit().putInt("freeCount", freeCount).commit();
    }

    public static void Saveout_trade_no(Context context, String out_trade_no) {
        AndroidShared.saveConfig(context, "useInfo", OUT_TRADE_NO, out_trade_no);
    }

    public static void Saveout_trade_type(Context context, int type) {
        context.getSharedPreferences("useInfo", Context.MODE_PRIVATE).edit().putInt(OUT_TRADE_TYPE, type).commit();
    }
}
