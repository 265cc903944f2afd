package com.example.qsd.edictionary.module.problem;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * For the question screens' tests: the discover tab's pages hosted after login, a finger drag over
 * a view, as the lists' pull-to-refresh and load-more need, and a clock that moves while the main
 * looper runs (ultra-ptr's scroller reposts itself at once until its time is up, which the paused
 * looper's idle() never lets pass).
 */
public abstract class ProblemTestBase extends AppTestBase {

    private ActivityController<BaseActivity> host;

    /**
     * A page of the discover tab, after login, in a plain activity as the tab adds it (the tab
     * itself belongs to the main screen's issue).
     */
    protected BaseActivity host(Fragment page) {
        logIn();
        host = Robolectric.buildActivity(BaseActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // commit() only schedules the transaction, so the page has a view only after the main
        // looper has run it.
        waitUntil(() -> page.getView() != null);
        return host.get();
    }

    /** The pages keep their paging in static fields until they are destroyed. */
    @After
    public void closeHost() {
        // Tests that never hosted a page have nothing to destroy.
        if (host != null) {
            host.destroy();
        }
    }

    protected static String firstTitle(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.problem_title)).getText().toString();
    }

    /** dy > 0 pulls down from the top of the view, dy < 0 pushes up from its bottom. */
    public static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Starts 10 px inside the edge the drag moves away from. For example, dy = -400 on an 800
        // px view starts at y 790 and ends at 390.
        float y = dy > 0 ? 10 : v.getHeight() - 10;
        send(v, t, t, MotionEvent.ACTION_DOWN, x, y);
        // 20 moves 16 ms apart, each one dy/20 further. The up comes 21 × 16 = 336 ms after the
        // down, so the gesture has a finger-like speed.
        for (int i = 1; i <= 20; i++) {
            send(v, t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 20);
        }
        send(v, t, t + 21 * 16, MotionEvent.ACTION_UP, x, y + dy);
    }

    /** Lets ms pass on the main looper, 4 ms at a time, running what is due at each step. */
    public static void settle(long ms) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // The clock moves in 4 ms steps, so settle(1000) makes 250 steps. At most 50 tasks run per
        // step, so a task that reposts itself at once cannot hang the loop.
        for (long t = 0; t < ms; t += 4) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(4));
            for (int i = 0; i < 50 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    /** Settles until the condition holds (answers of the server arrive on other threads). */
    public static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s. Each round runs 20 ms of looper time and then sleeps 10 ms, so
        // server threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            settle(20);
            Thread.sleep(10);
        }
    }

    /**
     * Every event carries the same down time, which makes them one gesture.
     */
    private static void send(View v, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
