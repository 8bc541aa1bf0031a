/*
 * Draws a dental arch picture made of a faint oval, a background image, and 32 yellow tooth
 * buttons spaced 10 degrees apart on a circle around the view centre. Each button is labelled with
 * the tooth number taken after the '/' in its location string. A press that lands inside a button
 * stores that button's location in text and redraws the centre area, where onDraw writes it. Radii
 * come from the measured size inside onDraw, so isArea and onTouchEvent rely on a draw having
 * happened first. drawDental is a second placement routine that puts a point on the ellipse with
 * radii R1 and R2, turned by phi.
 */
package com.draverex.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draverex.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description:牙弓示意图
 */
public class DentalOvalView extends View {
    /**
     * The smaller of R1 and R2, so the buttons lie on a circle that fits inside both the oval's
     * width and its height.
     */
    private double R0;//功能点所在圆的半径
    private double R1;//椭圆横向半径,A
    private double R2;//椭圆纵向半径,B
    /**
     * Used both as the drawn button radius and as the hit-test threshold, so changing it changes
     * the tap size and the look together.
     */
    private float R3 = 50;//功能点的半径
    private double phi = Math.PI / 6;//牙弓旋转角度,30度
    private Paint paint;
    private String text;//当前选择的

    //整个坐标体系的坐标系原点参考(xCenter,yCenter)
    private float xCenter;
    private float yCenter;
    private float width;
    private float height;
    private float padding = 150;
    /**
     * Half-width of the centre text box, which is 2·ovalWidth wide and ovalWidth/2 tall;
     * onTouchEvent invalidates a square of this half-width around the centre.
     */
    private float ovalWidth = 200;

    public static class DentalLocation {
        public DentalLocation(double angle, String location) {
            this.angle = angle;
            this.location = location;
            // The location must contain a '/', otherwise split yields a single element and index 1
            // throws; a location ending in "/8" gives locationNo "8".
            this.locationNo = location.split("/")[1];
        }

        public double angle;
        public String location;
        public String locationNo;
    }

    private List<DentalLocation> points = new ArrayList<>();


    public DentalOvalView(Context context) {
        super(context);
        init();
    }

    public DentalOvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DentalOvalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DentalOvalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint();
        //initPoints
        points.add(new DentalLocation(-15.0, "二区/8"));
        points.add(new DentalLocation(-25.0, "二区/7"));
        points.add(new DentalLocation(-35.0, "二区/6"));
        points.add(new DentalLocation(-45.0, "二区/5"));
        points.add(new DentalLocation(-55.0, "二区/4"));
        points.add(new DentalLocation(-65.0, "二区/3"));
        points.add(new DentalLocation(-75.0, "二区/2"));
        points.add(new DentalLocation(-85.0, "二区/1"));
        points.add(new DentalLocation(-95.0, "一区/1"));
        points.add(new DentalLocation(-105.0, "一区/2"));
        points.add(new DentalLocation(-115.0, "一区/3"));
        points.add(new DentalLocation(-125.0, "一区/4"));
        points.add(new DentalLocation(-135.0, "一区/5"));
        points.add(new DentalLocation(-145.0, "一区/6"));
        points.add(new DentalLocation(-155.0, "一区/7"));
        points.add(new DentalLocation(-165.0, "一区/8"));

