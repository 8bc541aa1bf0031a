/*
 * Draws the letters A to Z in equal-height rows and turns touches into letter selections.
 * onTouchEvent maps the touch's y to a row, records it in choose and tells the listener. onDraw
 * colours the chosen row, and invalidate after each change of choose keeps the highlight in step.
 */
package com.draverex.client.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.draverex.client.R;

/**
 * 城市列表右侧的 A–Z 字母栏：按下或滑过某个字母时通知监听器。
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int selectedColor;
    /** 当前按住的字母下标，-1 为没有 */
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = ContextCompat.getColor(context, R.color.text_gray);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal row, so a 520 px tall bar gives rows of 20 px.
        float itemHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean moves the baseline
        // down until the glyphs sit centred in the row.
        float baselineOffset = itemHeight / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? selectedColor : normalColor);
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + baselineOffset, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same row split as onDraw. On a 520 px bar, y = 105 gives 105/520*26 = 5.25,
        // which is index 5, "F"; y = 530 gives 26, which the range check skips.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight without telling the listener. Since
                // choose is then -1, the next press on the same letter notifies again.
                choose = -1;
                invalidate();
                break;
            default:
                // 同一个字母只通知一次，移出字母栏范围时不通知
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture's moves
        // coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
