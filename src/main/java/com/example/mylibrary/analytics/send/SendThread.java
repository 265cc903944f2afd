/*
 * Runs the upload loop: a background thread waits for pending files, merges each file's JSON lines
 * into one object, and wraps them with the header and session id into one packet. It posts that
 * packet, then deletes the files on success, or trims the backlog and pauses on failure.
 */
package com.example.mylibrary.analytics.send;

import android.content.Context;

import com.example.mylibrary.analytics.config.AnalyticsConfig;
import com.example.mylibrary.analytics.data.header.HeaderInstance;
import com.example.mylibrary.analytics.data.message.MessageManage;
import com.example.mylibrary.analytics.http.HttpUnit;
import com.example.mylibrary.common.AndroidFile;
import com.example.mylibrary.common.ConsoleLog;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendThread {
    
    private static final int MAX_FILE_EXIST_NUM = 100; //最大发送失败的文件存放数量,超过时,从旧的开始删除
 
    public static void onInit() {
        Thread myTh = new MyThread();
        myTh.start();
    }
    
    private static class MyThread extends Thread {
        Context context = AnalyticsConfig.getAppContext();
        
        public void run() {
            while (true) {
                // waitSend blocks until files exist, so this loop does not spin on an empty
                // directory; a null result after an interrupt just retries.
                LinkedList<String> fileNameList = SendNotice.waitSend();
                if (fileNameList == null || fileNameList.size() == 0) {
                    continue;
                }

                JSONArray msgGroup = new JSONArray();
                
                JSONObject fileJson;
                for (String fileName: fileNameList) { //合并消息到json
                    fileJson = AndroidFile.fileMergeJson(context, fileName);
                    // Files that cannot be read or parsed are left out of the packet, but they are
                    // still deleted with the batch after a successful post.
                    if (fileJson != null) {
                        msgGroup.put(fileJson);
                    }
                }
                
                JSONObject packetJson = new JSONObject();
                try {
                    packetJson.put("h", HeaderInstance.getHeader().toJson());
                    packetJson.put("b", msgGroup);
                    // Packet shape: {"h": header, "b": [merged file objects], "sid": session id}.
                    packetJson.put("sid", MessageManage.getsessionId());
                } catch (Exception e) {
                    ConsoleLog.error("run error: " + e.getMessage());
                    ConsoleLog.error("run error: " + e.getStackTrace());
                    packetJson = null;
                }
                
                // Starting at true makes a batch whose packet could not be built count as done, so
                // it is not retried forever.
                boolean ret = true; //打包失败时直接删除文件
                if (packetJson != null) {
                    // sendPost waits for the server's answer, so ret is this upload's outcome.
                    ret = HttpUnit.sendPost(packetJson.toString()); //发送POST
                }
                
                if (ret == true) { //上传成功,删除文件
                    AndroidFile.deleteFiles(context, fileNameList);
                } else { //上传失败,等待5秒重新发送
                    // Failed files stay for a retry, but the total is capped at 100 by deleting
                    // the smallest names first.
                    AndroidFile.removeOutFiles(context, ".analytics", MAX_FILE_EXIST_NUM);
                    try {
                        // Without the pause, an unreachable server would be hit in a tight loop,
                        // since the same files are rescanned right away.
                        Thread.sleep(5000);
                    } catch (Exception e) {
                        ConsoleLog.error("run error: " + e.getMessage());
                        ConsoleLog.error("run error: " + e.getStackTrace());
                    }
                }
            }
        }
    }
}
