package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.lib.WheelView;
import com.draverex.client.ui.patient.PatientListActivity;
import com.draverex.client.ui.pub.LoginActivity;
import com.google.gson.JsonObject;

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
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_psw)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        Activity main = next(login);
        main.findViewById(tab).performClick();
        return main;
    }

    /** Taps a view (again until the reply it waits for has come) and returns the dialog it shows. */
    static Dialog tapForDialog(Activity a, int id) {
        waitFor(() -> dialog() == null);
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
    }

    /** Answers the disease-history items (0 有, 1 无, -1 none) and confirms. */
    static void diseases(Activity a, int... answers) {
        Dialog d = tapForDialog(a, R.id.tvJibingshi);
        RecyclerView list = d.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == answers.length);
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] >= 0) {
                ((RadioGroup) list.getChildAt(i).findViewById(R.id.radioGroup)).getChildAt(answers[i]).performClick();
            }
        }
        d.findViewById(R.id.tvOK).performClick();
    }

    /** Taps the view and returns the toast it shows. */
    static String toastOf(View v) {
        ShadowToast.reset();
        v.performClick();
        waitFor(() -> toast() != null);
        return toast();
    }

    /** Taps the row of a list that shows the text. */
    static void tapRow(RecyclerView list, String text) {
        waitFor(() -> row(list, text) != null);
        row(list, text).performClick();
    }

    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static List<JsonObject> patients() {
        return server.store().table("patients");
    }

    @Test
    public void addPatientFromThePatientList() {
        Activity main = mainTab(R.id.rabtnMine);
        main.findViewById(R.id.tvDocuments).performClick();
        Activity list = next(main);
        list.findViewById(R.id.btn_RightText).performClick();
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        Activity add = next(list);
        type(add, R.id.edName, "李娜");
        add.findViewById(R.id.rabtnGenderWoMan).performClick();
        ((AlertDialog) tapForDialog(add, R.id.tvBirthday)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(add, R.id.edIDCardNo, "11010119900307002X");
        type(add, R.id.edHeight, "162");
        type(add, R.id.edWeight, "50");
        pick(add, R.id.tvMarriage, 0);
        pick(add, R.id.tvRelation, 1);
        pick(add, R.id.tvBlood, 2);
        pick(add, R.id.tvBeiyunqingkuang, 1);
        pick(add, R.id.tvYaowuguominshi, 1);
        diseases(add, 1, 0, 1);
        assertEquals("无高血压,有糖尿病,无心脏病,", ((TextView) add.findViewById(R.id.tvJibingshi)).getText().toString());
        add.findViewById(R.id.tvOK).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加患者成功", toast());

        JsonObject p = patients().get(patients().size() - 1);
        assertEquals("李娜", p.get("real_name").getAsString());
        assertEquals("2", p.get("sex").getAsString());
        assertEquals("2", p.get("member_relation").getAsString());
        assertEquals("[{\"id\":\"1\",\"check_value\":\"2\"},{\"id\":\"2\",\"check_value\":\"1\"},{\"id\":\"3\",\"check_value\":\"2\"}]",
                p.get("disease_history_ids").toString());
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        tapRow(rows, "李娜");
        assertTrue(texts(row(rows, "李娜")).containsAll(List.of("女", "0岁 | 162cm | 50kg", "配偶")));
    }
}
