/*
 * Checks the About screen reached from the Mine tab: the version label, the update status that
 * follows the getAppVersion request, and the three web pages the screen opens. openAbout waits
 * until the about row is shown before clicking it, because the row only exists once the Mine tab's
 * content is in place. page reads the last URL the shadow WebView was asked to load, so the page
 * checks need no network. The second test lowers the installed versionCode before the screen
 * opens, and the third builds Help and Agreement directly and destroys them while they load.
 */
package com.example.qsd.edictionary.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.web.IntoduceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends AppTestBase {

    private static AboutActivity openAbout() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.mine_about) != null && main.findViewById(R.id.mine_about).isShown());
        main.findViewById(R.id.mine_about).performClick();
        return follow(main, AboutActivity.class);
    }

    private static String page(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void aboutShowsVersionIsUpToDateAndOpensItsPages() {
        AboutActivity about = openAbout();
        assertTrue(visibleTexts(about).contains("记忆大师1.0"));
        TextView update = (TextView) about.findViewById(R.id.isupdata);
        // The status label starts empty and gets its text later, so the test waits for any text
        // before comparing it.
        waitUntil(() -> update.getText().length() > 0);
        assertEquals("已是最新版本", update.getText().toString());
        // app_type is read from the first recorded request to /system/getAppVersion, and the test
        // expects the value 2.
        assertEquals(2, server.calls("/system/getAppVersion").get(0).get("app_type").getAsInt());
        about.findViewById(R.id.about_update).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.about_help).performClick();
        // Help and Agreement are compared with full literal URLs, while the introduction page is
        // compared with UrlString.H5 joined to its path constant.
        assertEquals("https://www.app-host.example/api/h5/help.html", page(follow(about, HelpActivity.class), R.id.help_ht));
        about.findViewById(R.id.about_introduce).performClick();
        assertEquals(UrlString.H5 + UrlString.WebView.introduce, page(follow(about, IntoduceActivity.class), R.id.web_view));
        about.findViewById(R.id.about_greement).performClick();
        assertEquals("https://www.appserver.example/api/h5/agreement.html", page(follow(about, AgreementActivity.class), R.id.help_ht));
    }

    @Test
    public void olderInstallIsToldOfTheNewVersion() {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // getInternalMutablePackageInfo gives the record the package manager itself serves, so
        // setting versionCode to 0 before openAbout changes the version the screen sees for its
        // own package.
        installed.versionCode = 0;
        AboutActivity about = openAbout();
        TextView update = (TextView) about.findViewById(R.id.isupdata);
        waitUntil(() -> update.getText().length() > 0);
        assertEquals("已有新版本", update.getText().toString());
        about.findViewById(R.id.about_update).performClick();
        assertEquals("请前去更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpOrAgreementClosedWhileItsPageLoadsTakesItsDialogAlong() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(HelpActivity.class, AgreementActivity.class)) {
            // Each screen is built and set up on its own, without a login, and both use the same
            // help_ht WebView id.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            WebView web = (WebView) c.get().findViewById(R.id.help_ht);
            // onPageStarted is called by hand on the installed WebViewClient, which is what brings
            // up the loading dialog checked next.
            shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Pausing, stopping and destroying the activity while the dialog shows must dismiss
            // it; the dialog reference is kept so its state can still be read after destruction.
            c.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
    }
}
