/*
 * Tests WeChat payment results delivered to WXPayEntryActivity. orderLessonWithWechat logs in,
 * opens the checkout for lesson m1 through the home page bridge, pays with WeChat, and waits for
 * the checkout to finish after one /pay/wxCreateOrder call. wechatAnswer builds the intent
 * carrying WeChat's reply, and answer launches the entry activity with it and expects that
 * activity to be finishing right after launch. One test cancels and then reports an unpaid order.
 * The other marks the order paid at the stub server first, then checks the purchase, the success
 * screen and the home page refresh.
 */
package com.example.qsd.edictionary.wxapi;

import static com.example.qsd.edictionary.module.activitys.VedioPlayActivityTest.homeBridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.activitys.PayFalseActivity;
import com.example.qsd.edictionary.module.activitys.PaySuccessActivity;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.utils.SearchDB;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayApi;

public class WXPayEntryActivityTest extends AppTestBase {

    /** From the home page's pay link, lesson m1 paid with WeChat: the order goes to the SDK. */
    static MainActivity orderLessonWithWechat() {
        MainActivity main = logIn();
        homeBridge(main).andr_to_pay("{\"lessonid\":\"m1\",\"type\":1}");
        RechargeMoneyActivity checkout = follow(main, RechargeMoneyActivity.class);
        waitUntil(() -> visibleTexts(checkout).contains("图像记忆法"));
        ((CheckBox) checkout.findViewById(R.id.weixin_check)).setChecked(true);
        checkout.findViewById(R.id.sure_button).performClick();
        waitUntil(checkout::isFinishing);
        assertEquals(1, server.calls("/pay/wxCreateOrder").size());
        return main;
    }

    /** WeChat's answer to a payment, as WeChat hands it to the app's entry activity. */
    static Intent wechatAnswer(int errCode) {
        // The response is written into a Bundle with PayResp.toBundle so the entry activity can
        // read it back as a PayResp.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The content, SDK version and package name go into both the extras and the checksum call,
        // so changing one means changing it in both places.
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    static Activity answer(int errCode) {
        Activity entry = launch(WXPayEntryActivity.class, wechatAnswer(errCode));
        // This is checked right after launch, before any waiting, so the entry activity must
        // finish itself while handling the intent.
        assertTrue(entry.isFinishing());
        return entry;
    }

    @Test
    public void cancelShowsToastAndUnpaidOrderFails() {
        orderLessonWithWechat();
        // -2 is the code this test sends for the cancel case, and no order check may follow it.
        answer(-2);
        assertEquals("取消付款", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("/pay/wxCreateOrderCheck").isEmpty());

        // An answer of 0 for an order the server has not marked as paid must still lead to the
        // failure screen.
        Activity entry = answer(0);
        waitUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals(PayFalseActivity.class.getName(), nextStartedName(entry));
        assertEquals("订阅失败，请重新订阅。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidOrderSucceedsBuysTheLessonAndRefreshesHome() {
        MainActivity main = orderLessonWithWechat();
        // The order number is read through SearchDB under the out_trade_no key, where the checkout
        // is expected to have stored it, and is marked paid before WeChat's answer is delivered.
        PayApi.paidByPaymentService(server, SearchDB.out_trade_no(main, "out_trade_no"));
        Activity entry = answer(0);
        waitUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals("订阅成功。", ShadowToast.getTextOfLatestToast());
        assertTrue(server.user("13800138000").getAsJsonArray("paidLessons").toString().contains("\"m1\""));

        Activity success = follow(entry, PaySuccessActivity.class);
        success.findViewById(R.id.bupay_success1).performClick();
        // passTime(10) advances time after the click, before the test checks that the success
        // screen finished and that home loaded had_videos_pay into its WebView.
        passTime(10);
        assertTrue(success.isFinishing());
        assertEquals("javascript:had_videos_pay()", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
