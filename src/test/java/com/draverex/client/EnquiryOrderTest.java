/*
 * Drives the screens for existing enquiry orders under Robolectric: the list tabs, order detail,
 * repay, cancel, illness edit, refund, rating, advice and consult-again. It checks both what the
 * screens show and what the fake server's store holds afterwards. Each test logs in through
 * EnquiryTest.logIn in setUp, opens screens with open and follows launches with next or started.
 * It reads the store through order(). The list screen is opened lazily by tab() and kept in the
 * list field for the whole test, so later launches from it are read off that same activity. Idling
 * the main looper between steps lets posted work and request callbacks land before each assertion.
 */
package com.draverex.client;

import static com.draverex.client.EnquiryTest.PAY_FAILED;
import static com.draverex.client.EnquiryTest.click;
import static com.draverex.client.EnquiryTest.idle;
import static com.draverex.client.EnquiryTest.row;
import static com.draverex.client.EnquiryTest.started;
import static com.draverex.client.EnquiryTest.text;
import static com.draverex.client.EnquiryTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.lib.WheelView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.bean.AskBean;
import com.draverex.client.ui.ask.MineAskListActivity;
import com.draverex.client.ui.ask.MineAskListFragment;
import com.draverex.client.ui.clinic.ClinicDetailActivity;
import com.draverex.client.ui.doctor.DoctorDetailActivity;
import com.draverex.client.ui.msg.ChatActivity;
import com.draverex.client.ui.order.AddIllnessStateActivity;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.ui.order.DoctorAdviceActivity;
import com.draverex.client.ui.order.OrderDetailActivity;
import com.draverex.client.ui.order.RefundActivity;
import com.draverex.client.ui.pub.CommentActivity;
import com.draverex.client.ui.pub.PhotoViewActivity;
import com.draverex.client.ui.refund.RefundApplyActivity;
import com.draverex.client.ui.refund.RefundDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My enquiry orders (E3–E11) on the seed orders of enquiries.json: 1 finished with advice and an
 * image, 2 finished and rated, 3 and 4 unpaid, 5 and 9 paid, 6 in consultation, 7 and 11
 * cancelled, 8 refunded, 10 finished to rate. Each test changes only its own orders.
 */
@RunWith(RobolectricTestRunner.class)
public class EnquiryOrderTest extends AppTestSupport {

    /**
     * Null until tab() first runs in a test; fragment() and nextOf(list, …) read this field, so
     * tab() must be called before them.
     */
    private MineAskListActivity list;

    @Before
    public void setUp() {
        // Runs queued main-looper work before logging in, so the login starts from an empty queue.
        idle();
        EnquiryTest.logIn();
    }

    @After
    public void tearDown() {
        // Runs any main-looper work the test left queued before the next test starts.
        idle();
    }

