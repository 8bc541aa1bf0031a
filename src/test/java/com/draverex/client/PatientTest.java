/*
 * Robolectric tests drive the patient screens the way a person would: they log in, tap through
 * activities and dialogs, and wait for replies from the fake server. They then check both what the
 * app shows and the rows the server stored. Helpers are layered: mainTab logs in and opens a tab,
 * tapForDialog, pick and diseases fill form dialogs, and row, tapRow and text read lists and
 * fields. faceLabels and colour inspect what the custom tooth views draw. Tests that add server
 * data or replace a route put it back in a finally block, so later tests see the seeded tables.
 */
package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import backend.ApiException;
import backend.Handler;
import com.bigkoo.pickerview.lib.WheelView;
import com.draverex.client.bean.UserTooth;
import com.draverex.client.ui.main.DentalInfoFragment;
import com.draverex.client.ui.patient.PatientBaseInfoActivity;
import com.draverex.client.ui.pub.LoginActivity;
import com.draverex.client.view.DentalDetailView;
import com.draverex.client.view.DentalOvalView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientTest extends AppTestSupport {

    /** Logs the seed member in through LoginActivity and shows the main screen's tab. */
    static Activity mainTab(int tab) {
        // Login finishes its activity only after the server accepts the credentials, so the wait
        // must come before next() can return the main screen it started.
        Activity login = login("13800000000", "123456");
        waitFor(login::isFinishing);
        Activity main = next(login);
        main.findViewById(tab).performClick();
        return main;
    }

    /** Taps a view (again until the reply it waits for has come) and returns the dialog it shows. */
    static Dialog tapForDialog(Activity a, int id) {
        // A dialog still open from an earlier step would satisfy the next wait at once and hand
        // back the wrong dialog, so any open dialog must close first.
        waitFor(() -> dialog() == null);
        // The click is repeated inside the condition because a tap made before the field's data
        // has arrived may open nothing; the loop stops as soon as a dialog exists.
        waitFor(() -> {
            a.findViewById(id).performClick();
            return dialog() != null;
        });
        return dialog();
    }

    /** Picks the item at index on the wheel dialog a form field opens. */
    static void pick(Activity a, int id, int index) {
        Dialog d = tapForDialog(a, id);
        ((WheelView) d.findViewById(R.id.wheelView)).setValue(index);
        d.findViewById(R.id.tvOK).performClick();
        // Runs the looper so the field takes the next tap; without it a second pick right after
        // this one could be ignored.
        idle();
    }

    /** Answers the disease-history items (0 有, 1 无, -1 none) and confirms. */
    static void diseases(Activity a, int... answers) {
        Dialog d = tapForDialog(a, R.id.tvJibingshi);
        RecyclerView list = d.findViewById(R.id.recyclerView);
        // Rows bind only after the options arrive, and the wait needs exactly one answer per
        // disease item; with any other count the condition never holds.
        waitFor(() -> list.getChildCount() == answers.length);
        for (int i = 0; i < answers.length; i++) {
            // A negative answer leaves that row unanswered, which is how a test produces an
            // incomplete history; 0 clicks the first radio button and 1 the second.
            if (answers[i] >= 0) {
                ((RadioGroup) list.getChildAt(i).findViewById(R.id.radioGroup)).getChildAt(answers[i]).performClick();
            }
        }
        d.findViewById(R.id.tvOK).performClick();
        idle();
    }

    /** Runs what the main looper has queued (ButterKnife takes taps again only after that). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and returns the toast it shows. */
    static String toastOf(View v) {
        // Resetting before the tap means toast() can only report the toast this tap shows; idling
        // first lets the view accept the tap.
        ShadowToast.reset();
        idle();
        v.performClick();
        waitFor(() -> toast() != null);
        return toast();
    }

    /** Taps the row of a list that shows the text. */
    static void tapRow(RecyclerView list, String text) {
        // Rows appear only after the list loads, so the lookup is repeated once the row exists.
        waitFor(() -> row(list, text) != null);
        row(list, text).performClick();
    }

    static View row(RecyclerView list, String text) {
        // Only the row views currently laid out are searched; the first child whose texts contain
        // the string wins, and null means no bound row shows it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Accepts whatever date the picker opens on; the add test expects an age of 0 afterwards.
     */
    static void birthday(Activity a) {
        ((AlertDialog) tapForDialog(a, R.id.tvBirthday)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Takes any root view, so the same lookup works inside fragments and list rows as well as on
     * activities.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The patient list as the Mine tab's entry opens it, and the row showing the name tapped. */
    static Activity fromPatientList(int entry, String name) {
        // Opens the Mine tab, then the list behind the given entry, then the row for the name, and
        // returns the screen that row starts.
        Activity main = mainTab(R.id.rabtnMine);
        main.findViewById(entry).performClick();
        Activity list = next(main);
        tapRow(list.findViewById(R.id.recyclerView), name);
        return next(list);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The live list behind the fake server's patients table, so the tests read exactly what the
     * app sent.
     */
    static List<JsonObject> patients() {
        return server.store().table("patients");
    }

    @Test
    public void addPatientFromThePatientList() {
        Activity main = mainTab(R.id.rabtnMine);
        main.findViewById(R.id.tvDocuments).performClick();
        Activity list = next(main);
        list.findViewById(R.id.btn_RightText).performClick();
        // The intent is peeked before next() consumes it, so the add screen's result can be handed
        // back to the list further down.
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        Activity add = next(list);
        type(add, R.id.edName, "李娜");
        add.findViewById(R.id.rabtnGenderWoMan).performClick();
        birthday(add);
        type(add, R.id.edIDCardNo, "11010119900307002X");
        type(add, R.id.edHeight, "162");
        type(add, R.id.edWeight, "50");
        pick(add, R.id.tvMarriage, 0);
        pick(add, R.id.tvRelation, 1);
        pick(add, R.id.tvBlood, 2);
        pick(add, R.id.tvBeiyunqingkuang, 1);
        pick(add, R.id.tvYaowuguominshi, 1);
        // Answers 1, 0, 1 become the field text checked next, with the first and third items
        // answered 无 and the second 有.
        diseases(add, 1, 0, 1);
        assertEquals("无高血压,有糖尿病,无心脏病", ((TextView) add.findViewById(R.id.tvJibingshi)).getText().toString());
        add.findViewById(R.id.tvOK).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加患者成功", toast());

        // The new patient is appended to the table, so it is the last row.
        JsonObject p = patients().get(patients().size() - 1);
        assertEquals("李娜", p.get("real_name").getAsString());
        assertEquals("2", p.get("sex").getAsString());
        // Picker index 1 is stored as "2": stored values run one above the wheel index, as blood
        // index 0 stored as "1" in the edit test also shows.
        assertEquals("2", p.get("member_relation").getAsString());
        // Each answer is stored as check_value answer + 1, so answers 1, 0, 1 become "2", "1",
        // "2".
        assertEquals("[{\"id\":\"1\",\"check_value\":\"2\"},{\"id\":\"2\",\"check_value\":\"1\"},{\"id\":\"3\",\"check_value\":\"2\"}]",
                p.get("disease_history_ids").toString());
        // The add screen's result is handed back to the list by hand, since the shadow activities
        // do not route it themselves; this makes the list reload.
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        tapRow(rows, "李娜");
        // The age reads 0 because the birthday was left at the picker's default.
        assertTrue(texts(row(rows, "李娜")).containsAll(List.of("女", "0岁 | 162cm | 50kg", "配偶")));
    }

    /** A long disease list: rows scrolled away and back show two answers each and keep the one given. */
    @Test
    public void diseaseAnswersStayWithTheirRowsWhenTheListScrolls() {
        // The test adds twelve disease options, ids 4 to 15, so the dialog lists fifteen rows, far
        // more than fit on screen.
        List<JsonObject> options = server.store().table("patient_options");
        int seeded = options.size();
        for (int i = 4; i <= 15; i++) {
            options.add(JsonParser.parseString("{\"kind\":\"disease_history\",\"id\":\"" + i + "\",\"label\":\"病" + i + "\"}")
                    .getAsJsonObject());
        }
        try {
            Activity main = mainTab(R.id.rabtnMine);
            main.findViewById(R.id.tvAddCustomer).performClick();
            // The add-patient screen opened from the Mine tab shows the enlarged disease list in
            // its dialog.
            RecyclerView list = tapForDialog(next(main), R.id.tvJibingshi).findViewById(R.id.recyclerView);
            ((RadioGroup) EnquiryTest.row(list, 0).findViewById(R.id.radioGroup)).getChildAt(0).performClick();
            // Reaching row 14 and then returning to row 0 reuses row views; each row must still
            // show exactly two choices.
            assertEquals(2, ((RadioGroup) EnquiryTest.row(list, 14).findViewById(R.id.radioGroup)).getChildCount());
            RadioGroup first = EnquiryTest.row(list, 0).findViewById(R.id.radioGroup);
            assertEquals(2, first.getChildCount());
            assertTrue(((RadioButton) first.getChildAt(0)).isChecked());
        } finally {
            // Trims the table back to its seeded size so other tests see only the original disease
            // items.
            options.subList(seeded, options.size()).clear();
        }
    }

    @Test
    public void addFormChecksStopBeforeSending() {
        Activity main = mainTab(R.id.rabtnMine);
        main.findViewById(R.id.tvAddCustomer).performClick();
        Activity add = next(main);
        // Counted before any tap, so the final check proves that no check let a request through.
        int before = patients().size();
        View ok = add.findViewById(R.id.tvOK);
        // The checks run in a fixed order: name, birthday, relation, drug allergy, disease
        // history, then ID card; each step fills only the field just refused.
        assertEquals("请填写姓名", toastOf(ok));
        type(add, R.id.edName, "王芳");
        assertEquals("请选择出生日期", toastOf(ok));
        birthday(add);
        assertEquals("请选择患者关系", toastOf(ok));
        pick(add, R.id.tvRelation, 0);
        assertEquals("请选择药物过敏史", toastOf(ok));
        pick(add, R.id.tvYaowuguominshi, 0);
        assertEquals("请选择疾病史", toastOf(ok));
        // The dialog itself toasts on an incomplete answer set, so the toast is reset and read
        // directly rather than through toastOf.
        ShadowToast.reset();
        diseases(add, 0, -1, 1);
        assertEquals("请完善疾病史信息", toast());
        // After a refused dialog the field stays unset, so the form still asks for the disease
        // history.
        assertEquals("请选择疾病史", toastOf(ok));
        diseases(add, 0, 1, 1);
        assertEquals("请填写身份证号", toastOf(ok));
        // This number has 17 characters, and the form refuses it as malformed rather than missing.
        type(add, R.id.edIDCardNo, "11010119900307123");
        assertEquals("请填写正确的身份证号", toastOf(ok));
        assertEquals(before, patients().size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void editPatientFromTheArchive() {
        Activity doc = fromPatientList(R.id.tvDocuments, "张小雨");
        doc.findViewById(R.id.layPatientInfo).performClick();
        Activity edit = next(doc);
        // The edit form fills in from the server after it opens, so the test waits for the name
        // before checking other fields.
        waitFor(() -> text(edit, R.id.edName).equals("张小雨"));
        assertEquals("编辑患者", text(edit, R.id.tv_Title));
        assertEquals("子女", text(edit, R.id.tvRelation));
        // The edit screen joins the answers with a trailing comma, unlike the add screen's text.
        assertEquals("无高血压,无糖尿病,无心脏病,", text(edit, R.id.tvJibingshi));
        type(edit, R.id.edHeight, "135");
        pick(edit, R.id.tvBlood, 0);
        edit.findViewById(R.id.tvOK).performClick();
        waitFor(edit::isFinishing);
        assertEquals("编辑患者成功", toast());
        JsonObject p = server.store().byId("patients", "2");
        assertEquals("135", p.get("height").getAsString());
        assertEquals("1", p.get("blood_type").getAsString());
        // Relation was not touched, so the stored value "3" matches the 子女 shown above.
        assertEquals("3", p.get("member_relation").getAsString());
        assertEquals("[{\"id\":\"1\",\"check_value\":\"2\"},{\"id\":\"2\",\"check_value\":\"2\"},{\"id\":\"3\",\"check_value\":\"2\"}]",
                p.get("disease_history_ids").toString());

        // Reopening the archive after the edit proves that the list and archive read the new
        // height from the server.
        Activity again = fromPatientList(R.id.tvDocuments, "张小雨");
        waitFor(() -> text(again, R.id.tvInfo).contains("| 135cm |"));
    }

    @Test
    public void patientListOpensTheArchiveWithItsCaseHistories() {
        Activity main = mainTab(R.id.rabtnMine);
        main.findViewById(R.id.tvDocuments).performClick();
        Activity list = next(main);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        tapRow(rows, "张伟");
        assertTrue(texts(row(rows, "张伟")).containsAll(List.of("男", "本人")));
        Activity doc = next(list);
        waitFor(() -> text(doc, R.id.tvName).equals("张伟"));
        assertEquals("男", text(doc, R.id.tvGender));
        assertEquals("本人", text(doc, R.id.tvIsSelf));
        assertTrue(text(doc, R.id.tvInfo).endsWith("岁 | 175cm | 70kg"));
        RecyclerView cases = doc.findViewById(R.id.recyclerView);
        // Both case histories must bind before their texts are compared; the newer one comes
        // first.
        waitFor(() -> cases.getChildCount() == 2);
        assertEquals(List.of("2024-05-10 09:00:00", "已完成", "诊所", "城西口腔门诊部", "医生", "王医生", "诊断结果", "慢性牙龈炎"), texts(cases.getChildAt(0)));
        assertEquals(List.of("2024-03-02 10:00:00", "已完成", "诊所", "城东口腔诊所", "医生", "李医生", "诊断结果", "46 深龋"), texts(cases.getChildAt(1)));
    }

    @Test
    public void caseHistoryRecordShowsItsImages() {
        Activity doc = fromPatientList(R.id.tvDocuments, "张伟");
        tapRow(doc.findViewById(R.id.recyclerView), "46 深龋");
        Activity record = next(doc);
        assertEquals(List.of("城东口腔诊所", "李医生", "2024-03-02 10:30:00", "右下后牙冷热刺激痛一周", "46 深龋", "46 开髓引流", "24小时内勿用患侧咀嚼"),
                List.of(text(record, R.id.tvClinic), text(record, R.id.tvDoctor), text(record, R.id.tvDate), text(record, R.id.tvZhusu),
                        text(record, R.id.tvZhenliaojieguo), text(record, R.id.tvZhiliao), text(record, R.id.tvYizhu)));
        RecyclerView images = record.findViewById(R.id.recyclerView);
        waitFor(() -> images.getChildCount() == 2);
        // The second image is tapped, so the photo viewer must open on index 1, shown as 2 of 2.
        images.getChildAt(1).performClick();
        Activity photos = next(record);
        assertEquals("2/2", text(photos, R.id.tvIndex));
    }

    @Test
    public void treatmentPlansUnfinishedAndFinished() {
        Activity plans = fromPatientList(R.id.tvPlane, "张伟");
        // The pager's fragments are taken in order: page 0 holds unfinished plans and page 1
        // finished ones.
        List<Fragment> pages = ((FragmentActivity) plans).getSupportFragmentManager().getFragments();
        RecyclerView open = pages.get(0).getView().findViewById(R.id.recyclerView);
        RecyclerView done = pages.get(1).getView().findViewById(R.id.recyclerView);
        // Both lists load separately, so the test waits until each shows its plan.
        waitFor(() -> row(open, "46 根管治疗及冠修复") != null && row(done, "全口洁治") != null);
        assertEquals(1, open.getChildCount());
        assertEquals(1, done.getChildCount());
        plans.findViewById(R.id.rabtnYes).performClick();
        assertEquals(1, ((ViewPager) plans.findViewById(R.id.viewPager)).getCurrentItem());
        // The test switches back to the unfinished page before tapping a row in it.
        plans.findViewById(R.id.rabtnNo).performClick();
        row(open, "46 根管治疗及冠修复").performClick();
        Activity plan = next(plans);
        waitFor(() -> text(plan, R.id.tvAskResult).equals("46 根管治疗及冠修复"));
        assertEquals("2024-03-02 11:00:00 城东口腔诊所 李医生",
                text(plan, R.id.tvDate) + " " + text(plan, R.id.tvClinic) + " " + text(plan, R.id.tvDoctor));
        RecyclerView projects = plan.findViewById(R.id.recyclerView);
        waitFor(() -> projects.getChildCount() == 2);
        // Each project row reads tooth, item, count and price.
        assertEquals(List.of("46", "根管治疗", "1", "￥800.00"), texts(projects.getChildAt(0)));
        assertEquals(List.of("46", "全瓷冠", "1", "￥2000.00"), texts(projects.getChildAt(1)));
    }

    /** The dental tab's chart, once logged in. */
    static View dentalChart() {
        Activity main = mainTab(R.id.rabtnDental);
        View chart = null;
        // The last DentalInfoFragment among the fragments wins; null is returned if none is
        // present.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            chart = f instanceof DentalInfoFragment ? f.getView() : chart;
        }
        return chart;
    }

    @Test
    public void dentalChartColoursTeethAndShowsOneToothsTreatments() {
        View v = dentalChart();
        // The chart colours teeth only after the tooth list arrives, so the test waits on one
        // colour before checking the others.
        waitFor(() -> colour(v, R.id.btnLeft6) == R.color.red);
        assertEquals("46", text(v, R.id.btnLeft6));
        assertEquals(R.color.yellow, colour(v, R.id.btnTop4));
        assertEquals(R.color.black, colour(v, R.id.btnLeft2));
        assertEquals(R.color.white, colour(v, R.id.btnTop1));
        waitFor(() -> text(v, R.id.tvName).equals("王医生"));
        // The patient spinner's first selection asks for the current tooth again: let that end.
        settle();

        // Tapping tooth 46 replaces the default doctor shown with the one who treated that tooth,
        // and loads its treatments.
        v.findViewById(R.id.btnLeft6).performClick();
        waitFor(() -> text(v, R.id.tvName).equals("李医生"));
        assertEquals("46", text(v, R.id.tvDentalName));
        assertEquals("牙体牙髓科 城东口腔诊所", text(v, R.id.tvJob));
        RecyclerView treatments = v.findViewById(R.id.recyclerViewPlan);
        // Three child views are bound; the test checks the second and third as treatment rows.
        waitFor(() -> treatments.getChildCount() == 3);
        assertEquals(List.of("2024-03-20 14:00:00", "根管治疗", "未完成"), texts(treatments.getChildAt(1)));
        assertEquals(List.of("2024-03-02 10:30:00", "开髓引流", "已完成"), texts(treatments.getChildAt(2)));
        // The detail view draws these five face labels in this order.
        assertEquals(List.of("颊面", "远中面", "舌面", "近中面", "合面"), faceLabels(v.findViewById(R.id.dentalDetail)));

        v.findViewById(R.id.btnTop1).performClick();
        // Tooth 11 has no treatment, so the plan panel is hidden.
        waitFor(() -> v.findViewById(R.id.layDentalPlanInfo).getVisibility() == View.GONE);

        ((Spinner) v.findViewById(R.id.spPatientName)).setSelection(1);
        // Choosing the second patient reloads the chart, so 46 goes back to white and another
        // tooth turns green.
        waitFor(() -> colour(v, R.id.btnTop5) == R.color.green);
        assertEquals(R.color.white, colour(v, R.id.btnLeft6));
    }

    @Test
    public void aFailedChartRefreshStopsItsSpinner() throws Exception {
        View v = dentalChart();
        waitFor(() -> text(v, R.id.tvName).equals("王医生"));
        settle();
        // The seeded handler is kept so the finally block can restore it.
        Handler teeth = handler("/index/index/toothList");
        server.route("/index/index/toothList", req -> {
            throw new ApiException(ApiException.FAIL, "牙位加载失败");
        });
        try {
            // Once the refresh is started, the failed reply must show its message and also stop
            // the refreshing state.
            MessageTest.pull(v);
            waitFor(() -> "牙位加载失败".equals(toast()));
            assertFalse(((SwipeRefreshLayout) v).isRefreshing());
        } finally {
            server.route("/index/index/toothList", teeth);
        }
    }

    @Test
    public void toothFacesFollowTheViewSizeAndTheArchShowsTheTappedTooth() {
        DentalDetailView faces = new DentalDetailView(RuntimeEnvironment.getApplication());
        UserTooth buccal = new UserTooth();
        buccal.item_id = "1";
        // Item id "1" marks one face as selected, so one filled path is drawn.
        faces.setSelected(List.of(buccal));
        RectF filled = new RectF();
        // Drawing at 400 and then 200 checks that the ring is rebuilt for the new width rather
        // than kept from the first measure.
        for (int width : new int[]{400, 200}) {
            faces.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            faces.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawPath(Path path, Paint paint) {
                    // Each drawn path overwrites the bounds, so only the last path at the last
                    // width is checked.
                    path.computeBounds(filled, true);
                }
            });
        }
        // At width 200 the ring is centred at x 100 with outer radius 50.
        assertTrue(filled.left >= 50 && filled.right <= 150);

        DentalOvalView arch = new DentalOvalView(RuntimeEnvironment.getApplication());
        arch.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // One label is drawn per tooth, 32 in all.
        assertEquals(32, faceLabels(arch).size());
        // 二区/8 sits at -15° on the circle of radius 250 around (500, 400).
        arch.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 741, 335, 0));
        // After a touch the view draws one more text, the tapped tooth's label, after the 32 tooth
        // labels.
        assertEquals("当前角度是二区/8", faceLabels(arch).get(32));
    }

    /** The face labels the tooth view draws, in drawing order. */
    static List<String> faceLabels(View view) {
        List<String> drawn = new java.util.ArrayList<>();
        // The canvas subclass records each text instead of drawing it; the bitmap only gives it
        // something to draw on.
        view.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    /** The colour resource a tooth button's background shows. */
    static int colour(View root, int id) {
        // The button background must be a ColorDrawable, or the cast throws.
        int shown = ((ColorDrawable) root.findViewById(id).getBackground()).getColor();
        // Resolved colours are compared, so two listed resources with the same value would both
        // return the first; 0 means no match.
        for (int c : new int[]{R.color.white, R.color.black, R.color.red, R.color.yellow, R.color.green}) {
            if (root.getResources().getColor(c) == shown) {
                return c;
            }
        }
        return 0;
    }

    @Test
    public void baseInfoShowsThePatientAndReloadsAfterEditing() {
        // Opening a tab here is only for the login, which the info screen needs.
        mainTab(R.id.rabtnMine);
        Activity info = open(new Intent(RuntimeEnvironment.getApplication(), PatientBaseInfoActivity.class).putExtra("id", "1"));
        waitFor(() -> text(info, R.id.edName).equals("张伟"));
        assertEquals(List.of("男", "1988-05-20", "本人", "A", "已婚", "有高血压,无糖尿病,无心脏病,"),
                List.of(text(info, R.id.tvGender), text(info, R.id.tvBirthday), text(info, R.id.tvRelation),
                        text(info, R.id.tvBlood), text(info, R.id.tvMarriage), text(info, R.id.tvJibingshi)));
        info.findViewById(R.id.btn_RightText).performClick();
        Intent editIntent = shadowOf(info).peekNextStartedActivity();
        Activity edit = next(info);
        waitFor(() -> text(edit, R.id.edName).equals("张伟"));
        // Marriage index 1 is shown as 未婚.
        pick(edit, R.id.tvMarriage, 1);
        edit.findViewById(R.id.tvOK).performClick();
        waitFor(edit::isFinishing);
        // Handing back the edit result makes the info screen reload from the server.
        shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        waitFor(() -> text(info, R.id.tvMarriage).equals("未婚"));
        // Editing only the marriage must keep the stored disease answers, including check_value
        // "1" for item 1.
        assertTrue(server.store().byId("patients", "1").get("disease_history_ids").toString().contains("{\"id\":\"1\",\"check_value\":\"1\"}"));
    }
}
