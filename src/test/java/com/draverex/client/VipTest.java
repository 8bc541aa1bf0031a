/*
 * Robolectric tests of the VIP package flow: a clinic's packages and one package's projects,
 * buying and paying, the order list by status tab, paying again, cancelling, order detail with
 * usage records, reserving a use, and buying again. Each test opens a screen directly with open or
 * follows a started activity with next, and results of child screens are handed back by hand with
 * returnResult or returnPatient, since Robolectric does not route them. Asserts cover the UI and
 * the backend rows in vip_orders and vip_reserves, and the payment outcome is switched with
 * PayTask.setPaidForTest. A test that edits a shared store row puts it back in a finally block.
 */
package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.draverex.client.adapter.VipServiceItemUsedListAdapter;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.ui.ask.PackageDetailActivity;
import com.draverex.client.ui.clinic.ClinicDetailActivity;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.ui.vip.MineVipServiceListActivity;
import com.draverex.client.ui.vip.VipBookingActivity;
import com.draverex.client.ui.vip.VipOrderDetailActivity;
import com.draverex.client.ui.vip.VipPaymentSureActivity;
import com.draverex.client.ui.vip.VipSelectDateActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VipTest extends OrderTestSupport {

    /**
     * The order status is read as a string; the tests expect "1" after paying, "4" after
     * cancelling and "5" after a use is reserved.
     */
    private static String status(String id) {
        return row("vip_orders", id).get("order_status").getAsString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each call opens a fresh order list screen, so its tabs reload from the store.
     */
    private static Activity orders() {
        return open(new Intent(app(), MineVipServiceListActivity.class));
    }

    /** The package screen as the clinic's VIP tab opens it, with its project list loaded. */
    private static Activity packageOfClinic() {
        // Clinic "1" is opened and its VIP tab selected; the package list is then checked for two
        // packages, with the first opened.
        Activity clinic = open(new Intent(app(), ClinicDetailActivity.class).putExtra("id", "1"));
        tap(clinic.findViewById(R.id.rabtnVip));
        RecyclerView packages = page(clinic.getWindow().getDecorView(), 2, 2);
        assertTrue(texts(item(packages, 0)).containsAll(Arrays.asList("洁牙护理年卡", "服务期限：1年")));
        assertEquals("儿童护齿套餐", text(item(packages, 1), R.id.tvName));
        tap(item(packages, 0));
        Activity pkg = next(clinic);
        assertEquals(PackageDetailActivity.class, pkg.getClass());
        RecyclerView projects = pkg.findViewById(R.id.recyclerView);
        // Waiting for both projects means callers get a package screen that has finished loading.
        waitFor(() -> rows(projects) == 2);
        return pkg;
    }

    /** G1: a clinic's packages in its VIP tab, and one package with its projects. */
    @Test
    public void clinicsPackagesAndOne() {
        Activity pkg = packageOfClinic();
        assertEquals("洁牙护理年卡", text(pkg, R.id.tvName));
        assertEquals("服务期限：1年", text(pkg, R.id.tvPeriod));
        assertEquals("399.00", text(pkg, R.id.tvAmount));
        RecyclerView projects = pkg.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("超声波洁牙", "x2"), texts(item(projects, 0)));
        assertEquals(Arrays.asList("全面口腔检查", "x1"), texts(item(projects, 1)));
    }

    /** G2: buy the package; no pay type sends nothing; paid -> success screen (type 2) -> order detail (G6). */
    @Test
    public void buyAPackageAndPay() {
        Activity pkg = packageOfClinic();
        tap(pkg.findViewById(R.id.tvOK));
        Activity pay = next(pkg);
        assertEquals(VipPaymentSureActivity.class, pay.getClass());
        // Paying by Alipay creates the new order as row "4", which the asserts below check for
        // service, amount and paid status.
        payByAlipay(pay, "vip_orders", 3);
        JsonObject o = row("vip_orders", "4");
        assertEquals("1", o.get("service_id").getAsString());
        assertEquals("399.00", o.get("pay_amount").getAsString());
        assertEquals("1", o.get("order_status").getAsString());
        Activity succ = next(pay);
        assertEquals(BookingOrderSuccActivity.class, succ.getClass());
        assertEquals("恭喜您！会员服务购买成功！", text(succ, R.id.text));
        tap(succ.findViewById(R.id.tvDetail));
        Activity detail = next(succ);
        assertEquals(VipOrderDetailActivity.class, detail.getClass());
        waitFor(() -> text(detail, R.id.tvOrderNo).equals(o.get("order_no").getAsString()));
        assertEquals("洁牙护理年卡", text(detail, R.id.tvName));
        // The booking button stays hidden for this newly paid order.
        assertEquals(View.GONE, detail.findViewById(R.id.tvBookingUse).getVisibility());
    }

    /** G2 with an unpaid answer: the failure message, both screens close, the order waits in 待付款. */
    @Test
    public void unpaidPurchaseWaitsInTheUnpaidTab() {
        Activity pkg = packageOfClinic();
        tap(pkg.findViewById(R.id.tvOK));
        // The intent is taken here and kept so that pay's result can later be returned to the
        // package screen.
        Intent asked = shadowOf(pkg).getNextStartedActivity();
        Activity pay = open(asked);
        RecyclerView types = pay.findViewById(R.id.recyclerViewPayType);
        waitFor(() -> rows(types) == 2);
        // The second pay type is chosen with no paid outcome set, so paying fails with the retry
        // message.
        tap(item(types, 1));
        assertEquals("支付失败，请到订单列表中尝试重试支付", click(pay, R.id.tvOK));
        assertTrue(pay.isFinishing());
        // Once pay's result reaches it, the package screen finishes too.
        returnResult(pkg, asked, pay);
        assertTrue(pkg.isFinishing());
        Activity list = orders();
        // The unpaid tab now holds two orders, the new one first.
        assertEquals("洁牙护理年卡", text(item(page(list.getWindow().getDecorView(), 0, 2), 0), R.id.tvName));
    }

    /** G3: my VIP orders by status, each row with the buttons of its status. */
    @Test
    public void myVipOrdersByStatus() {
        Activity list = orders();
        View root = list.getWindow().getDecorView();
        // The unpaid tab has one order showing both its cancel and pay buttons, tab 1 is empty,
        // and the order in tab 2 offers booking a use.
        View unpaid = item(page(root, 0, 1), 0);
        assertEquals("儿童护齿套餐", text(unpaid, R.id.tvName));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tvCancelOrder).getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv2Pay).getVisibility());
        page(root, 1, 0);
        assertEquals(View.VISIBLE, item(page(root, 2, 1), 0).findViewById(R.id.tvBookingUse).getVisibility());
        // rabtnCancel brings up tab 4, where the cancelled order offers buying again; tab 3 is
        // checked as empty after it.
        tap(list.findViewById(R.id.rabtnCancel));
        assertEquals(View.VISIBLE, item(page(root, 4, 1), 0).findViewById(R.id.tvBuyAgain).getVisibility());
        page(root, 3, 0);
    }

    /** G4: pay an unpaid order from the list's sheet: nothing picked -> refused; unpaid; paid. */
    @Test
    public void payAgainFromTheList() {
        Activity list = orders();
        RecyclerView unpaid = page(list.getWindow().getDecorView(), 0, 1);
        tap(item(unpaid, 0).findViewById(R.id.tv2Pay));
        // The sheet is taken once, and the later taps below all go to this same sheet.
        Dialog sheet = dialog();
        // Confirming before any pay method is picked is refused with the prompt toast.
        assertEquals("请选择支付方式", toastOf(() -> tap(sheet.findViewById(R.id.btnOk))));
        tap(item(unpaid, 0).findViewById(R.id.tv2Pay));
        tap(sheet.findViewById(R.id.layAlipay));
        assertEquals("支付失败，请到订单列表中尝试重试支付", toastOf(() -> tap(sheet.findViewById(R.id.btnOk))));
        // A failed payment starts no screen.
        assertNull(shadowOf(list).getNextStartedActivity());
        // With the paid outcome switched on, the Alipay choice from the try before is still
        // selected, so only the confirm button is tapped.
        PayTask.setPaidForTest(true);
        tap(item(unpaid, 0).findViewById(R.id.tv2Pay));
        tap(sheet.findViewById(R.id.btnOk));
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent succ = shadowOf(list).getNextStartedActivity();
        assertEquals(BookingOrderSuccActivity.class.getName(), succ.getComponent().getClassName());
        // The success screen gets type 2 and the order id "2" of the order that was unpaid.
        assertEquals(2, succ.getIntExtra("type", 0));
        assertEquals("2", succ.getStringExtra("order_id"));
    }

    /** G5: cancel an unpaid order; the tabs reload. */
    @Test
    public void cancelAnUnpaidOrder() {
        Activity list = orders();
        View root = list.getWindow().getDecorView();
        RecyclerView unpaid = page(root, 0, 1);
        assertEquals("订单取消成功", toastOf(() -> tap(item(unpaid, 0).findViewById(R.id.tvCancelOrder))));
        // Cancelling sets order "2" to status "4", which empties the unpaid tab and leaves two
        // orders under the cancelled tab.
        assertEquals("4", status("2"));
        page(root, 0, 0);
        tap(list.findViewById(R.id.rabtnCancel));
        page(root, 4, 2);
    }

    /** G6: an order in use: its projects and the record of each use. */
    @Test
    public void orderDetailWithUsageRecords() {
        Activity list = orders();
        tap(item(page(list.getWindow().getDecorView(), 2, 1), 0).findViewById(R.id.layContent));
        Activity detail = next(list);
        RecyclerView used = detail.findViewById(R.id.recyclerViewUsed);
        // The usage rows and the order number arrive separately, so both are waited for.
        waitFor(() -> rows(used) == 2 && !text(detail, R.id.tvOrderNo).isEmpty());
        assertEquals("V202403010001", text(detail, R.id.tvOrderNo));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layUsedList).getVisibility());
        assertTrue(texts(item(used, 0)).containsAll(Arrays.asList("出诊", "2024-03-05 09:00-10:00", "张伟")));
        assertTrue(texts(item(used, 1)).contains("张小雨"));
        assertEquals(2, rows(detail.findViewById(R.id.recyclerView)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvBookingUse).getVisibility());
    }

    /** G6 reloaded: a use whose patient is gone shows no patient, not the one its row showed before. */
    @Test
    public void aUseWithoutItsPatientShowsNone() {
        Activity detail = open(new Intent(app(), VipOrderDetailActivity.class).putExtra("order_id", "1")
                .putExtra("order_no", "V202403010001"));
        RecyclerView used = detail.findViewById(R.id.recyclerViewUsed);
        waitFor(() -> rows(used) == 2);
        assertTrue(texts(item(used, 0)).contains("张伟"));
        // The patient of use "1" is removed and the removed element kept, so finally can put it
        // back even if an assert fails.
        JsonElement patient = row("vip_reserves", "1").remove("member_patient_info");
        try {
            // Posting KEY_REFRESH_VIP_LIST makes the detail screen reload, and the wait is on the
            // adapter's data so the rebound row can be checked for the old patient's name.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_VIP_LIST, "刷新"));
            waitFor(() -> ((VipServiceItemUsedListAdapter) used.getAdapter()).getData().get(0).member_patient_info == null);
            assertFalse(texts(item(used, 0)).contains("张伟"));
        } finally {
            row("vip_reserves", "1").add("member_patient_info", patient);
        }
    }

    /** G7: reserve a use: the checks in order, the date picker, a used-up project, then a use spent. */
    @Test
    public void reserveAUseOfAProject() {
        Activity list = orders();
        tap(item(page(list.getWindow().getDecorView(), 2, 1), 0).findViewById(R.id.tvBookingUse));
        Activity book = next(list);
        assertEquals(VipBookingActivity.class, book.getClass());
        RecyclerView projects = book.findViewById(R.id.recyclerView);
        waitFor(() -> rows(projects) == 2);
        // Submitting checks the time first, then the patient, then the project.
        assertEquals("请选择预约时间", click(book, R.id.tvOK));

        tap(book.findViewById(R.id.tvIMData));
        Intent asked = shadowOf(book).getNextStartedActivity();
        // The date picker is asked for with id "1".
        assertEquals("1", asked.getStringExtra("id"));
        Activity pick = open(asked);
        assertEquals(VipSelectDateActivity.class, pick.getClass());
        RecyclerView times = pick.findViewById(R.id.recyclerViewTime);
        waitFor(() -> rows(times) == 3);
        assertEquals("请选择预约时间", click(pick, R.id.tvOK));
        // Tapping time slot 1 still leaves the prompt; only slot 0 counts as chosen.
        tap(item(times, 1));
        assertEquals("请选择预约时间", click(pick, R.id.tvOK));
        tap(item(times, 0));
        tap(pick.findViewById(R.id.tvOK));
        assertTrue(pick.isFinishing());
        returnResult(book, asked, pick);
        // The day comes from the picker's result, so the test does not depend on a fixed date.
        String day = shadowOf(pick).getResultIntent().getStringExtra("year_day");
        assertEquals(day + " 09:00-10:00", text(book, R.id.tvIMData));

        assertEquals("请选择就诊患者", click(book, R.id.tvOK));
        tap(book.findViewById(R.id.tvPatientName));
        returnPatient(book, "2", "张小雨");
        assertEquals("请选择预约项目", click(book, R.id.tvOK));
        // Project 1 has no uses left, so tapping it gives a toast, selects nothing and adds no
        // reserve row, as the count of 2 shows.
        assertEquals("项目已没有可使用次数", toastOf(() -> tap(item(projects, 1))));
        assertEquals("请选择预约项目", click(book, R.id.tvOK));
        assertEquals(2, server.store().table("vip_reserves").size());
        tap(item(projects, 0));
        assertEquals("预约使用成功", click(book, R.id.tvOK));
        assertTrue(book.isFinishing());

        // The new reserve row "3" records the day, slot, project and patient that were chosen.
        JsonObject use = row("vip_reserves", "3");
        assertEquals(day, use.get("reserve_year_day").getAsString());
        assertEquals("1-0", use.get("reserve_poll_id").getAsString());
        assertEquals("1", use.get("project_id").getAsString());
        assertEquals("张小雨", use.getAsJsonObject("member_patient_info").get("real_name").getAsString());
        // The first project's used count is now 2 and the order moves to status "5".
        assertEquals(2, row("vip_orders", "1").getAsJsonArray("service_project_info").get(0).getAsJsonObject()
                .get("service_used_count").getAsInt());
        assertEquals("5", status("1"));
    }

    /** G8: buy a cancelled order's package again: its own package and projects, then on to paying. */
    @Test
    public void buyAgainShowsThePackage() {
        Activity list = orders();
        tap(list.findViewById(R.id.rabtnCancel));
        // Buying again from the cancelled order opens that order's own package with its two
        // projects.
        tap(item(page(list.getWindow().getDecorView(), 4, 1), 0).findViewById(R.id.tvBuyAgain));
        Activity pkg = next(list);
        assertEquals(PackageDetailActivity.class, pkg.getClass());
        assertEquals("洁牙护理年卡", text(pkg, R.id.tvName));
        RecyclerView projects = pkg.findViewById(R.id.recyclerView);
        waitFor(() -> rows(projects) == 2);
        assertEquals(Arrays.asList("超声波洁牙", "x2"), texts(item(projects, 0)));
        tap(pkg.findViewById(R.id.tvOK));
        assertEquals(VipPaymentSureActivity.class, next(pkg).getClass());
    }
}
