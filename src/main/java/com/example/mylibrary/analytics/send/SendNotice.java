/*
 * Coordinates the sender with the saver: waitSend returns up to ten pending .analytics file names,
 * blocking on a shared monitor while none exist, and notifySend wakes that waiter.
 */
package com.example.mylibrary.analytics.send;

import android.content.Context;

import com.example.mylibrary.analytics.config.AnalyticsConfig;
import com.example.mylibrary.analytics.data.message.MessageManage;
import com.example.mylibrary.common.AndroidFile;
import com.example.mylibrary.common.ConsoleLog;

import java.util.LinkedList;

public class SendNotice {
    private static final int MAX_FILE_SCAN = 10; //如果有最大文件数量,就不通一位一位文件发送,而是几个一块发送
    /**
     * Used only as the lock and wait/notify monitor; its value is never read.
     */
    private static Long hasFiles = 0l;
    
    public static void notifySend() { //发送通知,让sendthread去处理
        synchronized (hasFiles) {
            hasFiles.notify();
        }
    }

    public static LinkedList<String> waitSend() { //等待发送通知
        Context context = AnalyticsConfig.getAppContext();
        LinkedList<String> fileNameList = null;

        try {
            synchronized (hasFiles) {
                // Files whose names contain the current message id are skipped, since SaveThread
                // may still append lines to that file.
                fileNameList = AndroidFile.scanFiles(context, ".analytics", MessageManage.getCurrentMessageId(), MAX_FILE_SCAN); //首次执行
                while (fileNameList == null || fileNameList.size() == 0) {
                    hasFiles.wait(); //发送完毕自动进入等待,直到被notify()或者中断唤醒
                    fileNameList = AndroidFile.scanFiles(context, ".analytics", MessageManage.getCurrentMessageId(), MAX_FILE_SCAN); //假唤醒防范
                }
            }
        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
            fileNameList = null;
        }

        return fileNameList;
    }
    
}
