/*
 * Tests the word collection reached from the mine tab: paging, removing a word with a long press,
 * and pulls that still end when the server answers with an error page. The list is read through
 * its adapter, so the checks do not depend on which rows are laid out.
 */
package com.example.qsd.edictionary.module.activitys;

import static com.example.qsd.edictionary.module.activitys.WordsScreens.pull;
import static com.example.qsd.edictionary.module.activitys.WordsScreens.shownDialog;
import static com.example.qsd.edictionary.module.activitys.WordsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.bean.LikeWordsBean;
import com.example.qsd.edictionary.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LikeActivityTest extends AppTestBase {

    /** The collection, opened from the "mine" tab's collection row. */
    static LikeActivity openCollection(MainActivity main) {
        main.findViewById(R.id.main_tab_mine).performClick();
        // The mine tab's rows exist only after the tab switch, so the test waits for the
        // collection row before tapping it.
        waitUntil(() -> main.findViewById(R.id.mine_like) != null);
        main.findViewById(R.id.mine_like).performClick();
        LikeActivity like = follow(main, LikeActivity.class);
        // The screen shows a static loading dialog while the first page loads; it is returned once
        // that dialog has closed.
        waitUntil(() -> !LikeActivity.dialog.isShowing());
        return like;
    }

    private static ListView list(LikeActivity like) {
        return like.findViewById(R.id.like_recy);
    }

    private static String word(LikeActivity like, int row) {
        // Each adapter item is a collection entry, and its word is what the checks compare.
        return ((LikeWordsBean.CollectionListBean) list(like).getAdapter().getItem(row)).getWord();
    }

    @Test
    public void collectionPagesAndLongPressUncollects() {
        LikeActivity like = openCollection(logIn());
        // The first page holds five words, with "ruler" at the top.
        assertEquals(5, list(like).getAdapter().getCount());
        assertEquals("ruler", word(like, 0));
        ListAdapter rows = list(like).getAdapter();
        // A pull with false loads the next page, which holds one more word, giving six rows.
        pull(like.findViewById(R.id.like_pullrefresh), false);
        waitUntil(() -> list(like).getAdapter().getCount() == 6);
        assertSame(rows, list(like).getAdapter()); // the page is added to the rows shown, which keep their place
        pull(like.findViewById(R.id.like_pullrefresh), false);
        // The third query returns with the rows still there, so the no-collection hint stays
        // hidden.
        waitUntil(() -> server.calls("/user/getCollectionList").size() == 3 && !LikeActivity.dialog.isShowing());
        assertFalse(like.findViewById(R.id.nolike).isShown());

        // The long-press listener is invoked directly on row 0; the dialog it opens offers 取消收藏.
        list(like).getOnItemLongClickListener().onItemLongClick(list(like), list(like).getChildAt(0), 0, 0);
        tap(shownDialog().getWindow().getDecorView(), "取消收藏");
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> list(like).getAdapter().getCount() == 5);
        // After the removal the list is back to five words and "pen" is first.
        assertEquals("pen", word(like, 0));
        assertFalse(server.user("13800138000").getAsJsonArray("collections").toString().contains("w123"));

        server.replyRaw("/user/getCollectionList", "<html>502 Bad Gateway</html>");
        int calls = server.calls("/user/getCollectionList").size();
        for (int n = 1; n <= 2; n++) { // a pull starts only once the last one has finished
            pull(like.findViewById(R.id.like_pullrefresh), false);
            int c = calls + n;
            // The count of calls must rise by exactly one per pull and the dialog must close, so
            // the error page still ends each pull.
            waitUntil(() -> server.calls("/user/getCollectionList").size() == c && !LikeActivity.dialog.isShowing());
        }
    }
}
