/*
 * Draws its text turned 45° clockwise about the view's centre, while the view's size and touch
 * area stay unrotated.
 */
package com.draverex.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倾斜 45° 显示文字的 TextView（右上角的角标）。
 */
public class LeanTextView extends AppCompatTextView {

    private static final float DEGREES = 45f;

    public LeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the rotation from affecting anything drawn after this view.
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
