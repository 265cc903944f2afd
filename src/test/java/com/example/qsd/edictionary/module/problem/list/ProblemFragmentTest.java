/*
 * Tests the question list's three filters, paging, refresh and error handling against the test
 * server. The hot, newest and mine filters each send a different questionList request. Load-more
 * and refresh are driven by drags on the pull view, with the list scrolled to the matching end
 * first. lastCall reads the newest request to check the parameters that were sent.
 */
package com.example.qsd.edictionary.module.problem.list;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.problem.ProblemTestBase;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProblemFragmentTest extends ProblemTestBase {

    /**
     * Body of the most recent questionList request the server received.
     */
    private static JsonObject lastCall() {
        List<JsonObject> calls = server.calls("/question/questionList");
        return calls.get(calls.size() - 1);
    }

    @Test
    public void filtersPageRefreshAndMineEmpty() throws InterruptedException {
        BaseActivity main = host(new ProblemFragment());
        RecyclerView list = main.findViewById(R.id.ProblemFragment_recy);
        waitUntil(() -> list.getChildCount() > 0);
        RadioGroup filters = main.findViewById(R.id.radiogroup_main);
        assertEquals("怎样记住单词的拼写？", firstTitle(list)); // hot: most answered first
        // The hot filter sends type 1, while the newest filter sends no type at all.
        assertEquals("1", lastCall().get("type").getAsString());

        filters.getChildAt(1).performClick(); // newest
        waitUntil(() -> list.getChildCount() > 0 && firstTitle(list).equals("每天背多少单词合适？"));
        assertEquals(5, list.getAdapter().getItemCount());
        assertFalse(lastCall().has("type"));

        View pull = main.findViewById(R.id.ProblemFragment_pull_view);
        drag(pull, -400);
        // Page 2 of the newest list holds two questions: 5 rows become 7.
        settleUntil(() -> list.getAdapter().getItemCount() == 7);
        settle(500); // the new rows laid out, so the list stands at its end again
        drag(pull, -400);
        // A second pull-up finds no further page and only reports that everything is loaded.
        settleUntil(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()));
        drag(list, 600); // back to the top of the list, then pull it down
        settle(1000);
        drag(pull, 400);
        settleUntil(() -> list.getAdapter().getItemCount() == 5);
        // The refresh asks for page 1 again and replaces the list with its 5 rows.
        assertEquals(1, lastCall().get("pageIndex").getAsInt());

        filters.getChildAt(2).performClick(); // mine: the seeded user has asked nothing
        waitUntil(() -> main.findViewById(R.id.wuwenti_text).isShown());
        assertTrue(visibleTexts(main).contains("暂无问题"));
        // With no questions, the list is made invisible and the empty label shows in its place.
        assertEquals(View.INVISIBLE, list.getVisibility());
        // The mine filter sends the stored phone and a token.
        assertEquals("13800138000", lastCall().get("phone_num").getAsString());
        assertTrue(lastCall().has("token"));
    }

    @Test
    public void errorPageEndsTheLoadingAndThePull() throws InterruptedException {
        // The error reply is set before the page opens, so even the first load fails.
        server.replyRaw("/question/questionList", "<html>502 Bad Gateway</html>");
        BaseActivity main = host(new ProblemFragment());
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        View pull = main.findViewById(R.id.ProblemFragment_pull_view);
        // The first load was call 1; calls 2 and 3 show that each failed pull ended and let the
        // next one start.
        for (int n = 2; n <= 3; n++) { // a pull starts only once the last one has finished
            drag(pull, 400);
            int calls = n;
            settleUntil(() -> server.calls("/question/questionList").size() == calls && !loading.isShowing());
        }
    }
}
