/*
 * Checks a push message from end to end. Its JSON is parsed into getters, and broken JSON or a
 * text send_time is rejected. It posts one notification whose text is the title and whose tap
 * opens the welcome screen with id, title and params as extras. A reply writes its token and
 * msg_id as JSON.
 */
package com.example.mylibrary.push.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.module.welcome.WelcomeImageActivity;

import java.util.List;

import org.junit.Test;

public class PushNotifyTest extends AppTestBase {

    @Test
    public void messageIsReadNotifiedAndRepliedTo() {
        PushMsgRecv msg = new PushMsgRecv();
        assertTrue(msg.setMsgFromJson("{\"app_key\":\"ak1\",\"msg_id\":\"m7\",\"msg_title\":\"新课上线\","
                + "\"msg_params\":\"第三单元\",\"token\":\"t1\",\"send_time\":1700000000,\"msgExpire_value\":3600}"));
        // All seven fields are joined with "|" so a single assertion shows which value differs.
        assertEquals("ak1|m7|新课上线|第三单元|t1|1700000000|3600", msg.getAppKey() + "|" + msg.getMsgId() + "|"
                + msg.getMsgTitle() + "|" + msg.getMsgParams() + "|" + msg.getToken() + "|" + msg.getSendTime()
                + "|" + msg.getMsgExpireValue());
        assertFalse(new PushMsgRecv().setMsgFromJson("{\"msg_id\":"));
        // The JSON is well formed here, yet a text send_time still makes setMsgFromJson return
        // false rather than throw.
        assertFalse(new PushMsgRecv().setMsgFromJson("{\"send_time\":\"soon\"}"));

        PushNotify.notice(msg);
        NotificationManager nm = (NotificationManager) PushConfig.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification text is msg_title, not msg_params.
        assertEquals("新课上线", shadowOf(posted.get(0)).getContentText().toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(WelcomeImageActivity.class.getName(), open.getComponent().getClassName());
        // The params travel under the push-content extra key.
        assertEquals("m7|新课上线|第三单元", open.getStringExtra(PushConfig.getPushMsgId()) + "|"
                + open.getStringExtra(PushConfig.getPushTitle()) + "|" + open.getStringExtra(PushConfig.getPushContent()));

        PushMsgReply reply = new PushMsgReply();
        reply.setMsgId("m7");
        reply.setToken("t1");
        // Compared as a string, so token must come before msg_id in the output.
        assertEquals("{\"token\":\"t1\",\"msg_id\":\"m7\"}", reply.toJson().toString());
    }
}
