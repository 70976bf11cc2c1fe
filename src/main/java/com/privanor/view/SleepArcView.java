/*
 * Draws a sleep-duration ring: a thick stroked circle split into two coloured arcs, a thin full
 * circle inside it, and centred text made of a fixed label, the totalTime string and an "H" unit.
 * Callers pass the first arc's start angle, its sweep and the time text through setNumber. On
 * every pass, onDraw recomputes the centre and the bounding rectangle from the current width. It
 * draws nothing while the sweep is zero or the text is null, and the measuring helpers read
 * totalTime, so they depend on that check. Vertical positions are also measured from centerX, so
 * the ring's vertical centre is half the width, not half the height.
 */
package com.privanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pingantong.main.R;

public class SleepArcView extends View {

    private String stepNumber = "0", stepTotalNumber = "0";
    private float borderWidth = 90, lindeWidth = 5, centerX,
            numberTextSize = 0, totalTextSize = 18;
    private float startAngle = 0, angleLength = 0, currentAngleLength = 0;
    private int animationLength = 3000;
    private OnClickListener listener;
    boolean isMoving;
    int moveYLength;
    int movexLength;
    int stateX;
    int stateY;
    /**
     * Built while centerX is still 0, so these bounds are only a placeholder until onDraw resets
     * them before first use.
     */
    RectF rectF = new RectF(0 + borderWidth, borderWidth, centerX * 2 - borderWidth, centerX * 2 - borderWidth);
    private String totalTime;

    public SleepArcView(Context context) {
        super(context);
        // At this point the fields are still 0, 0 and null, so a new view draws nothing until
        // setNumber supplies real values.
        setNumber(startAngle, angleLength, totalTime);
    }

