/*
 * Base for order tests: before each test it restarts the backend and logs the seed member in, and
 * after each it clears the Alipay paid flag and drains the main looper. Its static helpers click
 * and wait for toasts, lay the window out at 1080 by 4000 so RecyclerView rows exist, and read
 * pager pages once they hold a given number of rows. Activity results are fed back by hand,
 * because Robolectric does not pass them between screens on its own.
 */
package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.http.LocalDao;
import com.draverex.client.ui.patient.PatientListActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Bookings, VIP orders and bills: each test gets a fresh backend and the seed member logged in. */
public abstract class OrderTestSupport extends AppTestSupport {

    @Before
    public void freshBackendAndLogIn() {
        // A restart gives a fresh store, so rows added by one test never show in another.
        stopBackend();
        startBackend();
        Activity login = login("13800000000", "123456");
        waitFor(LocalDao::isLogin);
        // Removes the start that login queued, so tests see only the starts they trigger.
        shadowOf(login).getNextStartedActivity();
    }

    @After
    public void unpaid() {
        // The next test starts unpaid, which payByAlipay needs before it sets paid itself.
        PayTask.setPaidForTest(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks as a person would, after what is pending (ButterKnife takes one click a frame). */
    static void tap(View v) {
        // Idling first runs the pending frame work, so this click is accepted.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /**
     * On a pay screen: confirming with no pay type chosen says so and adds no order to the table,
     * which holds count rows; then pays by Alipay, answering paid, and waits for the next screen.
     */
    static void payByAlipay(Activity pay, String table, int count) {
        RecyclerView types = pay.findViewById(R.id.recyclerViewPayType);
        waitFor(() -> rows(types) == 2);
        // Confirming before a type is chosen gives the choose-payment toast, and the table must
        // still hold count rows.
        assertEquals("请选择支付方式", click(pay, R.id.tvOK));
        assertEquals(count, server.store().table(table).size());
        // Row 1 is Alipay; setting paid before confirming makes the payment come back as
        // successful.
        tap(item(types, 1));
        PayTask.setPaidForTest(true);
        tap(pay.findViewById(R.id.tvOK));
        // The payment is finished once the pay screen starts its next screen.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static JsonObject row(String table, String id) {
        return server.store().byId(table, id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the action and waits for the toast it leads to. */
    static String toastOf(Runnable action) {
        shadowOf(Looper.getMainLooper()).idle();
        // Reset before the action so toast() reports this action's toast; idling first keeps
        // leftover tasks from posting a toast after the reset.
        ShadowToast.reset();
        action.run();
        waitFor(() -> toast() != null);
        return toast();
    }

    static String click(Activity a, int id) {
        return toastOf(() -> a.findViewById(id).performClick());
    }

    /** Lays out the screen holding the list so that it makes its rows, and returns row i. */
    static View item(RecyclerView list, int i) {
        View root = list.getRootView();
        // Without measure and layout a RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null; 4000 pixels of height lets many rows bind
        // at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The list of page i of the pager below root, once the page holds n rows. */
    static RecyclerView page(View root, int i, int n) {
        root.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.getRootView().layout(0, 0, 1080, 4000);
        ViewPager pager = root.findViewById(R.id.viewPager);
        // Reads the list from the fragment the adapter gives for position i, then waits until it
        // holds n rows.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == n);
        return list;
    }

    static Fragment fragment(Activity a, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(i);
    }

    /** Returns a patient to the screen that opened the patient list, as PatientListActivity does. */
    static void returnPatient(Activity a, String id, String name) {
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(PatientListActivity.class.getName(), asked.getComponent().getClassName());
        // The patient list must have been opened in select mode; the chosen patient comes back as
        // a PatientBean under "data" with RESULT_OK.
        assertTrue(asked.getBooleanExtra("isSelect", false));
        PatientBean p = new PatientBean();
        p.id = id;
        p.real_name = name;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", p));
    }

    /** Hands what the finished screen set as its result to the screen that asked for it. */
    static void returnResult(Activity to, Intent asked, Activity from) {
        // Passes the finished screen's result code and intent to the asking screen for the given
        // request intent.
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
