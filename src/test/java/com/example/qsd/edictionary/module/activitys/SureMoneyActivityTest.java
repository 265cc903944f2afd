/*
 * Tests the order summary for lesson m1 with payType 1 and the checkout screen its invite button
 * opens. Both screens show the lesson fetched from the server with its video count, and the
 * summary also shows its price range. Checkout shows the full price, the discount and the amount
 * due. When /pay/getOrderInfo returns an error page, each screen shows a server-error toast and
 * closes its loading dialog.
 */
package com.example.qsd.edictionary.module.activitys;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.wxapi.RechargeMoneyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SureMoneyActivityTest extends AppTestBase {

    @Test
    public void summaryAndCheckoutShowTheLessonFromTheServer() {
        logIn();
        Activity summary = launch(SureMoneyActivity.class, new Intent().putExtra("ID", "m1").putExtra("payType", 1));
        waitUntil(() -> visibleTexts(summary).contains("图像记忆法"));
        assertTrue(visibleTexts(summary).containsAll(Arrays.asList("购买视频", "共6个视频", "49-99元",
                "1.邀请3个好友登录体验APP,价格低至9.9元")));

        summary.findViewById(R.id.invite).performClick();
        Activity checkout = follow(summary, RechargeMoneyActivity.class);
        waitUntil(() -> visibleTexts(checkout).contains("图像记忆法"));
        // The amount due is derived from the other two: 99 minus 50 gives 49.
        assertTrue(visibleTexts(checkout).containsAll(Arrays.asList("共6个视频", "99元", "-￥50", "￥49")));
    }

    @Test
    public void malformedOrderRepliesCloseTheDialogs() {
        logIn();
        server.replyRaw("/pay/getOrderInfo", "<html>502 Bad Gateway</html>");
        Activity summary = launch(SureMoneyActivity.class, new Intent().putExtra("ID", "m1").putExtra("payType", 1));
        waitUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // Clears the summary's toast so the next wait can only be met by the checkout screen's own
        // toast.
        ShadowToast.reset();
        summary.findViewById(R.id.invite).performClick();
        follow(summary, RechargeMoneyActivity.class);
        waitUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
    }
}
