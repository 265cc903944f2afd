/*
 * Starts a background thread that drains SaveQueue forever, appends each message as one JSON line
 * to a per-message file in app storage, and signals the sender through SendNotice.
 */
package com.example.mylibrary.analytics.save;

import android.content.Context;

import com.example.mylibrary.analytics.config.AnalyticsConfig;
import com.example.mylibrary.analytics.data.message.Message;
import com.example.mylibrary.analytics.send.SendNotice;
import com.example.mylibrary.common.AndroidFile;
import com.example.mylibrary.common.ConsoleLog;

public class SaveThread {
    
    private static String previousMsgId;
    
    public static void onInit() {
        Thread myTh = new MyThread();
        myTh.start();
    }
	
	private static class MyThread extends Thread {
	    /**
	     * The context is read once when the thread object is created, so this thread does not see
	     * a context set later.
	     */
	    Context context = AnalyticsConfig.getAppContext();
	    
		public void run() {
		    try {
    			Message msg;
    		    String fileName;
    		    String fileContent;
    			while (true) {
    			    msg = SaveQueue.pull();
    			    if (msg != null) {
    			        String msgId = msg.getId();
    			        // Messages sharing ss and id land in the same file because saveFile
    			        // appends; e.g. ss "a" and id "7" give "a_7.analytics".
    			        fileName = msg.getSs() + "_" + msgId + ".analytics";
    			        fileContent = msg.toJson().toString();
    			        AndroidFile.saveFile(context, fileName, fileContent);
    			        // A run of messages with the same id triggers only one notice.
    			        if (previousMsgId != msgId) { //发送信号,通知SendThread开始发送
    			            SendNotice.notifySend();
    			            previousMsgId = msgId;
    			        }
    			    }
    			}
		    } catch (Exception e) {
		        ConsoleLog.error("run error: " + e.getMessage());
		        ConsoleLog.error("run error: " + e.getStackTrace());
		    }
		}
	}
}
