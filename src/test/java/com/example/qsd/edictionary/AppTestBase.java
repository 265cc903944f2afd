/*
 * Runs the app's activities under Robolectric against one shared stub HTTP server and gives the
 * tests their helpers. The server starts when the class is initialized and is reset before every
 * test. Tests launch a screen, act on its views, then use waitUntil to let server answers reach
 * the main looper, or passTime to move the looper clock. follow, followAny and nextStartedName
 * read the next activity a screen started. visibleTexts lists what the user would read.
 */
package com.example.qsd.edictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stub server, started once per JVM on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so it is created during class initialization, before any test method runs, and every
     * subclass shares this one instance.
     */
    protected static final StubServer server = startServer();

    private static StubServer startServer() {
        // Port 0 lets the server pick a free port; its real number comes back from port().
        StubServer s = StubServer.start(0);
        System.setProperty("api_base_url", "http://127.0.0.1:" + s.port());
        System.setProperty("h5_api_base_url", "http://127.0.0.1:" + s.port() + "/h5");
        return s;
    }

    @Before
    public void resetServer() {
        // Runs before every test, so each test starts from whatever state reset restores rather
        // than what an earlier test left behind.
        server.reset();
    }

    /** Logs in the seeded user through the app's password login screen; returns the main screen. */
    protected static com.example.qsd.edictionary.module.main.MainActivity logIn() {
        // setup() drives the screen through create, start and resume, so its views exist before
        // the fields are filled in.
        com.example.qsd.edictionary.module.user.LoginActivity login = launch(com.example.qsd.edictionary.module.user.LoginActivity.class, new Intent());
        ((android.widget.EditText) login.findViewById(R.id.login_phone)).setText("13800138000");
        ((android.widget.EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        // The click only sends the request; the answer arrives on another thread, so the helper
        // waits until the screen finishes before reading what it started.
        waitUntil(login::isFinishing);
        // Fails with an AssertionError if anything other than the main screen was started.
        return follow(login, com.example.qsd.edictionary.module.main.MainActivity.class);
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, ten seconds from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs every task already posted to the main looper, such as network
            // callbacks, so a condition that becomes true through them is seen on this pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // An AssertionError makes a timeout fail the test like any other failed check.
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // The short sleep gives the server and network threads time to post their answers
                // before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void passTime(long millis) {
        // Moves the paused main looper clock forward and runs tasks that fall due, so
        // passTime(2000) runs a task posted with a 2000 ms delay at once, without real waiting.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that {@code from} asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started intent
        // can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // An empty queue or a different target class both fail here with the intent in the
        // message.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return launch(expected, next);
    }

    /** Starts whatever activity {@code from} asked for last. */
    @SuppressWarnings("unchecked")
    protected static Activity followAny(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class to launch is loaded by the name in the intent's component, so any activity
            // of the app can be followed.
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String nextStartedName(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Also takes the intent off the queue; returns null when the screen started nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The texts a user sees on the activity's window. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Starts at the decor view so the title bar and dialogs drawn in the window's own views
        // are included too.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are collected; empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so the list follows the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
