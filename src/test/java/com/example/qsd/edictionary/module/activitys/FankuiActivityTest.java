/*
 * Tests the feedback screen reached from the mine tab: blank text is refused locally, text that is
 * sent is stored on the server and confirmed with a toast, and an expired session leads to the
 * login screen.
 */
package com.example.qsd.edictionary.module.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FankuiActivityTest extends AppTestBase {

    private static void send(Activity feedback, String text) {
        ((EditText) feedback.findViewById(R.id.fankui_et)).setText(text);
        feedback.findViewById(R.id.fankui_commit).performClick();
    }

    @Test
    public void feedbackIsSentAndConfirmedButNotWhenEmpty() {
        Activity feedback = UserinfoActivityTest.openFromMine(logIn(), R.id.mine_fankui);
        // Two spaces count as empty, so the prompt appears and no feedback request is made.
        send(feedback, "  ");
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("/system/fedBack").isEmpty());

        send(feedback, "希望多一些单词游戏");
        // The screen finishes once the server has accepted the text.
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server keeps the seeded user's feedback texts in order, so the first entry is the
        // one just sent.
        assertEquals("希望多一些单词游戏", server.user("13800138000").getAsJsonArray("feedbacks").get(0).getAsString());
    }

    @Test
    public void expiredLoginGoesToLogin() {
        MainActivity main = logIn();
        // The token is expired before the feedback screen opens, so its request is refused.
        MyjifenActivityTest.expireToken(main);
        Activity feedback = UserinfoActivityTest.openFromMine(main, R.id.mine_fankui);
        send(feedback, "你好");
        // Waits until the screen has started LoginActivity.
        waitUntil(() -> LoginActivity.class.getName().equals(nextStartedName(feedback)));
    }
}
