/*
 * Tests the invite screen, opened the way the home page's script opens it, and its records screen.
 * The tests cover the share text and share reporting, the listed records and their count, the
 * empty-state text, expired sessions, a retry after a network failure, and an HTML error page that
 * must close the loading dialog.
 */
package com.example.qsd.edictionary.module.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.main.home.ShouyeFragment;
import com.example.qsd.edictionary.module.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InviteActivityTest extends AppTestBase {

    /** What the home page's script does: calls the "index" bridge of the home tab's WebView. */
    static ShouyeFragment.MyJavaScriptInterface homeBridge(MainActivity main) {
        // Robolectric keeps the interfaces added to the WebView by name; calling the one
        // registered as "index" stands in for the page's script.
        return (ShouyeFragment.MyJavaScriptInterface) shadowOf((WebView) main.findViewById(R.id.webview)).getJavascriptInterface("index");
    }

    static InviteActivity openInvite(MainActivity main) {
        homeBridge(main).andr_to_invite();
        return follow(main, InviteActivity.class);
    }

    @Test
    public void shareTextIsSharedAndRecordsAreListedWithTheirCount() {
        InviteActivity invite = openInvite(logIn());
        TextView text = (TextView) invite.findViewById(R.id.invite_text);
        // The share text loads asynchronously and includes the user's phone number.
        waitUntil(() -> text.getText().toString().contains("13800138000"));
        invite.findViewById(R.id.invite_share).performClick();
        // The share result is reported to the server once, and the test checks the toast and the
        // reported shareId "1".
        waitUntil(() -> server.calls("/common/updateShare").size() == 1);
        assertEquals("WEIXIN_CIRCLE 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.calls("/common/updateShare").get(0).get("shareId").getAsString());

        invite.findViewById(R.id.invite_detail).performClick();
        InviteDetailActivity records = follow(invite, InviteDetailActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.invite_recy);
        // The seeded user has two invite records, and the count label shows 2 as well.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("2", ((TextView) records.findViewById(R.id.invite_num)).getText().toString());
        assertEquals("13900139001", ((TextView) list.getChildAt(0).findViewById(R.id.invite_phone)).getText().toString());
        // The first row shows the invitee's phone number and the amount 50.
        assertEquals("50", ((TextView) list.getChildAt(0).findViewById(R.id.invite_youhui)).getText().toString());
    }

    @Test
    public void noRecordsShowsTheEmptyText() {
        // A newcomer has no invite records, so the records screen shows its empty text and hides
        // the count row.
        InviteActivity invite = openInvite(MyjifenActivityTest.logInAsNewcomer());
        invite.findViewById(R.id.invite_detail).performClick();
        Activity records = follow(invite, InviteDetailActivity.class);
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visibleTexts(records).contains("暂无邀请记录"));
        assertEquals(View.GONE, records.findViewById(R.id.invite_num_re).getVisibility());
    }

    @Test
    public void expiredLoginOnInviteOrItsRecordsGoesToLogin() {
        MainActivity main = logIn();
        MyjifenActivityTest.expireToken(main);
        InviteActivity invite = openInvite(main);
        // The invite screen itself gets the expired answer and starts the login screen; the
        // records screen below does the same.
        waitUntil(() -> LoginActivity.class.getName().equals(nextStartedName(invite)));
        invite.findViewById(R.id.invite_detail).performClick();
        Activity records = follow(invite, InviteDetailActivity.class);
        waitUntil(() -> LoginActivity.class.getName().equals(nextStartedName(records)));
    }

    @Test
    public void recordsRetryTheSamePageAfterANetworkFailureAndCloseTheDialogOnAnErrorPage() {
        InviteActivity invite = openInvite(logIn());
        invite.findViewById(R.id.invite_detail).performClick();
        RecyclerView list = (RecyclerView) follow(invite, InviteDetailActivity.class).findViewById(R.id.invite_recy);
        waitUntil(() -> list.getChildCount() == 2);
        // A null raw reply makes the next list request fail with the network toast awaited below.
        server.replyRaw("/user/invitationList", null);
        MyjifenActivityTest.pullUpAtEnd(list);
        waitUntil(() -> "检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()));
        // The number of calls so far is the index the retry's request will have in the list.
        int calls = server.calls("/user/invitationList").size();
        MyjifenActivityTest.pullUpAtEnd(list);
        waitUntil(() -> server.calls("/user/invitationList").size() > calls);
        // The retry asks for page 2 again, the page whose request failed, and not the page after
        // it.
        assertEquals(2, server.calls("/user/invitationList").get(calls).get("pageIndex").getAsInt());

        server.replyRaw("/user/invitationList", "<html>502 Bad Gateway</html>");
        invite.findViewById(R.id.invite_detail).performClick();
        follow(invite, InviteDetailActivity.class);
        waitUntil(() -> "服务器出错".equals(ShadowToast.getTextOfLatestToast()));
        // After the error page the loading dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
