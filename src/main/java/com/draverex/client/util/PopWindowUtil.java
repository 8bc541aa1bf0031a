/*
 * Builds three dialogs that return user input through listener callbacks: a single text field, a
 * wheel for picking one JobBean, and a list where each JobBean gets one option chosen by radio
 * buttons. Each method only creates its dialog and returns it, so the caller must show it. None is
 * cancelable, so back and outside taps leave it open and only its own buttons close it. Every
 * callback receives the title along with the result.
 */
package com.draverex.client.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draverex.client.R;
import com.draverex.client.bean.JobBean;

import java.util.List;

/*
 * 弹出窗
 */
public class PopWindowUtil {

    /**
     * Receives the dialog title together with the entered text, so one listener can serve several
     * fields.
     */
    public interface InputListener {
        void inputText(String title, String text);
    }

    /*
     * 弹出窗：单纯输入一个信息
     */
    public static AlertDialog showEditDialog(Activity context, String title, InputListener listener) {

        // Inflated with no parent. When title is empty, the title view keeps whatever the layout
        // sets.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        EditText edText = view.findViewById(R.id.edText);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // The 取消 label sits on the positive button with no listener, so it only closes the dialog;
        // 确定 is the negative button and carries the input handling.
        return new AlertDialog
                .Builder(context)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("取消", null)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text=edText.getText().toString();
                        // Empty input shows a toast naming the field and skips the listener;
                        // otherwise the listener gets the text as typed, untrimmed.
                        if(TextUtils.isEmpty(text)){
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入"+title);
                            return;
                        }
                        if (listener != null) {
                            listener.inputText(title,text);
                        }
                    }
                })
                .create();
    }

    public interface SelectListener<T> {
        void selected(String title, T data);
    }

    /**
     * Receives the whole item list back, so the caller reads each item's check_value to learn what
     * was chosen.
     */
    public interface SelectMultiListener<T> {
        void selected(String title, List<T> data);
    }

    /*
     * 弹出窗：选择其中一项
     */
    public static BottomSheetDialog showItemSelectDialog(Activity context, String title, List<JobBean> data, SelectListener<JobBean> listener) {
        // Picks one JobBean from a non-cyclic wheel. OK sends the entry of data at the wheel's
        // current index, so data must have an entry at that index, and then dismisses.
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_activity_select, null);
        WheelView wheelView = view.findViewById(R.id.wheelView);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvOK = view.findViewById(R.id.tvOK);

        wheelView.setCyclic(false);
        // 使用简单的适配器
        wheelView.setAdapter(new ArrayWheelAdapter<>(data));

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selected(title, data.get(wheelView.getCurrentItem()));
                }
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }

    /*
     * 弹出窗：选择多个疾病史
     */
    public static BottomSheetDialog showItemSelectMultiDialog(Activity context, String title,
                                                              List<JobBean> data,
                                                              SelectMultiListener<JobBean> listener) {
        // Radio taps write straight into each item's check_value, so Cancel closes the sheet
        // without undoing them. OK hands back the adapter's items for the caller to read.
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_activity_select_multi, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvOK = view.findViewById(R.id.tvOK);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        JibingshiListAdapter adapter = new JibingshiListAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selected(title, adapter.getData());
                }
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Binds one JobBean per row: it shows the label and rebuilds the RadioGroup from item.options
     * on every bind.
     */
    public static class JibingshiListAdapter extends BaseQuickAdapter<JobBean, BaseViewHolder> {
        public JibingshiListAdapter(List<JobBean> data) {
            super(R.layout.item_jibingshi, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JobBean item) {
            helper.setText(R.id.tvLabel, item.label);

            RadioGroup radioGroup = helper.getView(R.id.radioGroup);
            // Null options leave the row with an empty group, so that item offers nothing to
            // choose.
            if (item.options == null) {
                radioGroup.removeAllViews();
            } else {
                // A recycled row still holds the buttons of the item it showed before.
                radioGroup.removeAllViews();
                for (JobBean.Options op : item.options) {
                    // Inflated with no parent and then added to the group; the label is padded
                    // with two spaces before and four after.
                    RadioButton rb = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_jibingshi_options, null);
                    rb.setText("  " + op.label + "    ");
                    // The listener is set before the initial setChecked, so pre-checking the
                    // stored option only writes the same label back. Example: options "A" and "B"
                    // with check_value "B" show B checked; tapping A sets check_value to "A", and
                    // the unchecked event for B is ignored.
                    rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                item.check_value = op.label;
                            }
                        }
                    });
                    radioGroup.addView(rb);
                    // Checked once in the group, so the group unchecks it when another is chosen.
                    rb.setChecked(TextUtils.equals(op.label, item.check_value));
                }
            }
        }
    }

}
