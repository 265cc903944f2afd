/*
 * Exercises the notice screens end to end against the test server: the category list
 * (MessageThreeActivity), one category's notice list (MessageActivity) and a single notice's page
 * (MessageDetailActivity). The first test logs in and opens the categories through the home page's
 * bridge. It then follows each started activity in turn, reading visible RecyclerView rows through
 * two small helpers, and reopens the list at the end to check the read state the first visit left.
 * The second test drives both list screens with a failed reply and with an HTML error page, and
 * checks that the loading dialog closes and the matching toast appears.
 */
package com.example.qsd.edictionary.module.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessageThreeActivityTest extends AppTestBase {

    /**
     * Returns the resource id the row's icon drawable was created from, so the unread icon
     * (message_news2) and the read one (message_news) compare as ints. The row index counts
     * attached children, so the row must be laid out.
     */
    private static int icon(RecyclerView list, int row) {
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.tubiao)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the text of the view with the given id inside the given attached row.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesWithUnreadMarksOpenTheirNoticesAndANoticeOpensItsPage() {
        MainActivity main = logIn();
        InviteActivityTest.homeBridge(main).andr_to_message();
        MessageThreeActivity types = follow(main, MessageThreeActivity.class);
        RecyclerView typeList = (RecyclerView) types.findViewById(R.id.message_recycle);
        // The adapter fills only after the server replies, so this waits until both category rows
        // are bound.
        waitUntil(() -> typeList.getChildCount() == 2);
        assertEquals("系统通知", text(typeList, 0, R.id.message_title));
        assertEquals("新课程上线", text(typeList, 0, R.id.messge_xiangqing));
        assertEquals(R.mipmap.message_news2, icon(typeList, 0));
        assertEquals(R.mipmap.message_office2, icon(typeList, 1));

        // The click marks the category read in place: the icon already switches to message_news
        // before the next screen is followed.
        typeList.getChildAt(0).performClick();
        assertEquals(R.mipmap.message_news, icon(typeList, 0));
        MessageActivity notices = follow(types, MessageActivity.class);
        RecyclerView noticeList = (RecyclerView) notices.findViewById(R.id.message_recy);
        waitUntil(() -> noticeList.getChildCount() == 2);
        assertEquals("欢迎使用", text(noticeList, 0, R.id.message_title));
        assertEquals("2017-05-05 10:05:00", text(noticeList, 1, R.id.message_time));

        noticeList.getChildAt(1).performClick();
        MessageDetailActivity page = follow(notices, MessageDetailActivity.class);
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/notice2.html",
                shadowOf((WebView) page.findViewById(R.id.help_ht)).getLastLoadedUrl());

        // Read: the category shows no unread mark when the list is opened again.
        InviteActivityTest.homeBridge(main).andr_to_message();
        RecyclerView again = (RecyclerView) follow(main, MessageThreeActivity.class).findViewById(R.id.message_recycle);
        waitUntil(() -> again.getChildCount() == 2);
        assertEquals(R.mipmap.message_news, icon(again, 0));
    }

    /**
     * Sets the server reply first, then launches the screen with noticeType "1". The loading
     * dialog is taken as the latest dialog right after launch, so nothing else may open a dialog
     * in between. The helper waits for that dialog to close and then compares the latest toast.
     */
    private static void failsAndSaysSo(Class<? extends Activity> screen, String path, String body, String toast) {
        server.replyRaw(path, body);
        launch(screen, new Intent().putExtra("noticeType", "1"));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadsCloseTheDialogAndSaySo() {
        // Each screen is tried twice: a null body makes the call itself fail, and a non-JSON error
        // page makes parsing fail. Each case expects its own toast text.
        failsAndSaysSo(MessageThreeActivity.class, "/common/getNoticeType", null, "检查网络是否连接");
        failsAndSaysSo(MessageThreeActivity.class, "/common/getNoticeType", "<html>502 Bad Gateway</html>", "服务器出错");
        failsAndSaysSo(MessageActivity.class, "/common/getNoticeTypeList", null, "检查网络是否连接");
        failsAndSaysSo(MessageActivity.class, "/common/getNoticeTypeList", "<html>502 Bad Gateway</html>", "服务器出错");
    }
}
