/*
 * Tests the unit list opened from the home page's bridge for a book id. A free book lists its
 * units with word counts and shows the subscribe button, and its unit opens a word screen with
 * unlearned and learned tabs. A bought book hides both and lists only learned words. After a
 * failed reply or an error page for the units, the search row opens nothing and no dialog remains.
 * openUnits is shared with the tablet tests.
 */
package com.example.qsd.edictionary.module.activitys;

import static com.example.qsd.edictionary.module.activitys.WordsScreens.homeBridge;
import static com.example.qsd.edictionary.module.activitys.WordsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UnitListActivityTest extends AppTestBase {

    static UnitListActivity openUnits(MainActivity main, String classId) {
        // The bridge receives the id wrapped in double quotes, so "1" is passed as \"1\".
        homeBridge(main).andr_to_word_units("\"" + classId + "\"");
        UnitListActivity units = follow(main, UnitListActivity.class);
        // Units arrive only after the reply; text starting with "Unit 1" means the first row is
        // bound.
        waitUntil(() -> visibleTexts(units).stream().anyMatch(t -> t.startsWith("Unit 1")));
        return units;
    }

    @Test
    public void unitsListedAndUnitOpensItsWordLists() {
        MainActivity main = logIn();
        UnitListActivity units = openUnits(main, "1");
        assertTrue(visibleTexts(units).containsAll(java.util.Arrays.asList("Unit 1 Fruits", "7个单词", "Unit 2 Animals", "3个单词")));
        assertEquals(View.VISIBLE, units.findViewById(R.id.course_sub).getVisibility());

        tap(units, "Unit 1 Fruits");
        WordsDetailsActivity lists = follow(units, WordsDetailsActivity.class);
        waitUntil(() -> visibleTexts(lists).containsAll(java.util.Arrays.asList("未学习单词", "已学习单词", "apple")));

        // a bought book: no subscribe button, and its unit shows only the learned words
        UnitListActivity bought = openUnits(main, "2");
        assertFalse(bought.findViewById(R.id.course_sub).isShown());
        tap(bought, "Unit 1 School");
        WordsDetailsActivity learned = follow(bought, WordsDetailsActivity.class);
        assertFalse(learned.findViewById(R.id.tab).isShown());
        waitUntil(() -> visibleTexts(learned).containsAll(java.util.Arrays.asList("book", "pen", "ruler")));
    }

    @Test
    public void searchRowWithoutTheUnitsOpensNothing() {
        MainActivity main = logIn();
        server.replyRaw("/study/getUnitList", null);
        homeBridge(main).andr_to_word_units("\"1\"");
        UnitListActivity units = follow(main, UnitListActivity.class);
        waitUntil(() -> "检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()));
        units.findViewById(R.id.search_words_re).performClick();
        // No activity is started, because without loaded units the search row has nothing to open.
        assertNull(nextStartedName(units));

        server.replyRaw("/study/getUnitList", "<html>502 Bad Gateway</html>");
        homeBridge(main).andr_to_word_units("\"1\"");
        follow(main, UnitListActivity.class);
        // The second visit gets the error page; the wait needs the second request and no dialog
        // left showing.
        waitUntil(() -> server.calls("/study/getUnitList").size() == 2 && WordsScreens.shownDialog() == null);
    }
}
