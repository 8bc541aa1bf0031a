/*
 * Clips its drawn image to a rounded rectangle, rebuilt on every draw from the view size and
 * cornerRadius.
 */
package com.draverex.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片。默认画成圆形（圆角取宽高较小者的一半）；setCornerRadius 改为指定圆角。
 */
public class RoundedImageView extends AppCompatImageView {

    /** 圆角半径（px），超过宽高较小者的一半时按一半画，即圆形 */
    private float cornerRadius = Float.MAX_VALUE;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param radius 圆角半径，单位 dp
     */
    public void setCornerRadius(float radius) {
        // Converts dp to px: radius 8 on a density-2 screen stores 16.
        cornerRadius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the default radius, a 100 x 100 view gets radius 50, which is a circle, while a 100
        // x 60 view gets 30 and rounded ends.
        float radius = Math.min(cornerRadius, Math.min(getWidth(), getHeight()) / 2f);
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        // Only what super.onDraw paints is clipped. The background is drawn before onDraw and
        // keeps square corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
