// Stand-in for EaseUI's EaseTitleBar (com.hyphenate.easeui.widget): a title bar with a back
// button, built in code. In XML its title is taken from android:text.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseTitleBar extends LinearLayout {
    private final ImageView backView;
    private final TextView titleView;
    private OnBackPressListener backPressListener;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(48);
        setMinimumHeight(size);

        backView = new ImageView(context);
        backView.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setOnClickListener(v -> {
            if (backPressListener != null) {
                backPressListener.onBackPress(v);
            }
        });
        addView(backView, new LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // Balances the back button so the title sits in the middle.
        titleParams.rightMargin = size;
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, titleParams);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        a.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        this.backPressListener = listener;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnBackPressListener {
        void onBackPress(View view);
    }
}
