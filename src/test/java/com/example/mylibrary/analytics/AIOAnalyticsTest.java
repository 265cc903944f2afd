/*
 * Robolectric tests of the analytics module against the stub server kept by AppTestBase. A
 * session's pages and events must be uploaded and its files deleted, while a refused connection or
 * an error page must leave the files on disk for a later try. Sessions are ended by moving
 * Session's last pause time 31 seconds back through reflection; launching the welcome screen after
 * that starts a new session and sends the old one. Other tests check how events with bad ids or
 * attributes are filtered and how JsonMerge appends arrays.
 */
package com.example.mylibrary.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.mylibrary.analytics.config.AnalyticsConfig;
import com.example.mylibrary.analytics.data.message.MessageManage;
import com.example.mylibrary.analytics.data.message.Session;
import com.example.mylibrary.common.Common;
import com.example.mylibrary.common.JsonMerge;
import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.activitys.SettingActivity;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.module.user.AccountActivity;
import com.example.qsd.edictionary.module.welcome.WelcomeImageActivity;
import com.example.qsd.edictionary.utils.Anisize;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.AnalyticsApi;

public class AIOAnalyticsTest extends AppTestBase {

    @Test
    public void appRunIsUploadedAndKeptWhileServerIsDown() throws Exception {
        // Ends any session left over from setup, so the login below starts a fresh session whose
        // id is captured next.
        leaveAppFor31Seconds();
        MainActivity main = logIn();
        String sid = MessageManage.getsessionId();
        // Idling the main looper runs posted work, such as the tab switch, before the settings
        // button is looked up.
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_seeting).performClick();
        // open checks that the click started SettingActivity and builds it from that exact intent.
        ActivityController<SettingActivity> setting = open(main, SettingActivity.class);
        setting.get().findViewById(R.id.setting_account).performClick();
        ActivityController<AccountActivity> account = open(setting.get(), AccountActivity.class);
        // The share library returns a fixed profile, so binding the account puts uid "qq123" into
        // the event's attributes.
        UMShareAPI.setProfileForTest(Collections.singletonMap("uid", "qq123"));
        account.get().findViewById(R.id.qq_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both screens are closed so their page visits finish before the session is ended.
        account.pause().stop().destroy();
        setting.pause().stop().destroy();

        leaveAppFor31Seconds();
        launch(WelcomeImageActivity.class, new Intent());
        // Sending happens off the test thread, so this polls until the server holds the session
        // end and the local files are gone.
        waitUntil(() -> uploaded(sid));
        JsonObject session = AnalyticsApi.session(server, sid);
        // The two pages are expected in this order, the screen closed first coming first.
        assertEquals("[\"accountSetting\",\"settings\"]", ids(session.getAsJsonArray("pages")));
        JsonArray events = session.getAsJsonArray("events");
        // Exactly one event, 1021. Its attributes are then compared as a string, so key order
        // matters there.
        assertEquals("[\"1021\"]", ids(events));
        assertEquals("{\"accountInfo\":\"qq123\",\"bindingAccountType\":\"QQ\"}",
                events.get(0).getAsJsonObject().get("ps").toString());
        // The session end (se) must not be earlier than its start (ss).
        assertTrue(session.get("se").getAsLong() >= session.get("ss").getAsLong());

        String sid2 = MessageManage.getsessionId();
        // A second session holding just one settings visit.
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy();
        String up = System.getProperty("api_base_url");
        // A loopback socket on a free port accepts each connection and closes it at once, so every
        // upload sent to it fails; tries counts the attempts.
        ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        AtomicInteger tries = new AtomicInteger();
        // The accept loop ends when down.close() in the finally block makes accept throw.
        new Thread(() -> {
            try {
                while (true) {
                    down.accept().close();
                    tries.incrementAndGet();
                }
            } catch (IOException closed) {
                // the test is done with it
            }
        }).start();
        // Points the app's base URL at that socket. The old value is restored in finally even if
        // an assertion fails.
        System.setProperty("api_base_url", "http://127.0.0.1:" + down.getLocalPort());
        try {
            leaveAppFor31Seconds();
            launch(WelcomeImageActivity.class, new Intent());
            waitUntil(() -> tries.get() > 0);
            // After the first attempt, half a second lets the failure be handled before checking
            // that the session's file still holds the settings page.
            Thread.sleep(500);
            assertTrue(read(sid2).contains("\"settings\""));
        } finally {
            System.setProperty("api_base_url", up);
            down.close();
        }
        // With the real address back, the kept session is expected to upload with its single page.
        waitUntil(() -> uploaded(sid2));
        assertEquals("[\"settings\"]", ids(AnalyticsApi.session(server, sid2).getAsJsonArray("pages")));

        // after that success, an upload answered by an error page keeps its files too
        String sid3 = MessageManage.getsessionId();
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy();
        // The stub now answers the analytics URL with an HTML body instead of JSON. sent records
        // the call count so the wait below detects the new attempt.
        server.replyRaw(AnalyticsConfig.getSrvUrl(), "<html>502 Bad Gateway</html>");
        int sent = server.calls(AnalyticsConfig.getSrvUrl()).size();
        leaveAppFor31Seconds();
        launch(WelcomeImageActivity.class, new Intent());
        waitUntil(() -> server.calls(AnalyticsConfig.getSrvUrl()).size() > sent);
        Thread.sleep(500);
        // The unparseable reply must count as a failure, so the file is still there with its page.
        assertTrue(read(sid3).contains("\"settings\""));
    }

