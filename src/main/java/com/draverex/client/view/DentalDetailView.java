/*
 * Draws one tooth as five selectable faces inside an oval card. A ring centred at (width/2,
 * height/4) is split by four diagonal lines into top, left, bottom and right quarters around an
 * inner disc, and a picture is drawn into the lower half of the card. setSelected fills
 * pathSelected with face codes 1 to 5 and requests a redraw. onDraw then rebuilds the four quarter
 * paths from the current size, fills the quarters and the disc whose codes are present, and draws
 * each label white on a filled face and black otherwise. setToothBitmap swaps the picture and its
 * 180-degree flag, falling back to the bundled resource on null.
 */
package com.draverex.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draverex.client.R;
import com.draverex.client.bean.UserTooth;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description:牙齿各面细节浏览控件
 */
public class DentalDetailView extends View {
    /**
     * Copied from the measured size at the start of each onDraw; drawToothBitmap reads width, so
     * it only holds a real value after that assignment.
     */
    private float width;
    private float height;
    private Paint paint;
    /**
     * Reused by isArea for every hit test, so each call overwrites the region left by the previous
     * one.
     */
    private Region region = new Region();
    private Path pathJiaMian;//颊面
    private Path pathYuanZhongMian;//远中面
    private Path pathSheMian;//舌面
    private Path pathJinZhongMian;//近中面
    private Path pathHeMian;//合面

    private Bitmap toothBitmap;//椭圆下方的图片资源
    /**
     * Order and duplicates do not matter, because onDraw only asks contains() for each code.
     */
    private List<Integer> pathSelected = new ArrayList<>();//1颊 2远中 3舌 4近中 5合
    private boolean mNeedRotate = false;//椭圆下方的图片是否需要旋转

    public DentalDetailView(Context context) {
        super(context);
        init();
    }

