/*
 * Tests the word card WordsActivity: its fields and marked association, paging through a bought
 * unit, collecting, spelling, pronunciation and reading aloud. openBoughtWord reaches a card
 * through book "2", unit "Unit 1 School" and the WordsDetailsActivity list, so the card knows its
 * unit. A card opened from the home bridge belongs to a book not bought and hides next and like.
 * Server failures come from replyRaw answering an HTML body or null.
 */
package com.example.qsd.edictionary.module.activitys;

import static com.example.qsd.edictionary.module.activitys.WordsScreens.homeBridge;
import static com.example.qsd.edictionary.module.activitys.WordsScreens.resultShown;
import static com.example.qsd.edictionary.module.activitys.WordsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class WordsActivityTest extends AppTestBase {

    private static String text(WordsActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** A word of the bought book's unit, opened from its learned-words list. */
    private WordsActivity openBoughtWord(MainActivity main, String word) {
        // Book "2" is the bought one; its list shows a word only once loaded, hence the wait
        // before the tap.
        UnitListActivity units = UnitListActivityTest.openUnits(main, "2");
        tap(units, "Unit 1 School");
        WordsDetailsActivity lists = follow(units, WordsDetailsActivity.class);
        waitUntil(() -> visibleTexts(lists).contains(word));
        tap(lists, word);
        return follow(lists, WordsActivity.class);
    }

    @Test
    public void homePageOpensTheCardWithItsFields() {
        MainActivity main = logIn();
        // The id goes in as a quoted JSON string, as the page's script would send it.
        homeBridge(main).andr_to_word_detail("\"w102\"");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        WordsActivity card = follow(main, WordsActivity.class);
        assertEquals("banana", text(card, R.id.danci));
        assertEquals("[bəˈnɑːnə]", text(card, R.id.yinbiao));
        assertEquals("n. 香蕉", text(card, R.id.yisi));
        assertEquals("ba-na-na", text(card, R.id.ex_chaifen));
        Spanned association = (Spanned) ((TextView) card.findViewById(R.id.ex_lianxiang)).getText();
        assertEquals("爸ba拿na拿(na)香蕉", association.toString());
        StringBuilder red = new StringBuilder();
        // Red spans are joined in the order getSpans returns them. The expected "bana" means the
        // "ba" after 爸 and the "na" after the first 拿 are red, while "(na)" is not.
        for (ForegroundColorSpan s : association.getSpans(0, association.length(), ForegroundColorSpan.class)) {
            if (s.getForegroundColor() == Color.RED) {
                red.append(association.subSequence(association.getSpanStart(s), association.getSpanEnd(s)));
            }
        }
        assertEquals("bana", red.toString());
        assertTrue(card.findViewById(R.id.image_words).isShown());
        // a word of a book not bought: no paging, no collecting
        assertFalse(card.findViewById(R.id.next).isShown());
        assertFalse(card.findViewById(R.id.like).isShown());

        // An unknown id only toasts "服务器异常" and opens no card.
        homeBridge(main).andr_to_word_detail("\"nope\"");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void associationWithoutMarksShowsWholeAndSpeechEndsWithTheCard() {
        // The card is built directly from extras, with no server call; an association with no
        // marks shows exactly as given.
        Intent intent = new Intent().putExtra("word", "apple").putExtra("associate", "一个苹果掉下来").putExtra("img_id", "#");
        org.robolectric.android.controller.ActivityController<WordsActivity> card = Robolectric.buildActivity(WordsActivity.class, intent).setup();
        assertEquals("一个苹果掉下来", text(card.get(), R.id.ex_lianxiang));
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Taking the controller through pause, stop and destroy must shut down the TextToSpeech
        // instance the card created.
        card.pause().stop().destroy();
        assertTrue(shadowOf(speech).isShutdown());
    }

    @Test
    public void previousAndNextPageThroughTheBoughtUnit() {
        WordsActivity card = openBoughtWord(logIn(), "pen");
        // The unit's order is book, pen, ruler. From "pen", up reaches "book", and another up
        // toasts "已经是第一个了". Next twice reaches "ruler", and one more next toasts "已经是最后一个了".
        card.findViewById(R.id.up).performClick();
        waitUntil(() -> text(card, R.id.danci).equals("book"));
        card.findViewById(R.id.up).performClick();
        assertEquals("已经是第一个了", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.next).performClick();
        waitUntil(() -> text(card, R.id.danci).equals("pen"));
        card.findViewById(R.id.next).performClick();
        waitUntil(() -> text(card, R.id.danci).equals("ruler"));
        assertEquals("[ˈruːlə]", text(card, R.id.yinbiao));
        card.findViewById(R.id.next).performClick();
        waitUntil(() -> "已经是最后一个了".equals(ShadowToast.getTextOfLatestToast()));
        // With wordFlip answering HTML, up ends with "服务器异常" and no dialog left showing.
        server.replyRaw("/study/wordFlip", "<html>502 Bad Gateway</html>");
        card.findViewById(R.id.up).performClick();
        waitUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()) && WordsScreens.shownDialog() == null);
    }

    @Test
    public void collectAndUncollectShowInTheCollectionList() {
        MainActivity main = logIn();
        WordsActivity card = openBoughtWord(main, "pen");
        View like = card.findViewById(R.id.like);
        // "pen" starts out collected, so the first click uncollects it and it leaves the
        // collection list.
        like.performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        LikeActivity collection = LikeActivityTest.openCollection(main);
        assertFalse(visibleTexts(collection).contains("pen"));

        like.performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        LikeActivity again = LikeActivityTest.openCollection(main);
        // In the collection list each word comes right before its meaning, so the text before "n.
        // 钢笔" must be "pen".
        assertEquals("pen", visibleTexts(again).get(visibleTexts(again).indexOf("n. 钢笔") - 1));
    }

    @Test
    public void aBookmarkChangeTheServerDidNotMakePutsTheBoxBack() {
        MainActivity main = logIn();
        // Only collectionWord fails here: uncollecting still succeeds, but collecting again toasts
        // "服务器错误！请稍后再试" and the box goes back to unchecked.
        server.replyRaw("/study/collectionWord", "<html>502 Bad Gateway</html>");
        WordsActivity card = openBoughtWord(main, "pen");
        CheckBox like = card.findViewById(R.id.like);
        like.performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        like.performClick();
        waitUntil(() -> !like.isChecked());
        assertEquals("服务器错误！请稍后再试", ShadowToast.getTextOfLatestToast());

        // A null reply to cancelCollectionWord makes uncollecting "book" fail, so its box,
        // unchecked by the click, is checked again.
        server.replyRaw("/study/cancelCollectionWord", null);
        CheckBox bookLike = openBoughtWord(main, "book").findViewById(R.id.like);
        bookLike.performClick();
        waitUntil(bookLike::isChecked);
    }

    @Test
    public void spellingPronunciationAndReadingAloud() {
        WordsActivity card = openBoughtWord(logIn(), "pen");
        // The spelling check ignores case: "Pen" counts as right for "pen" and "pan" as wrong.
        // After each round the popup is dismissed so the next round finds a fresh one.
        for (String typed : new String[]{"Pen", "pan"}) {
            card.findViewById(R.id.write).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((EditText) popup.getContentView().findViewById(R.id.et_genxie)).setText(typed);
            popup.getContentView().findViewById(R.id.sure).performClick();
            assertEquals(typed.equals("Pen") ? "正确" : "错误", resultShown());
            passTime(1000);
            popup.dismiss();
        }

        card.findViewById(R.id.voice).performClick();
        // voice speaks the card's own word through TextToSpeech.
        assertEquals("pen", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        card.findViewById(R.id.read).performClick();
        passTime(100);
        // Reading with no recognizer result set shows no result dialog at all.
        assertNull(resultShown());
        // setResultForTest supplies RecognizerDialog's next result. "PEN" is right because case is
        // ignored here too, and "pan" through gendu is wrong.
        RecognizerDialog.setResultForTest("PEN");
        card.findViewById(R.id.read).performClick();
        waitUntil(() -> "正确".equals(resultShown()));
        RecognizerDialog.setResultForTest("pan");
        card.findViewById(R.id.gendu).performClick();
        waitUntil(() -> "错误".equals(resultShown()));
    }
}
