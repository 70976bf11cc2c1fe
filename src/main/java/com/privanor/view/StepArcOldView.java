package com.privanor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pingantong.main.R;

/**
 * Step ring: a 270 degree track filled in proportion to today's steps against the target, with
 * the step count and the target written in the middle. A tap reports click(), used to change the
 * target.
 */
public class StepArcOldView extends View {

    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float borderWidth;

    private int totalCount;
    private int currentCount;
    private float currentAngle;
    private ValueAnimator animator;
    private OnClickListener listener;

    public StepArcOldView(Context context) {
        this(context, null);
    }

    public StepArcOldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepArcOldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderWidth = dp(12);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(borderWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.click();
                }
            }
        });
    }

    public interface OnClickListener {
        void click();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the target and today's steps and animates the ring to the new share (full at or above
     * the target).
     */
    public void setCurrentCount(int totalStepNum, int currentCounts) {
        this.totalCount = Math.max(totalStepNum, 0);
        this.currentCount = Math.max(currentCounts, 0);
        float share = totalCount <= 0 ? (currentCount > 0 ? 1f : 0f)
                : Math.min(1f, currentCount / (float) totalCount);
        float target = SWEEP_ANGLE * share;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        currentAngle = target;
        animator.start();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) dp(200);
        }
        int height = width;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - borderWidth;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        arcPaint.setColor(Color.parseColor("#E6E6E6"));
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        if (currentAngle > 0) {
            arcPaint.setColor(getResources().getColor(R.color.currentStep));
            canvas.drawArc(arcRect, START_ANGLE, currentAngle, false, arcPaint);
        }

        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(radius / 2.5f);
        canvas.drawText(String.valueOf(currentCount), cx, cy + textPaint.getTextSize() / 3, textPaint);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(radius / 7f);
        canvas.drawText("今日步数", cx, cy - radius / 3, textPaint);
        canvas.drawText("目标:" + totalCount, cx, cy + radius / 2, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
