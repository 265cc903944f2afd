package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for Umeng push (a push service, not rebuilt): onAppStart is written to the log;
 * no message ever arrives through it.
 */
public class PushAgent {

    private static PushAgent sInstance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent();
        return sInstance;
    }

    public void onAppStart() {
        Log.d("PushAgent", "onAppStart");
    }
}
