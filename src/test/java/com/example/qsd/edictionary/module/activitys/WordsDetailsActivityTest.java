/*
 * Tests a unit's word list screen: paging and refreshing the list, a load-more cut off in the
 * bought book, and spending free learning chances. openUnit1 opens book "1", unit "Unit 1 Fruits",
 * and waits for the first page of 5 rows in nosub_recy. Pulls go through WordsScreens.pull, where
 * true means refresh and false means load more. Failures are simulated with replyRaw answering
 * HTML or null.
 */
package com.example.qsd.edictionary.module.activitys;

import static com.example.qsd.edictionary.module.activitys.WordsScreens.pull;
import static com.example.qsd.edictionary.module.activitys.WordsScreens.shownDialog;
import static com.example.qsd.edictionary.module.activitys.WordsScreens.tap;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WordsDetailsActivityTest extends AppTestBase {

    private WordsDetailsActivity openUnit1() {
        UnitListActivity units = UnitListActivityTest.openUnits(logIn(), "1");
        tap(units, "Unit 1 Fruits");
        WordsDetailsActivity lists = follow(units, WordsDetailsActivity.class);
        // 5 is the size of the first page; the paging test below counts from it.
        waitUntil(() -> rows(lists) == 5);
        return lists;
    }

    private static int rows(WordsDetailsActivity lists) {
        return ((RecyclerView) lists.findViewById(R.id.nosub_recy)).getAdapter().getItemCount();
    }

    @Test
    public void wordListPagesRefreshesAndEndsWithAllLoaded() {
        WordsDetailsActivity lists = openUnit1();
        // Loading more appends 2 rows for 7. The next pull toasts "已加载全部" and leaves 7, and a
        // refresh brings the list back to the first 5.
        pull(lists.findViewById(R.id.wordsdetail_pull_view), false);
        waitUntil(() -> rows(lists) == 7);

        pull(lists.findViewById(R.id.wordsdetail_pull_view), false);
        waitUntil(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, rows(lists));

        pull(lists.findViewById(R.id.wordsdetail_pull_view), true);
        waitUntil(() -> rows(lists) == 5);

        // With refreshes failing, the loop pulls until a second request has gone out past the
        // count taken here. That shows a failed refresh leaves the list ready for another pull.
        server.replyRaw("/study/getUnitWordList", "<html>502 Bad Gateway</html>");
        int calls = server.calls("/study/getUnitWordList").size();
        waitUntil(() -> { // pulls until a second one starts, which needs the first one finished
            if (server.calls("/study/getUnitWordList").size() > calls + 1) {
                return true;
            }
            pull(lists.findViewById(R.id.wordsdetail_pull_view), true);
            return false;
        });
    }

    @Test
    public void aLoadMoreCutOffEndsWithAMessageAndTheNextPullLoadsAgain() {
        UnitListActivity units = UnitListActivityTest.openUnits(logIn(), "2");
        tap(units, "Unit 1 School");
        WordsDetailsActivity lists = follow(units, WordsDetailsActivity.class);
        waitUntil(() -> visibleTexts(lists).contains("ruler"));
        // A null reply to subWordList toasts "请检查网络是否连接", and an HTML reply toasts "服务器错误". After
        // each failure the next pull still sends a request, as the call counts beyond calls show.
        server.replyRaw("/study/subWordList", null);
        pull(lists.findViewById(R.id.words_pulltorefresh_view), false);
        waitUntil(() -> "请检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()));
        int calls = server.calls("/study/subWordList").size();
        server.replyRaw("/study/subWordList", "<html>502 Bad Gateway</html>");
        pull(lists.findViewById(R.id.words_pulltorefresh_view), false);
        waitUntil(() -> server.calls("/study/subWordList").size() > calls && "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        pull(lists.findViewById(R.id.words_pulltorefresh_view), false);
        waitUntil(() -> server.calls("/study/subWordList").size() > calls + 1);
    }

    @Test
    public void freeWordsAreSpentOneByOneUntilNoneLeft() {
        WordsDetailsActivity lists = openUnit1();
        String[] words = {"apple", "banana", "orange"};
        // reloads is a one-element array so the anonymous observer can increment it.
        int[] reloads = {0};
        ((RecyclerView) lists.findViewById(R.id.nosub_recy)).getAdapter().registerAdapterDataObserver(
                new com.android.internal.widget.RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        reloads[0]++;
                    }
                });
        for (int i = 0; i < words.length; i++) {
            int reloaded = reloads[0];
            tap(lists, words[i]);
            Dialog ask = shownDialog();
            // The offer counts down as chances are spent: with i at 0 it reads "您还有3次免费学习机会", then
            // 2, then 1.
            assertEquals("您还有" + (3 - i) + "次免费学习机会", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
            ask.findViewById(R.id.dialog_positive).performClick();
            waitUntil(() -> nextStartedName(lists) != null);
            waitUntil(() -> reloads[0] > reloaded); // the list shows its reloaded page before the next tap
        }
        // Three accepted offers bring the server's freeCount to 0, and the three words move to
        // sub_recy.
        assertEquals(0, server.user("13800138000").get("freeCount").getAsInt());
        // the spent words are now among the learned ones
        waitUntil(() -> ((RecyclerView) lists.findViewById(R.id.sub_recy)).getAdapter().getItemCount() == 3);

        // With no chances left, accepting the offer for "pear" only toasts and starts nothing.
        tap(lists, "pear");
        shownDialog().findViewById(R.id.dialog_positive).performClick();
        waitUntil(() -> "免费次数已用完，请前去订阅本学期所有单词".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, nextStartedName(lists));
    }
}
