/*
 * Robolectric tests of the doctor screens, plus the static helpers the clinic tests also use. They
 * cover a doctor's profile and tabs, the booking tab's week of slots, favouring, the department
 * and professor lists with filters, sort and search, and the member's favourite doctors and their
 * articles. doctor() reaches a profile through the home search and returns it once its bean has
 * loaded. page() finds a tab's view by fragment class, textsOf() reads several TextViews,
 * toastAfter() clicks and returns the toast that follows, and filter() taps rows of the popup an
 * anchor opens. Tests that seed extra doctors or reorder a doctor's enquiry_list restore the live
 * store in finally.
 */
package com.draverex.client;

import static com.draverex.client.HomeTest.main;
import static com.draverex.client.HomeTest.names;
import static com.draverex.client.HomeTest.row;
import static com.draverex.client.HomeTest.rows;
import static com.draverex.client.HomeTest.scrollToEnd;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draverex.client.bean.BookingDoctorDateBean;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.bean.EnquiryBean;
import com.draverex.client.ui.ask.DoctorListActivity;
import com.draverex.client.ui.ask.ProfessorListActivity;
import com.draverex.client.ui.doctor.DoctorAskFragment;
import com.draverex.client.ui.doctor.DoctorBookingFragment;
import com.draverex.client.ui.doctor.DoctorDetailActivity;
import com.draverex.client.ui.doctor.DoctorDynamicDetailActivity;
import com.draverex.client.ui.doctor.DoctorDynamicFragment;
import com.draverex.client.ui.doctor.DoctorIntroduceFragment;
import com.draverex.client.ui.order.DoctorBookingInquiryDescActivity;
import com.draverex.client.ui.order.DoctorInquiryDescActivity;
import com.draverex.client.ui.workingdate.SelectOfficeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DoctorTest extends AppTestSupport {

    static void login() {
        Activity login = login("13800000000", "123456");
        // Waiting for the login screen to finish means the login succeeded before the test goes on
        // as a member.
        waitFor(login::isFinishing);
    }

    /** The doctor of a row of the home search's first page, as its profile shows once loaded. */
    static DoctorDetailActivity doctor(int row) {
        Activity main = main();
        main.findViewById(R.id.edSearch).performClick();
        Activity search = next(main);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The search's first page holds ten doctors; waiting for them makes any row index 0 to 9
        // valid.
        rows(list, 10);
        row(list, row).performClick();
        DoctorDetailActivity doctor = (DoctorDetailActivity) next(search);
        // doctorBean is set only once the profile has loaded, so callers can read the header right
        // away.
        waitFor(() -> doctor.doctorBean != null);
        return doctor;
    }

    /**
     * Scans the fragments in manager order and returns the view of the first one of the given
     * class. It throws an AssertionError naming the class when no such tab has been created yet.
     */
    static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Reads each id's text from the same root, trimmed, in the order given. An id missing from the
     * root fails with a NullPointerException.
     */
    static List<String> textsOf(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) root.findViewById(id)).getText().toString().trim());
        }
        return out;
    }

    static String toastAfter(View view) {
        // Clearing the shown toasts first means an older toast is never mistaken for the one this
        // click causes.
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> toast() != null);
        return toast();
    }

    /** Taps the rows of the filter popup that a tap on the anchor opens (their indexes). */
    static View filter(Activity screen, int anchor, int... rows) {
        screen.findViewById(anchor).performClick();
        // The popup is taken as the application's latest PopupWindow, so it must be the one the
        // anchor just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = pop.getContentView().findViewById(R.id.rcvPrice);
        for (int row : rows) {
            row(list, row).performClick();
            waitFor(() -> true);
        }
        // Returns the popup's content so callers can tap its OK button or read its rows.
        return pop.getContentView();
    }

    static boolean liked(String doctorId) {
        // True when any doctor_likes row links member 1 to the doctor, read straight from the
        // server store.
        return server.store().table("doctor_likes").stream().anyMatch(l -> l.get("member_id").getAsString().equals("1")
                && l.get("doctor_id").getAsString().equals(doctorId));
    }

    @Test
    public void aProfileShowsTheDoctorAndItsEnquiryArticleAndIntroductionTabs() {
        DoctorDetailActivity doctor = doctor(0);
        assertEquals(asList("张明", "主任医师", "口腔内科 阳光口腔诊所", "4.5", "107", "擅长：龋齿,牙周炎"),
                textsOf(doctor.getWindow().getDecorView(), R.id.tvName, R.id.tvTag, R.id.tvJob, R.id.tvStars,
                        R.id.tvNumService, R.id.tvIntroduce));

        RecyclerView asks = page(doctor, DoctorAskFragment.class).findViewById(R.id.recyclerView);
        rows(asks, 3);
        // The first enquiry row's title, text and fee come first, followed by the second row's
        // title.
        assertEquals(asList("图文问诊", "使用文字、图片与医生线上交流", "￥21.00", "语音问诊"), texts(asks).subList(0, 4));
        // The third enquiry row opens the inquiry form with enquiry 103 and doctor 1.
        row(asks, 2).performClick();
        Intent ask = shadowOf(doctor).getNextStartedActivity();
        assertEquals(DoctorInquiryDescActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("103", ((EnquiryBean) ask.getSerializableExtra("enquiry")).id);
        assertEquals("1", ((DoctorBean) ask.getSerializableExtra("doctor")).id);

        doctor.findViewById(R.id.rabtnDoctorDynamic).performClick();
        RecyclerView articles = page(doctor, DoctorDynamicFragment.class).findViewById(R.id.recyclerView);
        rows(articles, 3);
        assertEquals(asList("洗牙会伤害牙齿吗", "2024-05-04 10:00:00", "已看：30"), texts(articles).subList(0, 3));

        doctor.findViewById(R.id.rabtnIntroduce).performClick();
        assertEquals("张明医生，从事口腔临床工作6年。",
                textsOf(page(doctor, DoctorIntroduceFragment.class), R.id.tvIntroduce).get(0));
    }

    @Test
    public void theBookingTabOffersTheBookableSlotsOfAWorkingDayOnly() {
        DoctorDetailActivity doctor = doctor(0);
        doctor.findViewById(R.id.rabtnBooking).performClick();
        View tab = page(doctor, DoctorBookingFragment.class);
        RecyclerView week = tab.findViewById(R.id.recyclerViewWeek);
        List<String> labels = HomeTest.<BookingDoctorDateBean>rows(week, 7).stream()
                .map(d -> d.day_week_label).collect(Collectors.toList());
        RecyclerView am = tab.findViewById(R.id.recyclerViewAM);

        // The days are located by their weekday label rather than by position, so the test holds
        // whatever weekday today is.
        int tuesday = labels.indexOf("周二");
        row(week, tuesday).performClick();
        waitFor(() -> true);
        // The Tuesday has no free slots: both halves read full, the morning list is empty and the
        // week cell is marked full.
        assertEquals(asList("(约满)", "(约满)"), textsOf(tab, R.id.tvStateAM, R.id.tvStatePM));
        assertEquals(0, am.getAdapter().getItemCount());
        assertEquals("约满", texts(row(week, tuesday)).get(2));

        int wednesday = labels.indexOf("周三");
        row(week, wednesday).performClick();
        // The Wednesday offers two morning slots and one afternoon slot, loaded after the tap.
        waitFor(() -> texts(am).size() == 2);
        assertEquals(asList("(可预约)", "(可预约)"), textsOf(tab, R.id.tvStateAM, R.id.tvStatePM));
        assertEquals(asList("08:30-09:30", "09:30-10:30"), texts(am));
        assertEquals(asList("14:00-15:00"), texts(tab.findViewById(R.id.recyclerViewPM)));
        // The second morning slot is refused with a message, and no screen is started.
        assertEquals("当前时间不可预约", toastAfter(row(am, 1)));
        assertEquals(null, shadowOf(doctor).getNextStartedActivity());

        row(am, 0).performClick();
        // The first slot opens the booking form with that day's year_day, the slot's start and
        // end, and its pool id.
        Intent booking = shadowOf(doctor).getNextStartedActivity();
        assertEquals(DoctorBookingInquiryDescActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(HomeTest.<BookingDoctorDateBean>rows(week, 7).get(wednesday).year_day, booking.getStringExtra("date"));
        assertEquals(asList("08:30", "09:30", "1030"), asList(booking.getStringExtra("startTime"),
                booking.getStringExtra("endTime"), booking.getStringExtra("poolId")));
        assertEquals("1", ((DoctorBean) booking.getSerializableExtra("doctor")).id);
    }

    @Test
    public void aLoggedInMemberFavoursAndUnfavoursADoctor() {
        login();
        DoctorDetailActivity doctor = doctor(0);
        ImageView star = doctor.findViewById(R.id.imgCollect);
        // Each tap toggles the favour: the store's like row and the star drawable follow, first
        // set and then cleared.
        assertEquals("收藏成功", toastAfter(star));
        assertTrue(liked("1"));
        assertEquals(R.mipmap.icon_zan_yes, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("取消收藏", toastAfter(star));
        assertFalse(liked("1"));
        assertEquals(R.mipmap.icon_zan, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favouringLoggedOutShowsTheServersMessageAndSharingNeedsWeChat() {
        DoctorDetailActivity doctor = doctor(0);
        // When logged out, the server's message is shown and the star keeps the unfavoured
        // drawable.
        assertEquals("请先登录", toastAfter(doctor.findViewById(R.id.imgCollect)));
        assertEquals(R.mipmap.icon_zan, shadowOf(((ImageView) doctor.findViewById(R.id.imgCollect)).getDrawable())
                .getCreatedFromResId());
        assertEquals("聊天相关权限获取失败，请重试", HomeTest.share(doctor, false));
        assertEquals("您还没有安装微信", HomeTest.share(doctor, true));
    }

    @Test
    public void departmentsLeadToTheirDoctorsNarrowedByFiltersAndSearch() {
        Activity main = main();
        main.findViewById(R.id.layBookingDis).performClick();
        Activity departments = next(main);
        RecyclerView tiles = departments.findViewById(R.id.recyclerView);
        rows(tiles, 7);
        assertEquals(asList("口腔内科", "口腔外科", "正畸科"), texts(tiles).subList(0, 3));
        row(tiles, 0).performClick();
        Activity professors = next(departments);
        assertEquals(ProfessorListActivity.class, professors.getClass());
        RecyclerView list = professors.findViewById(R.id.recyclerView);
        // Department row 0 opens the professor list with its four doctors.
        assertEquals(asList("张明", "刘洋", "周敏", "吴刚"), names(rows(list, 4)));

        // Job rows 0 and 1 are picked, then confirmed with OK, which drops one doctor.
        filter(professors, R.id.layJob, 0, 1).findViewById(R.id.tvOK).performClick();
        assertEquals(asList("张明", "刘洋", "周敏"), names(rows(list, 3)));
        View sorts = filter(professors, R.id.laySort, 1);
        assertEquals(asList("综合排序", "好评优先", "服务人次最多"), texts(sorts.findViewById(R.id.rcvPrice)));
        // The sort reloads the list, so the first name is awaited before the whole new order is
        // compared.
        waitFor(() -> "周敏".equals(HomeTest.<DoctorBean>rows(list, 3).get(0).real_name));
        assertEquals(asList("周敏", "张明", "刘洋"), names(rows(list, 3)));
        assertEquals(asList("好评优先", "主任医师"), textsOf(professors.getWindow().getDecorView(), R.id.tvSort, R.id.tvJob));

        ((EditText) professors.findViewById(R.id.edSearch)).setText("刘");
        professors.findViewById(R.id.tv2Search).performClick();
        assertEquals(asList("刘洋"), names(rows(list, 1)));
        row(list, 0).performClick();
        DoctorDetailActivity doctor = (DoctorDetailActivity) next(professors);
        assertEquals("5", doctor.getIntent().getStringExtra("id"));
        // The profile opened from this list starts on its second tab (index 1).
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) doctor.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void myFavouriteDoctorsAndTheirArticlesListWhatTheMemberLikes() {
        login();
        Activity main = main();
        main.findViewById(R.id.tvMineDoctor).performClick();
        Activity mine = next(main);
        RecyclerView doctors = mine.findViewById(R.id.recyclerView);
        // The member likes one doctor; its profile opens with the star already set.
        assertEquals(asList("李华"), names(rows(doctors, 1)));
        row(doctors, 0).performClick();
        DoctorDetailActivity liked = (DoctorDetailActivity) next(mine);
        waitFor(() -> liked.doctorBean != null);
        assertEquals(R.mipmap.icon_zan_yes, shadowOf(((ImageView) liked.findViewById(R.id.imgCollect)).getDrawable())
                .getCreatedFromResId());

        main.findViewById(R.id.tvDoctorDynamic).performClick();
        Activity dynamics = next(main);
        RecyclerView list = dynamics.findViewById(R.id.recyclerView);
        rows(list, 1);
        // The article list shows the liked doctor's article with its view count of 40.
        assertEquals(asList("拔智齿前要知道的事", "2024-05-05 10:00:00", "已看：40"), texts(list));
        row(list, 0).performClick();
        Activity article = next(dynamics);
        assertEquals(DoctorDynamicDetailActivity.class, article.getClass());
        waitFor(() -> !texts(article.findViewById(R.id.tvName)).isEmpty());
        assertEquals(asList("拔智齿前要知道的事", "拔智齿前要知道的事：保持口腔卫生，定期复查。", "李华", "口腔外科 阳光口腔诊所"),
                textsOf(article.getWindow().getDecorView(), R.id.tvTitle, R.id.tvContent, R.id.tvName, R.id.tvJob));
        // Opening the article raised its stored view_count from 40 to 41.
        assertEquals(41, server.store().byId("doctor_articles", "4").get("view_count").getAsInt());
    }

    @Test
    public void theUnlinkedDoctorListSearchesAndFiltersAndTheOfficePickerOpensEmpty() {
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rows(rows, 10);
        ((EditText) list.findViewById(R.id.edSearch)).setText("阳光");
        // Text typed into the search box is applied together with job filter row 1, leaving three
        // doctors.
        filter(list, R.id.layJob, 1);
        assertEquals(asList("张明", "刘洋", "周敏"), names(rows(rows, 3)));

        Activity offices = open(new Intent(RuntimeEnvironment.getApplication(), SelectOfficeActivity.class));
        // The office picker opened alone lists no offices.
        assertEquals(0, ((RecyclerView) offices.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theUnlinkedDoctorListKeepsToItsConsultationTypeAndLoadsTheNextPage() {
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class).putExtra("workType", "2"));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // With workType 2, the list first holds seven doctors.
        assertEquals(asList("张明", "王芳", "刘洋", "杨帆", "周敏", "徐丽", "马超"), names(rows(rows, 7)));
        settle();
        // Picking work-type row 1 fills the first page to ten. Scrolling to the end then loads the
        // next page, for fourteen in all.
        filter(list, R.id.layWorkType, 1);
        rows(rows, 10);
        settle();
        scrollToEnd(rows);
        assertEquals("朱琳", names(rows(rows, 14)).get(13));
    }

    @Test
    public void aDepartmentOfMoreThanTenDoctorsListsTheRestAtTheEnd() {
        List<JsonObject> doctors = server.store().table("doctors");
        int seeded = doctors.size();
        // Seven copies of doctor 1 (ids removed so insert assigns new ones) raise department 1
        // past ten doctors.
        for (int i = 0; i < 7; i++) {
            JsonObject copy = server.store().byId("doctors", "1").deepCopy();
            copy.remove("id");
            server.store().insert("doctors", copy);
        }
        try {
            Activity professors = open(new Intent(RuntimeEnvironment.getApplication(), ProfessorListActivity.class)
                    .putExtra("dpId", "1"));
            RecyclerView list = professors.findViewById(R.id.recyclerView);
            rows(list, 10);
            settle();
            scrollToEnd(list);
            // The first page stops at ten. Scrolling to the end adds an eleventh doctor, one of
            // the new rows, with id 21.
            assertEquals("21", HomeTest.<DoctorBean>rows(list, 11).get(10).id);
        } finally {
            // Trimming back to the seeded size removes the copies even if an assertion fails.
            doctors.subList(seeded, doctors.size()).clear();
        }
    }

    @Test
    public void theImageTextFeeIsTheDoctorsOwnWhereverItIsListed() {
        JsonObject doctor = server.store().byId("doctors", "1");
        JsonArray asks = doctor.getAsJsonArray("enquiry_list");
        // Rebuilds enquiry_list with the image-text enquiry moved from first to last.
        JsonArray voiceFirst = new JsonArray();
        voiceFirst.add(asks.get(1));
        voiceFirst.add(asks.get(2));
        voiceFirst.add(asks.get(0));
        doctor.add("enquiry_list", voiceFirst);
        try {
            Activity main = main();
            main.findViewById(R.id.edSearch).performClick();
            RecyclerView list = next(main).findViewById(R.id.recyclerView);
            rows(list, 10);
            // The first row still shows 21.00, 41.00 and 61.00, so each fee is matched to its own
            // consultation type and not to its position in the list.
            assertEquals(asList("￥21.00", "￥41.00", "￥61.00"),
                    textsOf(row(list, 0), R.id.tvPaymentMsg, R.id.tvPaymentCall, R.id.tvPaymentVideo));
        } finally {
            // The original array is put back so later tests see the seeded order.
            doctor.add("enquiry_list", asks);
        }
    }
}
