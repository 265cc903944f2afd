/*
 * Covers the Account screen reached through the Mine tab and Settings: the phone row's bound
 * state, binding QQ, WeChat and Weibo through social sign-in, and logging out. openAccount is
 * public and static so other tests can reuse the same navigation. The binding test walks four
 * parallel arrays by index, so row ids, state ids, profile id keys and preference keys must stay
 * aligned. Logout is checked by an empty "useInfo" preference file and by the splash screen then
 * routing to LoginActivity.
 */
package com.example.qsd.edictionary.module.user;

import static com.example.qsd.edictionary.module.user.SmsCodeLoginActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.activitys.SettingActivity;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.welcome.WelcomeImageActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.Collections;

import org.junit.Test;

public class AccountActivityTest extends AppTestBase {

    /** Logs in, then Mine tab → Settings → Account. */
    public static AccountActivity openAccount() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.mine_seeting) != null);
        main.findViewById(R.id.mine_seeting).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);
        setting.findViewById(R.id.setting_account).performClick();
        return follow(setting, AccountActivity.class);
    }

    private static String row(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowBindingsAndThirdPartyAccountsBindThroughSignIn() {
        AccountActivity account = openAccount();
        assertEquals("已绑定", row(account, R.id.is_sj));
        int[] rows = {R.id.qq_account, R.id.wx_account, R.id.wb_account};
        int[] states = {R.id.is_qqbd, R.id.is_wx, R.id.is_wbbd};
        // WeChat's profile is keyed by unionid, and QQ and Weibo by uid; the same value must end
        // up both in the local preference and in the server's user record.
        String[] idKeys = {"uid", "unionid", "uid"};
        String[] stored = {"associatedQq", "associatedWx", "associatedWb"};
        for (int i = 0; i < 3; i++) {
            assertEquals("未绑定", row(account, states[i]));
            account.findViewById(rows[i]).performClick();   // the sign-in stand-in cancels
            // passTime(100) advances time before the label is checked again, so a change delivered
            // a little after the cancelled click would still be caught.
            passTime(100);
            assertEquals("未绑定", row(account, states[i]));

            // With a profile registered, the next click goes through; each pass uses its own id,
            // acct-0 to acct-2, so values left by an earlier row cannot satisfy the checks.
            UMShareAPI.setProfileForTest(Collections.singletonMap(idKeys[i], "acct-" + i));
            account.findViewById(rows[i]).performClick();
            // states[i] is copied to a local because the lambda can only capture an effectively
            // final variable, and i changes on each pass.
            int state = states[i];
            waitUntil(() -> "已绑定".equals(row(account, state)));
            assertEquals("acct-" + i, prefs().getString(stored[i], null));
            assertEquals("acct-" + i, server.user("13800138000").get(stored[i]).getAsString());
        }
        // The total over the three bind endpoints is 3, one for each successful click, so the
        // cancelled clicks must add no calls.
        assertEquals(3, server.calls("/user/bindingQq").size() + server.calls("/user/bindingWeixin").size()
                + server.calls("/user/bindingWeibo").size());
    }

    @Test
    public void logOutClearsTheAccountAndTheNextStartAsksToLogIn() {
        AccountActivity account = openAccount();
        account.findViewById(R.id.login_out).performClick();
        follow(account, LoginActivity.class);
        assertTrue(prefs().getAll().isEmpty());

        // passTime(2000) advances the clock so the splash screen has started its next activity
        // before that activity's name is read.
        Activity splash = launch(WelcomeImageActivity.class, new Intent());
        passTime(2000);
        assertEquals(LoginActivity.class.getName(), nextStartedName(splash));
    }
}
