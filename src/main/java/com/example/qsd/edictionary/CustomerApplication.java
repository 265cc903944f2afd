package com.example.qsd.edictionary;

import android.app.Application;
import android.content.Context;

import com.example.qsd.edictionary.utils.Anisize;

public class CustomerApplication extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        //友盟推送、统计初始化
        Anisize.Ainit(this);
    }
}
