package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the Alipay payment SDK (a payment service, not rebuilt): payV2 never pays. It
 * answers unpaid: resultStatus "6001" (not paid), an empty result and a memo saying why. Only a
 * test's own call to setResultForTest gives the next payV2 another answer.
 */
public class PayTask {

    private static Map<String, String> sNextResult;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 (once) answers this map (keys resultStatus, result, memo). */
    public static synchronized void setResultForTest(Map<String, String> result) {
        sNextResult = result == null ? null : new HashMap<>(result);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (sNextResult != null) {
                Map<String, String> result = sNextResult;
                sNextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "no payment service here");
        return result;
    }
}
