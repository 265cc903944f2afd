/*
 * Starts the app: keeps the application context in the static mContext and runs Anisize.Ainit with
 * this application. It then registers a NetReceiver at runtime for connectivity-change broadcasts,
 * on the application's own context.
 */
package com.example.qsd.edictionary;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.example.qsd.edictionary.manager.NetReceiver;
import com.example.qsd.edictionary.utils.Anisize;

public class CustomerApplication extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        //友盟推送、统计初始化
        Anisize.Ainit(this);
        // 网络状态监听：从API 24起清单里声明的接收者收不到这个广播
        registerReceiver(new NetReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
