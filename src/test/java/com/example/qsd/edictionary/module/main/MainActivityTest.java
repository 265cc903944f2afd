/*
 * Tests the main screen: the home WebView loads UrlString.H5URL, the three tabs swap their pages,
 * and back pressed twice exits. The tab bar hides on the H5 app's inner pages and returns on its
 * root. Back presses reach the key listener that the home page set on the WebView through
 * pressBack, and the exit is caught with a SecurityManager.
 */
package com.example.qsd.edictionary.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTestBase {

    @Test
    public void tabsSwitchHomeLoadsH5AndBackTwiceExits() {
        MainActivity main = logIn();
        WebView web = (WebView) main.findViewById(R.id.webview);
        assertEquals(UrlString.H5URL, shadowOf(web).getLastLoadedUrl());

        main.findViewById(R.id.main_tab_find).performClick();
        waitUntil(() -> visibleTexts(main).contains("学生感言"));
        assertFalse(web.isShown());
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> visibleTexts(main).contains("关于我们"));
        assertFalse(visibleTexts(main).contains("学生感言"));
        main.findViewById(R.id.main_tab_home).performClick();
        waitUntil(web::isShown);
        assertFalse(visibleTexts(main).contains("关于我们"));

        passTime(3000); // the app's clock is Robolectric's uptime, from 0: no press within 2 s yet
        pressBack(web);
        assertEquals("在按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A SecurityManager whose checkExit throws turns the app's System.exit into an exception
        // the test can catch. The empty checkPermission keeps everything else allowed, and the
        // previous manager is restored in finally, even if the assertion fails.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack(web);
            fail("second back should exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    /** Hands back to the key listener the home page set, as the WebView engine (none here) would. */
    private static void pressBack(WebView web) {
        // The listener is not exposed by a View getter, so it is read from the mOnKeyListener
        // field of the object getListenerInfo returns.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void homePageFinishShowsTabsAndInnerPageHidesThem() {
        MainActivity main = logIn();
        WebView web = (WebView) main.findViewById(R.id.webview);
        View tabs = main.findViewById(R.id.main_tabs);
        // After the page-load callbacks, a URL ending in "/#/words" hides main_tabs, and loading
        // "/#/" makes them visible again.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UrlString.H5URL + "/#/words");
        waitUntil(() -> tabs.getVisibility() == View.GONE);
        web.loadUrl(UrlString.H5URL + "/#/");
        waitUntil(() -> tabs.getVisibility() == View.VISIBLE);
    }
}