    public SleepArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumber(startAngle, angleLength, totalTime);
    }

    public SleepArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumber(startAngle, angleLength, totalTime);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void click();
    }

    /**
     * Only stores the values and does not call invalidate, so a view already on screen shows the
     * change at its next redraw.
     */
    public void setNumber(float startAngle, float angleLength, String totalTime) {
        this.startAngle = startAngle;
        this.angleLength = angleLength;
        this.totalTime = totalTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getWidth() returns an int, so this halves with integer division: a width of 601 gives
        // 300.
        centerX = getWidth() / 2;
        // The stroke is centred on this square's outline, so with width 600 the square spans 90 to
        // 510 and the 90-wide stroke covers 45 to 135 in from each edge.
        rectF.set(0 + borderWidth, borderWidth, centerX * 2 - borderWidth, centerX * 2 - borderWidth);
        if (angleLength != 0 && totalTime != null) {
            drawArcTotal(canvas, rectF);
            drawTextTodayStep(canvas, centerX);
            drawTextNumber(canvas, centerX);
            drawTextStep(canvas, centerX);
            drawArcLine(canvas);
        }
    }

    private void drawTextTodayStep(Canvas canvas, float centerX) {
        String text = "总时长";
        Paint smallPaint = new Paint();
        smallPaint.setTextAlign(Align.CENTER);
        smallPaint.setAntiAlias(true);
        smallPaint.setTextSize(dipToPx(totalTextSize));
        smallPaint.setColor(getResources().getColor(R.color.color_countTextColor));
        Rect totalTimeRect = new Rect();
        smallPaint.getTextBounds(text, 0, text.length(), totalTimeRect);
        // The baseline sits 0.6 of borderWidth above centerX: with centerX 300 it lands at 300 -
        // 54 = 246.
        canvas.drawText(text, centerX, centerX - borderWidth * 6 / 10, smallPaint);
    }

    private void drawArcTotal(Canvas canvas, RectF rect2f) {
        Paint targetPaint = new Paint();
        targetPaint.setColor(getResources().getColor(R.color.color_e58d1c));
        targetPaint.setStrokeJoin(Join.ROUND);
        targetPaint.setStrokeCap(Cap.BUTT);
        targetPaint.setStyle(Style.STROKE);
        targetPaint.setAntiAlias(true);
        targetPaint.setStrokeWidth(borderWidth);
        canvas.drawArc(rect2f, startAngle, angleLength, false, targetPaint);
        // Remaining part of the circle, overlapping the first arc by one degree on each side
        targetPaint.setColor(getResources().getColor(R.color.color_00b2b2));
        // With startAngle 90 and angleLength 120, the first arc runs from 90 to 210, and this one
        // starts at 209 with a sweep of 242, ending at 451, which is 91 degrees.
        canvas.drawArc(rect2f, startAngle + angleLength - 1, 360 - angleLength + 2, false, targetPaint);
    }

    private void drawArcLine(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeJoin(Join.ROUND);
        paint.setStrokeCap(Cap.ROUND);
        paint.setStyle(Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lindeWidth);
        paint.setColor(getResources().getColor(R.color.currentStep));
        float centerX = getWidth() / 2;
        // With width 600 this square spans 135 + 15 = 150 to 600 - 180 + 30 = 450, so the thin
        // circle sits just inside the thick ring's inner edge at 135.
        RectF rect2f = new RectF(borderWidth * 3 / 2 + lindeWidth * 3, borderWidth * 3 / 2 + lindeWidth * 3, centerX * 2 - borderWidth * 2 + lindeWidth * 6, centerX * 2 - borderWidth * 2 + lindeWidth * 6);
        // The sweep is a full 360 degrees, so startAngle changes nothing visible here.
        canvas.drawArc(rect2f, startAngle, 360, false, paint);
    }

    private void drawTextNumber(Canvas canvas, float centerX) {
        Paint textPaint = new Paint();
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dipToPx(60));
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        textPaint.setColor(getResources().getColor(R.color.color_6dbd06));
        Rect rect = new Rect();
        textPaint.getTextBounds(totalTime, 0, totalTime.length(), rect);
        // The baseline is 52 px below the label's baseline plus the measured height of the time
        // text, so a taller string moves further down.
        canvas.drawText(totalTime, centerX, centerX - borderWidth * 6 / 10 + 52 + rect.height(), textPaint);
    }

    private void drawTextStep(Canvas canvas, float centerX) {
        Paint stepTextPaint = new Paint();
        stepTextPaint.setTextAlign(Align.CENTER);
        stepTextPaint.setAntiAlias(true);
        stepTextPaint.setTextSize(dipToPx(16));
        stepTextPaint.setColor(getResources().getColor(R.color.color_6dbd06));
        Rect stepRect = new Rect();
        String H = "H";
        stepTextPaint.getTextBounds(H, 0, H.length(), stepRect);
        // Places "H" 20 px to the right of the time text's right half-width, measured at the 60 dp
        // size by getFontWidth. The baseline repeats the offset used in drawTextNumber but
        // subtracts 10 px.
        canvas.drawText(H, (centerX + getFontWidth(dipToPx(60)) / 2) + 20, centerX - borderWidth * 6 / 10 + 52 + getFontHeight(dipToPx(60)) - 10, stepTextPaint);
    }


    public int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Rect rect = new Rect();
        paint.getTextBounds(totalTime, 0, totalTime.length(), rect);
        return rect.height();
    }


    public int getFontWidth(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Rect rect = new Rect();
        paint.getTextBounds(totalTime, 0, totalTime.length(), rect);
        return rect.width();
    }

    public int getStringWidth(float targetSize) {
        Paint paint = new Paint();
        paint.setTextSize(dipToPx(targetSize));
        Rect rect = new Rect();
        String text = "目标:" + stepTotalNumber;
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }


    public int getStringHeight(float targetSize) {
        Paint paint = new Paint();
        paint.setTextSize(targetSize);
        Rect rect = new Rect();
        String text = "目标:" + stepTotalNumber;
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 18 dip at density 1.5 gives 27.5, which becomes 27; -3 dip
        // at density 2 gives -6.5, which truncates to -6.
        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }

    public void setTextSize(int stepNumberLength) {
        // Counts characters of the decimal form, so 12345 has length 5 and gets 30 dp, while -123
        // has length 4 because of the sign and gets 40 dp.
        int length = String.valueOf(stepNumberLength).length();
        if (length <= 4) {
            numberTextSize = dipToPx(40);
        } else if (length > 4 && length <= 6) {
            numberTextSize = dipToPx(30);
        } else if (length > 6 && length <= 8) {
            numberTextSize = dipToPx(25);
        } else if (length > 8) {
            numberTextSize = dipToPx(20);
        }
    }
}
