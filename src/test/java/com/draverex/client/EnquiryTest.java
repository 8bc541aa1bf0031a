/*
 * Runs the online enquiry flows under Robolectric: filling a doctor or clinic enquiry, picking
 * patient, time, symptoms and images, paying by Alipay or WeChat, then checking the server store.
 * It also holds the static helpers and the PAY_FAILED text that EnquiryOrderTest imports. Screens
 * are driven by performing clicks and idling the main looper. Results of child screens such as the
 * patient list, the date pickers and the album are fed back with receiveResult instead of running
 * those screens. PayTask.setPaidForTest sets a static success flag, so the test that sets it
 * resets it in finally.
 */
package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.adapter.ImageAddAdapter;
import com.draverex.client.bean.ClinicBean;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.bean.ImageBean;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.ui.ask.MineAskListActivity;
import com.draverex.client.ui.clinic.ClinicInquiryDescActivity;
import com.draverex.client.ui.clinic.ClinicPaymentSureActivity;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.ui.order.DoctorInquiryDescActivity;
import com.draverex.client.ui.order.DoctorPaymentSureActivity;
import com.draverex.client.ui.order.OrderDetailActivity;
import com.draverex.client.ui.patient.PatientListActivity;
import com.draverex.client.ui.pub.LoginActivity;
import com.draverex.client.ui.workingdate.ClinicSelectDateActivity;
import com.draverex.client.ui.workingdate.DoctorSelectDateActivity;
import com.draverex.client.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Online enquiries: consult a doctor (E1) or a clinic (E2), pick a time, pay. */
@RunWith(RobolectricTestRunner.class)
public class EnquiryTest extends AppTestSupport {

    /**
     * The last toast whenever a payment does not succeed, from both the pay screens and the order
     * list.
     */
    static final String PAY_FAILED = "支付失败，请到订单列表中尝试重试支付";

