/*
 * Tests the testimonials list: its first page, load-more by pull-up, and opening a testimonial's
 * page in the banner screen. It also checks that a dropped connection and an error page each end
 * the loading dialog and the pull. The pull works only with the list at the matching end, so the
 * list is dragged and settled before each pull. Server replies come on other threads, so the test
 * waits with settleUntil.
 */
package com.example.qsd.edictionary.module.problem.list;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.problem.ProblemTestBase;
import com.example.qsd.edictionary.module.web.BannerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyproblemFragmentTest extends ProblemTestBase {

    @Test
    public void testimonialsPageAndATapOpensItsPage() throws InterruptedException {
        BaseActivity main = host(new MyproblemFragment());
        RecyclerView list = main.findViewById(R.id.MyproblemFragment_recy);
        waitUntil(() -> list.getChildCount() > 0);
        // The first page has 5 testimonials; the one load-more below adds the sixth.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(main).contains("学员感言1：一周记住两百个单词"));

        drag(list, -2000); // to the end of the list, then pull up
        settle(1000);
        drag(main.findViewById(R.id.MyproblemFragment_pull_view), -400);
        settleUntil(() -> list.getAdapter().getItemCount() == 6);
        // Call 1 is the load-more, asking for page 2.
        assertEquals(2, server.calls("/common/getStuTestimonial").get(1).get("pageIndex").getAsInt());

        drag(list, -2000);
        settle(1000);
        TextView last = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.student_title);
        assertEquals("学员感言6：成绩进步了二十分", last.getText().toString());
        ((android.view.View) last.getParent()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), next.getComponent().getClassName());
        // The banner extra is the testimonial's page on the local test server, port included.
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/testimonial6.html", next.getStringExtra("banner"));
    }

    @Test
    public void failedRefreshAndErrorPageEndTheLoading() throws InterruptedException {
        BaseActivity main = host(new MyproblemFragment());
        RecyclerView list = main.findViewById(R.id.MyproblemFragment_recy);
        android.view.View pull = main.findViewById(R.id.MyproblemFragment_pull_view);
        // The loading dialog shown by the first load is captured once and checked again after each
        // later pull.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> list.getChildCount() > 0 && !loading.isShowing());

        // A null raw reply makes the server drop the connection, which shows the network toast.
        server.replyRaw("/common/getStuTestimonial", null); // the connection drops
        drag(pull, 400);
        settleUntil(() -> "请检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()) && !loading.isShowing());
        drag(list, -2000); // the emptied list scrolls without binding rows it no longer has
        settle(1000);

        server.replyRaw("/common/getStuTestimonial", "<html>502 Bad Gateway</html>");
        for (int n = 3; n <= 4; n++) { // a pull starts only once the last one has finished
            drag(pull, 400);
            int calls = n;
            // The first failed pull was call 2, so reaching calls 3 and 4 shows each error page
            // also ended its pull.
            settleUntil(() -> server.calls("/common/getStuTestimonial").size() == calls && !loading.isShowing());
        }
        // Both error-page pulls end with the server-error toast.
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    }
}
