/*
 * Stand-in for Android-PickerView 2.x's TimePickerView, which no registry here serves: a dialog
 * with one wheel per shown field (year, month, day, hour, minute, second), kept inside the range,
 * that hands the picked Date to the listener on confirm.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    /** Range ends as {year, month 1-12, day, hour, minute, second}; null means open. */
    private final int[] start;
    private final int[] end;
    /** The picked moment, same layout as start and end. */
    private final int[] values;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private AlertDialog dialog;

    public TimePickerView(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.type = builder.type;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
        this.start = startDate == null ? null : fields(startDate);
        this.end = endDate == null ? null : fields(endDate);
        this.values = new int[6];
        setDate(Calendar.getInstance());
    }

    /** Sets the moment the wheels show; one outside the range shows the nearer range end. */
    public void setDate(Calendar date) {
        if (startDate != null && date.before(startDate)) {
            date = startDate;
        } else if (endDate != null && date.after(endDate)) {
            date = endDate;
        }
        System.arraycopy(fields(date), 0, values, 0, values.length);
        normalize();
    }

    /** Shows the picker dialog. */
    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private AlertDialog createDialog() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < values.length; i++) {
            if (!type[i]) {
                continue;
            }
            final int field = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                values[field] = newVal;
                normalize();
            });
            wheels.addView(picker, new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            wheels.addView(label);
            pickers[i] = picker;
        }
        normalize();
        // A plain AlertDialog of NumberPickers, centred on the screen; Android-PickerView's own
        // picker slides up from the bottom of the screen as an overlay drawn with its own wheels.
        return new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) {
                        View button = ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
                        listener.onTimeSelect(getTime(), button);
                    }
                })
                .create();
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        return calendar.getTime();
    }

    /**
     * Clamps each field, from year down to second, into what the range allows given the fields
     * before it, and shows the bounds and value on that field's wheel.
     */
    private void normalize() {
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < values.length; i++) {
            int min = naturalMin(i);
            int max = naturalMax(i);
            if (atStart) {
                min = Math.max(min, start[i]);
            }
            if (atEnd) {
                max = Math.min(max, end[i]);
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            atStart = atStart && values[i] == start[i];
            atEnd = atEnd && values[i] == end[i];
            NumberPicker picker = pickers[i];
            if (picker != null) {
                if (min > picker.getMaxValue()) {
                    picker.setMaxValue(max);
                    picker.setMinValue(min);
                } else {
                    picker.setMinValue(min);
                    picker.setMaxValue(max);
                }
                picker.setValue(values[i]);
            }
        }
    }

    private int naturalMin(int field) {
        switch (field) {
            case 0:
                return start == null ? 1900 : start[0];
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    private int naturalMax(int field) {
        switch (field) {
            case 0:
                return end == null ? 2100 : end[0];
            case 1:
                return 12;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1] - 1, 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int[] fields(Calendar calendar) {
        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)};
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar startDate;
        private Calendar endDate;
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Limits the pickable moments to startDate..endDate. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** Which of year, month, day, hour, minute and second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }
    }
}