        points.add(new DentalLocation(15.0, "三区/8"));
        points.add(new DentalLocation(25.0, "三区/7"));
        points.add(new DentalLocation(35.0, "三区/6"));
        points.add(new DentalLocation(45.0, "三区/5"));
        points.add(new DentalLocation(55.0, "三区/4"));
        points.add(new DentalLocation(65.0, "三区/3"));
        points.add(new DentalLocation(75.0, "三区/2"));
        points.add(new DentalLocation(85.0, "三区/1"));
        points.add(new DentalLocation(95.0, "四区/1"));
        points.add(new DentalLocation(105.0, "四区/2"));
        points.add(new DentalLocation(115.0, "四区/3"));
        points.add(new DentalLocation(125.0, "四区/4"));
        points.add(new DentalLocation(135.0, "四区/5"));
        points.add(new DentalLocation(145.0, "四区/6"));
        points.add(new DentalLocation(155.0, "四区/7"));
        points.add(new DentalLocation(165.0, "四区/8"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        xCenter = width / 2;
        yCenter = height / 2;
        // Worked example for a 1080x1600 view: R1 = 390, R2 = 650 and R0 = 390, so buttons lie 390
        // px from (540, 800) and their labels 240 px from it.
        R1 = width / 2 - padding;
        R2 = height / 2 - padding;
        R0 = Math.min(R1, R2);

        paint.setTextSize(50);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#F7F7F7"));
        // Alpha is set after the colour because setColor resets it; it is still 50 for the
        // background image drawn next, since drawBitmap uses the paint's alpha.
        paint.setAlpha(50);//透明度0~255
        paint.setStyle(Paint.Style.FILL);
        canvas.drawOval(padding - 15, padding - 15, width - padding + 15, height - padding + 15, paint);//填充椭圆底色
        // The image is drawn at the top-left and unscaled, so it covers the oval where they
        // overlap. The points and the current choice are drawn over it.
        drawBackgroundImage(canvas);
        for (DentalLocation location : points) {
            // Buttons are drawn after the image so they sit on top; each call leaves the shared
            // paint yellow until the next onDraw resets it.
            drawDentalCircle(canvas, location);
        }
        // text stays null until the first hit, and drawText returns early on empty text, so the
        // centre is blank at first.
        drawText(canvas, xCenter, yCenter, text, false);
    }

    /**
     * 事件的处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is checked, and the first button in list order that contains the point
        // wins. Neighbouring buttons are 10 degrees apart, a chord of about 68 px at R0 390, which
        // is less than the 100 px diameter, so they overlap and the earlier entry takes the shared
        // area.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if (points != null) {
                for (DentalLocation location : points) {
                    if (isArea(x, y, location.angle)) {
                        text = "当前角度是" + location.location;
                        //刷新部分,减少刷新范围
                        postInvalidate((int) (xCenter - ovalWidth), (int) (yCenter - ovalWidth), (int) (xCenter + ovalWidth), (int) (yCenter + ovalWidth));
                        // Returning false on the press means this view does not receive the rest
                        // of the gesture; misses fall through to View's own handling.
                        return false;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 画功能点的按钮,黄色背景,并在其内侧标注牙位号
     */
    private void drawDentalCircle(Canvas canvas, DentalLocation location) {
        double x = xCenter + R0 * Math.cos(Math.toRadians(location.angle));
        double y = yCenter + R0 * Math.sin(Math.toRadians(location.angle));
        // The label sits padding (150 px) closer to the centre than its button, on the same ray.
        double textX = xCenter + (R0 - padding) * Math.cos(Math.toRadians(location.angle));
        double textY = yCenter + (R0 - padding) * Math.sin(Math.toRadians(location.angle));
        paint.setColor(Color.YELLOW);
        canvas.drawCircle((float) x, (float) y, R3, paint);//画圆圈,并覆盖底部
        //标注文字
        drawText(canvas, (float) textX, (float) textY, location.locationNo, false);
    }

    /**
     * 绘制文字，并处理背景颜色
     *
     * @param xCenter        文字中心x
     * @param yCenter        文字中心y
     * @param text           文字
     * @param showBackground true则显示浅灰背景，false则背景透明  背景width半边200 height半边50
     */
    private void drawText(Canvas canvas, float xCenter, float yCenter, String text, boolean showBackground) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint paintRect = new Paint();
        paintRect.setStyle(Paint.Style.FILL);
        paintRect.setColor(showBackground ? Color.LTGRAY : Color.TRANSPARENT);
        // With the default ovalWidth the box is 400 by 100, centred on the given point; with
        // showBackground false it is transparent.
        RectF rectF = new RectF(xCenter - ovalWidth, yCenter - ovalWidth / 4, xCenter + ovalWidth, yCenter + ovalWidth / 4);//矩形坐标 左上和右下的x,y坐标
        canvas.drawRect(rectF, paintRect);//画矩形
        //下面就是在矩形的居中位置画文字,主要是考虑文字的一半要在矩形上方,一半在下方,drawText()方法用到参考x,y
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(8);//描边的宽度
        textPaint.setTextSize(50);
        textPaint.setTextAlign(Paint.Align.CENTER);//有了这一行,设置文字和绘制文字的x坐标就是居中的
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The same baseline rule as in DentalDetailView's drawText, here for size 50 text: the
        // vertical middle of the text lands on the box centre.
        float distance = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
        float baseline = rectF.centerY() + distance;// 计算文字居中的坐标
        // textPaint is given no colour, so labels use the Paint default of black.
        canvas.drawText(text, rectF.centerX(), baseline, textPaint);
    }

