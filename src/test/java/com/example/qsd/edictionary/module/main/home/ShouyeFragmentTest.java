/*
 * Drives the home page's JavaScript bridge from the test. Each test logs in, takes the object the
 * fragment registered, and calls its methods directly with the JSON strings the page would pass.
 * It then checks the screens started, the URLs they load, the share report reaching the server,
 * the window's status bar, and the scripts the fragment loads back into the page. The static
 * refresh handler is driven with messages in the same way. The web view's back key handling is
 * reached through its private listener field.
 */
package com.example.qsd.edictionary.module.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.activitys.BindingActivity;
import com.example.qsd.edictionary.module.game.GameActivity;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.module.web.BannerActivity;
import com.example.qsd.edictionary.module.web.PDFActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home page's calls into the app: the bridge registered as "index", called as the page would. */
public class ShouyeFragmentTest extends AppTestBase {

    /**
     * The home fragment's web view, found in the main activity's layout.
     */
    private static WebView web(MainActivity main) {
        return (WebView) main.findViewById(R.id.webview);
    }

    /**
     * Gets the bridge object through the shadow, so the test calls its methods in Java, with no
     * JavaScript running.
     */
    private static ShouyeFragment.MyJavaScriptInterface index(MainActivity main) {
        return (ShouyeFragment.MyJavaScriptInterface) shadowOf(web(main)).getJavascriptInterface("index");
    }

    /**
     * Last URL loaded into a target screen's web_view, which shows what page that screen opened.
     */
    private static String page(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void bridgeOpensTheScreensWithTheirPages() {
        MainActivity main = logIn();
        // The argument is a JSON string literal, quotes included; the banner screen loads the
        // unquoted value.
        index(main).andr_to_banner("\"" + UrlString.H5URL + "/banner1.html\"");
        assertEquals(UrlString.H5URL + "/banner1.html", page(follow(main, BannerActivity.class)));

        // The type is shown as the PDF screen's title and the first URL is loaded first; the
        // pdf_two button switches to the second.
        index(main).andr_to_pdf("{\"type\":\"三年级上册\",\"pdfurl1\":\"http://files.example/a.pdf\",\"pdfurl2\":\"http://files.example/b.pdf\"}");
        PDFActivity pdf = follow(main, PDFActivity.class);
        assertTrue(visibleTexts(pdf).contains("三年级上册"));
        assertEquals("http://files.example/a.pdf", page(pdf));
        pdf.findViewById(R.id.pdf_two).performClick();
        assertEquals("http://files.example/b.pdf", page(pdf));

        index(main).andr_to_game();
        assertEquals(UrlString.H5 + UrlString.WebView.image_memory, page(follow(main, GameActivity.class)));

        index(main).andr_to_bangding();
        assertEquals(BindingActivity.class.getName(), nextStartedName(main));
        // Going to login also finishes the main screen.
        index(main).andr_to_login();
        assertEquals(LoginActivity.class.getName(), nextStartedName(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareIsReportedWithItsShareId() {
        MainActivity main = logIn();
        // params and shareid are JSON strings nested inside the JSON, hence the escaped quotes.
        index(main).andr_to_share("{\"title\":\"解锁一门学科\"}"); // no link: nothing is shared
        index(main).andr_to_share("{\"params\":\"\\\"http://h5.example/share?id=7\\\"\",\"shareid\":\"\\\"7\\\"\",\"title\":\"解锁一门学科\"}");
        // The share report is sent off the main thread, so the test waits for the server to record
        // it.
        waitUntil(() -> !server.calls("/common/updateShare").isEmpty());
        JsonObject call = server.calls("/common/updateShare").get(0);
        assertEquals("13800138000", call.get("userPhone").getAsString());
        assertEquals("7", call.get("shareId").getAsString());
        assertEquals("WEIXIN_CIRCLE 分享成功啦", ShadowToast.getTextOfLatestToast());
        // Exactly one stored share shows that the first, link-less call reported nothing.
        assertEquals(1, server.user("13800138000").getAsJsonArray("shares").size());
    }

    @Test
    public void oneBackPressGoesBackOnePage() {
        WebView web = web(logIn());
        shadowOf(web).setCanGoBack(true);
        // The key listener is read from View's private listener holder, because the view gives no
        // getter; calling onKey directly skips key dispatch.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up event are delivered, yet only one goBack is expected, so just
        // one of the pair may go back.
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void headerCallsRestoreAndColourTheStatusBar() {
        MainActivity main = logIn();
        int translucent = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The status bar starts translucent; the mask isolates that one flag from the other window
        // flags.
        assertEquals(translucent, main.getWindow().getAttributes().flags & translucent);
        index(main).andr_header_bg_back();
        assertEquals(0, main.getWindow().getAttributes().flags & translucent);
        // andr_header_bg_back clears the translucent flag, and andr_header_bg_change sets the bar
        // to colorPrimary.
        index(main).andr_header_bg_change();
        assertEquals(main.getResources().getColor(R.color.colorPrimary), main.getWindow().getStatusBarColor());
    }

    @Test
    public void refreshMessagesCallThePageScripts() {
        MainActivity main = logIn();
        // Message codes 1 to 6 map in order onto these scripts; the "words" payload appears only
        // as hybrid_to_index's argument.
        String[] scripts = {"had_videos_pay()", "had_words_pay()", "quit()", "hybrid_to_index('words')", "word_to_sub()", "index_to_search()"};
        for (int what = 1; what <= scripts.length; what++) {
            // The handler is a static field of the fragment, so the message is queued on it
            // directly, as other screens would do.
            Message.obtain(ShouyeFragment.refresh, what, "words").sendToTarget();
            // The always-true condition only gives the queued message a chance to be handled
            // before the check.
            waitUntil(() -> true);
            assertEquals("javascript:" + scripts[what - 1], shadowOf(web(main)).getLastLoadedUrl());
        }
    }
}
