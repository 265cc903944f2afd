/*
 * Tests the change-password screen, opened from the account screen of the logged-in seeded user.
 * submit fills the old password, the new one and its repeat, then taps commit. The tests cover the
 * local checks, a wrong old password, success followed by logging in again, an expired session and
 * an HTML error page.
 */
package com.example.qsd.edictionary.module.activitys;

import static com.example.qsd.edictionary.module.user.AccountActivityTest.openAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.AccountActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChangePassActivityTest extends AppTestBase {

    private static ChangePassActivity open() {
        AccountActivity account = openAccount();
        // Tapping the change-password row starts ChangePassActivity, which follow then launches.
        account.findViewById(R.id.changepw).performClick();
        return follow(account, ChangePassActivity.class);
    }

    private static void submit(ChangePassActivity cp, String old, String pw, String repeat) {
        ((EditText) cp.findViewById(R.id.changepw_oldpw)).setText(old);
        ((EditText) cp.findViewById(R.id.new_pass)).setText(pw);
        ((EditText) cp.findViewById(R.id.sure_pass)).setText(repeat);
        cp.findViewById(R.id.commit).performClick();
    }

    @Test
    public void newPasswordIsCheckedAndThenLogsIn() {
        ChangePassActivity cp = open();
        // Five characters is below the 6 to 15 length rule, so the length toast appears.
        submit(cp, "123456", "12345", "12345");
        assertEquals("密码长度6至15位", ShadowToast.getTextOfLatestToast());
        // abcdef and abcdeg differ in their last letter, so the mismatch toast appears.
        submit(cp, "123456", "abcdef", "abcdeg");
        assertEquals("两次密码填写不一样", ShadowToast.getTextOfLatestToast());
        // Both rejections happen in the app, so no modify-password request has reached the server
        // yet.
        assertTrue(server.calls("/user/modifyPassword").isEmpty());
        submit(cp, "wrong1", "abcdef", "abcdef");
        // String.valueOf turns a missing toast into "null" instead of throwing, so the check can
        // run before any toast exists.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("修改失败"));
        assertEquals("修改失败原密码错误", ShadowToast.getTextOfLatestToast());

        submit(cp, "123456", "abcdef", "abcdef");
        // A successful change finishes the screen and starts the login screen.
        waitUntil(cp::isFinishing);
        LoginActivity login = follow(cp, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("abcdef");
        login.findViewById(R.id.login_submit).performClick();
        waitUntil(login::isFinishing);
        follow(login, MainActivity.class);
    }

    @Test
    public void expiredLoginGoesBackToLogin() {
        ChangePassActivity cp = open();
        server.reset();   // the server forgets every session: the app's token is now expired
        submit(cp, "123456", "abcdef", "abcdef");
        waitUntil(() -> "登陆已过期，请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
        follow(cp, LoginActivity.class);
        // The expired request left the stored password at its old value.
        assertEquals("123456", server.user("13800138000").get("password").getAsString());
    }

    @Test
    public void serverErrorPageEndsTheChangeAsFailed() {
        ChangePassActivity cp = open();
        // The error page is set after opening, so the login and account requests still get their
        // normal answers.
        server.replyRaw("/user/modifyPassword", "<html>502 Bad Gateway</html>");
        submit(cp, "123456", "abcdef", "abcdef");
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
    }
}