    /** Logs the seed member in through LoginActivity. */
    static void logIn() {
        // The login screen finishes once the login request succeeds, so waiting for that marks the
        // member as logged in.
        Activity login = login("13800000000", "123456");
        waitFor(login::isFinishing);
        // getNextStartedActivity removes each intent it returns, so the loop ends once the login
        // screen's launch queue is empty.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // forget MainActivity, started by the login
        }
    }

    @Before
    public void setUp() {
        idle();
        logIn();
    }

    @After
    public void tearDown() {
        idle();
    }

    /**
     * Parses the store row's JSON text into the app's bean type, so screens get the same fields
     * the server would send.
     */
    static <T> T bean(String table, String id, Class<T> type) {
        return GsonUtils.fromJson(server.store().byId(table, id).toString(), type);
    }

    static List<JsonObject> orders() {
        return server.store().table("enquiry_orders");
    }

    static JsonObject lastOrder() {
        // The newest order is the table's last row; this throws if the table is empty.
        return orders().get(orders().size() - 1);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks, then lets the main looper run (ButterKnife takes one click per looper turn). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        // Runs only the tasks already due on the main looper; delayed tasks wait until the clock
        // moves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of row i of a list, laid out. */
    static View row(RecyclerView rv, int i) {
        // Scrolling makes the row bind. Each try moves the clock 20 ms, so delayed layout and
        // loading work runs until a holder exists for position i.
        rv.scrollToPosition(i);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.findViewHolderForAdapterPosition(i) != null;
        });
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static Intent started(Activity a, Class<?> type) {
        // Takes and removes the next started intent, then checks its target class. It throws
        // NullPointerException if nothing was started.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Picks a patient as PatientListActivity returns it. */
    static void pickPatient(Activity screen, String id, String name) {
        // Builds the bean the patient list would return in its data extra. It is delivered as
        // RESULT_OK to the screen that started the list, without running that list.
        PatientBean p = new PatientBean();
        p.id = id;
        p.real_name = name;
        click(screen, R.id.tvPatientName);
        Intent pick = started(screen, PatientListActivity.class);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", p));
    }

    /** Hands a finished child screen's result back to its caller, as Android does. */
    static void giveBack(Activity caller, Activity child) {
        // The child must have called finish. Its result code and intent are then delivered to the
        // caller's onActivityResult.
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Chooses the pay type (0 WeChat, 1 Alipay) once the pay config arrived, and confirms. */
    static void pay(Activity pay, int payType) {
        RecyclerView types = pay.findViewById(R.id.recyclerViewPayType);
        // Pay types come from a request, so the click waits until both entries are listed.
        waitFor(() -> types.getAdapter().getItemCount() == 2);
        row(types, payType).performClick();
        click(pay, R.id.tvOK);
    }

    /** Fills the doctor enquiry screen (doctor 1, picture-and-text) and opens the pay screen. */
    private Activity doctorPayScreen(String doctorId, String symptom) {
        // The doctor comes from the store; enquiry_list.get(0) is the picture-and-text enquiry,
        // which has no time row.
        DoctorBean doctor = bean("doctors", doctorId, DoctorBean.class);
        Activity desc = open(new Intent(RuntimeEnvironment.getApplication(), DoctorInquiryDescActivity.class)
                .putExtra("doctor", doctor).putExtra("enquiry", doctor.enquiry_list.get(0)));
        assertEquals(View.GONE, desc.findViewById(R.id.layIM).getVisibility());
        pickPatient(desc, "1", "张伟");
        assertEquals("张伟", text(desc, R.id.tvPatientName));
        RecyclerView symptoms = desc.findViewById(R.id.recyclerView);
        // Clicks each tag whose text equals the symptom; an unknown name selects nothing, and
        // later submit checks would fail.
        for (int i = 0; i < symptoms.getAdapter().getItemCount(); i++) {
            TextView tag = row(symptoms, i).findViewById(R.id.tv);
            if (tag.getText().toString().equals(symptom)) {
                tag.performClick();
            }
        }
        type(desc, R.id.edAskDesc, "牙龈出血一周");
        click(desc, R.id.tvOK);
        Activity pay = next(desc);
        assertEquals(DoctorPaymentSureActivity.class, pay.getClass());
        return pay;
    }

    @Test
    public void doctorEnquiryUnpaidByAlipayStaysUnpaid() {
        // The count before is kept to prove that exactly one order was created.
        int before = orders().size();
        Activity pay = doctorPayScreen("1", "牙周炎");
        assertEquals("图文问诊", text(pay, R.id.tvProductName));
        assertEquals("￥21.00", text(pay, R.id.tvPayment));
        pay(pay, 1);
        // With PayTask unpaid, the pay screen finishes with the failed toast, yet the order
        // already exists as unpaid.
        waitFor(pay::isFinishing);
        assertEquals(PAY_FAILED, toast());
        assertEquals(before + 1, orders().size());
        JsonObject o = lastOrder();
        assertEquals(text(pay, R.id.tvOrderNo), o.get("order_no").getAsString());
        assertEquals("1", o.get("order_status").getAsString());
        assertEquals("1", o.get("pay_status").getAsString());
        // Creating the order also writes a service message whose source_value is the order id.
        assertEquals("问诊订单已提交", server.store().filterBy("service_messages", "source_value", o.get("id").getAsString())
                .get(0).get("title").getAsString());
        assertEquals("1", o.get("doctor_id").getAsString());
        assertEquals("1", o.get("member_patient_id").getAsString());
        // Symptoms are stored with a trailing comma. pay(pay, 1) picks Alipay and stores pay type
        // 2, while WeChat at index 0 stores 1, as the clinic test shows.
        assertEquals("牙周炎,", o.get("member_choose_skilled").getAsString());
        assertEquals("牙龈出血一周", o.get("member_note").getAsString());
        assertEquals("21.00", o.get("pay_amount").getAsString());
        assertEquals("2", o.get("pay_type").getAsString());
    }

    @Test
    public void doctorEnquiryPaidOpensSuccessThenDetail() {
        PayTask.setPaidForTest(true);
        try {
            Activity pay = doctorPayScreen("3", "正畸");
            pay(pay, 1);
            // The success screen starts only after the asynchronous pay result, so the test waits
            // for its intent.
            waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
            Activity succ = next(pay);
            assertEquals(BookingOrderSuccActivity.class, succ.getClass());
            assertTrue(texts(succ.getWindow().getDecorView()).contains("恭喜您！问诊下单成功！"));
            click(succ, R.id.tvDetail);
            Activity detail = next(succ);
            assertEquals(OrderDetailActivity.class, detail.getClass());
            waitFor(() -> text(detail, R.id.tvAskDesc).equals("牙龈出血一周"));
            assertEquals("王芳", text(detail, R.id.tvName));
            assertEquals("男", text(detail, R.id.tvPatientGender));
            // Doctor 3's picture-and-text enquiry costs ￥23.00, against ￥21.00 for doctor 1.
            assertEquals("￥23.00", text(detail, R.id.tvPayment));
            assertEquals(lastOrder().get("order_no").getAsString(), text(detail, R.id.tvOrderNo));
            // The app tells the server nothing after paying: the order stays payable.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.tv2Pay).getVisibility());
        } finally {
            PayTask.setPaidForTest(false);
        }
    }

    @Test
    public void clinicEnquiryWithTimeByWeChatWithoutWeChat() {
        // enquiry_type.get(1) of hospital 3 is its video enquiry, which needs a time.
        ClinicBean clinic = bean("hospitals", "3", ClinicBean.class);
        Activity desc = open(new Intent(RuntimeEnvironment.getApplication(), ClinicInquiryDescActivity.class)
                .putExtra("clinic", clinic).putExtra("enquiry", clinic.enquiry_type.get(1)));
        assertEquals("视频时间", text(desc, R.id.tvIMDesc));
        pickPatient(desc, "2", "张小雨");
        click(desc, R.id.tvIMData);
        Activity times = next(desc);
        assertEquals(ClinicSelectDateActivity.class, times.getClass());
        RecyclerView days = times.findViewById(R.id.recyclerViewDate);
        // The date screen lists seven days; confirming with no slot chosen only toasts.
        waitFor(() -> days.getAdapter().getItemCount() == 7);
        click(times, R.id.tvOK);
        assertEquals("请选择预约时间", toast());
        // The first day with a free slot (the clinic's doctors work on some weekdays only).
        int day = 0;
        // A day whose first text is in MM-dd form is taken as one with free slots. If no day
        // matches, row() eventually fails on a position past the list.
        while (!texts(row(days, day)).get(0).matches("\\d\\d-\\d\\d")) {
            day++;
        }
        row(days, day).performClick();
        RecyclerView slots = times.findViewById(R.id.recyclerViewTime);
        row(slots, 0).performClick();
        click(times, R.id.tvOK);
        // The date screen's result is handed back by hand, after which the enquiry shows the
        // chosen date and time range.
        giveBack(desc, times);
        String time = text(desc, R.id.tvIMData);
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d:\\d\\d"));
        type(desc, R.id.edAskDesc, "孩子牙齿不齐");
        click(desc, R.id.tvOK);
        Activity pay = next(desc);
        assertEquals(ClinicPaymentSureActivity.class, pay.getClass());
        // Index 0 is WeChat. With no WeChat app, the install toast appears first and the failed
        // toast last.
        pay(pay, 0);
        waitFor(pay::isFinishing);
        assertTrue(ShadowToast.showedToast("您的手机暂不支持微信支付，请先下载最新版微信后去订单列表中重新支付"));
        assertEquals(PAY_FAILED, toast());
        JsonObject o = lastOrder();
        // A clinic order stores target 2, hospital 3, an empty doctor_id and type 3. It also
        // stores the chosen time, pay type 1 for WeChat and 90.00.
        assertEquals("2", o.get("enquiry_target").getAsString());
        assertEquals("3", o.get("hospital_id").getAsString());
        assertEquals("", o.get("doctor_id").getAsString());
        assertEquals("3", o.get("enquiry_type").getAsString());
        assertEquals(time, o.get("accept_enquiry_time").getAsString());
        assertEquals("2", o.get("member_patient_id").getAsString());
        assertEquals("1", o.get("pay_type").getAsString());
        assertEquals("90.00", o.get("pay_amount").getAsString());
        // A freshly opened list shows the new order first, with the patient picked above.
        Activity mine = open(new Intent(RuntimeEnvironment.getApplication(), MineAskListActivity.class));
        RecyclerView asks = mine.findViewById(R.id.recyclerView);
        waitFor(() -> asks.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("张小雨", "女"), DoctorTest.textsOf(row(asks, 0), R.id.tvPatientName, R.id.tvPatientGender));
    }

    @Test
    public void doctorEnquiryChecksInOrderSendNothing() {
        int before = orders().size();
        DoctorBean doctor = bean("doctors", "1", DoctorBean.class);
        Activity desc = open(new Intent(RuntimeEnvironment.getApplication(), DoctorInquiryDescActivity.class)
                .putExtra("doctor", doctor).putExtra("enquiry", doctor.enquiry_list.get(2)));
        assertEquals("视频时间", text(desc, R.id.tvIMDesc));
        // Each confirm stops at the first failing check, in order: patient, time, symptom,
        // description, then pay type on the pay screen.
        click(desc, R.id.tvOK);
        assertEquals("请选择患者", toast());
        pickPatient(desc, "1", "张伟");
        click(desc, R.id.tvOK);
        assertEquals("请选择就诊时间", toast());
        // The time comes back as DoctorSelectDateActivity returns it.
        click(desc, R.id.tvIMData);
        // The returned date is shown on the pay screen unchanged.
        shadowOf(desc).receiveResult(started(desc, DoctorSelectDateActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("date", "2030-01-07 08:30-09:30").putExtra("year_day", "2030-01-07"));
        click(desc, R.id.tvOK);
        assertEquals("请选择你的症状类型", toast());
        row(desc.<RecyclerView>findViewById(R.id.recyclerView), 0).findViewById(R.id.tv).performClick();
        click(desc, R.id.tvOK);
        assertEquals("请详细描述你的病情", toast());
        type(desc, R.id.edAskDesc, "牙疼");
        click(desc, R.id.tvOK);
        Activity pay = next(desc);
        assertEquals("2030-01-07 08:30-09:30", text(pay, R.id.tvIMData));
        waitFor(() -> ((RecyclerView) pay.findViewById(R.id.recyclerViewPayType)).getAdapter().getItemCount() == 2);
        click(pay, R.id.tvOK);
        assertEquals("请选择支付方式", toast());
        // No order was created by any of the failed checks.
        assertEquals(before, orders().size());
    }

    /** A pay screen opened with an enquiry but no order parameter still shows its pay config. */
    @Test
    public void payScreensWithoutAnOrderParamStillShowTheirPayConfig() {
        DoctorBean doctor = bean("doctors", "1", DoctorBean.class);
        ClinicBean clinic = bean("hospitals", "3", ClinicBean.class);
        for (Intent intent : Arrays.asList(
                new Intent(RuntimeEnvironment.getApplication(), DoctorPaymentSureActivity.class)
                        .putExtra("doctor", doctor).putExtra("enquiry", doctor.enquiry_list.get(0)),
                new Intent(RuntimeEnvironment.getApplication(), ClinicPaymentSureActivity.class)
                        .putExtra("clinic", clinic).putExtra("enquiry", clinic.enquiry_type.get(1)))) {
            Activity pay = open(intent);
            // settle() lets the pay config request finish before the types are counted.
            settle();
            assertEquals(2, ((RecyclerView) pay.findViewById(R.id.recyclerViewPayType)).getAdapter().getItemCount());
            // An order number is shown even though no order parameter was passed.
            assertTrue(text(pay, R.id.tvOrderNo).length() > 0);
            click(pay, R.id.tvOK);
            // Confirming without an order parameter only toasts.
            assertEquals("相关信息获取错误，请重试", toast());
        }
    }

    @Test
    public void clinicEnquiryChecksInOrderSendNothing() {
        ClinicBean clinic = bean("hospitals", "3", ClinicBean.class);
        Activity desc = open(new Intent(RuntimeEnvironment.getApplication(), ClinicInquiryDescActivity.class)
                .putExtra("clinic", clinic).putExtra("enquiry", clinic.enquiry_type.get(1)));
        click(desc, R.id.tvOK);
        assertEquals("请选择患者", toast());
        pickPatient(desc, "1", "张伟");
        click(desc, R.id.tvOK);
        assertEquals("请选择就诊时间", toast());
        click(desc, R.id.tvIMData);
        shadowOf(desc).receiveResult(started(desc, ClinicSelectDateActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("date", "2030-01-07 08:30-09:30"));
        // A clinic enquiry has no symptom check, so after the time comes the description check.
        click(desc, R.id.tvOK);
        assertEquals("请详细描述你的病情", toast());
        // None of the failed checks started another screen.
        assertEquals(null, shadowOf(desc).getNextStartedActivity());
    }

    /** Taps the add tile of the screen's image grid and picks new files of these names from the album. */
    static void pickImages(Activity screen, String... names) throws Exception {
        // Camera and storage permissions are granted so tapping the add tile opens the picker
        // popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The album ignores a pick within 800 ms of the last one by a clock that each test starts
        // anew, so an earlier test's pick is forgotten first.
        Field lastPick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastPick.setAccessible(true);
        // The field is static, so it is set with a null receiver.
        lastPick.setLong(null, 0);
        RecyclerView grid = screen.findViewById(R.id.recyclerViewImage);
        // The add tile is always the grid's last item.
        row(grid, grid.getAdapter().getItemCount() - 1).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The album entry of the popup starts the picture selector, whose intent is then answered
        // by hand.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Intent picker = started(screen, PictureSelectorActivity.class);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            // Each name gets a new temp file with some bytes, and only its compress path is set on
            // the media entry.
            File f = File.createTempFile(name, ".png");
            Files.write(f.toPath(), ("image " + name).getBytes());
            LocalMedia m = new LocalMedia();
            m.setCompressPath(f.getPath());
            picked.add(m);
        }
        // The list is delivered as the album's RESULT_OK result to the screen that started it.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    static ImageAddAdapter images(Activity screen) {
        return (ImageAddAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerViewImage)).getAdapter();
    }

    @Test
    public void picksAndUploadsImagesThatTheOrderSendsBack() throws Exception {
        DoctorBean doctor = bean("doctors", "1", DoctorBean.class);
        Activity desc = open(new Intent(RuntimeEnvironment.getApplication(), DoctorInquiryDescActivity.class)
                .putExtra("doctor", doctor).putExtra("enquiry", doctor.enquiry_list.get(0)));
        pickImages(desc, "front", "side");
        // The album is configured to allow up to nine picks.
        assertEquals(9, PictureSelectionConfig.getInstance().maxSelectNum);
        ImageAddAdapter images = images(desc);
        // Uploads finish asynchronously; two images plus the add tile make three items.
        waitFor(() -> images.getImageList().size() == 2);
        assertEquals(3, images.getItemCount());
        List<String> shown = new ArrayList<>();
        for (ImageBean b : images.getImageList()) {
            shown.add(b.imageUrl);
        }

        pickPatient(desc, "1", "张伟");
        row(desc.<RecyclerView>findViewById(R.id.recyclerView), 0).findViewById(R.id.tv).performClick();
        type(desc, R.id.edAskDesc, "牙面发黑");
        click(desc, R.id.tvOK);
        Activity pay = next(desc);
        pay(pay, 1);
        waitFor(pay::isFinishing);
        String sent = lastOrder().get("member_upload_img").getAsString();
        // The order stores the server paths of both uploads joined by a pipe.
        assertTrue(sent, sent.matches("uploads/\\d+\\.png\\|uploads/\\d+\\.png"));
        Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_id", lastOrder().get("id").getAsString()));
        waitFor(() -> text(detail, R.id.tvAskDesc).equals("牙面发黑"));
        List<String> kept = new ArrayList<>();
        for (ImageBean b : ((ImageAddAdapter) ((RecyclerView) detail.findViewById(R.id.recyclerViewImage)).getAdapter()).getImageList()) {
            kept.add(b.imageUrl);
        }
        // The detail shows the same image URLs the enquiry screen held after upload, in the same
        // order.
        assertEquals(shown, kept);
    }

    @Test
    public void clinicEnquiryKeepsTheUploadedImageWhenTheLastUploadHasNoData() throws Exception {
        // Of the two picks, the second is named unread; only the first image is expected to
        // remain.
        uploadsOfUnreadHaveNoData();
        ClinicBean clinic = bean("hospitals", "3", ClinicBean.class);
        Activity desc = open(new Intent(RuntimeEnvironment.getApplication(), ClinicInquiryDescActivity.class)
                .putExtra("clinic", clinic).putExtra("enquiry", clinic.enquiry_type.get(1)));
        pickImages(desc, "front", "unread");
        settle();
        // The failed second upload toasts while the first uploaded image is kept.
        assertEquals("图片上传失败，请重试", toast());
        assertEquals(1, images(desc).getImageList().size());
    }

    @Test
    public void deletingOneOfNineImagesBringsBackTheAddTile() throws Exception {
        DoctorBean doctor = bean("doctors", "1", DoctorBean.class);
        Activity desc = open(new Intent(RuntimeEnvironment.getApplication(), DoctorInquiryDescActivity.class)
                .putExtra("doctor", doctor).putExtra("enquiry", doctor.enquiry_list.get(0)));
        String[] nine = new String[9];
        Arrays.fill(nine, "photo");
        pickImages(desc, nine);
        ImageAddAdapter images = images(desc);
        waitFor(() -> images.getImageList().size() == 9);
        // With nine images the add tile is gone, so items equal images. After one delete, 8 images
        // plus the tile make 9 items again.
        assertEquals(9, images.getItemCount());
        row(desc.findViewById(R.id.recyclerViewImage), 0).findViewById(R.id.imgDel).performClick();
        assertEquals(8, images.getImageList().size());
        assertEquals(9, images.getItemCount());
    }

    @Test
    public void weChatPayReplyIsBroadcastToThePayScreens() {
        // A successful WeChat pay response is serialized into a bundle for the entry screen.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = "wxEQ1";
        Bundle reply = new Bundle();
        resp.toBundle(reply);
        String content = "weixin://sendresp";
        // The intent is built like a reply from the WeChat app, so the entry screen handles it and
        // finishes at once.
        Activity entry = open(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(reply)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.PAY_SUPPORTED_SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.PAY_SUPPORTED_SDK_INT, "com.tencent.mm")));
        assertTrue(entry.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the app's pay result: the action_wx_pay_result action, limited to
        // the app's own package, with success true.
        Intent result = sent.get(sent.size() - 1);
        assertEquals("action_wx_pay_result", result.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), result.getPackage());
        assertTrue(result.getBooleanExtra("success", false));
    }
}
