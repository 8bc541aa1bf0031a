/*
 * Stand-in for RopeProgressBar, which no registry here serves: a horizontal progress bar out of
 * 100, drawn as a thick line whose filled part grows with the progress. No custom XML attributes.
 */
package com.deange.ropeprogressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RopeProgressBar extends View {

    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float strokeWidth;
    private int progress;

    public RopeProgressBar(Context context) {
        this(context, null);
    }

    public RopeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 6 * getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int accent = a.getColor(0, Color.BLUE);
        a.recycle();
        progressPaint.setColor(accent);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Sets the progress out of 100 (clamped to 0..100) and redraws. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(strokeWidth) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        float left = getPaddingLeft() + half;
        float right = getWidth() - getPaddingRight() - half;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (right < left) {
            return;
        }
        // Drawn as a straight line, while the library's bar sags like a rope under the progress
        // and shows the value in a bubble above it.
        canvas.drawLine(left, y, right, y, trackPaint);
        if (progress > 0) {
            canvas.drawLine(left, y, left + (right - left) * progress / MAX, y, progressPaint);
        }
    }
}