    /**
     * 判断点击点是否在功能点的圆内
     *
     * @param x
     * @param y
     * @param angle:功能点所在的角度(度)
     */
    public boolean isArea(float x, float y, double angle) {
        double centerX = xCenter + R0 * Math.cos(Math.toRadians(angle));
        double centerY = yCenter + R0 * Math.sin(Math.toRadians(angle));
        // The test is strictly less than R3, so a press exactly 50 px from a button centre misses.
        return Math.sqrt(Math.pow((x - centerX), 2) + Math.pow((y - centerY), 2)) < R3;
    }

    private void drawDental(Canvas canvas, DentalLocation location) {
        double pointX, pointY;
        double angle;
        //减去旋转角phi,换算到椭圆自身坐标系
        if (location.angle < phi) {
            angle = location.angle - phi + Math.PI * 2;
        } else {
            angle = location.angle - phi;
        }
        //角度为π/2或3π/2时tan无定义,直接取纵向半径
        if (angle == Math.PI / 2) {
            pointX = 0;
            pointY = R2;
        } else if (angle == 3 * Math.PI / 2) {
            pointX = 0;
            pointY = -R2;
        } else {
            if (angle > Math.PI / 2 && angle < 3 * Math.PI / 2) {
                // A ray at angle t meets an ellipse with radii R1 and R2 at x = R1·R2/√(R2² +
                // R1²·tan²t) and y = x·tan t. Between the two vertical directions the ray points
                // toward negative x, so both signs flip.
                pointX = -R1 * R2 / Math.sqrt(Math.pow(R2, 2) + Math.pow(R1, 2) * Math.pow(Math.tan(angle), 2));
                pointY = -R1 * R2 * Math.tan(angle) / Math.sqrt(Math.pow(R2, 2) + Math.pow(R1, 2) * Math.pow(Math.tan(angle), 2));
            } else {
                pointX = R1 * R2 / Math.sqrt(Math.pow(R2, 2) + Math.pow(R1, 2) * Math.pow(Math.tan(angle), 2));
                pointY = R1 * R2 * Math.tan(angle) / Math.sqrt(Math.pow(R2, 2) + Math.pow(R1, 2) * Math.pow(Math.tan(angle), 2));
            }
        }
        //按-phi旋转回画布坐标系,并平移到中心
        double rotatedX = Math.cos(-phi) * pointX - Math.sin(-phi) * pointY + xCenter;
        double rotatedY = Math.sin(-phi) * pointX + Math.cos(-phi) * pointY + yCenter;
        paint.setColor(Color.RED);
        canvas.drawCircle((float) rotatedX, (float) rotatedY, 90, paint);//画圆圈,并覆盖底部
        paint.setColor(Color.WHITE);
        canvas.drawText(location.angle + "", (float) rotatedX, (float) rotatedY, paint);
    }

    public void drawBackgroundImage(Canvas canvas) {
        // The image is decoded from resources each time onDraw runs.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_yayin_1);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
