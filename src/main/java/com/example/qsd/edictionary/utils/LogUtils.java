/*
 * Debug and info messages both go to the debug channel.
 */
package com.example.qsd.edictionary.utils;

import android.util.Log;

import com.example.mylibrary.common.ConsoleLog;

/**
 * 应用日志，交给ConsoleLog输出。
 */
public class LogUtils {

    public static void d(String msg) {
        ConsoleLog.debug(msg);
    }

    public static void i(String msg) {
        ConsoleLog.debug(msg);
    }

    public static void e(String msg, Throwable tr) {
        // The stack trace is appended after a newline.
        ConsoleLog.error(msg + "\n" + Log.getStackTraceString(tr));
    }
}
