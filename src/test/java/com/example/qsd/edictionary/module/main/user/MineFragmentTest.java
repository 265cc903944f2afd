/*
 * Tests the mine tab: the stored login it shows, the rows that open other screens, and the phone
 * permission asked before calling. It also checks where guarded rows lead when there is no login
 * or only a third-party login. Each test either logs in or writes the stored user preferences
 * itself, then launches the main screen and switches to the tab. It reads the started intents and
 * the requested permission to see what each tap did.
 */
package com.example.qsd.edictionary.module.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.activitys.BindingActivity;
import com.example.qsd.edictionary.module.activitys.SettingActivity;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.AboutActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MineFragmentTest extends AppTestBase {

    /**
     * Works on a main screen in any login state; it waits for the mine_like row, so later clicks
     * hit inflated rows.
     */
    private static MainActivity openMine(MainActivity main) {
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.mine_like) != null && main.findViewById(R.id.mine_like).isShown());
        return main;
    }

    @Test
    public void mineShowsTheStoredLoginAndOpensAboutAndSettings() {
        MainActivity main = openMine(logIn());
        // The phone, nickname and a number from the stored login all appear as visible text.
        assertTrue(visibleTexts(main).containsAll(Arrays.asList("13800138000", "小明", "120")));
        assertNotNull(((ImageView) main.findViewById(R.id.head_image)).getDrawable()); // Picasso's placeholder, then the headImg
        main.findViewById(R.id.mine_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStartedName(main));
        main.findViewById(R.id.mine_seeting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStartedName(main));
    }

    @Test
    public void callRowAsksForThePhonePermissionBeforeCalling() {
        MainActivity main = openMine(logIn());
        main.findViewById(R.id.call).performClick();
        // Without CALL_PHONE granted, the tap only requests it; once granted, the same tap starts
        // an ACTION_CALL intent.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.call).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void guardedRowWithoutLoginGoesToLogin() {
        // Launched without logging in, so nothing is stored and the tab shows the unbound-phone
        // label.
        MainActivity main = openMine(launch(MainActivity.class, new Intent()));
        assertTrue(visibleTexts(main).contains("未绑定手机"));
        main.findViewById(R.id.mine_like).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedName(main));
        // Going to login from a guarded row also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void guardedRowWithOnlyAThirdPartyLoginGoesToBinding() {
        // what a WeChat login leaves: a token and the WeChat id, no phone
        RuntimeEnvironment.getApplication().getSharedPreferences("useInfo", Context.MODE_PRIVATE).edit()
                .putString("token", "t1").putString("associatedWx", "wx-openid").putString("nickName", "微信用户").commit();
        // The preferences are committed before launch so the tab finds them when it shows its
        // texts.
        MainActivity main = openMine(launch(MainActivity.class, new Intent()));
        assertTrue(visibleTexts(main).containsAll(Arrays.asList("未绑定手机", "微信用户")));
        // A token with no phone sends a guarded row to binding rather than login.
        main.findViewById(R.id.mine_studybean).performClick();
        assertEquals(BindingActivity.class.getName(), nextStartedName(main));
    }
}