    @Test
    public void mergeAppendsArraysOfPlainValuesAndGoesOnToLaterKeys() throws Exception {
        // Plain array values are appended in order, so [1] and ["x",2] give [1,"x",2], and the
        // later key b is still added.
        JSONObject merged = new JSONObject("{\"a\":[1]}");
        JsonMerge.merge(merged, new JSONObject("{\"a\":[\"x\",2],\"b\":3}"));
        assertEquals("{\"a\":[1,\"x\",2],\"b\":3}", merged.toString());
    }

    @Test
    public void invalidEventIdsAndAttributesAreDropped() throws Exception {
        leaveAppFor31Seconds();
        Activity login = launch(LoginActivity.class, new Intent());
        String sid = MessageManage.getsessionId();
        Map<String, String> attrs = new LinkedHashMap<>();
        attrs.put("bad key", "1");
        attrs.put("badValue", "a-b");
        // A 257-character value; together with the 129-character id below it tests length limits.
        // The space in a key and the dash in a value test character rules.
        attrs.put("longValue", new String(new char[257]).replace('\0', 'v'));
        attrs.put("empty", "");
        // With "empty", these make 11 valid attributes. The assertion below expects only the first
        // ten in insertion order, so k9 is dropped.
        for (int i = 0; i < 10; i++) {
            attrs.put("k" + i, "v" + i);
        }
        // Each of these five calls is expected to record nothing: an id with a space, a
        // 129-character id, an empty id, attributes that are all invalid, and an empty map. An
        // event with no map at all, like "last", is kept.
        Anisize.AEvent(login, "bad id", new HashMap<>(attrs));
        Anisize.AEvent(login, new String(new char[129]).replace('\0', 'e'));
        Anisize.AEvent(login, "");
        Anisize.AEvent(login, "noValidAttr", new HashMap<>(Collections.singletonMap("a-b", "1")));
        Anisize.AEvent(login, "noAttr", new HashMap<>());
        Anisize.AEvent(login, "kept", attrs);
        Anisize.AEvent(login, "last");
        // "last" is sent last, so once it is in the file every earlier call has been handled.
        waitUntil(() -> read(sid).contains("\"last\""));

        JsonArray events = new JsonArray();
        // The file holds one JSON message per CRLF-separated line; only messages with evs
        // contribute events.
        for (String line : read(sid).split("\r\n")) {
            JsonObject m = JsonParser.parseString(line).getAsJsonObject();
            if (m.has("evs")) {
                events.addAll(m.getAsJsonArray("evs"));
            }
        }
        assertEquals("[\"kept\",\"last\"]", ids(events));
        Map<String, String> keptAttrs = new LinkedHashMap<>();
        keptAttrs.put("empty", "");
        for (int i = 0; i < 9; i++) {
            keptAttrs.put("k" + i, "v" + i);
        }
        // Compared as parsed JSON, so key order does not matter here, unlike in the string
        // comparisons.
        assertEquals(JsonParser.parseString(new Gson().toJson(keptAttrs)),
                events.get(0).getAsJsonObject().get("ps"));
    }

    /** The last pause is made 31 s old, as if the user had left the app that long (the session ends). */
    private static void leaveAppFor31Seconds() throws Exception {
        // The field is static, so it is set with a null target.
        Field pause = Session.class.getDeclaredField("sessionPauseTime");
        pause.setAccessible(true);
        pause.set(null, Common.currentTime() - 31);
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, and the check fails unless that intent
        // targets exactly cls.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** The analytics files the app keeps for this session. */
    private static List<File> files(String sid) {
        List<File> found = new ArrayList<>();
        File[] all = AnalyticsConfig.getAppContext().getFilesDir().listFiles();
        // listFiles returns null when the directory can't be read; treating that as empty keeps
        // these helpers from throwing.
        for (File f : all == null ? new File[0] : all) {
            if (f.getName().contains(sid) && f.getName().endsWith(".analytics")) {
                found.add(f);
            }
        }
        return found;
    }

    /** The session's files were sent and deleted, and the server holds its end (sent with its pages). */
    private static boolean uploaded(String sid) {
        JsonObject session = AnalyticsApi.session(server, sid);
        // Needs both the stored session end and no local files left.
        return session != null && session.has("se") && files(sid).isEmpty();
    }

    /** The file of the session's current message (its pauses, pages and events), as saved. */
    private static String read(String sid) {
        try {
            for (File f : files(sid)) {
                // Only the file ending in "_2.analytics" is read. If there is none, an empty
                // string is returned, so contains checks simply come out false.
                if (f.getName().endsWith(sid + "_2.analytics")) {
                    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
                }
            }
            return "";
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String ids(JsonArray list) {
        assertNotNull(list);
        JsonArray ids = new JsonArray();
        for (JsonElement e : list) {
            // Each element must be an object. Copying just the ids gives a string such as
            // ["kept","last"] to compare.
            ids.add(e.getAsJsonObject().get("id"));
        }
        return ids.toString();
    }
}
