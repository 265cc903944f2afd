/*
 * Checks the toast the app shows when connectivity changes. Each step sets the Wi-Fi and mobile
 * network states on Robolectric's connectivity manager, sends the connectivity broadcast, lets the
 * main looper run, and returns the latest toast's text.
 */
package com.example.qsd.edictionary.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.qsd.edictionary.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class NetReceiverTest extends AppTestBase {

    private static NetworkInfo network(int type, boolean connected) {
        // A connected network gets both the CONNECTED detailed state and the CONNECTED state,
        // otherwise both DISCONNECTED; subtype is 0 and the network counts as available.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private static String afterChange(boolean wifi, boolean mobile) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are set before the broadcast, so the receiver sees the pair as one
        // state.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A condition that is already true makes waitUntil idle the main looper exactly once,
        // enough to deliver the broadcast before the toast is read.
        waitUntil(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void connectivityChangeToastsTheNetworkState() {
        assertEquals("已连接wifi,请放心使用..", afterChange(true, true));
        // The first change has produced exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // Wi-Fi off with mobile on gives the mobile-data warning; both off gives the no-network
        // text below.
        assertEquals("检测到正在使用移动网络,可能会消耗很多流量,建议在wifi下使用..", afterChange(false, true));
        assertEquals("检测到当前并未连接网络..", afterChange(false, false));
    }
}
