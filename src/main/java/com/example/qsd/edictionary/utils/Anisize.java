/*
 * Sends app start, page and event tracking to two analytics libraries at once, Umeng (PushAgent
 * and MobclickAgent) and AIOAnalytics, through static wrappers that take a Context and a page name
 * or event id. Screens are meant to pair AResume with APause and APageStart with APageEnd for the
 * same page name.
 */
package com.example.qsd.edictionary.utils;

import android.content.Context;

import com.example.mylibrary.analytics.AIOAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Map;

public class Anisize {
    //友盟推送及统计初始化
    public static void Ainit(Context context) {
        PushAgent.getInstance(context).onAppStart();

        AIOAnalytics.onInit(context);
    }

    //开启页面统计
    public static void APageStart(Context context, String pageName) {

        // Only AIOAnalytics is told here; Umeng page timing starts in AResume instead.
        AIOAnalytics.onPageBegin(pageName);
    }

    //页面恢复的时候执行
    public static void AResume(Context context, String pageName) {
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(pageName);
        AIOAnalytics.onPageBegin(pageName);
        // Resume and pause both pass the same value from SearchDB under the "user_ID" key.
        AIOAnalytics.onResume(SearchDB.createUserID(context, "user_ID"));
    }

    //页面暂停的时候执行
    public static void APause(Context context, String pageName) {
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(pageName);
        AIOAnalytics.onPause(SearchDB.createUserID(context, "user_ID"));
    }

    //结束页面统计
    public static void APageEnd(Context context, String pageName) {
        AIOAnalytics.onPageEnd(pageName);
    }

    //事件
    public static void AEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
        AIOAnalytics.onEvent(eventId);
    }

    //事件
    public static void AEvent(Context context, String eventId, Map<String, String> eventData) {
        MobclickAgent.onEvent(context, eventId, eventData);
        AIOAnalytics.onEvent(eventId, eventData);
    }
}