    /**
     * Reads the current row from the server store rather than the screen, so assertions see what
     * the app actually sent.
     */
    private static JsonObject order(String id) {
        return server.store().byId("enquiry_orders", id);
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static Activity detail(String id) {
        // The shown order number matching the stored one means the detail request has returned and
        // filled the screen, so callers can read any field right away.
        Activity detail = open(intent(OrderDetailActivity.class).putExtra("order_id", id));
        waitFor(() -> text(detail, R.id.tvOrderNo).equals(order(id).get("order_no").getAsString()));
        return detail;
    }

    /** The list of a tab of my enquiry orders (0 all, 1 unpaid … 4 finished, 5 refund, 6 cancelled). */
    private RecyclerView tab(int i) {
        // Each test gets a fresh instance, so the list screen is opened at most once per test and
        // then reused for every tab.
        if (list == null) {
            list = (MineAskListActivity) open(intent(MineAskListActivity.class));
        }
        ViewPager pager = list.findViewById(R.id.viewPager);
        // Switching the page and then idling lets the pager attach that tab's fragment and create
        // its view before the recycler is looked up.
        pager.setCurrentItem(i);
        idle();
        // Relies on the fragment's view existing after idle(); getView() would be null otherwise.
        return fragment(i).getView().findViewById(R.id.recyclerView);
    }

    private MineAskListFragment fragment(int i) {
        ViewPager pager = list.findViewById(R.id.viewPager);
        // Casts page i of the pager adapter so tests can call notifyData on that fragment after
        // changing the host's filters.
        return (MineAskListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        // Reads ids from the adapter's data rather than from laid-out rows, so rows scrolled off
        // screen count too.
        for (AskBean b : ((BaseQuickAdapter<AskBean, ?>) rv.getAdapter()).getData()) {
            ids.add(b.id);
        }
        return ids;
    }

    private static void awaitIds(RecyclerView rv, String... expected) {
        // When waitFor times out with an AssertionError, comparing once more fails with a message
        // that shows both the expected and the actual id lists.
        try {
            waitFor(() -> ids(rv).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), ids(rv));
        }
    }

    /** Taps a view of an order's row, once the order is listed. */
    private static View tapRow(RecyclerView rv, String id, int viewId) {
        // The row is found by the order's index in the adapter data. The visibility check fails
        // the test if that order's status hides the button, rather than clicking an invisible
        // view.
        waitFor(() -> ids(rv).contains(id));
        View button = row(rv, ids(rv).indexOf(id)).findViewById(viewId);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        idle();
        return button;
    }

    private Activity nextOf(Activity from, Class<?> type) {
        // Takes the activity launched from `from` and checks its class, so a wrong screen cannot
        // pass silently.
        Activity next = next(from);
        assertEquals(type, next.getClass());
        return next;
    }

    @Test
    public void listPagesByTenAndFiltersByStatusPatientAndType() {
        RecyclerView all = tab(0);
        // The all tab loads ten orders first, highest id first, so order 1 is not listed yet.
        awaitIds(all, "11", "10", "9", "8", "7", "6", "5", "4", "3", "2");
        View first = row(all, 0);
        // Row 0 is order 11, a cancelled order, so it offers consult-again and hides the pay
        // button.
        assertTrue(texts(first).containsAll(Arrays.asList("李华", "张伟", "￥22.00")));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvAgain).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv2Pay).getVisibility());
        // Laying out row 9, the last of the first page, makes the list fetch the next page; the
        // wait below sees order 1 appended.
        row(all, 9);
        awaitIds(all, "11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1");

        RecyclerView finished = tab(4);
        // The finished tab holds orders 10, 2 and 1.
        awaitIds(finished, "10", "2", "1");
        // What the patient and type pickers do: set the host's filter, reload the visible page.
        list.patientId = "2";
        // Reloads the finished tab with patient 2 as the filter, which leaves only order 2.
        fragment(4).notifyData();
        awaitIds(finished, "2");
        assertTrue(texts(row(finished, 0)).contains("张小雨"));
        // Clearing the patient and setting enquiry type 2 narrows the all tab to order 3 once
        // tab(0) shows it again.
        list.patientId = "";
        list.enquiryType = "2";
        all = tab(0);
        awaitIds(all, "3");
    }

    @Test
    public void detailShowsOrderAndPreviewsItsImage() {
        RecyclerView finished = tab(4);
        // Tapping the row body rather than a button opens the order's detail.
        tapRow(finished, "1", R.id.layContent);
        Activity detail = nextOf(list, OrderDetailActivity.class);
        // The description fills only after the detail request returns, so the reads below all see
        // loaded data.
        waitFor(() -> text(detail, R.id.tvAskDesc).equals("右下牙遇冷刺痛"));
        assertEquals("张明", text(detail, R.id.tvName));
        assertEquals("主任医师", text(detail, R.id.tvTag));
        assertEquals("张伟", text(detail, R.id.tvPatientName));
        assertEquals("图文问诊", text(detail, R.id.tvProductName));
        assertEquals("￥21.00", text(detail, R.id.tvPayment));
        assertEquals("EQ202405010001", text(detail, R.id.tvOrderNo));
        assertTrue(texts(detail.findViewById(R.id.tagLayout)).contains("龋齿"));
        // Order 1 is finished with advice and not rated, so the advice and rate buttons show. The
        // show-rating, booking-date and refund parts stay hidden.
        for (int id : new int[]{R.id.tvAdvice, R.id.tvComment}) {
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.tvShowComment, R.id.layBookingDate, R.id.layRefund, R.id.tvRefund}) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
        // Tapping the only image opens the preview with the full URL list in the images extra and
        // the index 1/1.
        row(detail.findViewById(R.id.recyclerViewImage), 0).performClick();
        Activity photo = nextOf(detail, PhotoViewActivity.class);
        assertEquals("1/1", text(photo, R.id.tvIndex));
        assertEquals(Arrays.asList("http://cdn.clinic.example/enquiry/1-1.png"),
                photo.getIntent().getStringArrayListExtra("images"));
        // Camera and storage permissions are granted before asking the doctor, so the chat launch
        // is checked with them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(detail, R.id.tvAskDoctor);
        // The chat screen is started after a later step, so the test waits for a queued intent
        // before taking it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = started(detail, ChatActivity.class);
        assertEquals("d_13900000001", chat.getStringExtra("id"));
        assertEquals("张明", chat.getStringExtra("userName"));
        // A clinic enquiry has no doctor to chat with.
        click(detail("4"), R.id.tvAskDoctor);
        // Order 4 has no doctor account to chat with, so asking only toasts and starts nothing.
        assertEquals("医生问诊账号信息获取异常，请重试", toast());

        // Order 8 is refunded: the refund block shows, the payment label turns into the refund
        // amount, and one refund image is listed.
        Activity refunded = detail("8");
        assertEquals(View.VISIBLE, refunded.findViewById(R.id.layRefund).getVisibility());
        assertEquals("退款金额", text(refunded, R.id.tvPaymentDesc));
        assertEquals("不想问诊了", text(refunded, R.id.tvRefundType));
        assertEquals("已到线下就诊", text(refunded, R.id.tvRefundReason));
        assertEquals(1, ((RecyclerView) refunded.findViewById(R.id.recyclerViewImageRefund)).getAdapter().getItemCount());
    }

    @Test
    public void repayFromListAndDetail() {
        RecyclerView unpaid = tab(1);
        tapRow(unpaid, "3", R.id.tv2Pay);
        // The sheet's views are used again after the later taps below, so each tap of the pay
        // button must show this same dialog instance.
        Dialog sheet = dialog();
        // Confirming with no pay type chosen only toasts.
        sheet.findViewById(R.id.btnOk).performClick();
        waitFor(() -> "请选择支付方式".equals(toast()));
        tapRow(unpaid, "3", R.id.tv2Pay);
        // Choosing Alipay while PayTask reports unpaid ends in the pay-failed toast.
        sheet.findViewById(R.id.layAlipay).performClick();
        sheet.findViewById(R.id.btnOk).performClick();
        waitFor(() -> PAY_FAILED.equals(toast()));
        // The success flag is static, so the finally block resets it; otherwise later tests would
        // pay successfully too.
        PayTask.setPaidForTest(true);
        try {
            tapRow(unpaid, "3", R.id.tv2Pay);
            // Alipay is still selected from the previous try, so confirming alone pays this time.
            sheet.findViewById(R.id.btnOk).performClick();
            waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
            Activity succ = nextOf(list, BookingOrderSuccActivity.class);
            assertEquals("3", succ.getIntent().getStringExtra("order_id"));
        } finally {
            PayTask.setPaidForTest(false);
        }
        // After a successful pay, the store holds pay type 2 for the Alipay choice, and the order
        // status stays 1.
        assertEquals("2", order("3").get("pay_type").getAsString());
        assertEquals("1", order("3").get("order_status").getAsString());

        Activity detail = detail("3");
        click(detail, R.id.tv2Pay);
        // On the detail screen the pay choices come as an AlertDialog list. Item 1 is picked, and
        // with PayTask unpaid again it fails.
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        waitFor(() -> PAY_FAILED.equals(toast()));
    }

    @Test
    public void cancelFromListAndDetail() {
        RecyclerView paid = tab(2);
        // The paid tab holds orders 9 and 5. Cancelling 9 removes it from the list and sets its
        // stored status to 4.
        awaitIds(paid, "9", "5");
        tapRow(paid, "9", R.id.tvCancel);
        awaitIds(paid, "5");
        assertEquals("订单取消成功", toast());
        assertEquals("4", order("9").get("order_status").getAsString());

        Activity detail = detail("4");
        click(detail, R.id.tvCancel);
        // Cancelling from the detail finishes the detail screen instead of refreshing it.
        waitFor(detail::isFinishing);
        assertEquals("订单取消成功", toast());
        assertEquals("4", order("4").get("order_status").getAsString());
        // Reopening the cancelled order shows the cancel block with ￥0.00, since order 4 was never
        // paid.
        Activity cancelled = detail("4");
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.layCancelInfo).getVisibility());
        assertEquals("￥0.00", text(cancelled, R.id.tvPaymentCancel));
    }

    @Test
    public void editIllnessDescription() {
        tapRow(tab(2), "5", R.id.tvDiseaseDesc);
        Activity edit = nextOf(list, AddIllnessStateActivity.class);
        assertEquals("张伟", text(edit, R.id.tvPatientName));
        assertEquals("缺牙想种植", text(edit, R.id.edAskDesc));
        RecyclerView tags = edit.findViewById(R.id.recyclerView);
        // The order's stored symptom is preselected; tapping row 1 adds a second one.
        assertTrue(row(tags, 0).findViewById(R.id.tv).isSelected());
        row(tags, 1).findViewById(R.id.tv).performClick();
        type(edit, R.id.edAskDesc, "缺牙想种植，另有一颗松动");
        click(edit, R.id.tvOK);
        waitFor(edit::isFinishing);
        assertEquals("保存成功", toast());
        JsonObject o = order("5");
        // Chosen symptoms are stored joined with a trailing comma, and the order's existing image
        // path is sent back unchanged.
        assertEquals("种植牙,拔牙,", o.get("member_choose_skilled").getAsString());
        assertEquals("缺牙想种植，另有一颗松动", o.get("member_note").getAsString());
        assertEquals("enquiry/5-1.png", o.get("member_upload_img").getAsString());
    }

    @Test
    public void illnessChecksInOrderSendNothing() {
        // The stored note is kept to prove that neither failed save reached the server.
        String note = order("5").get("member_note").getAsString();
        tapRow(tab(2), "5", R.id.tvDiseaseDesc);
        Activity edit = nextOf(list, AddIllnessStateActivity.class);
        RecyclerView tags = edit.findViewById(R.id.recyclerView);
        TextView chosen = row(tags, 0).findViewById(R.id.tv);
        assertTrue(chosen.isSelected());
        // Every chosen tag is deselected, so the symptom check is the first to fail.
        for (int i = 0; i < tags.getAdapter().getItemCount(); i++) {
            TextView tag = row(tags, i).findViewById(R.id.tv);
            if (tag.isSelected()) {
                tag.performClick();
            }
        }
        click(edit, R.id.tvOK);
        assertEquals("请选择你的症状类型", toast());
        // With one symptom chosen and the text emptied, the description check is the next to fail.
        row(tags, 0).findViewById(R.id.tv).performClick();
        type(edit, R.id.edAskDesc, "");
        click(edit, R.id.tvOK);
        assertEquals("请详细描述你的病情", toast());
        assertFalse(edit.isFinishing());
        assertEquals(note, order("5").get("member_note").getAsString());
    }

    @Test
    public void refundWithItsChecksInOrder() {
        tapRow(tab(3), "6", R.id.tvRefund);
        Activity refund = nextOf(list, RefundActivity.class);
        assertEquals("张明", text(refund, R.id.tvName));
        // The reason choice is checked before the typed reason.
        click(refund, R.id.tvOK);
        assertEquals("请选择退款原因", toast());
        // The tap is repeated inside waitFor until the wheel dialog exists, since one tap may not
        // show it yet.
        settle();
        waitFor(() -> {
            click(refund, R.id.tvReasonSimple);
            return dialog() != null && dialog().findViewById(R.id.wheelView) != null;
        });
        ((WheelView) dialog().findViewById(R.id.wheelView)).setValue(1);
        dialog().findViewById(R.id.tvOK).performClick();
        assertEquals("问诊时间冲突", text(refund, R.id.tvReasonSimple));
        click(refund, R.id.tvOK);
        assertEquals("请输入退款原因", toast());
        // After the failed check, order 6 is still in consultation, status 3.
        assertEquals("3", order("6").get("order_status").getAsString());
        type(refund, R.id.edAskDesc, "时间改不开");
        click(refund, R.id.tvOK);
        waitFor(refund::isFinishing);
        assertEquals("申请退款成功，请等待审核", toast());
        JsonObject o = order("6");
        // A successful apply sets order status 6 and refund status 1. It stores the picked reason
        // and the typed text in separate fields.
        assertEquals("6", o.get("order_status").getAsString());
        assertEquals("1", o.get("refund_status").getAsString());
        assertEquals("问诊时间冲突", o.get("refund_apply_reason").getAsString());
        assertEquals("时间改不开", o.get("refund_apply_reason_desc").getAsString());
    }

    @Test
    public void rateFinishedOrderThenReadItBack() {
        tapRow(tab(4), "10", R.id.tv2Comment);
        Activity comment = nextOf(list, CommentActivity.class);
        // The feedback text is checked before the star rating.
        click(comment, R.id.tvOK);
        assertEquals("请说说您对本次问诊的感受吧~", toast());
        type(comment, R.id.edFeedback, "讲解清楚");
        click(comment, R.id.tvOK);
        assertEquals("请选择评价星星", toast());
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
        click(comment, R.id.tvOK);
        waitFor(comment::isFinishing);
        assertEquals("订单评价成功", toast());
        assertEquals("1", order("10").get("evaluate_status").getAsString());

        Activity detail = detail("10");
        // Once rated, the rate button is hidden. Show-rating opens the comment screen read-only
        // with the saved text, 4 stars and no confirm button.
        assertEquals(View.GONE, detail.findViewById(R.id.tvComment).getVisibility());
        click(detail, R.id.tvShowComment);
        Activity shown = nextOf(detail, CommentActivity.class);
        waitFor(() -> text(shown, R.id.edFeedback).equals("讲解清楚"));
        assertEquals(4f, ((RatingBar) shown.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals(View.GONE, shown.findViewById(R.id.tvOK).getVisibility());
    }

    @Test
    public void doctorAdvice() {
        // Order 1 carries advice; its advice screen shows the doctor, the diagnosis, the time and
        // the advice text.
        Activity detail = detail("1");
        click(detail, R.id.tvAdvice);
        Activity advice = nextOf(detail, DoctorAdviceActivity.class);
        assertEquals("张明", text(advice, R.id.tvName));
        assertEquals("右下第一磨牙深龋", text(advice, R.id.tvAskResult));
        assertEquals("2024-05-01 10:00:00", text(advice, R.id.tvDateResult));
        assertEquals("尽快到诊所充填治疗，少吃甜食", text(advice, R.id.tvAdvice));
    }

    @Test
    public void consultAgainOpensDoctorOrClinic() {
        RecyclerView cancelled = tab(6);
        // Order 11 was a doctor enquiry, so consult-again opens doctor 2's detail. Order 7 was a
        // clinic enquiry and opens clinic 2's detail with isAsk set.
        tapRow(cancelled, "11", R.id.tvAgain);
        Intent doctor = started(list, DoctorDetailActivity.class);
        assertEquals("2", doctor.getStringExtra("id"));
        tapRow(cancelled, "7", R.id.tvAgain);
        Intent clinic = started(list, ClinicDetailActivity.class);
        assertEquals("2", clinic.getStringExtra("id"));
        assertTrue(clinic.getBooleanExtra("isAsk", false));
    }

    @Test
    public void refundScreensOpen() {
        // Both screens open with no extras at all and must not finish straight away.
        assertFalse(open(intent(RefundApplyActivity.class)).isFinishing());
        assertFalse(open(intent(RefundDetailActivity.class)).isFinishing());
    }
}
