/*
 * Tests the book browser of a logged-in user: three drop-downs filter the books by grade, semester
 * and screening, a book opens its units, and error pages end in a toast with the loading dialog
 * closed. A pick opens a drop-down's popup list, taps a row and waits for one new book query.
 * lastBookQuery reads the newest recorded request body, so the tests can see which filters were
 * sent.
 */
package com.example.qsd.edictionary.module.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CourseDetailActivityTest extends AppTestBase {

    /** Opens a drop-down and picks the item at pos; waits for the book list's answer. */
    private static void pick(CourseDetailActivity browser, int dropDown, int pos) {
        // Counting the calls before the tap lets the wait require exactly one new book query, and
        // the static loading dialog must be closed too.
        int calls = server.calls("/study/getWodeBook").size();
        tap(browser, dropDown, pos);
        waitUntil(() -> server.calls("/study/getWodeBook").size() == calls + 1 && !CourseDetailActivity.dialog.isShowing());
    }

    /** Opens a drop-down and taps its row pos, without waiting for the request it starts. */
    private static void tap(CourseDetailActivity browser, int dropDown, int pos) {
        browser.findViewById(dropDown).performClick();
        // The drop-down shows its rows in the latest popup window, whose content view is a
        // ListView.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // pos serves as both the row's position and its id.
        items.performItemClick(null, pos, pos);
    }

    /** The logged-in user's book browser, showing all books. */
    private static CourseDetailActivity openBrowser() {
        logIn();
        // The phone number and token saved by logIn go into the intent, with type 1 for the view
        // that shows all books.
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("useInfo", Context.MODE_PRIVATE);
        Intent intent = new Intent().putExtra("type", 1)
                .putExtra("phone", user.getString("phoneNum", null)).putExtra("token", user.getString("token", null));
        CourseDetailActivity browser = launch(CourseDetailActivity.class, intent);
        // The seeded data gives two books when nothing is filtered.
        waitUntil(() -> books(browser) == 2);
        return browser;
    }

    private static int books(CourseDetailActivity browser) {
        return ((RecyclerView) browser.findViewById(R.id.words_recy)).getAdapter().getItemCount();
    }

    @Test
    public void theThreeDropDownsFilterTheBooksAndABookOpensItsUnits() {
        CourseDetailActivity browser = openBrowser();

        pick(browser, R.id.gread, 1);
        // Grade row 1 leaves one book, the third-grade vocabulary book shown below.
        assertEquals(1, books(browser));
        assertTrue(visibleTexts(browser).containsAll(java.util.Arrays.asList("三年级", "三年级上册英语词汇")));
        ((RecyclerView) browser.findViewById(R.id.words_recy)).getChildAt(0).findViewById(R.id.words_rela).performClick();
        UnitListActivity units = follow(browser, UnitListActivity.class);
        waitUntil(() -> visibleTexts(units).contains("Unit 1 Fruits"));
        pick(browser, R.id.kemu, 1);
        // Semester row 1 matches no book, so the list is empty and the no-data toast appears.
        assertEquals(0, books(browser));
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        pick(browser, R.id.kemu, 0);
        // Semester row 0 brings the one third-grade book back.
        assertEquals(1, books(browser));
        pick(browser, R.id.shaixuan, 1);
        assertEquals(0, books(browser));
        // The drop-down labels keep the chosen grade, semester and edition while the list is
        // empty.
        assertTrue(visibleTexts(browser).containsAll(java.util.Arrays.asList("三年级", "上册", "外研版")));

        // Both the book query and the word-index query now return an error page.
        server.replyRaw("/study/getWodeBook", "<html>502 Bad Gateway</html>");
        server.replyRaw("/study/getWordIndex", "<html>502 Bad Gateway</html>");
        // ShadowToast.reset before each tap makes sure the awaited toast belongs to this tap.
        for (int pos = 1; pos >= 0; pos--) { // a grade's books, then all grades' header
            ShadowToast.reset();
            tap(browser, R.id.gread, pos);
            waitUntil(() -> "服务器出错".equals(ShadowToast.getTextOfLatestToast()) && !CourseDetailActivity.dialog.isShowing());
        }
    }

    private static com.google.gson.JsonObject lastBookQuery() {
        java.util.List<com.google.gson.JsonObject> calls = server.calls("/study/getWodeBook");
        // Calls are recorded in order, so the last entry is the newest query.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void allGradesAndANewScreenDropTheEarlierSemesterAndGrade() {
        CourseDetailActivity browser = openBrowser();
        pick(browser, R.id.kemu, 1);
        // Row 0 is the all-grades row; the test waits for the word index to have been asked twice
        // instead of waiting for a book query.
        tap(browser, R.id.gread, 0);
        waitUntil(() -> server.calls("/study/getWordIndex").size() == 2 && !CourseDetailActivity.dialog.isShowing());
        // Choosing all grades puts the semester label back to all semesters.
        assertEquals("全部学期", ((android.widget.TextView) browser.findViewById(R.id.kemu_select)).getText().toString());
        pick(browser, R.id.gread, 1);
        // The grade pick that follows sends no semesterId, so the earlier semester was really
        // dropped.
        assertFalse(lastBookQuery().has("semesterId"));

        pick(browser, R.id.kemu, 1);
        // A copy of the browser's intent with selectType 1 and version "1" opens a second screen.
        launch(CourseDetailActivity.class, new Intent(browser.getIntent()).putExtra("selectType", 1).putExtra("version", "1"));
        waitUntil(() -> server.calls("/study/getWodeBook").size() == 4);
        // The new screen's query carries neither a grade nor a semester.
        assertFalse(lastBookQuery().has("gradeId") || lastBookQuery().has("semesterId"));
    }
}
