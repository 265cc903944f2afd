package com.example.qsd.edictionary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.module.welcome.WelcomeImageActivity;

import org.junit.Test;

/**
 * The start: launches the splash as the launcher intent would, lets its 2 s pass and prints the
 * screen it landed on. README: mvn -q test -Dtest=AppStartTest
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void startWithoutLoginLandsOnLogin() {
        // The package's launch intent gives the splash the same intent a launcher would send.
        Intent launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.qsd.edictionary");
        Activity splash = launch(WelcomeImageActivity.class, launcher);
        // The splash moves on only after 2000 ms. With less time nothing has been started, and
        // followAny fails on a null intent.
        passTime(2000);
        Activity landed = followAny(splash);
        System.out.println("Landed on " + landed.getClass().getSimpleName() + ": " + visibleTexts(landed));
        assertEquals(LoginActivity.class, landed.getClass());
    }
}
