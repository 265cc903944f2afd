/*
 * Builds the upload header once and keeps it in a static field. toJson turns it into an object
 * with "ak" (the package name), "dt" (the device token from AndroidFile) and "sys". onInit reads
 * the context from AnalyticsConfig, so AnalyticsConfig.onInit has to run first.
 */
package com.example.mylibrary.analytics.data.header;

import android.content.Context;
import android.provider.Settings;

import com.example.mylibrary.analytics.config.AnalyticsConfig;
import com.example.mylibrary.common.AndroidFile;
import com.example.mylibrary.common.ConsoleLog;

import org.json.JSONObject;

/* 统计包头：应用、设备令牌和系统外观，每个上传包的"h" */
public class HeaderInstance {

	private static HeaderInstance header;

	private String ak;
	private String dt;
	private Sys sys;

	/* 函数：初始化包头(); */
	public static boolean onInit() {
		Context context = AnalyticsConfig.getAppContext();
		HeaderInstance h = new HeaderInstance();
		h.sys = new Sys();
		// A failed Sys returns false and leaves any earlier header in place.
		if (!h.sys.onInit()) {
			return false;
		}
		h.ak = context.getPackageName();
		String devId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		h.dt = AndroidFile.getDevToken(context, h.ak, devId);
		// The header is stored only after every field is set, so a failed build never replaces the
		// current one.
		header = h;
		return true;
	}

	/**
	 * Null until an onInit call has succeeded.
	 */
	public static HeaderInstance getHeader() {
		return header;
	}

	/* 函数：包头转换为JSON(); */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("ak", ak);
			json.put("dt", dt);
			json.put("sys", sys.toJson());
		} catch (Exception e) {
			ConsoleLog.error("run error: " + e.getMessage());
		}
		return json;
	}
}
