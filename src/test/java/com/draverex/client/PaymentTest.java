/*
 * Tests the bills tab, the bill detail screen and paying through Alipay or WeChat, checking both
 * the screens and the bill rows the fake server stores. billsTab opens MainActivity, keeps it in
 * main so next(main) can pick up the screens it starts, and returns the bills fragment's view.
 * PayTask.setPaidForTest decides whether the next Alipay payment counts as paid. Tests that
 * replace a server route restore it in a finally block.
 */
package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.Handler;

import com.alipay.sdk.app.PayTask;
import com.draverex.client.ui.mine.MinePaymentDetailActivity;
import com.draverex.client.ui.mine.MinePaymentListActivity;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.ui.pub.MainActivity;
import com.draverex.client.wxapi.WXPayEntryActivity;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends OrderTestSupport {

    /**
     * Set by billsTab; next(main) only works after billsTab has run.
     */
    private Activity main;

    /** The 缴费 tab of the main screen, as a person reaches it. */
    private View billsTab() {
        main = open(new Intent(app(), MainActivity.class));
        tap(main.findViewById(R.id.rabtnPayment));
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        // Index 3 is the bills tab among the pager's pages.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
    }

    private Activity unpaidBillDetail() {
        View tab = billsTab();
        // Row 1 of the unpaid list is the bill the detail tests open.
        tap(item(page(tab, 0, 2), 1).findViewById(R.id.layContent));
        Activity detail = next(main);
        assertEquals(MinePaymentDetailActivity.class, detail.getClass());
        return detail;
    }

    /** H1: unpaid bills (with a pay button) and paid ones. */
    @Test
    public void myBillsUnpaidAndPaid() {
        View tab = billsTab();
        RecyclerView unpaid = page(tab, 0, 2);
        assertEquals("儿童窝沟封闭", texts(item(unpaid, 0)).get(0));
        List<String> first = texts(item(unpaid, 1));
        assertTrue(first.containsAll(Arrays.asList("龋齿治疗方案", "阳光口腔诊所", "李华", "张伟", "男", "￥600.00")));
        assertEquals(View.VISIBLE, item(unpaid, 1).findViewById(R.id.tv2Pay).getVisibility());
        tap(tab.findViewById(R.id.rabtnYes));
        RecyclerView paid = page(tab, 1, 1);
        assertEquals("洁牙", texts(item(paid, 0)).get(0));
        assertEquals(View.GONE, item(paid, 0).findViewById(R.id.tv2Pay).getVisibility());
    }

    /** H2 and H3 from the detail: the bill's projects; no pay type; unpaid answer; paid answer. */
    @Test
    public void billDetailAndPayingFromIt() {
        Activity detail = unpaidBillDetail();
        assertEquals("龋齿治疗方案", text(detail, R.id.tvName));
        assertEquals("P202403100001", text(detail, R.id.tvOrderNo));
        assertEquals("￥600.00", text(detail, R.id.tvOrderPayment));
        RecyclerView projects = detail.findViewById(R.id.recyclerView);
        assertEquals(2, rows(projects));
        assertTrue(texts(item(projects, 1)).containsAll(Arrays.asList("16", "根管治疗")));
        RecyclerView types = detail.findViewById(R.id.recyclerViewPayment);
        waitFor(() -> rows(types) == 2);
        // With no pay type chosen, the tap shows only a toast.
        assertEquals("请选择支付方式", click(detail, R.id.tv2Pay));
        tap(item(types, 1));
        // The Alipay stub reports unpaid by default, so the failure toast shows.
        assertEquals("支付失败，请到订单列表中尝试重试支付", click(detail, R.id.tv2Pay));
        // The order was still sent: bill 1 now stores the chosen type "2".
        assertEquals("2", row("bills", "1").get("pay_type").getAsString());
        PayTask.setPaidForTest(true);
        assertEquals("支付成功", click(detail, R.id.tv2Pay));
        // A successful payment closes the detail screen.
        assertTrue(detail.isFinishing());
    }

    /** H3 from the list: paid -> success screen (type 3) -> the bill shown as paid. */
    @Test
    public void payABillFromTheList() {
        View tab = billsTab();
        RecyclerView unpaid = page(tab, 0, 2);
        tap(item(unpaid, 1).findViewById(R.id.tv2Pay));
        Dialog sheet = dialog();
        tap(sheet.findViewById(R.id.layAlipay));
        PayTask.setPaidForTest(true);
        tap(sheet.findViewById(R.id.btnOk));
        // The success screen is started only after the payment reply, so the test waits for the
        // started intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity succ = next(main);
        assertEquals(BookingOrderSuccActivity.class, succ.getClass());
        assertEquals("恭喜您！缴费成功！", text(succ, R.id.text));
        tap(succ.findViewById(R.id.tvDetail));
        Activity detail = next(succ);
        assertEquals("龋齿治疗方案", text(detail, R.id.tvName));
        // Opened from the success screen, the now-paid bill hides both the pay button and the pay
        // panel.
        assertEquals(View.GONE, detail.findViewById(R.id.tv2Pay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layPayInfo).getVisibility());
    }

    /** H3 from the list: the sheet confirmed with no pay type is refused, whatever pay block the server would send. */
    @Test
    public void payFromTheListNeedsAPayType() throws Exception {
        Handler pay = handler("api/member_payment/payOrder");
        // The route answers with a complete Alipay block, so any refusal must come from the app's
        // own pay-type check.
        server.route("api/member_payment/payOrder",
                r -> JsonParser.parseString("{\"order_id\":\"1\",\"alipay\":{\"pay_str\":\"P1\"}}"));
        try {
            RecyclerView unpaid = page(billsTab(), 0, 2);
            // The tab's other requests end first, so that no loading dialog shows over the sheet.
            settle();
            tap(item(unpaid, 1).findViewById(R.id.tv2Pay));
            assertEquals("请选择支付方式", toastOf(() -> tap(dialog().findViewById(R.id.btnOk))));
        } finally {
            server.route("api/member_payment/payOrder", pay);
        }
    }

    /** WeChat Pay: with no WeChat app the pay fails; WeChat's reply reaches the app only through WXPayEntryActivity. */
    @Test
    public void weChatPay() {
        View tab = billsTab();
        RecyclerView unpaid = page(tab, 0, 2);
        tap(item(unpaid, 0).findViewById(R.id.tv2Pay));
        Dialog sheet = dialog();
        // WeChat is chosen with no WeChat app present, so the payment fails straight away.
        tap(sheet.findViewById(R.id.layWechat));
        assertEquals("支付失败，请到订单列表中尝试重试支付", toastOf(() -> tap(sheet.findViewById(R.id.btnOk))));
        // Row 0 of the unpaid list is bill 2, and the server stored pay type "1" for it.
        assertEquals("1", row("bills", "2").get("pay_type").getAsString());

        // These extras form the reply intent the WeChat SDK hands to WXPayEntryActivity, with an
        // OK error code.
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        resp.prepayId = "wxP202403120001";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", Build.SDK_INT);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        extras.putInt("_wxapi_command_type", 5);
        // The entry activity finishes once it has passed the reply on.
        Activity entry = open(new Intent(app(), WXPayEntryActivity.class).putExtras(extras));
        assertTrue(entry.isFinishing());
        // The result travels as a broadcast, so the test reads the last one sent and checks its
        // action and success flag.
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        Intent reply = sent.get(sent.size() - 1);
        assertEquals("action_wx_pay_result", reply.getAction());
        assertTrue(reply.getBooleanExtra("success", false));
    }

    /** MinePaymentListActivity shows the same two lists. */
    @Test
    public void paymentListScreen() {
        Activity list = open(new Intent(app(), MinePaymentListActivity.class));
        View root = list.getWindow().getDecorView();
        // Reading the unpaid page checks that it holds its two bills before the switch to the paid
        // page.
        page(root, 0, 2);
        tap(list.findViewById(R.id.rabtnYes));
        assertEquals("洁牙", texts(item(page(root, 1, 1), 0)).get(0));
    }
}
