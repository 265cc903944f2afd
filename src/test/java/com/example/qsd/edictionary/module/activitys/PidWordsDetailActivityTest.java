/*
 * Runs the word screen in its tablet layout under the large qualifier, where the unit's word list
 * (pid_re) and a detail pane (pid_fl) share one screen. openUnit goes through the unit list; rows
 * reads the list size, and shownWord reads the word on the pane's card. The first test spends a
 * free word on a later-page word, then switches tabs and fails reloads. The second confirms free
 * words while the screen is stopped or being destroyed. The third covers a bought unit, where the
 * first word opens at once and the card's like, write, listen and read actions work inside the
 * pane.
 */
package com.example.qsd.edictionary.module.activitys;

import static com.example.qsd.edictionary.module.activitys.WordsScreens.pull;
import static com.example.qsd.edictionary.module.activitys.WordsScreens.resultShown;
import static com.example.qsd.edictionary.module.activitys.WordsScreens.shownDialog;
import static com.example.qsd.edictionary.module.activitys.WordsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** On a tablet (a large screen: Utils.isPad) a unit opens the list with its detail pane beside it. */
@Config(qualifiers = "large")
public class PidWordsDetailActivityTest extends AppTestBase {

    /**
     * Logs in afresh on each call, so it must be the first step of a test.
     */
    private PidWordsDetailActivity openUnit(String classId, String unit) {
        UnitListActivity units = UnitListActivityTest.openUnits(logIn(), classId);
        tap(units, unit);
        return follow(units, PidWordsDetailActivity.class);
    }

    private static int rows(PidWordsDetailActivity pad) {
        return ((RecyclerView) pad.findViewById(R.id.pid_re)).getAdapter().getItemCount();
    }

    private static String shownWord(PidWordsDetailActivity pad) {
        TextView danci = pad.findViewById(R.id.pid_fl).findViewById(R.id.danci);
        // Returns null both when the pane has no card yet and when the card is present but hidden,
        // so waits can poll it safely.
        return danci == null || !danci.isShown() ? null : danci.getText().toString();
    }

    @Test
    public void freeWordOpensInThePaneAndReloadsWithoutDuplicates() {
        PidWordsDetailActivity pad = openUnit("1", "Unit 1 Fruits");
        waitUntil(() -> rows(pad) == 5);
        // The first pull loads the second page, and the row count goes from 5 to 7.
        pull(pad.findViewById(R.id.pid_pull), false);
        waitUntil(() -> rows(pad) == 7);

        // a word of the second page: spending a free word opens it and reloads the list once
        ((RecyclerView) pad.findViewById(R.id.pid_re)).scrollToPosition(5);
        // After the scroll, a layout pass is needed before "peach", at position 5, exists as a
        // child that tap can find.
        passTime(50);
        tap(pad, "peach");
        // The confirmation shows the count before spending: three free words left.
        assertEquals("您还有3次免费学习机会", ((TextView) shownDialog().findViewById(R.id.dialog_message)).getText().toString());
        shownDialog().findViewById(R.id.dialog_positive).performClick();
        waitUntil(() -> "peach".equals(shownWord(pad)));
        // The server's freeCount drops from 3 to 2 once the word is opened.
        assertEquals(2, server.user("13800138000").get("freeCount").getAsInt());
        // After spending, the list reloads to the first page only: 5 rows, not the 7 loaded rows
        // plus duplicates.
        waitUntil(() -> rows(pad) == 5);

        RadioGroup tabs = pad.findViewById(R.id.pid_group);
        // The second tab shows a single row. Switching back must fetch the first tab again, which
        // the wait on the fourth getUnitWordList call confirms.
        tabs.getChildAt(1).performClick();
        waitUntil(() -> rows(pad) == 1);
        tabs.getChildAt(0).performClick();
        waitUntil(() -> server.calls("/study/getUnitWordList").size() == 4 && rows(pad) == 5);

        // Every later list request now gets the error page.
        server.replyRaw("/study/getUnitWordList", "<html>502 Bad Gateway</html>");
        for (int n = 5; n <= 6; n++) { // a pull starts only once the last one has finished
            pull(pad.findViewById(R.id.pid_pull), true);
            // Copies n into a local so the lambda can capture it. Each failed reload must end with
            // no dialog showing before the next pull is made; otherwise that pull would not add a
            // call.
            int calls = n;
            waitUntil(() -> server.calls("/study/getUnitWordList").size() == calls && shownDialog() == null);
        }
    }

