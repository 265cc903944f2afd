package com.iflytek.cloud;

import android.content.Context;

/**
 * Plain stand-in for iFlytek's speech service set-up (a speech recognizer, not rebuilt): nothing
 * to connect to; createUtility just returns the utility.
 */
public class SpeechUtility {

    private static SpeechUtility sUtility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) sUtility = new SpeechUtility();
        return sUtility;
    }
}
