/*
 * Gives push code the application context that AnalyticsConfig.onInit stored, which is null before
 * that runs. It also gives fixed strings for the notification intent's action and for the message
 * id, title and content extra keys.
 */
package com.example.mylibrary.push.client;

import android.content.Context;

import com.example.mylibrary.analytics.config.AnalyticsConfig;

/**
 * 推送通知的上下文（统计初始化时保存的应用上下文）和打开应用时带的action/extra键名。
 */
public class PushConfig {

	public static Context getContext() {
		return AnalyticsConfig.getAppContext();
	}

	public static String getPushAction() {
		return "com.example.mylibrary.push.NOTIFY";
	}

	public static String getPushMsgId() {
		return "push_msg_id";
	}

	public static String getPushTitle() {
		return "push_title";
	}

	public static String getPushContent() {
		return "push_content";
	}
}
