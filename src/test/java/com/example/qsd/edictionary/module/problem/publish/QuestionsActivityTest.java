/*
 * Tests the form used for both asking a question and answering one. Asking is opened from the
 * question list and checks text-length limits, the new question heading the newest list, and the
 * user's own list. Answering is opened from a question's detail and checks that the answer and the
 * raised count appear there. Lengths are checked on the device, so rejected texts never reach the
 * server.
 */
package com.example.qsd.edictionary.module.problem.publish;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.problem.ProblemTestBase;
import com.example.qsd.edictionary.module.problem.detail.QuestionDetailActivity;
import com.example.qsd.edictionary.module.problem.list.ProblemFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QuestionsActivityTest extends ProblemTestBase {

    /**
     * Types the text, taps confirm, and gives the result time to be handled.
     */
    private static void submit(QuestionsActivity form, String text) {
        ((EditText) form.findViewById(R.id.add_content)).setText(text);
        form.findViewById(R.id.txt_sure).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void askedQuestionTopsTheNewestListAndMine() throws InterruptedException {
        BaseActivity main = host(new ProblemFragment());
        RecyclerView list = main.findViewById(R.id.ProblemFragment_recy);
        waitUntil(() -> list.getChildCount() > 0);
        ((RadioGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(1).performClick();
        waitUntil(() -> list.getChildCount() > 0 && firstTitle(list).equals("每天背多少单词合适？"));

        main.findViewById(R.id.mytiwen).performClick();
        QuestionsActivity form = follow(main, QuestionsActivity.class);
        // Two characters are rejected as too short.
        submit(form, "ab");
        assertEquals("填写内容太短了~", ShadowToast.getTextOfLatestToast());
        // A char array of 81 NULs with each replaced gives 81 copies of one character, which is
        // rejected as too long.
        submit(form, new String(new char[81]).replace('\0', '问'));
        assertEquals("填写内容太长了~", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("/question/questionRelease").isEmpty());

        submit(form, "长单词怎么背？");
        waitUntil(form::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals("13800138000", server.calls("/question/questionRelease").get(0).get("phone_num").getAsString());
        // The new question heads the newest list, which still shows one page of 5 rows.
        waitUntil(() -> list.getChildCount() > 0 && firstTitle(list).equals("长单词怎么背？"));
        assertEquals(5, list.getAdapter().getItemCount());

        ((RadioGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(2).performClick(); // mine
        // Under mine, the user's single question is the whole list.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.isShown());
        // Pulling up finds no second page; the list stays shown with the question in place.
        drag(main.findViewById(R.id.ProblemFragment_pull_view), -400); // no second page
        settleUntil(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list.isShown());
        assertEquals("长单词怎么背？", firstTitle(list));
    }

    @Test
    public void answerShowsInItsDetailAndCountRises() {
        BaseActivity main = host(new ProblemFragment());
        RecyclerView list = main.findViewById(R.id.ProblemFragment_recy);
        waitUntil(() -> list.getChildCount() > 0);
        ((RadioGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(1).performClick();
        waitUntil(() -> list.getChildCount() > 0 && firstTitle(list).equals("每天背多少单词合适？"));
        list.getChildAt(0).findViewById(R.id.problem_item).performClick();
        QuestionDetailActivity detail = follow(main, QuestionDetailActivity.class);
        // The newest question opens with no answers.
        waitUntil(() -> "0个回答".equals(((TextView) detail.findViewById(R.id.problem_num)).getText().toString()));

        detail.findViewById(R.id.problem_huida).performClick();
        QuestionsActivity form = follow(detail, QuestionsActivity.class);
        // The same form, opened from the detail, is titled for adding an answer.
        assertEquals("添加回答", ((TextView) form.findViewById(R.id.txt_title)).getText().toString());
        submit(form, "每天二十个，天天复习。");
        waitUntil(form::isFinishing);

        // After the form closes, the detail shows the count raised to one, along with the answer
        // and the poster's nickname.
        waitUntil(() -> "1个回答".equals(((TextView) detail.findViewById(R.id.problem_num)).getText().toString()));
        assertTrue(visibleTexts(detail).contains("每天二十个，天天复习。"));
        assertTrue(visibleTexts(detail).contains("小明"));
        // The release request carries the opened question's id.
        assertEquals("7", server.calls("/question/questionRelease").get(0).get("questionId").getAsString());
    }
}
