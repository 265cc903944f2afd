package com.example.mylibrary.analytics.data.header;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.example.mylibrary.analytics.config.AnalyticsConfig;
import com.example.mylibrary.common.ConsoleLog;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/* 系统外观 */
public class Sys {
	
	private String os;
	private String osv;
	private Integer pr;
	/**
	 * Never assigned, so toJson always leaves "jb" out.
	 */
	private Integer jb;
	private String tz;
	private String lng;
	private String ctry;
	private String ua;
	
	/* 函数：外观(); */
	public boolean onInit() {
		boolean result = true;
		try {
			Context context = AnalyticsConfig.getAppContext();
			// The WebView is created only to read the platform user-agent string and is destroyed
			// right after; construction must happen on a thread that may create views, and any
			// failure here makes onInit return false.
			WebView wv = new WebView(context);
			initValues(wv);
			wv.destroy();
		}
		catch (Exception e) {
			result = false;
			ConsoleLog.error("run error: " + e.getMessage());
			ConsoleLog.error("run error: " + e.getStackTrace());
		}
		return result;
	}
	
	private void initValues(WebView wv) {
		os = "Android";
		osv = Build.VERSION.RELEASE;
		pr = isRoot() ? 1 : 0;
		// Short non-daylight display name of the default zone, e.g. "GMT+08:00", not a zone ID.
		tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
		lng = Locale.getDefault().getLanguage();
		ctry = Locale.getDefault().getCountry();
		ua = wv.getSettings().getUserAgentString();
	}

	/* 函数：是否ROOT(); */
	private static boolean isRoot() {
		File file = new File("/system/bin/su");
		File file2 = new File("/system/xbin/su");
		// Root is reported only by the presence of an su binary in one of these two paths.
		boolean result = (file != null && file.exists()) || (file2 != null && file2.exists());
		return result;
	}

	/* 函数：外观转换为JSON(); */
	public JSONObject toJson() {
		JSONObject sysObj = new JSONObject();
		// Null fields are left out of the JSON instead of written as null; on an exception the
		// partly filled object is still returned.
		try
		{
			if(os != null)
				sysObj.put("os", os);
			if(osv != null) 
				sysObj.put("osv", osv);
			if(pr != null) 
				sysObj.put("pr", pr);
			if(jb != null) 
				sysObj.put("jb", jb);
			if(tz != null) 
				sysObj.put("tz", tz);
			if(lng != null) 
				sysObj.put("lng", lng);
			if(ctry != null) 
				sysObj.put("ctry", ctry);
			if(ua != null) 
				sysObj.put("ua", ua);
		}
		catch (Exception e) {
			ConsoleLog.error("run error: " + e.getMessage());
			ConsoleLog.error("run error: " + e.getStackTrace());
		}
		return sysObj;
	}
}
