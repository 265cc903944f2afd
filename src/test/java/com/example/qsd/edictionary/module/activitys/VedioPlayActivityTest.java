/*
 * Tests opening the video player from the home page's script bridge. A known video shows its
 * title, counts and paged comments, and an unknown or unbought one only toasts an error. Without
 * login, main goes to LoginActivity. The bridge is the object registered on the home WebView as
 * the "index" JavaScript interface, and it is called directly as the page's scripts would call it.
 */
package com.example.qsd.edictionary.module.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.main.home.ShouyeFragment;
import com.example.qsd.edictionary.module.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VedioPlayActivityTest extends AppTestBase {

    /** The home page's "index" bridge, which the page's scripts call. */
    public static ShouyeFragment.MyJavaScriptInterface homeBridge(Activity main) {
        WebView web = (WebView) main.findViewById(R.id.webview);
        // getJavascriptInterface returns the object registered under "index", cast to the
        // fragment's inner interface class.
        return (ShouyeFragment.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("index");
    }

    @Test
    public void homeOpensVideoWithTitleCountsAndPagedComments() {
        MainActivity main = logIn();
        // The id is passed as a quoted JSON string, the way a script would pass it.
        homeBridge(main).andr_to_video("\"v1\"");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity player = follow(main, VedioPlayActivity.class);
        RecyclerView comments = (RecyclerView) player.findViewById(R.id.vedio_pinglun);
        // The first comment page holds 5 rows.
        waitUntil(() -> comments.getAdapter().getItemCount() == 5);
        assertTrue(visibleTexts(player).containsAll(java.util.Arrays.asList(
                "图像记忆第1课", "第1课：把单词变成图画", "播放 100   点赞 10   2017-05-01 10:01:00", "小红", "讲得真好")));
        // One pull up at the end loads one more comment, for 6 rows; the next pull loads nothing,
        // toasts "已加载全部", and the count stays at 6.
        MyjifenActivityTest.pullUpAtEnd(comments);
        waitUntil(() -> comments.getAdapter().getItemCount() == 6);
        MyjifenActivityTest.pullUpAtEnd(comments);
        waitUntil(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, comments.getAdapter().getItemCount());
    }

    @Test
    public void unknownOrUnboughtVideoShowsErrorAndOpensNothing() {
        MainActivity main = logIn();
        homeBridge(main).andr_to_video("\"v99\"");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("服务器错误！请稍后再试", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts lets the next wait see only the toast of the second call.
        ShadowToast.reset();
        homeBridge(main).andr_to_video("\"v2\"");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // "v2" is looked up like "v99" but still starts no activity; both ids reach
        // getMemoryVideoDetail, for two calls in all.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, server.calls("/video/getMemoryVideoDetail").size());
    }

    @Test
    public void withoutLoginGoesToLogin() {
        // Launched with a plain Intent and without logIn, so the bridge call finishes main and
        // starts LoginActivity.
        MainActivity main = launch(MainActivity.class, new Intent());
        homeBridge(main).andr_to_video("\"v1\"");
        waitUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStartedName(main));
    }
}
