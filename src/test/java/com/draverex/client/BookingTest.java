/*
 * Robolectric tests that drive the member's booking flows: filling in and paying a booking form,
 * listing bookings by status and patient, paying again, cancelling, rating and booking the same
 * doctor again. Each test opens a screen with an Intent and works it by taps. It then checks both
 * the views and the rows the test server wrote to booking_orders, so every flow is judged by its
 * UI and by its stored result. The tests rely on the seeded bookings: four in all, booking 2 in
 * tab 1 with a pay button, booking 3 in tab 2 and booking 1 finished. Tests that add rows cut them
 * off again in finally so later tests see the same seed.
 */
package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.ui.ask.BookingOrderDetailActivity;
import com.draverex.client.ui.ask.MineBookingListActivity;
import com.draverex.client.ui.ask.MineBookingListFragment;
import com.draverex.client.ui.doctor.DoctorDetailActivity;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.ui.order.DoctorBookingInquiryDescActivity;
import com.draverex.client.ui.order.DoctorBookingPaymentSureActivity;
import com.draverex.client.ui.pub.CommentActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends OrderTestSupport {

    /**
     * Reads order_status of a booking_orders row as a string. The cancel test expects "4" after a
     * cancel, and the pay-again test expects "1" to stay after failed payments.
     */
    private static String status(String id) {
        return row("booking_orders", id).get("order_status").getAsString();
    }

    /** F1: the booking tab's slot opens the form; its checks, then the pay screen; paid -> success -> detail (F3). */
    @Test
    public void bookADoctorsSlotAndPay() {
        // Builds the doctor bean from the stored doctor row with Gson, so the form gets exactly
        // the fields the server holds for doctor 1.
        DoctorBean doctor = new Gson().fromJson(row("doctors", "1"), DoctorBean.class);
        // The do-while adds a day before testing, so this finds the first Monday strictly after
        // today. On a Wednesday it moves 5 days; on a Monday it moves a full week.
        Calendar c = Calendar.getInstance();
        do {
            c.add(Calendar.DAY_OF_MONTH, 1);
        } while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        // The yyyy-MM-dd text is compared with the form's time label and with the stored
        // reserve_year_day, so both must use this pattern.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        Activity form = open(new Intent(app(), DoctorBookingInquiryDescActivity.class).putExtra("doctor", doctor)
                .putExtra("date", day).putExtra("startTime", "08:30").putExtra("endTime", "09:30")
                .putExtra("poolId", "1010").putExtra("type", 1));
        RecyclerView projects = form.findViewById(R.id.recyclerView);
        // The four booking projects load asynchronously; tapping item 0 or 2 before they arrive
        // would find no row.
        waitFor(() -> rows(projects) == 4);
        assertEquals(day + " 08:30-09:30", text(form, R.id.tvIMData));
        // Tapping the time field once it is filled only shows a message and opens no picker.
        assertEquals("已选择预约时间", click(form, R.id.tvIMData));
        // The form's checks run in a fixed order (patient, then project, then description), and
        // each later assertion supplies one missing piece before the next check can show.
        assertEquals("请选择患者", click(form, R.id.tvOK));
        tap(form.findViewById(R.id.tvPatientName));
        returnPatient(form, "1", "张伟");
        assertEquals("请选择预约项目", click(form, R.id.tvOK));
        // Picking the first and third projects is what the stored appointment_id "1,3" and the
        // detail's project line further down are checked against.
        tap(item(projects, 0).findViewById(R.id.tv));
        tap(item(projects, 2).findViewById(R.id.tv));
        assertEquals("请详细描述你的病情", click(form, R.id.tvOK));
        // While any check fails, tapping OK must start no activity; only the tap after the
        // description is set moves on to the pay screen.
        assertNull(shadowOf(form).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.edAskDesc)).setText("右下牙疼");
        tap(form.findViewById(R.id.tvOK));

        Activity pay = next(form);
        assertEquals(DoctorBookingPaymentSureActivity.class, pay.getClass());
        payByAlipay(pay, "booking_orders", 4);
        // The pay screen shows the booking fee of 50.00 for this doctor.
        assertEquals("￥50.00", text(pay, R.id.tvPayment));

        // The seed holds four bookings (the all tab lists four), so the order just made is id 5.
        JsonObject o = row("booking_orders", "5");
        assertEquals("1", o.get("doctor_id").getAsString());
        assertEquals("1", o.get("member_patient_id").getAsString());
        assertEquals(day, o.get("reserve_year_day").getAsString());
        assertEquals("1010", o.get("reserve_poll_id").getAsString());
        assertEquals("1,3", o.get("appointment_id").getAsString());
        // pay_type "2" records the Alipay choice; the pay-again test shows a WeChat pick storing
        // "1".
        assertEquals("2", o.get("pay_type").getAsString());
        assertEquals("1", o.get("order_status").getAsString());
        Activity succ = next(pay);
        assertEquals(BookingOrderSuccActivity.class, succ.getClass());
        assertEquals("恭喜您！预约挂号成功！", text(succ, R.id.text));
        tap(succ.findViewById(R.id.tvDetail));
        Activity detail = next(succ);
        assertEquals(BookingOrderDetailActivity.class, detail.getClass());
        // The detail loads its order after opening, so the order number is awaited before it is
        // compared with the stored order_no.
        waitFor(() -> !text(detail, R.id.tvOrderNo).isEmpty());
        assertEquals(o.get("order_no").getAsString(), text(detail, R.id.tvOrderNo));
        // The detail lists the doctor, the patient, the picked projects joined by a comma, the
        // description, the slot and the price.
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("张明", "张伟",
                "预约项目      口腔检查,补牙", "病情描述      右下牙疼", day + " 08:30-09:30", "￥50.00")));
        // Tab 1 held one booking in the seed; it now holds two, with the new booking first.
        Activity list = open(new Intent(app(), MineBookingListActivity.class));
        assertEquals("张伟", ((TextView) item(page(list.getWindow().getDecorView(), 1, 2), 0)
                .findViewById(R.id.tvPatientName)).getText().toString());
    }

    /** F1: an upload answered without data, the last of its batch, leaves the image that did upload on the form. */
    @Test
    public void bookingFormKeepsTheUploadedImageWhenTheLastUploadHasNoData() throws Exception {
        uploadsOfUnreadHaveNoData();
        DoctorBean doctor = new Gson().fromJson(row("doctors", "1"), DoctorBean.class);
        Activity form = open(new Intent(app(), DoctorBookingInquiryDescActivity.class).putExtra("doctor", doctor));
        // Two images are picked, and the second is the one whose upload answers without data.
        EnquiryTest.pickImages(form, "front", "unread");
        settle();
        assertEquals("图片上传失败，请重试", toast());
        // After the failed upload, the image that did upload is still on the form, so a failure
        // does not clear the list.
        assertEquals(1, EnquiryTest.images(form).getImageList().size());
    }

    /** F2: the status tabs list the member's bookings; the patient filter narrows the list. */
    @Test
    public void myBookingsByStatusAndPatient() {
        Activity list = open(new Intent(app(), MineBookingListActivity.class));
        View root = list.getWindow().getDecorView();
        // Tab 0 lists every booking; the expected states follow the row order of the four seeded
        // bookings.
        RecyclerView all = page(root, 0, 4);
        String[] states = {"已取消", "待医生确认", "待付款", "已完成"};
        for (int i = 0; i < 4; i++) {
            assertEquals(states[i], ((TextView) item(all, i).findViewById(R.id.tvState)).getText().toString());
        }
        // Tab 1 holds one booking, and its row offers the pay button.
        RecyclerView unpaid = page(root, 1, 1);
        assertEquals(View.VISIBLE, item(unpaid, 0).findViewById(R.id.tv2Pay).getVisibility());
        assertTrue(texts(item(unpaid, 0)).containsAll(java.util.Arrays.asList("张明", "张小雨", "￥50.00")));
        page(root, 2, 1);
        // The finished radio switches to page 4, whose single row offers rating. The cancelled
        // radio switches to page 5, whose row offers booking again.
        tap(list.findViewById(R.id.rabtnComplete));
        assertEquals(View.VISIBLE, item(page(root, 4, 1), 0).findViewById(R.id.tv2Comment).getVisibility());
        tap(list.findViewById(R.id.rabtnCancel));
        assertEquals(View.VISIBLE, item(page(root, 5, 1), 0).findViewById(R.id.tvAgain).getVisibility());

        // Setting patientId directly and asking the all-tab fragment to reload stands in for
        // picking a patient. Patient 2 has two bookings, so both rows must show that patient.
        tap(list.findViewById(R.id.rabtnAll));
        ((MineBookingListActivity) list).patientId = "2";
        ((MineBookingListFragment) fragment(list, 0)).notifyData();
        RecyclerView two = page(root, 0, 2);
        assertEquals("张小雨", ((TextView) item(two, 0).findViewById(R.id.tvPatientName)).getText().toString());
        assertEquals("张小雨", ((TextView) item(two, 1).findViewById(R.id.tvPatientName)).getText().toString());
    }

    /** F2 with a full first page: each booking is listed once. */
    @Test
    public void aFullFirstPageOfBookingsIsListedOnce() {
        // The table list is the store's live list, so inserts and the clear in finally change what
        // the server answers.
        List<JsonObject> bookings = server.store().table("booking_orders");
        int seeded = bookings.size();
        for (int i = 0; i < 6; i++) {
            // Each copy of booking 1 drops its id so insert assigns a new one. Four seeded rows
            // plus six copies give ten rows.
            JsonObject copy = row("booking_orders", "1").deepCopy();
            copy.remove("id");
            server.store().insert("booking_orders", copy);
        }
        try {
            Activity list = open(new Intent(app(), MineBookingListActivity.class));
            RecyclerView all = page(list.getWindow().getDecorView(), 0, 10);
            settle();
            // After the list settles there are still exactly ten rows, so reaching the end of a
            // full first page must not append any booking twice.
            assertEquals(10, rows(all));
        } finally {
            // Cutting the list back to its seeded size removes the six copies even if an assertion
            // fails.
            bookings.subList(seeded, bookings.size()).clear();
        }
    }

    /** F4 from the list: the sheet sends what is picked; nothing -> refused; Alipay unpaid; WeChat missing. */
    @Test
    public void payAgainFromTheList() {
        Activity list = open(new Intent(app(), MineBookingListActivity.class));
        RecyclerView unpaid = page(list.getWindow().getDecorView(), 1, 1);
        tap(item(unpaid, 0).findViewById(R.id.tv2Pay));
        Dialog sheet = dialog();
        // Confirming the sheet with no method picked is refused with a prompt, and nothing is
        // paid.
        assertEquals("请选择支付方式", toastOf(() -> tap(sheet.findViewById(R.id.btnOk))));
        // Each tap on pay reopens the same sheet object, so the sheet reference taken first is
        // used for later picks.
        tap(item(unpaid, 0).findViewById(R.id.tv2Pay));
        tap(sheet.findViewById(R.id.layAlipay));
        assertEquals("支付失败，请到订单列表中尝试重试支付", toastOf(() -> tap(sheet.findViewById(R.id.btnOk))));
        // Picking Alipay stores pay_type "2" even though the payment itself fails.
        assertEquals("2", row("booking_orders", "2").get("pay_type").getAsString());
        tap(item(unpaid, 0).findViewById(R.id.tv2Pay));
        tap(sheet.findViewById(R.id.layWechat));
        assertEquals("支付失败，请到订单列表中尝试重试支付", toastOf(() -> tap(sheet.findViewById(R.id.btnOk))));
        // Picking WeChat overwrites pay_type with "1". No success screen starts, and order_status
        // stays "1".
        assertEquals("1", row("booking_orders", "2").get("pay_type").getAsString());
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("1", status("2"));
    }

    /** F1: the pay screen opened with doctor and patient but no order parameter still shows the pay config. */
    @Test
    public void payScreenWithoutAnOrderParamStillShowsThePayConfig() {
        PatientBean patient = new PatientBean();
        patient.id = "1";
        Activity pay = open(new Intent(app(), DoctorBookingPaymentSureActivity.class)
                .putExtra("doctor", new Gson().fromJson(row("doctors", "1"), DoctorBean.class)).putExtra("patient", patient));
        settle();
        // Without an order parameter, the screen still loads two pay types and the doctor's fee.
        assertEquals(2, rows(pay.findViewById(R.id.recyclerViewPayType)));
        assertEquals("￥50.00", text(pay, R.id.tvPayment));
    }

    /** F3 from a row, F4 from the detail's dialog: a paid answer leads to the success screen. */
    @Test
    public void detailOfARowAndPayingFromIt() {
        Activity list = open(new Intent(app(), MineBookingListActivity.class));
        // The first row of tab 1 is booking 2; tapping its content opens the booking detail.
        tap(item(page(list.getWindow().getDecorView(), 1, 1), 0).findViewById(R.id.layContent));
        Activity detail = next(list);
        waitFor(() -> !text(detail, R.id.tvOrderNo).isEmpty());
        assertEquals("R202403020001", text(detail, R.id.tvOrderNo));
        assertEquals("预约项目      洗牙", text(detail, R.id.tv_note));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv2Pay).getVisibility());
        tap(detail.findViewById(R.id.tv2Pay));
        // Makes the Alipay PayTask report a paid result, so the dialog choice below reaches the
        // success screen.
        PayTask.setPaidForTest(true);
        // Item 1 of the pay dialog is the choice that leaves pay_type at "2" (the Alipay value).
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent succ = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookingOrderSuccActivity.class.getName(), succ.getComponent().getClassName());
        // The success screen is started with type 0 (the default used by getIntExtra).
        assertEquals(0, succ.getIntExtra("type", 0));
        assertEquals("2", row("booking_orders", "2").get("pay_type").getAsString());
    }

    /** F5: cancel from the list (awaiting the doctor: refunded) and from the detail (unpaid). */
    @Test
    public void cancelFromTheListAndTheDetail() {
        Activity list = open(new Intent(app(), MineBookingListActivity.class));
        View root = list.getWindow().getDecorView();
        RecyclerView waiting = page(root, 2, 1);
        // Booking 3 awaits the doctor. Cancelling it sets status 4, records a refund of 20.00 and
        // adds a notice whose latest title reports the cancel.
        assertEquals("订单取消成功", toastOf(() -> tap(item(waiting, 0).findViewById(R.id.tvCancel))));
        assertEquals("4", status("3"));
        assertEquals("20.00", row("booking_orders", "3").get("refund_money").getAsString());
        List<JsonObject> notices = server.store().filterBy("service_messages", "source_value", "3");
        assertEquals("订单已取消", notices.get(notices.size() - 1).get("title").getAsString());
        // The tab that held booking 3 is then expected to hold no rows.
        page(root, 2, 0);

        tap(item(page(root, 1, 1), 0).findViewById(R.id.layContent));
        Activity detail = next(list);
        // The detail's cancel button shows only once the order has loaded, so it is awaited before
        // the click.
        waitFor(() -> detail.findViewById(R.id.tvCancel).getVisibility() == View.VISIBLE);
        assertEquals("订单取消成功", click(detail, R.id.tvCancel));
        // A successful cancel closes the detail. Booking 2 becomes status 4, and tab 1 is then
        // expected to be empty.
        assertTrue(detail.isFinishing());
        assertEquals("4", status("2"));
        page(root, 1, 0);
    }

    /** F6: rate a finished booking (its checks first), then read the rating back. */
    @Test
    public void rateAFinishedBookingAndReadItBack() {
        Activity list = open(new Intent(app(), MineBookingListActivity.class));
        tap(list.findViewById(R.id.rabtnComplete));
        RecyclerView done = page(list.getWindow().getDecorView(), 4, 1);
        tap(item(done, 0).findViewById(R.id.tv2Comment));
        Activity rate = next(list);
        assertEquals(CommentActivity.class, rate.getClass());
        // The checks run text first, then stars. No appraise is written while a check refuses the
        // rating.
        assertEquals("请说说您对本次预约的感受吧~", click(rate, R.id.tvOK));
        ((EditText) rate.findViewById(R.id.edFeedback)).setText("医生很耐心");
        assertEquals("请选择评价星星", click(rate, R.id.tvOK));
        assertNull(row("booking_orders", "1").get("appraise"));
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals("订单评价成功", click(rate, R.id.tvOK));
        assertTrue(rate.isFinishing());
        // A saved rating sets evaluate_status to "2" and closes the screen.
        assertEquals("2", row("booking_orders", "1").get("evaluate_status").getAsString());

        ((MineBookingListFragment) fragment(list, 4)).notifyData();
        waitFor(() -> item(done, 0).findViewById(R.id.tvShowComment).getVisibility() == View.VISIBLE);
        tap(item(done, 0).findViewById(R.id.tvShowComment));
        Activity read = next(list);
        // The same screen opens read-only: the text and the four stars are filled in, and the OK
        // button is GONE.
        waitFor(() -> text(read, R.id.edFeedback).equals("医生很耐心"));
        assertEquals(4f, ((RatingBar) read.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals(View.GONE, read.findViewById(R.id.tvOK).getVisibility());
    }

    /** F7: a cancelled booking offers booking the same doctor again. */
    @Test
    public void bookAgainOpensTheDoctor() {
        Activity list = open(new Intent(app(), MineBookingListActivity.class));
        tap(list.findViewById(R.id.rabtnCancel));
        tap(item(page(list.getWindow().getDecorView(), 5, 1), 0).findViewById(R.id.tvAgain));
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), again.getComponent().getClassName());
        // The id extra is the cancelled booking's doctor, doctor 1.
        assertEquals("1", again.getStringExtra("id"));
    }
}
