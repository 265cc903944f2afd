/*
 * Covers binding a phone number to an account that logged in through QQ, and the failure toast
 * when the binding endpoint answers with an HTML error page. The QQ test reuses the SMS login
 * screen's helpers to open it, to fetch a code and to read the saved preferences.
 */
package com.example.qsd.edictionary.module.activitys;

import static com.example.qsd.edictionary.module.user.SmsCodeLoginActivityTest.open;
import static com.example.qsd.edictionary.module.user.SmsCodeLoginActivityTest.prefs;
import static com.example.qsd.edictionary.module.user.SmsCodeLoginActivityTest.requestCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.SmsCodeLoginActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BindingActivityTest extends AppTestBase {

    @Test
    public void qqUserBindsAPhoneWithItsCode() {
        SmsCodeLoginActivity sms = open();
        // The profile here carries uid qq-7, which the last assertion expects the server to record
        // as the user's associated QQ.
        UMShareAPI.setProfileForTest(Collections.singletonMap("uid", "qq-7"));
        sms.findViewById(R.id.qqLogin).performClick();
        waitUntil(sms::isFinishing);
        MainActivity main = follow(sms, MainActivity.class);
        main.findViewById(R.id.main_tab_mine).performClick();
        // The mine tab's views exist only after the click has been handled, so the test waits for
        // the head image before tapping it.
        waitUntil(() -> main.findViewById(R.id.head_image) != null);
        main.findViewById(R.id.head_image).performClick();

        BindingActivity binding = follow(main, BindingActivity.class);
        // Asks for a code for 13700137000 through the binding screen and returns it, so the same
        // code can be typed back in.
        String code = requestCode(binding, R.id.bingding_username, "13700137000");
        ((EditText) binding.findViewById(R.id.binging_sms_password)).setText(code);
        binding.findViewById(R.id.bingding_login).performClick();
        waitUntil(binding::isFinishing);
        follow(binding, MainActivity.class);
        // After the binding, the saved phone number is the newly bound one.
        assertEquals("13700137000", prefs().getString("phoneNum", null));
        assertEquals("qq-7", server.user("13700137000").get("associatedQq").getAsString());
    }

    @Test
    public void serverErrorPageEndsTheBindingAsFailed() {
        // The binding endpoint now answers with an HTML page instead of JSON.
        server.replyRaw("/user/bindingPhone", "<html>502 Bad Gateway</html>");
        BindingActivity binding = launch(BindingActivity.class, new Intent());
        ((EditText) binding.findViewById(R.id.bingding_username)).setText("13700137000");
        ((EditText) binding.findViewById(R.id.binging_sms_password)).setText("123456");
        binding.findViewById(R.id.bingding_login).performClick();
        // Taken right after the click, this is the loading dialog; its closing marks the end of
        // the failed request before the toast is checked.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
    }
}
