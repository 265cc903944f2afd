/*
 * Drives the problem tab's search screen end to end. It hosts ProblemFragment, taps its search
 * entry to reach QuestionSearchActivity, then runs an empty query, a query with no hits and a
 * query with hits. It checks the toasts, the list contents and the detail screen opened from the
 * first row. The search helper sets the text and fires the IME search action, so every query takes
 * the same editor-action path a keyboard would.
 */
package com.example.qsd.edictionary.module.problem.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.problem.ProblemTestBase;
import com.example.qsd.edictionary.module.problem.detail.QuestionDetailActivity;
import com.example.qsd.edictionary.module.problem.list.ProblemFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QuestionSearchActivityTest extends ProblemTestBase {

    private static void search(QuestionSearchActivity screen, String words) {
        EditText input = screen.findViewById(R.id.search_et_input);
        input.setText(words);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void resultsListedAndATapOpensTheDetail() {
        BaseActivity main = host(new ProblemFragment());
        main.findViewById(R.id.pro_search).performClick();
        QuestionSearchActivity screen = follow(main, QuestionSearchActivity.class);
        RecyclerView results = screen.findViewById(R.id.ques_search_recy);

        // The empty query is asserted at once, while the later queries are awaited with waitUntil,
        // so the empty-input check must happen without any delayed reply.
        search(screen, "");
        assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
        search(screen, "飞机");
        waitUntil(() -> "没有找到相关问题".equals(ShadowToast.getTextOfLatestToast()));

        search(screen, "单词");
        // Waits for both the adapter count of 4 and at least one laid-out child, because
        // getChildAt(0) below needs a bound row view and not just adapter data.
        waitUntil(() -> results.getAdapter().getItemCount() == 4 && results.getChildCount() > 0);
        assertTrue(visibleTexts(screen).contains("背单词有什么好方法？"));
        assertTrue(visibleTexts(screen).contains("1个回答"));

        // The click goes to the problem_item view inside the first row, so the HuidaId extra
        // checked below must belong to that row's question.
        results.getChildAt(0).findViewById(R.id.problem_item).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("HuidaId")); // newest match first
    }
}