    public DentalDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DentalDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DentalDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint();
        pathJiaMian = new Path();
        pathYuanZhongMian = new Path();
        pathSheMian = new Path();
        pathJinZhongMian = new Path();
        pathHeMian = new Path();
        toothBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_dental_detail);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        paint.setTextSize(20);
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        // setAlpha must follow setColor, because setColor replaces the whole ARGB value; the
        // border is drawn at alpha 50, and the setColor(WHITE) below makes the fill fully opaque
        // again.
        paint.setAlpha(50);//透明度0~255
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);//描边的宽度
        canvas.drawOval(0, 0, width, height, paint);//边界描边
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawOval(1, 1, width - 1, height - 1, paint);//填充内部,留出一圈描边
        if (toothBitmap != null) {
            drawToothBitmap(canvas, toothBitmap);//底部下方画牙齿特写, 和椭圆叠加重合
        }
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // The outer ring radius is width/4 and the inner disc radius is width/8. In a 400x800 view
        // the centre is (200,200) and the radii are 100 and 50, so face sizes depend on width only
        // and height only moves the centre.
        canvas.drawCircle(width / 2, height / 4, width / 4, paint);//画外圆
        paint.setColor(Color.BLACK);
        // Code 5 fills the inner disc; the four quarter paths built below never cover it, so the
        // disc keeps its own fill state.
        paint.setStyle(pathSelected.contains(5) ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(width / 2, height / 4, width / 8, paint);//画内圆,即合面
        //通过画线进行分区
        canvas.drawLine((float) (width / 2 - width / 4 / Math.sqrt(2)), (float) (height / 4 - width / 4 / Math.sqrt(2)),
                (float) (width / 2 - width / 8 / Math.sqrt(2)), (float) (height / 4 - width / 8 / Math.sqrt(2)), paint);
        // Together with the line above and the two below, each line joins the outer and inner
        // circles along a diagonal, offset r/√2 on both axes; for radii 100 and 50 that is 70.7
        // and 35.4 px from the centre, at 45, 135, 225 and 315 degrees.
        canvas.drawLine((float) (width / 2 + width / 4 / Math.sqrt(2)), (float) (height / 4 - width / 4 / Math.sqrt(2)),
                (float) (width / 2 + width / 8 / Math.sqrt(2)), (float) (height / 4 - width / 8 / Math.sqrt(2)), paint);
        canvas.drawLine((float) (width / 2 + width / 4 / Math.sqrt(2)), (float) (height / 4 + width / 4 / Math.sqrt(2)),
                (float) (width / 2 + width / 8 / Math.sqrt(2)), (float) (height / 4 + width / 8 / Math.sqrt(2)), paint);
        canvas.drawLine((float) (width / 2 - width / 4 / Math.sqrt(2)), (float) (height / 4 + width / 4 / Math.sqrt(2)),
                (float) (width / 2 - width / 8 / Math.sqrt(2)), (float) (height / 4 + width / 8 / Math.sqrt(2)), paint);

        paint.setStrokeWidth(5);
        // All four quarter paths are built from the same outer and inner squares; the later RectF
        // pairs repeat these values.
        RectF rectFBig1 = new RectF(width / 4, height / 4 - width / 4, width * 3 / 4, height / 4 + width / 4);
        RectF rectFSmall1 = new RectF(width / 2 - width / 8, height / 4 - width / 8, width / 2 + width / 8, height / 4 + width / 8);
        pathJiaMian.reset();
        // Canvas angles run clockwise from the positive x axis with y pointing down, so -135 to
        // -45 is the top quarter. The path walks the outer arc, drops to the inner circle at -45,
        // and returns along the inner arc with a negative sweep, giving a closed ring segment.
        pathJiaMian.arcTo(rectFBig1, -135, 90, false);
        pathJiaMian.lineTo((float) (width / 2 + width / 8 / Math.sqrt(2)), (float) (height / 4 - width / 8 / Math.sqrt(2)));
        pathJiaMian.arcTo(rectFSmall1, -45, -90, false);
        pathJiaMian.close();

        RectF rectFBig2 = new RectF(width / 4, height / 4 - width / 4, width * 3 / 4, height / 4 + width / 4);
        RectF rectFSmall2 = new RectF(width / 2 - width / 8, height / 4 - width / 8, width / 2 + width / 8, height / 4 + width / 8);
        pathYuanZhongMian.reset();
        // -225 to -135 spans the left quarter, 135 to 225 degrees clockwise; the inner arc runs
        // back from -135 to -225.
        pathYuanZhongMian.arcTo(rectFBig2, -225, 90, false);
        pathYuanZhongMian.lineTo((float) (width / 2 - width / 8 / Math.sqrt(2)), (float) (height / 4 - width / 8 / Math.sqrt(2)));
        pathYuanZhongMian.arcTo(rectFSmall2, -135, -90, false);
        pathYuanZhongMian.close();

        RectF rectFBig3 = new RectF(width / 4, height / 4 - width / 4, width * 3 / 4, height / 4 + width / 4);
        RectF rectFSmall3 = new RectF(width / 2 - width / 8, height / 4 - width / 8, width / 2 + width / 8, height / 4 + width / 8);
        pathSheMian.reset();
        // -315 to -225 spans the bottom quarter, between 45 and 135 degrees.
        pathSheMian.arcTo(rectFBig3, -315, 90, false);
        pathSheMian.lineTo((float) (width / 2 - width / 8 / Math.sqrt(2)), (float) (height / 4 + width / 8 / Math.sqrt(2)));
        pathSheMian.arcTo(rectFSmall3, -225, -90, false);
        pathSheMian.close();

        RectF rectFBig4 = new RectF(width / 4, height / 4 - width / 4, width * 3 / 4, height / 4 + width / 4);
        RectF rectFSmall4 = new RectF(width / 2 - width / 8, height / 4 - width / 8, width / 2 + width / 8, height / 4 + width / 8);
        pathJinZhongMian.reset();
        // -45 to 45 spans the right quarter, the band on the positive x side of the centre.
        pathJinZhongMian.arcTo(rectFBig4, -45, 90, false);
        pathJinZhongMian.lineTo((float) (width / 2 + width / 8 / Math.sqrt(2)), (float) (height / 4 + width / 8 / Math.sqrt(2)));
        pathJinZhongMian.arcTo(rectFSmall4, 45, -90, false);
        pathJinZhongMian.close();

        // Selected quarters are filled black, which is why their labels below switch to white.
        if (pathSelected.size() > 0) {
            paint.setStyle(Paint.Style.FILL);//牙齿区域填充
            paint.setColor(Color.BLACK);
            if (pathSelected.contains(1)) {
                canvas.drawPath(pathJiaMian, paint);
            }
            if (pathSelected.contains(2)) {
                canvas.drawPath(pathYuanZhongMian, paint);
            }
            if (pathSelected.contains(3)) {
                canvas.drawPath(pathSheMian, paint);
            }
            if (pathSelected.contains(4)) {
                canvas.drawPath(pathJinZhongMian, paint);
            }
        }

        // Labels sit 3w/16 from the centre, midway between the inner radius w/8 and the outer
        // radius w/4; for width 400 that is 75 px, inside each band. The side labels are turned
        // -90 and 90 degrees so they run along the left and right quarters.
        drawText(canvas, width / 2, height / 4 - width / 4 * 3 / 4, "颊面", (pathSelected.contains(1)) ? Color.WHITE : Color.BLACK, 0, false);
        drawText(canvas, width / 2 - width / 4 * 3 / 4, height / 4, "远中面", pathSelected.contains(2) ? Color.WHITE : Color.BLACK, -90, false);
        drawText(canvas, width / 2, height / 4 + width / 4 * 3 / 4, "舌面", (pathSelected.contains(3)) ? Color.WHITE : Color.BLACK, 0, false);
        drawText(canvas, width / 2 + width / 4 * 3 / 4, height / 4, "近中面", pathSelected.contains(4) ? Color.WHITE : Color.BLACK, 90, false);
        drawText(canvas, width / 2, height / 4, "合面", pathSelected.contains(5) ? Color.WHITE : Color.BLACK, 0, false);
    }

    /**
     * 绘制文字，并处理背景颜色
     *
     * @param canvas
     * @param xCenter        文字中心x
     * @param yCenter        文字中心y
     * @param text           文字
     * @param color          文字字体颜色
     * @param angle          旋转角度
     * @param showBackground true则显示浅灰背景，false则背景透明  背景width半边200 height半边50
     */
    private void drawText(Canvas canvas, float xCenter, float yCenter, String text, int color, float angle, boolean showBackground) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Fresh Paint objects are made on each call, so label styling never changes the shared
        // paint field used by onDraw.
        Paint paintRect = new Paint();
        paintRect.setStyle(Paint.Style.FILL);
        paintRect.setColor(showBackground ? Color.LTGRAY : Color.TRANSPARENT);
        // The background box is fixed at 400×100 px around the centre, whatever the text size.
        // With showBackground false it is transparent.
        RectF rectF = new RectF(xCenter - 200, yCenter - 50, xCenter + 200, yCenter + 50);//矩形坐标 左上和右下的x,y坐标
        canvas.drawRect(rectF, paintRect);//画矩形
        //下面就是在矩形的居中位置画文字,主要是考虑文字的一半要在矩形上方,一半在下方,drawText()方法用到参考x,y
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(8);//描边的宽度
        textPaint.setTextSize(20);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);//有了这一行,设置文字和绘制文字的x坐标就是居中的
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The baseline is shifted so the middle of the text's top-to-bottom extent lands on the
        // box centre. With top -21 and bottom 5, distance is 13 - 5 = 8, and the glyphs span
        // centreY-13 to centreY+13.
        float distance = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
        float baseline = rectF.centerY() + distance;// 计算文字居中的坐标
        if (angle != 0) {
            // Rotating about the label's own centre turns it in place; the matching rotate(-angle)
            // after drawing restores the canvas so later drawing is not turned.
            canvas.rotate(angle, xCenter, yCenter);
        }
        canvas.drawText(text, rectF.centerX(), baseline, textPaint);
        if (angle != 0) {
            canvas.rotate(-angle, xCenter, yCenter);
        }
    }

    /**
     * 在椭圆的下方显示图片
     */
    private void drawToothBitmap(Canvas canvas, Bitmap bitmap) {
        // scale·(getWidth()/4) equals half the bitmap width, so the image keeps its own width,
        // centred. A bitmap 120 wide in a 400 view gives scale = 0.6 and x from 140 to 260. Its
        // height is stretched to span h/2 to 7h/8.
        double scale = bitmap.getWidth() / width * 2;
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect((int) (getWidth() / 2 - (getWidth() / 4) * scale), getHeight() / 2, (int) (getWidth() / 2 + (getWidth() / 4) * scale), getHeight() * 7 / 8);
        // A 180-degree turn keeps the bitmap's size, so src, computed from the unrotated bitmap,
        // still covers the whole flipped copy.
        if (mNeedRotate) {//旋转180度
            Matrix matrix = new Matrix();
            matrix.postRotate(-180);
            // The flipped copy is made on each draw while the flag is set; the field keeps the
            // unrotated bitmap, so clearing the flag later needs no reload.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The shared paint is opaque white at this point, left so by the oval fill, so the image
        // is drawn at full alpha.
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 判断点是否在Path区域内
     *
     * @param path 传入的区域Path
     * @param x    点击点的x坐标值
     * @param y    点击点的y坐标值
     */
    private boolean isArea(Path path, float x, float y) {
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);//计算Path的边界值保存到rectF
        // The clip region is the path's own bounds, so setPath keeps exactly the path's interior;
        // coordinates are truncated to int, so a touch at x 10.9 tests pixel 10.
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        return region.contains((int) x, (int) y);//判断Region是否包含点（x，y）
    }

    /**
     * 设置已经选中的牙齿面,依次为1颊 2远中 3舌 4近中 5合
     */
    public void setSelected(List<UserTooth> data) {
        // The old selection is dropped first, so passing null or an empty list clears every face.
        pathSelected.clear();
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                // Each item's item_id becomes a face code; values other than 1 to 5 are stored,
                // but none of onDraw's checks match them.
                pathSelected.add(Integer.valueOf(data.get(i).item_id));
            }
        }
        // postInvalidate can be called off the UI thread; the next onDraw reads the new list.
        postInvalidate();
    }

    public void setToothBitmap(Bitmap bitmap, boolean rotate) {
        this.mNeedRotate = rotate;
        // The rotate flag is stored even when the bitmap is null, so the default image can also be
        // drawn flipped.
        if (bitmap == null) {
            toothBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_dental_detail);
        } else {
            this.toothBitmap = bitmap;
        }
        postInvalidate();
    }
}
