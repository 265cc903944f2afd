/*
 * Tests one memory course, its list of lesson videos and its prices. openLesson logs in and opens
 * course m1 with its five rows. drag moves a finger over the pull-to-refresh view: a drag down
 * refreshes from the top, and a drag up from the last row loads more. tapRow and priceDialog reach
 * the purchase dialog, whose buttons lead to payment or to the invite screen. The last tests cover
 * failed replies and counts shown in units of 万.
 */
package com.example.qsd.edictionary.module.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.wxapi.RechargeMoneyActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemoryCourseDetailActivityTest extends AppTestBase {

    static MemoryCourseDetailActivity openLesson() {
        logIn();
        Intent intent = new Intent().putExtra("vedio_id", "m1").putExtra("title", "图像记忆法");
        MemoryCourseDetailActivity lesson = launch(MemoryCourseDetailActivity.class, intent);
        // The first page of course m1 has five rows; passTime then lets layout finish before the
        // test touches them.
        waitUntil(() -> rows(lesson).getAdapter().getItemCount() == 5);
        passTime(100);
        return lesson;
    }

    static RecyclerView rows(MemoryCourseDetailActivity lesson) {
        return (RecyclerView) lesson.findViewById(R.id.memory_course_detail);
    }

    /** Drags a finger over the list by dy pixels (down > 0 refreshes, up < 0 loads more at the end). */
    static void drag(MemoryCourseDetailActivity lesson, float dy) {
        View pull = lesson.findViewById(R.id.memory_course_Detail_pulltorefresh_view);
        long t = SystemClock.uptimeMillis();
        // A drag down starts near the top at y 10 and a drag up near the bottom at y 390. For dy
        // -300 the finger goes down at 390, moves to 240 and then 90, and lifts at 90.
        float y = dy > 0 ? 10 : 390;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The events are 10 ms apart, and the move is split in two steps so the view sees a drag
        // in progress before the release.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    static void tapRow(MemoryCourseDetailActivity lesson, int position) {
        // The row must be scrolled in and laid out before its view holder exists; without
        // passTime, findViewHolderForAdapterPosition can return null.
        rows(lesson).scrollToPosition(position);
        passTime(100);
        rows(lesson).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static Dialog priceDialog(String message) {
        // Only a showing dialog that has the message view counts, so a dialog without that view,
        // such as the loading dialog, does not end the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The price text is asserted here, so every caller checks the message before pressing a
        // button.
        assertEquals(message, ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        return d;
    }

    @Test
    public void pagesLoadMoreAndRefresh() {
        MemoryCourseDetailActivity lesson = openLesson();
        // Load more starts only from the end of the list, so the test scrolls to the last of the
        // five rows first.
        rows(lesson).scrollToPosition(4);
        passTime(100);
        drag(lesson, -300);
        // The second page adds one row, making six.
        waitUntil(() -> rows(lesson).getAdapter().getItemCount() == 6);
        passTime(100);
        rows(lesson).scrollToPosition(5);
        passTime(100);
        drag(lesson, -300);
        // The third query returns no rows: the no-data toast appears and the six rows stay.
        waitUntil(() -> "没有课程数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, rows(lesson).getAdapter().getItemCount());
        rows(lesson).scrollToPosition(0);
        passTime(100);
        drag(lesson, 300);
        // The refresh is the fourth query, and it shows the first page's five rows again in place
        // of the six.
        waitUntil(() -> server.calls("/video/getMemoryList").size() == 4);
        waitUntil(() -> rows(lesson).getAdapter().getItemCount() == 5);
    }

    @Test
    public void boughtVideoPlaysUnboughtOneOffersPaymentOrInvitation() {
        MemoryCourseDetailActivity lesson = openLesson();
        tapRow(lesson, 0);
        // Row 0 is already bought, so tapping it starts the video player.
        assertEquals(VedioPlayActivity.class.getName(), nextStartedName(lesson));

        tapRow(lesson, 1);
        // Row 1 is not bought, so a price dialog appears; its positive button opens payment.
        priceDialog("订阅图像记忆第2课价格为10-20元！").findViewById(R.id.dialog_positive).performClick();
        Intent pay = shadowOf(lesson).getNextStartedActivity();
        assertEquals(RechargeMoneyActivity.class.getName(), pay.getComponent().getClassName());
        // A single lesson is paid with payType 2 and the video id v2.
        assertEquals(2, pay.getIntExtra("payType", 0));
        assertEquals("v2", pay.getStringExtra("ID"));

        tapRow(lesson, 1);
        priceDialog("订阅图像记忆第2课价格为10-20元！").findViewById(R.id.dialog_negative).performClick();
        // The negative button of the same dialog leads to the invite screen.
        assertEquals(InviteActivity.class.getName(), nextStartedName(lesson));
    }

    @Test
    public void subscribeAllShowsLessonPrice() {
        MemoryCourseDetailActivity lesson = openLesson();
        // The subscribe-all button is shown for this course.
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.courseitem_sub).getVisibility());
        lesson.findViewById(R.id.courseitem_sub).performClick();
        priceDialog("订阅图像记忆法价格为49-99元！").findViewById(R.id.dialog_positive).performClick();
        Intent pay = shadowOf(lesson).getNextStartedActivity();
        assertEquals(RechargeMoneyActivity.class.getName(), pay.getComponent().getClassName());
        // The whole course is paid with payType 1 and the course id m1.
        assertEquals(1, pay.getIntExtra("payType", 0));
        assertEquals("m1", pay.getStringExtra("ID"));
    }

    @Test
    public void failedRepliesCloseTheDialogAndEndThePullAndAFailedRefreshShowsNoStaleRows() {
        MemoryCourseDetailActivity lesson = openLesson();
        // A null raw reply makes the load-more request fail with the network toast.
        server.replyRaw("/video/getMemoryList", null);
        rows(lesson).scrollToPosition(4);
        passTime(100);
        drag(lesson, -300);
        waitUntil(() -> "请检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()));
        server.replyRaw("/video/getMemoryList", "<html>502 Bad Gateway</html>");
        server.replyRaw("/pay/getOrderSumPrice", "<html>502 Bad Gateway</html>");
        rows(lesson).scrollToPosition(0);
        passTime(100);
        // With both endpoints now returning error pages, the refresh is the third list query; it
        // must close the dialog and show the server-error toast.
        drag(lesson, 300);
        waitUntil(() -> server.calls("/video/getMemoryList").size() == 3 && !MemoryCourseDetailActivity.dialog.isShowing());
        assertEquals("服务器出错", ShadowToast.getTextOfLatestToast());
        passTime(100);
        // After the failed refresh no rows are laid out, so the old rows are not left on screen.
        assertEquals(0, rows(lesson).getChildCount());
        drag(lesson, -300);
        // A drag up on the empty list still makes a fourth query and closes the dialog.
        waitUntil(() -> server.calls("/video/getMemoryList").size() == 4 && !MemoryCourseDetailActivity.dialog.isShowing());
        lesson.findViewById(R.id.courseitem_sub).performClick();
        // The price request gets an error page too, so subscribing shows the price-error toast and
        // closes the dialog.
        waitUntil(() -> "获取价格出错，请重试".equals(ShadowToast.getTextOfLatestToast()) && !MemoryCourseDetailActivity.dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "de")
    public void popularVideoCountsShowInWanUnderACommaLocale() {
        // The list endpoint returns a single lesson titled 热门 with these counts, so the screen
        // shows only that row.
        server.replyRaw("/video/getMemoryList", "{\"code\":\"200\",\"data\":{\"getMemoryList\":"
                + "[{\"id\":\"v9\",\"title\":\"热门\",\"likes\":15678,\"views\":30000,\"payType\":1}]}}");
        logIn();
        MemoryCourseDetailActivity lesson = launch(MemoryCourseDetailActivity.class, new Intent().putExtra("vedio_id", "m1"));
        waitUntil(() -> visibleTexts(lesson).contains("热门"));
        assertTrue(visibleTexts(lesson).containsAll(java.util.Arrays.asList("1.6万次点赞", "3.0万次播放")));
    }
}
