/*
 * Logs in once, then builds every activity listed in the manifest, except those in two library
 * packages, with Robolectric. Each intent gets the extras its screen reads from EXTRAS and is set
 * up, and the test settles queued work and checks the title bar. It then walks every view pager so
 * each hosted fragment is created. MainActivity is also clicked through all five tabs and given a
 * knowledge list. Errors are collected per activity rather than thrown, so one broken screen does
 * not hide the others, and one assertion at the end reports them all.
 */
package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draverex.client.bean.AskBean;
import com.draverex.client.bean.AskOrderParam;
import com.draverex.client.bean.BookingOrderParam;
import com.draverex.client.bean.CaseBean;
import com.draverex.client.bean.ClinicBean;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.bean.EnquiryBean;
import com.draverex.client.bean.HistoryCase;
import com.draverex.client.bean.IndexDataResult;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.bean.PaymentBean;
import com.draverex.client.bean.VipServiceBean;
import com.draverex.client.bean.VipServiceOrderBean;
import com.draverex.client.http.LocalDao;
import com.draverex.client.ui.ask.*;
import com.draverex.client.ui.clinic.*;
import com.draverex.client.ui.doctor.*;
import com.draverex.client.ui.knowledge.KnowledgeDetailActivity;
import com.draverex.client.ui.knowledge.KnowledgeListFragment;
import com.draverex.client.ui.mine.*;
import com.draverex.client.ui.msg.ChatActivity;
import com.draverex.client.ui.order.*;
import com.draverex.client.ui.patient.*;
import com.draverex.client.ui.pub.*;
import com.draverex.client.ui.vip.*;
import com.draverex.client.ui.workingdate.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Every activity of the manifest opens, with the extras its callers pass, without throwing, and a
 * shown title bar names its screen rather than the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    /**
     * Maps each activity class to the code that adds its extras; classes not listed get a plain
     * intent.
     */
    private static final Map<Class<?>, Consumer<Intent>> EXTRAS = new HashMap<>();

    static {
        // Each bean sets only the ids and fields these screens read, and the same instances are
        // shared by several entries.
        DoctorBean doctor = new DoctorBean();
        doctor.id = "1";
        EnquiryBean enquiry = new EnquiryBean();
        enquiry.enquiry_type = "2";
        ClinicBean clinic = new ClinicBean();
        clinic.id = "1";
        clinic.enquiry_type = new ArrayList<>(Arrays.asList(enquiry));
        PatientBean patient = new PatientBean();
        patient.id = "1";
        AskBean order = new AskBean();
        order.id = "1";
        VipServiceBean vip = new VipServiceBean();
        vip.id = "1";
        vip.hospital_id = "1";
        // Small HTML bodies, so screens that render summary and attention text have markup to
        // show.
        vip.summary = "<p>x</p>";
        vip.attention = "<p>x</p>";
        VipServiceOrderBean vipOrder = new VipServiceOrderBean();
        vipOrder.id = "1";
        vipOrder.service_info = vip;
        HistoryCase history = new HistoryCase();
        history.hospital_info = clinic;
        history.plan_info = new CaseBean();
        IndexDataResult.BannerListBean banner = new IndexDataResult.BannerListBean();
        banner.doctor_id = "1";
        banner.html_content = "<p>x</p>";
        // Shared by every screen that reads only an "id" extra.
        Consumer<Intent> id = i -> i.putExtra("id", "1");
        Consumer<Intent> orderId = i -> i.putExtra("order_id", "1");
        Consumer<Intent> doctorAsk = i -> i.putExtra("doctor", doctor).putExtra("enquiry", enquiry);
        for (Class<?> c : new Class<?>[] {DoctorDetailActivity.class, DoctorDynamicDetailActivity.class,
                VipSelectDateActivity.class, ClinicDetailActivity.class, MinePlanListActivity.class,
                MinePlanDetailActivity.class, PatientDocumentActivity.class, PatientBaseInfoActivity.class,
                KnowledgeDetailActivity.class, ClinicSelectDateActivity.class, DoctorSelectDateActivity.class}) {
            EXTRAS.put(c, id);
        }
        for (Class<?> c : new Class<?>[] {BookingOrderDetailActivity.class, OrderDetailActivity.class,
                VipOrderDetailActivity.class}) {
            EXTRAS.put(c, orderId);
        }
        for (Class<?> c : new Class<?>[] {RefundActivity.class, DoctorAdviceActivity.class,
                AddIllnessStateActivity.class, HealthDetailActivity.class}) {
            EXTRAS.put(c, i -> i.putExtra("data", order));
        }
        EXTRAS.put(SpecialServiceDetailActivity.class, i -> i.putExtra("data", banner));
        EXTRAS.put(VipPaymentSureActivity.class, i -> i.putExtra("data", vip));
        EXTRAS.put(PackageDetailActivity.class, i -> i.putExtra("id", "1").putExtra("data", vip));
        EXTRAS.put(VipBookingActivity.class, i -> i.putExtra("data", vipOrder));
        EXTRAS.put(ProfessorListActivity.class, i -> i.putExtra("hospitalId", "1").putExtra("dpId", "1"));
        EXTRAS.put(WorkTypeListActivity.class, i -> i.putExtra("clinic_id", "1"));
        EXTRAS.put(DoctorInquiryDescActivity.class, doctorAsk);
        // The time slot extras are added first; putExtra returns the same intent, so doctorAsk
        // then adds the doctor and enquiry to it.
        EXTRAS.put(DoctorBookingInquiryDescActivity.class, i -> doctorAsk.accept(i.putExtra("date", "2025-01-02")
                .putExtra("startTime", "09:00").putExtra("endTime", "09:30").putExtra("poolId", "1").putExtra("type", 1)));
        EXTRAS.put(DoctorPaymentSureActivity.class, i -> doctorAsk.accept(i.putExtra("param", new AskOrderParam())
                .putExtra("patient", patient)));
        EXTRAS.put(DoctorBookingPaymentSureActivity.class, i -> doctorAsk.accept(
                i.putExtra("param", new BookingOrderParam()).putExtra("patient", patient)));
        EXTRAS.put(BookingOrderSuccActivity.class, i -> i.putExtra("order_id", "1").putExtra("type", 1));
        EXTRAS.put(ClinicAskEnterActivity.class, i -> i.putExtra("data", clinic));
        EXTRAS.put(ClinicInquiryDescActivity.class, i -> i.putExtra("clinic", clinic).putExtra("enquiry", enquiry));
        EXTRAS.put(ClinicPaymentSureActivity.class, i -> i.putExtra("param", new AskOrderParam())
                .putExtra("clinic", clinic).putExtra("enquiry", enquiry).putExtra("patient", patient));
        EXTRAS.put(MinePaymentDetailActivity.class, i -> i.putExtra("detail", new PaymentBean()).putExtra("hasPay", true));
        EXTRAS.put(CaseHistoryDetailActivity.class, i -> i.putExtra("data", history));
        EXTRAS.put(PhotoViewActivity.class, i -> i.putExtra("position", 0)
                .putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png"))));
        EXTRAS.put(WebViewActivity.class, i -> i.putExtra("title", "t").putExtra("url", "about:blank").putExtra("btnText", "b"));
        EXTRAS.put(BindPhoneActivity.class, i -> i.putExtra("wechat_id", "1"));
        EXTRAS.put(CommentActivity.class, i -> i.putExtra("order_id", "1").putExtra("isAskOrder", true));
        EXTRAS.put(ChatActivity.class, i -> i.putExtra("userName", "u").putExtra("id", "1"));
    }

    /** Shows every page of the view pagers below a view, so each hosted fragment comes up. */
    private static void showPages(View view) {
        // Each page is shown without animation and settled so its fragment is created and resumed.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            for (int i = 0; i < ((ViewPager) view).getAdapter().getCount(); i++) {
                ((ViewPager) view).setCurrentItem(i, false);
                settle();
            }
        }
        // Children are walked after the pager pages through, so views inside the pages it has
        // attached are also searched for nested pagers.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOpens() throws Exception {
        // Logs in first because many screens need a logged-in member; the assertion fails fast if
        // the login did not take.
        Activity login = login("13800000000", "123456");
        waitFor(login::isFinishing);
        assertTrue(LocalDao.isLogin());

        Context context = RuntimeEnvironment.getApplication();
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Activities from these library packages are skipped, and no extras are set up for
            // them.
            if (info.name.startsWith("com.yanzhenjie.") || info.name.startsWith("com.luck.")) {
                continue;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                Intent intent = new Intent(context, type);
                // getOrDefault supplies a consumer that adds nothing, so unlisted screens open
                // with an empty intent.
                EXTRAS.getOrDefault(type, i -> { }).accept(intent);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                View bar = activity.findViewById(R.id.layActionBar);
                // The title is checked only when the bar is visible; an empty title or the app
                // name counts as a failure.
                if (bar != null && bar.isShown()) {
                    CharSequence title = ((TextView) activity.findViewById(R.id.tv_Title)).getText();
                    if (title.length() == 0 || title.toString().equals(activity.getString(R.string.app_name))) {
                        failures.add(info.name + ": title \"" + title + "\"");
                    }
                }
                showPages(activity.getWindow().getDecorView());
                if (activity instanceof MainActivity) {
                    ViewPager pager = activity.findViewById(R.id.mainViewPager);
                    int[] tabs = {R.id.rabtnIndex, R.id.rabtnKnowledge, R.id.rabtnDental, R.id.rabtnPayment, R.id.rabtnMine};
                    // Clicking in reverse moves the pager to a different page on each click, and
                    // the page index must match the tab's position.
                    for (int i = tabs.length - 1; i >= 0; i--) {
                        activity.findViewById(tabs[i]).performClick();
                        settle();
                        assertEquals(i, pager.getCurrentItem());
                        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
                        // The adapter's fragment for the tab must be resumed and its view visible.
                        assertTrue("tab " + i, page.isResumed() && page.getView().isShown());
                    }
                    // The knowledge tab hosts one list per category the server names; none here.
                    Fragment list = KnowledgeListFragment.getInstance("");
                    ((MainActivity) activity).getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, list).commitNow();
                    // Lets the added list finish starting before its view is checked.
                    settle();
                    assertTrue("knowledge list", list.getView() != null);
                }
            } catch (Throwable t) {
                // Records the error with the first stack frame from the app's own package, so the
                // report points into app code rather than the framework.
                failures.add(info.name + ": " + t + Arrays.stream(t.getStackTrace())
                        .filter(e -> e.getClassName().startsWith("com.draverex")).findFirst().map(e -> " at " + e).orElse(""));
                t.printStackTrace();
            }
        }
        // One assertion lists every failure with its count, so all broken screens show in one run.
        assertTrue(failures.size() + " failed:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
