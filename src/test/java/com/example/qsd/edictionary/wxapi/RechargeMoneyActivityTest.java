/*
 * Tests the checkout screen for buying a book or a lesson. checkoutOfBook goes from the home
 * page's JavaScript bridge to book 1's unit list and its subscribe button, then checks the title,
 * the unit count and both prices. payWithAlipay ticks the Alipay box and confirms. The tests cover
 * an unpaid Alipay order, an order the stub payment service marks as paid, the back-button
 * confirmation, and failed order requests. Each outcome is read from /pay/alCreateOrderCheck
 * calls, the finishing state, the next started screen and the paidBooks list of the seeded user.
 */
package com.example.qsd.edictionary.wxapi;

import static com.example.qsd.edictionary.module.activitys.VedioPlayActivityTest.homeBridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.activitys.MemoryCourseDetailActivity;
import com.example.qsd.edictionary.module.activitys.MemoryCourseDetailActivityTest;
import com.example.qsd.edictionary.module.activitys.MyCourseActivity;
import com.example.qsd.edictionary.module.activitys.PayFalseActivity;
import com.example.qsd.edictionary.module.activitys.PaySuccessActivity;
import com.example.qsd.edictionary.module.activitys.UnitListActivity;
import com.example.qsd.edictionary.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.PayApi;

public class RechargeMoneyActivityTest extends AppTestBase {

    /** From the home page to book 1's units, then its subscribe button: the checkout of the book. */
    static RechargeMoneyActivity checkoutOfBook() {
        MainActivity main = logIn();
        // The bridge method takes its argument as JSON text, so the id is passed as the quoted
        // string "1".
        homeBridge(main).andr_to_word_units("\"1\"");
        Activity units = follow(main, UnitListActivity.class);
        units.findViewById(R.id.course_sub).performClick();
        RechargeMoneyActivity checkout = follow(units, RechargeMoneyActivity.class);
        waitUntil(() -> visibleTexts(checkout).contains("三年级上册英语词汇"));
        assertTrue(visibleTexts(checkout).containsAll(java.util.Arrays.asList("共2个单元", "30元", "￥19.9")));
        return checkout;
    }

    static void payWithAlipay(RechargeMoneyActivity checkout) {
        ((CheckBox) checkout.findViewById(R.id.zhifubao_check)).setChecked(true);
        checkout.findViewById(R.id.sure_button).performClick();
    }

    @Test
    public void alipayUnpaidFailsAndFailureScreenCloses() {
        RechargeMoneyActivity checkout = checkoutOfBook();
        payWithAlipay(checkout);
        // Three conditions are awaited together: exactly one order check, the checkout finishing,
        // and a next activity queued; peek leaves that activity for follow to take.
        waitUntil(() -> server.calls("/pay/alCreateOrderCheck").size() == 1 && checkout.isFinishing()
                && shadowOf(checkout).peekNextStartedActivity() != null);
        assertEquals("订阅失败，请重新订阅。", ShadowToast.getTextOfLatestToast());
        Activity failed = follow(checkout, PayFalseActivity.class);
        failed.findViewById(R.id.bupay_lose).performClick();
        assertTrue(failed.isFinishing());
        // paidBooks is compared as JSON text with the quotes included, so "1" matches only the
        // exact id and not, for example, "10".
        assertFalse(server.user("13800138000").getAsJsonArray("paidBooks").toString().contains("\"1\""));
    }

    @Test
    public void alipayPaidOrderSucceedsBuysTheBookAndLeadsToMyCourses() throws InterruptedException {
        RechargeMoneyActivity checkout = checkoutOfBook();
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{}");
        paid.put("memo", "");
        // The map registered here is the result the test wants the Alipay payment call to yield.
        com.alipay.sdk.app.PayTask.setResultForTest(paid);
        payWithAlipay(checkout);
        // the payment service's callback comes before the app asks (the main looper is not run here)
        for (int i = 0; i < 500 && checkout.aliout_trade_no == null; i++) {
            Thread.sleep(20);
        }
        // The stub server marks this order as paid before the app's order check runs, which is why
        // the check then finds it paid.
        PayApi.paidByPaymentService(server, checkout.aliout_trade_no);
        waitUntil(() -> server.calls("/pay/alCreateOrderCheck").size() == 1 && checkout.isFinishing()
                && shadowOf(checkout).peekNextStartedActivity() != null);
        assertTrue(server.user("13800138000").getAsJsonArray("paidBooks").toString().contains("\"1\""));
        Activity success = follow(checkout, PaySuccessActivity.class);
        assertTrue(visibleTexts(success).contains("19.9分"));
        success.findViewById(R.id.bupay_success1).performClick();
        assertEquals(MyCourseActivity.class.getName(), nextStartedName(success));
    }

    @Test
    public void backAsksBeforeLeavingCheckout() {
        logIn();
        Intent intent = new Intent().putExtra("vedio_id", "m1").putExtra("title", "图像记忆法");
        MemoryCourseDetailActivity lesson = launch(MemoryCourseDetailActivity.class, intent);
        waitUntil(() -> server.calls("/video/getMemoryList").size() == 1);
        lesson.findViewById(R.id.courseitem_sub).performClick();
        // Subscribing first brings up a price dialog, and its positive button is what leads on to
        // the checkout.
        MemoryCourseDetailActivityTest.priceDialog("订阅图像记忆法价格为49-99元！").findViewById(R.id.dialog_positive).performClick();
        RechargeMoneyActivity checkout = follow(lesson, RechargeMoneyActivity.class);
        waitUntil(() -> visibleTexts(checkout).contains("图像记忆法"));

        // Back is sent as a down and up pair; the confirmation dialog must appear while the
        // checkout stays open.
        checkout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        checkout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(checkout.isFinishing());
        // The negative button dismisses the dialog and keeps the checkout open.
        ask.findViewById(R.id.dialog_negative).performClick();
        assertFalse(ask.isShowing());
        assertFalse(checkout.isFinishing());

        // The left_re view raises the same confirmation, and this time the positive button
        // finishes the checkout.
        checkout.findViewById(R.id.left_re).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void failedRequestsCloseTheDialogAndAnUnpricedOrderStillReportsItsResult() {
        logIn();
        // A null raw reply for getOrderInfo makes loading the order fail; the test then waits for
        // the server-error toast and a closed dialog.
        server.replyRaw("/pay/getOrderInfo", null);
        Intent book = new Intent().putExtra("ID", "1").putExtra("payType", 0);
        RechargeMoneyActivity checkout = launch(RechargeMoneyActivity.class, book);
        waitUntil(() -> "服务器错误！请稍后再试".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // The order, still without its price, is paid anyway and must still reach the failure
        // screen.
        payWithAlipay(checkout);
        waitUntil(() -> server.calls("/pay/alCreateOrderCheck").size() == 1 && checkout.isFinishing()
                && shadowOf(checkout).peekNextStartedActivity() != null);
        assertEquals("订阅失败，请重新订阅。", ShadowToast.getTextOfLatestToast());
        follow(checkout, PayFalseActivity.class);

        // Now the order check itself gets a null reply, on a second checkout of the same book.
        server.replyRaw("/pay/alCreateOrderCheck", null);
        RechargeMoneyActivity again = launch(RechargeMoneyActivity.class, book);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Earlier toasts are cleared so the error text checked at the end can only come from this
        // payment attempt.
        ShadowToast.reset();
        payWithAlipay(again);
        // The expected check count is 2 because the call from the first checkout stays recorded.
        waitUntil(() -> server.calls("/pay/alCreateOrderCheck").size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务器错误！请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