    @Test
    public void aFreeWordThatArrivesWhileTheScreenIsAwayShowsOnReturn() {
        UnitListActivity units = UnitListActivityTest.openUnits(logIn(), "1");
        tap(units, "Unit 1 Fruits");
        // Builds the controller directly instead of using follow, so the test can drive pause,
        // stop, start and resume itself.
        org.robolectric.android.controller.ActivityController<PidWordsDetailActivity> screen =
                Robolectric.buildActivity(PidWordsDetailActivity.class, shadowOf(units).getNextStartedActivity()).setup();
        PidWordsDetailActivity pad = screen.get();
        waitUntil(() -> rows(pad) == 5);
        tap(pad, "apple");
        Dialog ask = shownDialog();
        screen.pause().stop(); // the user confirms and switches away before the answer
        // Confirming while stopped still spends the word; the list reload after it is the second
        // call.
        ask.findViewById(R.id.dialog_positive).performClick();
        waitUntil(() -> server.calls("/study/getUnitWordList").size() == 2);
        // On resume the pane shows "apple", whose answer arrived while the screen was stopped.
        screen.start().resume();
        waitUntil(() -> "apple".equals(shownWord(pad)));

        tap(pad, "banana"); // and one confirmed just before going back
        shownDialog().findViewById(R.id.dialog_positive).performClick();
        pad.finish();
        screen.pause().stop().destroy();
        // Two words are spent from three, so the server's freeCount reaches 1 even though the
        // screen is already destroyed.
        waitUntil(() -> server.user("13800138000").get("freeCount").getAsInt() == 1);
        long answered = System.currentTimeMillis();
        // Waits more than 300 ms of real time so a late answer can reach the destroyed screen; the
        // test passes if nothing throws.
        waitUntil(() -> System.currentTimeMillis() > answered + 300);
    }

    @Test
    public void boughtUnitOpensItsFirstWordAndTheSameCardJobsWork() {
        PidWordsDetailActivity pad = openUnit("2", "Unit 1 School");
        // A bought unit shows its first word, "book", with no tap, and it has no tab group.
        waitUntil(() -> "book".equals(shownWord(pad)));
        assertFalse(pad.findViewById(R.id.pid_group).isShown());
        // Keeps the first card's speech engine so the test can check it is shut down once "pen"
        // replaces that card.
        TextToSpeech bookSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance();

        tap(pad, "pen");
        waitUntil(() -> "pen".equals(shownWord(pad)));
        assertTrue(shadowOf(bookSpeech).isShutdown()); // the replaced card's speech engine is shut down
        assertEquals("[pen]", ((TextView) pad.findViewById(R.id.pid_fl).findViewById(R.id.yinbiao)).getText().toString());
        // The click removes "pen" (w122 on the server) from the user's collections.
        pad.findViewById(R.id.pid_like).performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.user("13800138000").getAsJsonArray("collections").toString().contains("w122"));
        server.replyRaw("/study/collectionWord", null); // collecting it again fails: the box is put back
        pad.findViewById(R.id.pid_like).performClick();
        // With the call failing, the box ends unchecked again, matching the server state.
        waitUntil(() -> !((android.widget.CheckBox) pad.findViewById(R.id.pid_like)).isChecked());

        pad.findViewById(R.id.pid_fl).findViewById(R.id.write).performClick();
        // The write button opens a popup; entering the exact word and confirming shows the correct
        // result.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_genxie)).setText("pen");
        popup.getContentView().findViewById(R.id.sure).performClick();
        assertEquals("正确", resultShown());
        passTime(1000);

        pad.findViewById(R.id.pid_fl).findViewById(R.id.voice).performClick();
        // The voice button speaks the word through the newest engine, the one belonging to the
        // "pen" card.
        assertEquals("pen", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The recognizer is set to return "pin", so reading compares it with "pen" and shows the
        // wrong result.
        RecognizerDialog.setResultForTest("pin");
        pad.findViewById(R.id.pid_fl).findViewById(R.id.read).performClick();
        waitUntil(() -> "错误".equals(resultShown()));
    }
}
