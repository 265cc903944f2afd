/*
 * Tests the points screen opened from the mine page. It checks the total and a first history page
 * of five rows, then pulls up at the list's end: the first pull adds one row, and the second makes
 * a request but adds nothing. It also covers the empty text for a user without points, the move to
 * login when the stored token is unknown, the dialog closing on an error page, and a failed
 * load-more repeating its page. pullUpAtEnd, logInAsNewcomer and expireToken are package-visible
 * helpers.
 */
package com.example.qsd.edictionary.module.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyjifenActivityTest extends AppTestBase {

    /** Scrolls the list to its end, then drags the finger up over its pull layout by 600 px. */
    static void pullUpAtEnd(RecyclerView list) {
        // The list is scrolled to its last item first; the wait confirms that it can no longer
        // scroll down before the drag begins.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> !list.canScrollVertically(1));
        // Touch events go to the list's parent, the pull layout, so that layout sees and handles
        // the whole drag.
        View v = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The finger starts at the horizontal centre, 10 px above the bottom edge. Each step
        // subtracts its offset from y, so the finger moves up 50 px and then 600 px, and the UP
        // event ends at the same 600 px point. All events share t as their down time.
        float x = v.getWidth() / 2f, y = v.getHeight() - 10f;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 50},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], x, y - step[1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Logs in as the seeded user's invited friend, who has no points and invited nobody. */
    static MainActivity logInAsNewcomer() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_phone)).setText("13900139001");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        waitUntil(login::isFinishing);
        return follow(login, MainActivity.class);
    }

    /** Makes the stored token one the server no longer knows. */
    static void expireToken(Context context) {
        // commit() writes synchronously, so the changed token is stored before the next screen
        // reads it.
        context.getSharedPreferences("useInfo", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
    }

    @Test
    public void totalAndPagedHistory() {
        Activity points = UserinfoActivityTest.openFromMine(logIn(), R.id.mine_studybean);
        RecyclerView list = (RecyclerView) points.findViewById(R.id.recyview_jifen);
        // Five rows make up the first page of history.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("120", ((TextView) points.findViewById(R.id.jifen)).getText().toString());
        assertEquals(View.GONE, points.findViewById(R.id.nojifen).getVisibility());
        assertEquals("+50", ((TextView) list.getChildAt(0).findViewById(R.id.jifen)).getText().toString());
        assertEquals("邀请好友", ((TextView) list.getChildAt(0).findViewById(R.id.jifen_type)).getText().toString());

        pullUpAtEnd(list);
        // The second page holds a single row, so the count goes from 5 to 6.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        pullUpAtEnd(list);
        // Waits for the third request, then lets time pass; the count must stay at 6, so an empty
        // page adds nothing.
        waitUntil(() -> server.calls("/user/pointsList").size() == 3);
        passTime(500);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void noPointsShowsTheEmptyText() {
        Activity points = UserinfoActivityTest.openFromMine(logInAsNewcomer(), R.id.mine_studybean);
        waitUntil(() -> server.calls("/user/pointsList").size() == 1);
        passTime(500);
        // The empty text is shown and the adapter holds no rows.
        assertTrue(visibleTexts(points).contains("暂无积分记录"));
        assertEquals(0, ((RecyclerView) points.findViewById(R.id.recyview_jifen)).getAdapter().getItemCount());
    }

    @Test
    public void expiredLoginGoesToLogin() {
        MainActivity main = logIn();
        expireToken(main);
        Activity points = UserinfoActivityTest.openFromMine(main, R.id.mine_studybean);
        // The login screen is started only after the server rejects the token, so the next started
        // activity is polled.
        waitUntil(() -> LoginActivity.class.getName().equals(nextStartedName(points)));
    }

    @Test
    public void serverErrorPageClosesTheDialog() {
        server.replyRaw("/user/pointsList", "<html>502 Bad Gateway</html>");
        UserinfoActivityTest.openFromMine(logIn(), R.id.mine_studybean);
        waitUntil(() -> "服务器出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadMoreAfterANetworkFailureAsksForTheSamePage() {
        Activity points = UserinfoActivityTest.openFromMine(logIn(), R.id.mine_studybean);
        RecyclerView list = (RecyclerView) points.findViewById(R.id.recyview_jifen);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        // Only the following load-more fails, with no reply at all; the five loaded rows stay.
        server.replyRaw("/user/pointsList", null);
        pullUpAtEnd(list);
        waitUntil(() -> "检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()));
        int calls = server.calls("/user/pointsList").size();
        pullUpAtEnd(list);
        waitUntil(() -> server.calls("/user/pointsList").size() > calls);
        // get(calls) is the first request after the failure, because indexes are zero-based. Its
        // pageIndex must still be 2: the page that failed is asked for again, not skipped.
        assertEquals(2, server.calls("/user/pointsList").get(calls).get("pageIndex").getAsInt());
    }
}
