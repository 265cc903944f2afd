/*
 * Tests the discover tab of the main screen: that it shows its sections, and what tapping the
 * cooperation row does under different location conditions. Each test logs in, opens the tab, and
 * then sets location permission, provider state and last known position through Robolectric's
 * shadows before the tap. The tests then read the school screen's loaded URL or the intents the
 * tap started. Location setup must come before the click, because the tap reads it when it
 * happens.
 */
package com.example.qsd.edictionary.module.main.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.webkit.WebView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.web.SchoolActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

public class FindsFragmentTest extends AppTestBase {

    /**
     * Switches to the discover tab and waits until the cooperation row is both inflated and shown,
     * so a click on it reaches a live view.
     */
    private static MainActivity openDiscover() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_tab_find).performClick();
        waitUntil(() -> main.findViewById(R.id.hezuo) != null && main.findViewById(R.id.hezuo).isShown());
        return main;
    }

    /**
     * Shadow of the activity's location manager, through which each test sets providers and
     * positions.
     */
    private static ShadowLocationManager location(Activity a) {
        return shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void discoverShowsTestimonialsAndQuestionTabs() {
        MainActivity main = openDiscover();
        assertTrue(visibleTexts(main).containsAll(java.util.Arrays.asList("学生感言", "问答社区", "合作")));
    }

    @Test
    public void cooperationOpensSchoolsAtTheLastKnownPlace() {
        MainActivity main = openDiscover();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location(main).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.5);
        here.setLatitude(31.25);
        // With permission granted and a GPS fix stored, the tap passes 121.5 and 31.25 as query
        // parameters of the school page's URL.
        location(main).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        main.findViewById(R.id.hezuo).performClick();
        Activity school = follow(main, SchoolActivity.class);
        assertTrue(shadowOf((WebView) school.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("?longitude=121.5&latitude=31.25"));
    }

    @Test
    public void cooperationAsksForLocationThenWithoutAFixUsesTheFallbackPlace() {
        MainActivity main = openDiscover();
        location(main).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        main.findViewById(R.id.hezuo).performClick();
        // No permission was granted yet, so the first tap only asks for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission is now granted and the network provider is on, but no last known position is
        // stored, so the second tap falls back to fixed coordinates passed as intent extras.
        main.findViewById(R.id.hezuo).performClick();
        Intent school = shadowOf(main).getNextStartedActivity();
        assertEquals("116.403927", school.getStringExtra("longitude"));
        assertEquals("39.915108", school.getStringExtra("latitude"));
    }

    @Test
    public void cooperationWithLocationOffOpensTheLocationSettings() {
        MainActivity main = openDiscover();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location(main).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location(main).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        location(main).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        main.findViewById(R.id.hezuo).performClick();
        // With every provider off, the tap still starts the school screen, and a location settings
        // intent follows it.
        assertEquals(SchoolActivity.class.getName(), nextStartedName(main));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
