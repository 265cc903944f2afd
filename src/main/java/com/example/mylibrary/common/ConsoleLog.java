/*
 * Process-wide logging switch: one static level chooses between no output, standard output or
 * Android's log, and debug and error build a tag from a caller location.
 */
package com.example.mylibrary.common;

import android.util.Log;

public class ConsoleLog {
	
    public enum LogLevel {
        LOG_LEVEL_CLOSE, //关闭日志
        LOG_LEVEL_SYSTEM, //使用System.out.println()去打印日志
        LOG_LEVEL_ANDROID, //使用Android.util.Log()去打印日志
    }

    /**
     * Static, so a level set through setLogLevel applies to every caller in the process.
     */
    private static LogLevel logLev = LogLevel.LOG_LEVEL_ANDROID; //设置日志级别,默认直接采用android.util.log输出
    
    public static void setLogLevel(LogLevel lev) {
        logLev = lev;
    }
    
    public static LogLevel getLogLevel() {
        return logLev;
    }
    
    public static void debug(String msg) {
        if (LogLevel.LOG_LEVEL_CLOSE == logLev) {
            return;
        }
        
        // The tag combines the file name and line number of stack frame 3, e.g.
        // "sample_sdk_Foo.java_42".
        String fileName = Thread.currentThread().getStackTrace()[3].getFileName(); //3级打印日志的文件名+行号定位
        int lineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
        String tag = "sample_sdk_" + fileName + "_" + lineNumber; //日志打印时使用
        if (LogLevel.LOG_LEVEL_SYSTEM == logLev) {
            // Standard output drops the tag and the level, so debug and error lines look alike
            // there.
            System.out.println(msg);
        } else if (LogLevel.LOG_LEVEL_ANDROID == logLev) {
            Log.d(tag, msg);
        }
    }
    
    public static void error(String msg) {
        if (LogLevel.LOG_LEVEL_CLOSE == logLev) {
            return;
        }
        
        String fileName = Thread.currentThread().getStackTrace()[3].getFileName(); //3级打印日志的文件名+行号定位
        int lineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
        String tag = "sample_sdk_" + fileName + "_" + lineNumber; //日志打印时使用
        if (LogLevel.LOG_LEVEL_SYSTEM == logLev) {
            System.out.println(msg);
        } else if (LogLevel.LOG_LEVEL_ANDROID == logLev) {
            Log.e(tag, msg);
        }
    }
}
