/*
 * Robolectric tests drive the main screen by taps and typed keywords against a seeded server and
 * check the home special services and banner, city picking, device location, doctor and clinic
 * search, and special-service articles. The static helpers (main, rows, row, scrollToEnd,
 * returnResult, share) are also used by other test classes. Server answers arrive asynchronously,
 * so every check first waits with waitFor until the expected count or text is present. A screen
 * opened for a result is followed with next, and its request Intent is captured with
 * peekNextStartedActivity beforehand so returnResult can hand the answer back.
 */
package com.draverex.client;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.bean.ClinicBean;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.bean.EnquiryBean;
import com.draverex.client.http.LocalDao;
import com.draverex.client.ui.doctor.DoctorDetailActivity;
import com.draverex.client.ui.doctor.SpecialServiceDetailActivity;
import com.draverex.client.ui.order.DoctorInquiryDescActivity;
import com.draverex.client.ui.pub.MainActivity;
import com.draverex.client.ui.search.SearchClinicFragment;
import com.draverex.client.view.SideBar;
import com.lzy.okgo.OkGo;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Every test here starts from a freshly opened MainActivity.
     */
    static Activity main() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The rows a list's adapter holds, once it holds n. */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(RecyclerView list, int n) {
        // The wait needs exactly n rows, so a count works as a marker for a page having landed:
        // rows(doctors, 11) waits until a second page has appended its one extra row to the first
        // ten.
        waitFor(() -> ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData().size() == n);
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /**
     * Keeps list order, so search results can be compared as a whole.
     */
    static List<String> names(List<DoctorBean> doctors) {
        return doctors.stream().map(d -> d.real_name).collect(Collectors.toList());
    }

    /** The view of a list's row, scrolled to. */
    static android.view.View row(RecyclerView list, int position) {
        // A RecyclerView only has holders for laid-out positions, so the row is scrolled into view
        // first and the wait keeps the next line from getting null.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls a list to its last row, which asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // With ten rows this scrolls to index 9. The always-true wait only lets waitFor do its own
        // processing once; callers then wait for the larger count with rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> true);
    }

    /** The activity opened for a result returns it to the one that asked. */
    static void returnResult(Activity from, Intent asked, Activity to) {
        // The picker finishes itself once a choice is made, and only then are its result code and
        // Intent final.
        waitFor(to::isFinishing);
        // receiveResult calls the requester's onActivityResult with the request that matches the
        // asked Intent.
        shadowOf(from).receiveResult(asked, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void homeShowsSpecialServicesAndTheDoctorBannerOpensItsDoctor() {
        Activity main = main();
        RecyclerView specials = main.findViewById(R.id.recyclerView);
        // Three special services must load before their titles are read.
        rows(specials, 3);
        assertEquals(asList("隐形矫正", "种植牙", "儿童涂氟"), texts(specials));
        Banner<?, ?> banner = main.findViewById(R.id.banner);
        // Two real banner items, with no looping copies counted.
        waitFor(() -> banner.getRealCount() == 2);
        // ViewPager2 keeps its pages in an inner RecyclerView, which is its first child.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        waitFor(() -> pages.findViewHolderForAdapterPosition(banner.getCurrentItem()) != null);
        // The shown banner page opens its doctor, here the one with id "1".
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        Activity doctor = next(main);
        assertEquals(DoctorDetailActivity.class, doctor.getClass());
        assertEquals("1", doctor.getIntent().getStringExtra("id"));
    }

    @Test
    public void aCityChosenFromTheHotCitiesOrTheSearchBecomesTheHomeLabel() {
        Activity main = main();
        // No city has been chosen yet, so only the hint is set.
        assertEquals("选择城市", ((TextView) main.findViewById(R.id.tvCityName)).getHint().toString());
        main.findViewById(R.id.tvCityName).performClick();
        // Captured before the picker is opened so returnResult can later pair the answer with this
        // request.
        Intent asked = shadowOf(main).peekNextStartedActivity();
        Activity pick = next(main);
        ListView all = pick.findViewById(R.id.mPyList);
        // Ten entries, letter headers included, so "A" comes before 安庆市.
        waitFor(() -> all.getCount() == 10);
        assertEquals(asList("A", "安庆市", "B", "北京市", "C", "成都市"), texts(all).subList(0, 6));
        RecyclerView hot = pick.findViewById(R.id.recyclerHotCity);
        rows(hot, 4);
        // Waits until layout is done so the side bar has its real height and list positions are
        // final.
        waitFor(() -> !all.isLayoutRequested());
        SideBar bar = pick.findViewById(R.id.sideBar);
        // The touch lands 18.5/26 of the way down the bar, and the test expects the list to jump
        // so that 上海市 is the first visible row.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                1, bar.getHeight() * 18.5f / 26, 0));
        waitFor(() -> all.getFirstVisiblePosition() == 7);
        assertEquals("上海市", ((TextView) all.getChildAt(0).findViewById(R.id.tvCityName)).getText().toString());

        // Hot city 1 is 上海市; choosing it stores city id "2".
        row(hot, 1).findViewById(R.id.tvCityName).performClick();
        returnResult(main, asked, pick);
        assertEquals("上海市", ((TextView) main.findViewById(R.id.tvCityName)).getText().toString());
        assertEquals("2", LocalDao.getCityId());

        // Second round: the city comes from the search screen opened by the picker, and the two
        // results are handed back innermost first.
        main.findViewById(R.id.tvCityName).performClick();
        asked = shadowOf(main).peekNextStartedActivity();
        pick = next(main);
        pick.findViewById(R.id.tv2Search).performClick();
        Intent askedSearch = shadowOf(pick).peekNextStartedActivity();
        Activity search = next(pick);
        ((EditText) search.findViewById(R.id.edSearch)).setText("深");
        search.findViewById(R.id.tv2Search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerHotCity);
        rows(found, 1);
        row(found, 0).findViewById(R.id.tvCityName).performClick();
        returnResult(pick, askedSearch, search);
        returnResult(main, asked, pick);
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.tvCityName)).getText().toString());
        assertEquals("4", LocalDao.getCityId());
    }

    /** The device's last known location: near the Beijing seed clinics. */
    static void locateInBeijing() {
        // Coordinates chosen to lie near the seeded Beijing clinics, so the located city and the
        // clinic distances are known.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.92);
        here.setLongitude(116.43);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The app reads this last known fix instead of waiting for a live update.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void theDeviceLocationNamesTheLocatedCityAndTheClinicsDistances() {
        locateInBeijing();
        Activity main = main();
        // The located city is resolved asynchronously after the main screen opens.
        waitFor(() -> "北京市".equals(LocalDao.getLocationCity()));
        main.findViewById(R.id.tvCityName).performClick();
        Intent asked = shadowOf(main).peekNextStartedActivity();
        Activity pick = next(main);
        TextView located = pick.findViewById(R.id.tvCityLocate);
        assertEquals("北京市", located.getText().toString());
        // Tapping the located label picks it like any other city, giving id "1".
        located.performClick();
        returnResult(main, asked, pick);
        assertEquals("北京市", ((TextView) main.findViewById(R.id.tvCityName)).getText().toString());
        assertEquals("1", LocalDao.getCityId());

        main.findViewById(R.id.layAskOnline).performClick();
        RecyclerView clinics = next(main).findViewById(R.id.recyclerView);
        // Distances appear in the order the server sends the clinics and are not sorted.
        assertEquals(asList("2.8km", "12.2km", "9.5km"), HomeTest.<ClinicBean>rows(clinics, 3).stream()
                .map(c -> c.distance).collect(Collectors.toList()));
    }

    @Test
    public void withTheLocationRefusedNothingIsLocated() {
        locateInBeijing();
        // Refused at the application level so that no location can be read.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = main();
        // Answers the runtime request the main screen makes with a refusal.
        denyPermissions(main);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        settle();
        // No coordinates are stored when location is refused.
        assertNull(LocalDao.getLats());
        main.findViewById(R.id.tvCityName).performClick();
        // The picker's located label stays empty.
        assertEquals("", ((TextView) next(main).findViewById(R.id.tvCityLocate)).getText().toString());
    }

    @Test
    public void searchFindsDoctorsPageByPageAndClinicsByKeyword() {
        Activity main = main();
        main.findViewById(R.id.edSearch).performClick();
        FragmentActivity search = (FragmentActivity) next(main);
        RecyclerView doctors = search.findViewById(R.id.recyclerView);
        rows(doctors, 10);
        // The clinic results live in the second fragment of the search screen.
        SearchClinicFragment clinicPage = (SearchClinicFragment) search.getSupportFragmentManager().getFragments().get(1);
        RecyclerView clinics = clinicPage.getView().findViewById(R.id.recyclerView);
        waitFor(() -> !((BaseQuickAdapter<?, ?>) clinics.getAdapter()).getData().isEmpty());
        // Lets the unfiltered first loads finish so they cannot overwrite the keyword results.
        settle();
        EditText keyword = search.findViewById(R.id.edSearch);
        keyword.setText("阳光");
        // The keyboard's search action starts the query, just as the search button does.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The count stays at ten, so the filtered page is recognised by its tenth row's clinic.
        waitFor(() -> "阳光口腔诊所".equals(HomeTest.<DoctorBean>rows(doctors, 10).get(9).hospital_title));
        settle();
        scrollToEnd(doctors);
        // Scrolling to the end fetches the next page, which adds an eleventh doctor.
        assertEquals("徐丽", HomeTest.<DoctorBean>rows(doctors, 11).get(10).real_name);

        rows(clinics, 1);
        search.findViewById(R.id.rabtnClinic).performClick();
        // Lets the clinic tab switch take effect before its row is read.
        waitFor(() -> true);
        assertEquals(asList("阳光口腔诊所", "就诊：15  |  预约：6", "建国路88号"), texts(clinics));

        row(doctors, 10).findViewById(R.id.layByVideo).performClick();
        // getNextStartedActivity takes this Intent off the queue, so next(search) below gets the
        // doctor screen.
        Intent ask = shadowOf(search).getNextStartedActivity();
        assertEquals(DoctorInquiryDescActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("71.00", ((EnquiryBean) ask.getSerializableExtra("enquiry")).fee);
        assertEquals("11", ((DoctorBean) ask.getSerializableExtra("doctor")).id);
        row(doctors, 10).performClick();
        Activity doctor = next(search);
        assertEquals(DoctorDetailActivity.class, doctor.getClass());
        assertEquals("11", doctor.getIntent().getStringExtra("id"));
        // The default passed is true, so this proves the extra was sent as false.
        assertTrue(!doctor.getIntent().getBooleanExtra("isBooking", true));
    }

    @Test
    public void aKeywordSearchedBeforeTheOneBeforeIsShownListsOnlyItsDoctors() {
        Activity main = main();
        main.findViewById(R.id.edSearch).performClick();
        Activity search = next(main);
        RecyclerView doctors = search.findViewById(R.id.recyclerView);
        rows(doctors, 10);
        settle();
        EditText keyword = search.findViewById(R.id.edSearch);
        keyword.setText("口腔");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Spins until OkHttp has no running call: the 口腔 answer has arrived but its callback is
        // still queued on the main looper.
        while (OkGo.getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.yield(); // answered, but not yet run on the main looper
        }
        // The newer keyword is sent before that older answer is handled, and the list must end up
        // showing only the newer keyword's doctor.
        keyword.setText("王");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(asList("王芳"), names(rows(doctors, 1)));
    }

    @Test
    public void aSpecialServiceShowsItsArticleAndAuthorAndItsShareNeedsWeChat() {
        Activity main = main();
        RecyclerView specials = main.findViewById(R.id.recyclerView);
        rows(specials, 3);
        row(specials, 0).performClick();
        Activity article = next(main);
        assertEquals(SpecialServiceDetailActivity.class, article.getClass());
        // The article fills in asynchronously after the screen opens.
        waitFor(() -> !texts(article.findViewById(R.id.tvName)).isEmpty());
        // Entries 1 to 4 of the screen's texts are title, author, publish time and body, trimmed
        // of padding.
        assertEquals(asList("隐形矫正", "张明", "发表时间：2024-04-01 09:00:00", "隐形矫正专项：由专业医生提供的隐形矫正服务。"),
                texts(article.findViewById(R.id.tvTitle).getRootView()).subList(1, 5).stream()
                        .map(String::trim).collect(Collectors.toList()));
        // A refused storage permission gives the permission-failure toast; a granted one gets as
        // far as the not-installed toast.
        assertEquals("聊天相关权限获取失败，请重试", share(article, false));
        assertEquals("您还没有安装微信", share(article, true));
    }

    /** Taps the share button, answers the storage permission request, returns the toast. */
    static String share(Activity screen, boolean grant) {
        // Granting before the tap means the click finds the permissions already held.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
        // Clears the last toast so one left over from an earlier share is not returned.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_Right).performClick();
        if (!grant) {
            // Refusing after the tap answers the request that the click raised.
            denyPermissions(screen);
        }
        waitFor(() -> toast() != null);
        return toast();
    }
}
