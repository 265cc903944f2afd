/*
 * Tests password login: the seeded account reaching MainActivity and being remembered on the next
 * start, a wrong password, and an empty field. typeLogin launches a fresh LoginActivity, fills
 * both fields and presses submit without waiting, leaving each test to decide what to wait for.
 */
package com.example.qsd.edictionary.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.welcome.WelcomeImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    static LoginActivity typeLogin(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    @Test
    public void seededLoginOpensMainAndNextStartSkipsLogin() {
        MainActivity main = logIn();
        // The main screen is expected to hold three tab buttons in main_tabs.
        assertEquals(3, ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildCount());
        // A non-empty token on the server's record for the seeded number shows the login was
        // recorded on the server side too.
        assertTrue(server.user("13800138000").get("token").getAsString().length() > 0);

        Activity splash = launch(WelcomeImageActivity.class, new Intent());
        passTime(2000);
        assertEquals(MainActivity.class.getName(), nextStartedName(splash));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = typeLogin("13800138000", "wrong");
        // The test waits for any toast first and then checks its text, because the server's
        // message arrives after the click returns.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldSendsNothing() {
        typeLogin("13800138000", "");
        assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
        // No request to /login/phonePasswordLogin is recorded, which shows the empty-field check
        // runs before any request is sent.
        assertTrue(server.calls("/login/phonePasswordLogin").isEmpty());
    }
}
