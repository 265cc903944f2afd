/*
 * Static entry point that turns app lifecycle, page and custom events into Message objects and
 * hands them to SaveQueue. onInit must succeed once before anything else. It validates the
 * context, then runs AnalyticsConfig, HeaderInstance, SendThread and SaveThread setup in that
 * order, and only then sets the shared isInit flag that every other method checks first. Each
 * tracking call validates its arguments with CheckParam, asks MessageManage to build a message,
 * and pushes the message when one comes back. All methods catch Exception and only log it, so
 * callers never receive an error or a result.
 */
package com.example.mylibrary.analytics;

import android.content.Context;

import com.example.mylibrary.analytics.config.AnalyticsConfig;
import com.example.mylibrary.analytics.data.header.HeaderInstance;
import com.example.mylibrary.analytics.data.message.Message;
import com.example.mylibrary.analytics.data.message.MessageManage;
import com.example.mylibrary.analytics.save.SaveQueue;
import com.example.mylibrary.analytics.save.SaveThread;
import com.example.mylibrary.analytics.send.SendThread;
import com.example.mylibrary.common.ConsoleLog;

import java.util.Map;

public class AIOAnalytics {
    /**
     * Shared gate for every public method. It becomes true only after all init steps have passed,
     * so a failed onInit leaves it false and a later onInit reruns every step from the start.
     */
    private static boolean isInit = false;

    public static void onInit(Context appContext) {
        try {
            if (true == isInit) {
                ConsoleLog.debug("onInit(): already init");
                return;
            }

            boolean bCheckParam = CheckParam.checkInitParam(appContext);
            if (!bCheckParam) {
                ConsoleLog.debug("onInit(): param error");
                return;
            }

            // Config is set up before HeaderInstance and the two threads. If HeaderInstance fails,
            // this step has already run and is repeated on the next onInit.
            AnalyticsConfig.onInit(appContext);

            boolean bHInsInit = HeaderInstance.onInit();
            if (!bHInsInit) {
                ConsoleLog.debug("onInit(): HeaderInstance init error");
                return;
            }

            // The sender and saver threads start only after the header is ready; returning at the
            // header check above leaves neither of them started.
            SendThread.onInit();

            SaveThread.onInit();

            // Set last so that no tracking call can queue a message before every step above has
            // completed.
            isInit = true;

        } catch (Exception e) {
            // An exception from any init step skips the flag assignment, which leaves the library
            // uninitialised.
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
        }
    }

    public static void onResume(String uid) {
        try {
            if (!isInit) {
                ConsoleLog.debug("onResume(): not init");
                return;
            }

            // Resume and pause pass uid on without a CheckParam step. A null message from
            // MessageManage means nothing is queued.
            Message msg = MessageManage.addResumeEvent(uid);
            if (msg != null) {
                ConsoleLog.debug("onResume(): new msg=" + msg.toJson());
                SaveQueue.push(msg);
            }

        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
        }
    }


    public static void onPause(String uid) {
        try {
            if (!isInit) {
                ConsoleLog.debug("onPause(): not init");
                return;
            }

            Message msg = MessageManage.addPauseEvent(uid);
            if (msg != null) {
                ConsoleLog.debug("onPause(): new msg=" + msg.toJson());
                SaveQueue.push(msg);
            }

        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
        }
    }

    public static void onPageBegin(String pageId) {
        try {
            if (!isInit) {
                ConsoleLog.debug("onPageBegin(): not init");
                return;
            }

            boolean bCheckParam = CheckParam.checkPageBeginParam(pageId);
            if (!bCheckParam) {
                ConsoleLog.debug("onPageBegin(): param error");
                return;
            }

            // Page begin only records state in MessageManage: its return value is not used and
            // nothing is pushed to SaveQueue here, unlike onPageEnd.
            MessageManage.addPageBeginEvent(pageId);

        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
        }
    }

    public static void onPageEnd(String pageId) {
        try {
            if (!isInit) {
                ConsoleLog.debug("onPageEnd(): not init");
                return;
            }

            boolean bCheckParam = CheckParam.checkPageEndParam(pageId);
            if (!bCheckParam) {
                ConsoleLog.debug("onPageEnd(): param error");
                return;
            }

            // Unlike the page-begin step, this call may return a message, which is queued when it
            // is non-null.
            Message msg = MessageManage.addPageEndEvent(pageId);
            if (msg != null) {
                ConsoleLog.debug("onPageEnd(): new msg=" + msg.toJson());
                SaveQueue.push(msg);
            }

        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
        }
    }

    public static void onEvent(String eventId) {
        try {
            if (!isInit) {
                ConsoleLog.debug("onEvent(1): not init");
                return;
            }

            // eventId must be 1 to 128 characters of ASCII letters, digits or underscore;
            // otherwise the event is dropped with only a debug log.
            boolean bCheckParam = CheckParam.checkEvent1Param(eventId);
            if (!bCheckParam) {
                ConsoleLog.debug("onEvent(1): param error");
                return;
            }

            Message msg = MessageManage.addEvent(eventId);
            if (msg != null) {
                ConsoleLog.debug("onEvent(1): new msg=" + msg.toJson());
                SaveQueue.push(msg);
            }

        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
        }
    }

    public static void onEvent(String eventId, Map<String, String> mapAttr) {
        try {
            if (!isInit) {
                ConsoleLog.debug("onEvent(2): not init");
                return;
            }

            // CheckParam prunes invalid or excess entries from mapAttr in place. MessageManage
            // below therefore receives the caller's own map with those entries removed, and the
            // caller sees the same change.
            boolean bCheckParam = CheckParam.checkEvent2Param(eventId, mapAttr);
            if (!bCheckParam) {
                ConsoleLog.debug("onEvent(2): param error");
                return;
            }

            Message msg = MessageManage.addEvent(eventId, mapAttr);
            if (msg != null) {
                ConsoleLog.debug("onEvent(2): new msg=" + msg.toJson());
                SaveQueue.push(msg);
            }

        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
        }
    }

    public static void onEvent(String eventId, Map<String, String> mapAttr, int value) {
        try {
            if (!isInit) {
                ConsoleLog.debug("onEvent(3): not init");
                return;
            }

            // value itself is not range-checked; any int, including zero or a negative number,
            // passes as long as eventId and mapAttr do.
            boolean bCheckParam = CheckParam.checkEvent3Param(eventId, mapAttr, value);
            if (!bCheckParam) {
                ConsoleLog.debug("onEvent(3): param error");
                return;
            }

            Message msg = MessageManage.addEvent(eventId, mapAttr, value);
            if (msg != null) {
                ConsoleLog.debug("onEvent(3): new msg=" + msg.toJson());
                SaveQueue.push(msg);
            }

        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
        }
    }


}
