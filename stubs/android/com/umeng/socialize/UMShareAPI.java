package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for Umeng sign-in (QQ / WeChat / Weibo accounts; a sign-in service, not rebuilt):
 * there is no account here, so getPlatformInfo answers onCancel. Only a test's own call to
 * setProfileForTest makes the next getPlatformInfo answer onComplete with the given profile.
 */
public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;
    private static Map<String, String> sNextProfile;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) sInstance = new UMShareAPI();
        return sInstance;
    }

    /** Test hook: the next getPlatformInfo (once) answers onComplete with this profile. */
    public static synchronized void setProfileForTest(Map<String, String> profile) {
        sNextProfile = profile == null ? null : new HashMap<>(profile);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile;
        synchronized (UMShareAPI.class) {
            profile = sNextProfile;
            sNextProfile = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                } else {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no sign-in screen is ever started, so no result belongs here
    }
}
