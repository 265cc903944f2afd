/*
 * Tests the SMS-code login screen and provides helpers that other tests import. open reaches the
 * screen through LoginActivity's link, requestCode types a phone number, taps send and returns the
 * code the stub server recorded, and prefs exposes the "useInfo" preference file the tests read
 * session values from. The tests cover a code login that creates a new account, a refused phone
 * number and a wrong code, QQ, WeChat and Weibo sign-in first cancelled and then completed, the
 * agreement page, a server reply that is not JSON, and an activity result given to a fresh
 * instance.
 */
package com.example.qsd.edictionary.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;

public class SmsCodeLoginActivityTest extends AppTestBase {

    /** The code-login screen, reached from the password login screen's link. */
    public static SmsCodeLoginActivity open() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_sms).performClick();
        return follow(login, SmsCodeLoginActivity.class);
    }

    /** Types the phone, asks for a code and waits until the server has sent it. */
    public static String requestCode(android.app.Activity screen, int phoneField, String phone) {
        ((EditText) screen.findViewById(phoneField)).setText(phone);
        screen.findViewById(R.id.send_sms).performClick();
        // requestCode waits for the send-success toast, so the code is only looked up on the stub
        // server after the send request has been handled.
        waitUntil(() -> "发送成功请查收短信".equals(ShadowToast.getTextOfLatestToast()));
        return AccountApi.sentCode(server, phone);
    }

    public static SharedPreferences prefs() {
        // The tests read session values from this file name; AccountActivityTest imports this
        // helper as well, so its logout check depends on it too.
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("useInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void codeFromTheSmsLogsInAndCreatesTheAccount() {
        SmsCodeLoginActivity sms = open();
        String code = requestCode(sms, R.id.username, "13900139000");
        // Right after sending, the button text must match digits followed by s, for example 59s.
        assertTrue(((TextView) sms.findViewById(R.id.send_sms)).getText().toString().matches("\\d+s"));
        ((EditText) sms.findViewById(R.id.sms_password)).setText(code);
        sms.findViewById(R.id.login).performClick();
        // The test waits until the SMS screen finishes itself before following it to MainActivity.
        waitUntil(sms::isFinishing);
        follow(sms, MainActivity.class);
        // 13900139000 is not the seeded number, so the server record and the token compared here
        // come from this login.
        assertEquals("13900139000", prefs().getString("phoneNum", null));
        assertEquals(server.user("13900139000").get("token").getAsString(), prefs().getString("token", null));
    }

    @Test
    public void badPhoneIsRefusedAndWrongCodeFails() {
        SmsCodeLoginActivity sms = open();
        ((EditText) sms.findViewById(R.id.username)).setText("12345");
        sms.findViewById(R.id.send_sms).performClick();
        assertEquals("手机号填写有误", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("/sms/sendCode").isEmpty());

        String code = requestCode(sms, R.id.username, "13800138000");
        ((EditText) sms.findViewById(R.id.sms_password)).setText(code.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.login).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登陆失败"));
        assertEquals("登陆失败:验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sms).getNextStartedActivity());
    }

    @Test
    public void thirdPartyLoginCancelledStaysElseLogsIn() {
        // A com.sina.weibo package is installed in the shadow package manager before the loop, so
        // the Weibo pass runs with that package present.
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        int[] buttons = {R.id.qqLogin, R.id.wxLogin, R.id.wbLogin};
        String[] idKeys = {"uid", "unionid", "uid"};
        String[] stored = {"associatedQq", "associatedWx", "associatedWb"};
        for (int i = 0; i < 3; i++) {
            // Each platform gets a fresh screen from open(), because a successful pass finishes
            // the previous screen.
            SmsCodeLoginActivity sms = open();
            sms.findViewById(buttons[i]).performClick();
            // With no profile registered, the first click must end in a toast containing 取消, and
            // no screen is started.
            waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("取消"));
            assertNull(shadowOf(sms).getNextStartedActivity());

            Map<String, String> profile = new HashMap<>();
            profile.put(idKeys[i], "id-" + i);
            // Besides the id under its platform key, the profile carries a name, an avatar URL and
            // a gender; screen_name is expected back as nickName in the preferences.
            profile.put("screen_name", "网友" + i);
            profile.put("profile_image_url", "http://127.0.0.1/head" + i + ".png");
            profile.put("gender", "男");
            UMShareAPI.setProfileForTest(profile);
            sms.findViewById(buttons[i]).performClick();
            waitUntil(sms::isFinishing);
            follow(sms, MainActivity.class);
            assertEquals("id-" + i, prefs().getString(stored[i], null));
            assertEquals("网友" + i, prefs().getString("nickName", null));
        }
        // The total over the three login endpoints is 3, one per platform, so the cancelled clicks
        // must reach none of them.
        assertEquals(3, server.calls("/login/qqLogin").size() + server.calls("/login/weixinLogin").size()
                + server.calls("/login/weiboLogin").size());
    }

    @Test
    public void agreementOpensFromTheCodeLoginScreen() {
        SmsCodeLoginActivity sms = open();
        sms.findViewById(R.id.sms_agreement).performClick();
        AgreementActivity agreement = follow(sms, AgreementActivity.class);
        WebView page = (WebView) agreement.findViewById(R.id.help_ht);
        // Only the path suffix is checked here, while AboutActivityTest compares the full URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/agreement.html"));
    }

    @Test
    public void serverErrorPageEndsTheLoginAsFailed() {
        SmsCodeLoginActivity sms = open();
        // replyRaw makes the verify endpoint return an HTML page instead of JSON; the screen must
        // report a server failure and leave its latest dialog closed.
        server.replyRaw("/login/phoneVerifyLogin", "<html>502 Bad Gateway</html>");
        ((EditText) sms.findViewById(R.id.username)).setText("13800138000");
        ((EditText) sms.findViewById(R.id.sms_password)).setText("123456");
        sms.findViewById(R.id.login).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登陆失败"));
        assertEquals("登陆失败:服务器出错", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signInResultReachesAScreenRecreatedMeanwhile() {
        // A new instance, as after the system recreated the screen behind the sign-in app.
        open().onActivityResult(1, Activity.RESULT_CANCELED, null);
    }
}
