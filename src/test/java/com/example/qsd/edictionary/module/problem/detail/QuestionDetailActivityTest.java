/*
 * Follows a question from the list into its answers screen and then into the web page of a single
 * answer. It covers answer paging by pull-up, a reload after the page's refresh call, and failed
 * loads that must end the pull. It also checks the answer page's bridge methods, its handling of
 * outside links, and that closing the page during a load dismisses the loading dialog. Pulls work
 * only with the list scrolled to the matching end, so each pull is preceded by a drag of the list
 * and a settle.
 */
package com.example.qsd.edictionary.module.problem.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.problem.ProblemTestBase;
import com.example.qsd.edictionary.module.problem.list.ProblemFragment;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuestionDetailActivityTest extends ProblemTestBase {

    /** What the answer page's script does: a call on the bridge object registered as "index". */
    private static void callBridge(WebView page, String name, Object... args) throws Exception {
        // The bridge is looked up through the web view's shadow and called by reflection, with no
        // script engine involved.
        Object bridge = shadowOf(page).getJavascriptInterface("index");
        for (Method m : bridge.getClass().getMethods()) {
            // Matching is by name only, so every public method with that name is invoked with the
            // same arguments.
            if (m.getName().equals(name)) {
                // Lets the call go through even when the bridge class itself is not public.
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        // Gives main-thread work posted by the bridge method a chance to run before the caller
        // checks.
        waitUntil(() -> true);
    }

    @Test
    public void questionAnswersPagingAndTheAnswerPageBridge() throws Exception {
        BaseActivity main = host(new ProblemFragment());
        RecyclerView list = main.findViewById(R.id.ProblemFragment_recy);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("怎样记住单词的拼写？", firstTitle(list));
        list.getChildAt(0).findViewById(R.id.problem_item).performClick();
        QuestionDetailActivity detail = follow(main, QuestionDetailActivity.class);
        RecyclerView answers = detail.findViewById(R.id.Question_recy);
        // The first page holds 5 answers while the header counts 6, so one answer is left for page
        // 2.
        waitUntil(() -> answers.getAdapter().getItemCount() == 5);
        assertEquals("怎样记住单词的拼写？", ((TextView) detail.findViewById(R.id.problem_title)).getText().toString());
        assertEquals("6个回答", ((TextView) detail.findViewById(R.id.problem_num)).getText().toString());
        assertTrue(visibleTexts(detail).contains("回答6：多读多写，联想记忆。")); // newest first

        // This drag scrolls the answers to the bottom, which the pull view needs before load-more
        // starts.
        drag(answers, -2000); // to the end of the answers, then pull up
        settle(1000);
        drag(detail.findViewById(R.id.Question_pull), -400);
        settleUntil(() -> answers.getAdapter().getItemCount() == 6);
        // Call 0 loaded page 1, so call 1 is the load-more asking for page 2.
        assertEquals(2, server.calls("/question/questionDetail").get(1).get("pageIndex").getAsInt());

        drag(answers, -2000);
        settle(1000);
        assertTrue(visibleTexts(detail).contains("回答1：多读多写，联想记忆。")); // the oldest, from page 2
        answers.getChildAt(answers.getChildCount() - 1).performClick();
        QuesDetailActivity page = follow(detail, QuesDetailActivity.class);
        WebView web = page.findViewById(R.id.question_detail);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("answer-detail.html?questionId=101&tel="));
        // a link to another site opens outside the app, away from the page's bridge
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.other.example/ad.html"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("answer-detail.html?questionId=101&tel="));

        callBridge(web, "andr_share_lists", "{\"link\":\"http://h5.example/a?id=106\",\"title\":\"回答6\"}");
        assertEquals("WEIXIN_CIRCLE 分享成功啦", ShadowToast.getTextOfLatestToast());
        // The refresh call shows a toast and reloads the answers from page 1: the third call has
        // pageIndex 1 and the list drops back to 5 rows.
        callBridge(web, "andr_to_refresh");
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> server.calls("/question/questionDetail").size() == 3 && answers.getAdapter().getItemCount() == 5);
        assertEquals(1, server.calls("/question/questionDetail").get(2).get("pageIndex").getAsInt());
        // The back call finishes the answer page.
        callBridge(web, "andr_back_lists");
        assertTrue(page.isFinishing());

        // A non-JSON body makes the load fail with the server-error toast.
        server.replyRaw("/question/questionDetail", "<html>502 Bad Gateway</html>");
        drag(answers, 2000); // back to the top; a pull starts only once the last one has finished
        settle(1000);
        // Calls 4 and 5 both arrive, so the first failed pull must have ended and let the second
        // one start.
        for (int n = 4; n <= 5; n++) {
            drag(detail.findViewById(R.id.Question_pull), 400);
            // Copied into an effectively final local so the lambda can read it.
            int calls = n;
            settleUntil(() -> server.calls("/question/questionDetail").size() == calls
                    && "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void answerPageClosedWhileItLoadsTakesItsDialogAlong() {
        logIn();
        // Built directly with a questionId extra, without going through the lists.
        ActivityController<QuesDetailActivity> c = Robolectric.buildActivity(QuesDetailActivity.class,
                new Intent().putExtra("questionId", "101")).setup();
        WebView web = c.get().findViewById(R.id.question_detail);
        // Calling onPageStarted by hand makes the page show its loading dialog.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Taking the activity through pause, stop and destroy must dismiss the dialog it owns.
        c.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
