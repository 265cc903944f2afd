/*
 * An unbounded first-in first-out hand-off of messages: push appends and wakes one waiting thread,
 * while pull blocks until an item is present.
 */
package com.example.mylibrary.analytics.save;

import com.example.mylibrary.analytics.data.message.Message;
import com.example.mylibrary.common.ConsoleLog;

import java.util.LinkedList;

public class SaveQueue {
    private static LinkedList<Message> msgList = new LinkedList<Message>();
    
    public static void push(Message msg) {
        synchronized (msgList) {
            msgList.addLast(msg);
            msgList.notify();
        }
    }
    
    public static Message pull() {
        Message msg = null;
        
        try {
            synchronized (msgList) {
                // The loop re-checks emptiness after every wakeup, so a spurious wakeup or another
                // puller taking the item leads back to waiting.
                while (msgList.isEmpty()) {
                    msgList.wait();
                }
                msg = msgList.pop();
            }
        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
        }
        
        return msg;
    }

}
