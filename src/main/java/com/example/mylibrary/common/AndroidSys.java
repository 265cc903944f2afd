/*
 * Checks whether a service with the given fully qualified class name is among the running services
 * that ActivityManager reports.
 */
package com.example.mylibrary.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AndroidSys {

	public static boolean isRunning(Context context, String clsName) {
	    boolean isRun = false;
	    
	    synchronized (AndroidSys.class) {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (serviceList.size() == 0) {
                isRun = false;
            }
            // Every entry is checked without stopping at a match; the result is true if any class
            // name equals clsName exactly.
            for (int i = 0; i < serviceList.size(); i++) {
                if (true == serviceList.get(i).service.getClassName().equals(clsName)) {
                    isRun =true;
                }
            }
        }
	    return isRun;
    }

}
