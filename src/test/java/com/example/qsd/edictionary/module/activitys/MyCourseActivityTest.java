/*
 * Checks the my-courses screen reached from the home page's bridge. A user with one bought book
 * sees it in the grid, and tapping it starts the unit screen. A failed reply or an error page
 * leaves no loading dialog. A user with no book sees the empty state, whose button finishes the
 * screen and runs word_to_sub on the home WebView. openMyCourses is the shared entry; it waits for
 * the book request and for whichever end state the reply produces.
 */
package com.example.qsd.edictionary.module.activitys;

import static com.example.qsd.edictionary.module.activitys.WordsScreens.homeBridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyCourseActivityTest extends AppTestBase {

    private static MyCourseActivity openMyCourses(MainActivity main) {
        homeBridge(main).andr_to_mylesson();
        MyCourseActivity courses = follow(main, MyCourseActivity.class);
        // Both end states satisfy this wait: the empty state shows to_words, and the bought state
        // sets the grid adapter. Waiting for only one of them would hang the other test.
        waitUntil(() -> server.calls("/study/getEnglishBook").size() == 1 && (courses.findViewById(R.id.to_words).isShown()
                || ((GridView) courses.findViewById(R.id.course_gride)).getAdapter() != null));
        return courses;
    }

    @Test
    public void boughtBooksListedAndOpenTheirUnits() {
        MyCourseActivity courses = openMyCourses(logIn());
        assertEquals(1, ((GridView) courses.findViewById(R.id.course_gride)).getAdapter().getCount());
        assertTrue(visibleTexts(courses).containsAll(java.util.Arrays.asList("四年级下册英语词汇", "四年级下册", "共1单元词汇", "860人已学习")));
        GridView grid = courses.findViewById(R.id.course_gride);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The click starts the next screen with classID "2", the id of the bought book.
        assertEquals("2", shadowOf(courses).getNextStartedActivity().getStringExtra("classID"));
    }

    @Test
    public void aNetworkFailureOrAnErrorPageClosesTheLoadingDialog() {
        MainActivity main = logIn();
        // With the call failing outright, the screen shows the network toast and must not leave
        // its dialog up.
        server.replyRaw("/study/getEnglishBook", null);
        homeBridge(main).andr_to_mylesson();
        follow(main, MyCourseActivity.class);
        waitUntil(() -> "检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(WordsScreens.shownDialog());
        // On the second visit the error page gives no toast check here; the test only waits for
        // the second request and for no dialog to be showing.
        server.replyRaw("/study/getEnglishBook", "<html>502 Bad Gateway</html>");
        homeBridge(main).andr_to_mylesson();
        follow(main, MyCourseActivity.class);
        waitUntil(() -> server.calls("/study/getEnglishBook").size() == 2 && WordsScreens.shownDialog() == null);
    }

    @Test
    public void noBookShowsTheEmptyStateWhoseButtonGoesHome() {
        // Logs in with a second seeded account instead of logIn(), because this one owns no book.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800138001");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        waitUntil(login::isFinishing);
        MainActivity main = follow(login, MainActivity.class);

        MyCourseActivity courses = openMyCourses(main);
        assertTrue(visibleTexts(courses).contains("还没有订阅课程"));
        courses.findViewById(R.id.to_words).performClick();
        waitUntil(courses::isFinishing);
        // Finds the first WebView in the main window; the empty-state button must have loaded the
        // word_to_sub script into it.
        WebView home = WordsScreens.find(main.getWindow().getDecorView(), WebView.class, null);
        assertEquals("javascript:word_to_sub()", shadowOf(home).getLastLoadedUrl());
    }
}
