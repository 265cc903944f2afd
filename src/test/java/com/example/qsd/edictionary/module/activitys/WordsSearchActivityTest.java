/*
 * Tests the word search screen opened from book "1"'s unit list. Setting the text alone, with no
 * button pressed, lists the matching words with their meanings. Tapping a result starts an
 * activity, and text with no match toasts "没有找到相关单词" and empties the list.
 */
package com.example.qsd.edictionary.module.activitys;

import static com.example.qsd.edictionary.module.activitys.WordsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WordsSearchActivityTest extends AppTestBase {

    @Test
    public void searchListsTheBooksMatchingWordsAndOpensOne() {
        UnitListActivity units = UnitListActivityTest.openUnits(logIn(), "1");
        units.findViewById(R.id.search_words_re).performClick();
        WordsSearchActivity search = follow(units, WordsSearchActivity.class);
        RecyclerView results = search.findViewById(R.id.search_recy);

        ((EditText) search.findViewById(R.id.search_et)).setText("an");
        // "an" matches exactly two words, banana and orange, each shown with its meaning.
        waitUntil(() -> results.getAdapter().getItemCount() == 2);
        assertTrue(visibleTexts(search).containsAll(java.util.Arrays.asList("banana", "n. 香蕉", "orange", "n. 橙子")));

        tap(search, "orange");
        waitUntil(() -> nextStartedName(search) != null);

        ((EditText) search.findViewById(R.id.search_et)).setText("xyz");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有找到相关单词", ShadowToast.getTextOfLatestToast());
        // The earlier two results are cleared, not kept, when a later search finds nothing.
        assertEquals(0, results.getAdapter().getItemCount());
    }
}
