/*
 * Broadcast receiver that, on each broadcast it gets, checks the mobile and Wi-Fi connections and
 * shows a short toast for no connection, Wi-Fi connected, or mobile data in use.
 */
package com.example.qsd.edictionary.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络状态监听广播
 */
public class NetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobNetInfo = manager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifiNetInfo = manager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // 设备可能没有移动网络或wifi，此时对应的NetworkInfo为null
        boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
        boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();

        // Wi-Fi is tested before mobile, so with both connected only the Wi-Fi toast appears; the
        // last branch runs only when mobile alone is connected.
        if (!mobConnected && !wifiConnected) {

            Toast.makeText(context, "检测到当前并未连接网络..", Toast.LENGTH_SHORT).show();

        } else if (wifiConnected) {
            Toast.makeText(context, "已连接wifi,请放心使用..", Toast.LENGTH_SHORT).show();

        } else if (mobConnected) {

            Toast.makeText(context, "检测到正在使用移动网络,可能会消耗很多流量,建议在wifi下使用..", Toast.LENGTH_SHORT).show();
        }
    }
}
