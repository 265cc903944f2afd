/*
 * Keeps a static list of activities so that groups of them can be finished together.
 */
package com.example.qsd.edictionary.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的界面，以便登录过期或退出时一起关闭。
 */
public class APPManager {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    //关闭某一类的界面
    public static void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // walked.
        while (it.hasNext()) {
            Activity activity = it.next();
            // Matches the exact class only, so a subclass instance stays open.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                it.remove();
            }
        }
    }

    public static void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The list is emptied after finishing, so the finished activities are no longer held.
        activities.clear();
    }
}
