/*
 * Robolectric tests of the clinic screens reached from the home page: the city's clinic list with
 * its area and category filters, a clinic's detail with its doctor, enquiry and introduction tabs,
 * and the call and share actions with their failure messages. The static helpers chain the
 * navigation. clinics() saves a city and opens the list from home, and detail() waits for the
 * list's three rows and opens one once its header has loaded. The tests then read views, started
 * Intents and toasts. The test that removes a hospital row puts it back at the same index in
 * finally, so later tests see the seed.
 */
package com.draverex.client;

import static com.draverex.client.DoctorTest.filter;
import static com.draverex.client.DoctorTest.page;
import static com.draverex.client.DoctorTest.textsOf;
import static com.draverex.client.DoctorTest.toastAfter;
import static com.draverex.client.HomeTest.main;
import static com.draverex.client.HomeTest.names;
import static com.draverex.client.HomeTest.row;
import static com.draverex.client.HomeTest.rows;
import static com.draverex.client.HomeTest.share;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draverex.client.bean.ClinicBean;
import com.draverex.client.bean.EnquiryBean;
import com.draverex.client.http.LocalDao;
import com.draverex.client.ui.clinic.ClinicAskEnterActivity;
import com.draverex.client.ui.clinic.ClinicAskFragment;
import com.draverex.client.ui.clinic.ClinicDetailActivity;
import com.draverex.client.ui.clinic.ClinicInquiryDescActivity;
import com.draverex.client.ui.clinic.ClinicIntroduceFragment;
import com.draverex.client.ui.clinic.DoctorListFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ClinicTest extends AppTestSupport {

    /** The clinic list the home page opens, in Beijing. */
    static Activity clinics() {
        // The city is saved before the home screen opens, so the list it leads to loads that
        // city's clinics (city id 1).
        LocalDao.saveSelectedCity("北京市", "1");
        Activity main = main();
        main.findViewById(R.id.layAskOnline).performClick();
        return next(main);
    }

    static List<String> titles(List<ClinicBean> rows) {
        return rows.stream().map(c -> c.title).collect(Collectors.toList());
    }

    /** The detail of a clinic of the list, once loaded. */
    static ClinicDetailActivity detail(int position) {
        Activity list = clinics();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The row is tapped only after all three clinics have loaded, so every position from 0 to
        // 2 exists.
        rows(rows, 3);
        row(rows, position).findViewById(R.id.layContent).performClick();
        ClinicDetailActivity clinic = (ClinicDetailActivity) next(list);
        // Callers get the detail only once its name view holds text, that is, after the clinic has
        // loaded.
        waitFor(() -> !texts(clinic.findViewById(R.id.tvName)).isEmpty());
        return clinic;
    }

    @Test
    public void theCitysClinicsNarrowByAreaAndCategory() {
        Activity list = clinics();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(asList("阳光口腔诊所", "海淀儿童齿科", "朝阳种植牙中心"), titles(rows(rows, 3)));
        assertEquals(asList("阳光口腔诊所", "北京市北京市朝阳区建国路88号", "就诊：15 | 预约：6"),
                texts(row(rows, 0)).subList(0, 3));

        // Area row 2 leaves one clinic. Adding category row 3 leaves none, so the list's only text
        // is the empty placeholder. Setting the area back to row 0 keeps the category and leaves
        // two clinics.
        filter(list, R.id.layArea, 2);
        assertEquals(asList("海淀儿童齿科"), titles(rows(rows, 1)));
        filter(list, R.id.layType, 3);
        rows(rows, 0);
        assertEquals(asList("暂无数据"), texts(rows));
        filter(list, R.id.layArea, 0);
        assertEquals(asList("阳光口腔诊所", "朝阳种植牙中心"), titles(rows(rows, 2)));
        // The anchor labels show the current area and category choices.
        assertEquals(asList("全部地区", "种植中心"), textsOf(list.getWindow().getDecorView(), R.id.tvArea, R.id.tvType));

        // The ask button of the second filtered row opens the ask entry with that clinic (id 3) as
        // a serialized extra.
        row(rows, 1).findViewById(R.id.tvAskClinic).performClick();
        Intent ask = shadowOf(list).getNextStartedActivity();
        assertEquals(ClinicAskEnterActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("3", ((ClinicBean) ask.getSerializableExtra("data")).id);
    }

    @Test
    public void aClinicShowsItsHeaderDoctorsEnquiriesAndIntroduction() {
        ClinicDetailActivity clinic = detail(0);
        assertEquals(asList("阳光口腔诊所", "口腔诊所", "北京市北京市建国路88号", "就诊：15  |  预约：6"),
                textsOf(clinic.getWindow().getDecorView(), R.id.tvName, R.id.tvTag, R.id.tvAddress, R.id.tvNum));
        RecyclerView doctors = page(clinic, DoctorListFragment.class).findViewById(R.id.recyclerView);
        // The doctor tab loads eleven doctors; only the first three names are checked.
        assertEquals(asList("张明", "李华", "王芳"), names(rows(doctors, 11)).subList(0, 3));

        clinic.findViewById(R.id.rabtnAsk).performClick();
        RecyclerView asks = page(clinic, ClinicAskFragment.class).findViewById(R.id.recyclerView);
        rows(asks, 3);
        assertEquals(asList("图文问诊", "使用文字、图片与医生线上交流", "￥30.00"), texts(row(asks, 0)));
        // The second enquiry row opens the inquiry form with both the enquiry (id 1012) and the
        // clinic (id 1).
        row(asks, 1).performClick();
        Intent ask = shadowOf(clinic).getNextStartedActivity();
        assertEquals(ClinicInquiryDescActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("1012", ((EnquiryBean) ask.getSerializableExtra("enquiry")).id);
        assertEquals("1", ((ClinicBean) ask.getSerializableExtra("clinic")).id);

        clinic.findViewById(R.id.rabtnIntroduce).performClick();
        assertEquals("阳光口腔诊所成立于2010年，提供口腔检查、治疗与修复服务。",
                textsOf(page(clinic, ClinicIntroduceFragment.class), R.id.tvIntroduce).get(0));
    }

    @Test
    public void callingTheClinicConfirmsItsNumberThenDials() {
        ClinicDetailActivity clinic = detail(0);
        settle();
        // With CALL_PHONE granted, the click goes straight to the confirm dialog, which shows the
        // clinic's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        clinic.findViewById(R.id.tvCall).performClick();
        waitFor(() -> dialog() != null);
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals("是否拨打 01065550001", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button dials: it starts ACTION_CALL with a tel: URI of the same
        // number.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(clinic).peekNextStartedActivity() != null);
        Intent call = shadowOf(clinic).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01065550001", call.getDataString());
    }

    @Test
    public void callAndShareShowTheirChecksMessages() {
        // The third clinic is used because its number is refused once permission is granted.
        ClinicDetailActivity clinic = detail(2);
        clinic.findViewById(R.id.tvCall).performClick();
        // Denying the permission first gives the permission message; the grant that follows lets
        // the number check show its own message.
        denyPermissions(clinic);
        waitFor(() -> "拨打电话权限获取失败，请重试".equals(toast()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        assertEquals("手机号错误", toastAfter(clinic.findViewById(R.id.tvCall)));
        assertEquals("聊天相关权限获取失败，请重试", share(clinic, false));
        assertEquals("您还没有安装微信", share(clinic, true));

        Activity list = clinics();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rows(rows, 3);
        // Removing the second hospital from the live table after the list has loaded makes opening
        // that row find no clinic. The call and share actions then show data-error messages
        // instead of acting.
        List<JsonObject> table = server.store().table("hospitals");
        JsonObject removed = table.remove(1);
        try {
            row(rows, 1).findViewById(R.id.layContent).performClick();
            Activity gone = next(list);
            waitFor(() -> "诊所不存在".equals(toast()));
            assertEquals("诊所信息错误，请重试", toastAfter(gone.findViewById(R.id.tvCall)));
            assertEquals("数据错误，请重试", share(gone, true));
        } finally {
            // Reinserting at index 1 restores the seed order that the other tests rely on.
            table.add(1, removed);
        }
    }
}
