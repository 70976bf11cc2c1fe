/*
 * Draws a 24-hour step chart on a custom View: a time axis with 25 ticks, three fixed row labels
 * on the left, and a stepped line whose level for each hour slot comes from the int array given to
 * setData. The paints are built once in init and reused by every onDraw call. setData only stores
 * the array reference and does not request a redraw itself.
 */
package com.privanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.pingantong.main.R;

public class DrawLineChartView extends View {
    private Paint linePaint;
    private Paint textPaint;
    private Paint xPaintLine;
    private Paint chartLinePaint;
    /**
     * Index i is the tick at x = 40 + step * i; indexes 0, 6, 12, 18 and 24 get long ticks and
     * labels.
     */
    private String[] dateX = {
            "00:00","01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00",  "08:00", "09:00", "10:00",
            "11:00","12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",  "19:00", "20:00", "21:00",
            "22:00","23:00", "24:00"
    };
    /**
     * Each value selects a row: 2 is drawn at the top label's height, 1 at the middle and 0 at the
     * bottom; its length must not exceed dateX's 25 entries, since onDraw indexes dateX with the
     * same index.
     */
    private int[] dataY;
    public DrawLineChartView(Context context) {
        super(context);
        setData(dataY);
        init();
    }

    public DrawLineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setData(dataY);
        init();
    }

    public DrawLineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setData(dataY);
        init();
    }

    public void setData(int[] dataY){
        this.dataY=dataY;
    }

    private void init(){
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(getResources().getColor(R.color.color_aaa9a9));
        linePaint.setAntiAlias(true);
        xPaintLine = new Paint();
        xPaintLine.setStyle(Paint.Style.STROKE);
        xPaintLine.setColor(getResources().getColor(R.color.color_aaa9a9));
        xPaintLine.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setColor(getResources().getColor(R.color.font_999999));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20);
        chartLinePaint = new Paint();
        chartLinePaint.setStyle(Paint.Style.FILL);
        chartLinePaint.setStrokeWidth(3);
        chartLinePaint.setColor(getResources().getColor(R.color.color_2477de));
        chartLinePaint.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //x坐标间距
        double xPaintWidth = (getWidth() - 75) / 24;
        // Adding 0.5 makes the tick step 30.5 in that example.
        float xPaintX = (float) (xPaintWidth+0.5);
        //y坐标间距
        int yPaintHeight = (getHeight() - 60) / 3;
        xPaintLine.setStrokeWidth(1);
        //X轴
        canvas.drawLine(40, getHeight() - 40, getWidth() - 40 + 10, getHeight() - 40, xPaintLine);
        //Y轴文字
        canvas.drawText("睡眠",27,25,textPaint);
        canvas.drawText("清醒",27,20+yPaintHeight+5,textPaint);
        canvas.drawText("无人",27,20+yPaintHeight*2+5,textPaint);
        //X轴刻度和刻度上的数字
        if(dateX[0]!=null){
            for(int i=0;i<dateX.length;i++) {
                float xPaintRight = 40+xPaintX*i;
                if (dateX[i]!= null) {
                    // Short ticks for every hour that is not a multiple of six.
                    if(i!=0 && i!=6 && i!=12 &&  i!=18 && i!=24){
                        canvas.drawLine(xPaintRight, getHeight() - 40, xPaintRight, getHeight() - 40 - 8, linePaint);
                    }else {
                        //绘制较长刻度
                        xPaintLine.setStrokeWidth(4);
                        canvas.drawLine(xPaintRight, getHeight() - 40, xPaintRight, getHeight() - 40 - 12, xPaintLine);
                        //刻度下的数字
                        if(i==24){
                            // The final 24:00 label is shifted 10 px left of its tick.
                            canvas.drawText(dateX[i],xPaintRight-10,getHeight()-40+30, textPaint);
                        }else {
                            // This size stays on textPaint, so later labels and the Y labels on
                            // the next draw use 30 rather than 20.
                            textPaint.setTextSize(30);
                            textPaint.setColor(getResources().getColor(R.color.font_999999));
                            canvas.drawText(dateX[i], xPaintRight, getHeight() - 40 + 30, textPaint);
                        }
                    }
                }
            }
        }
        //绘制阶梯折线
        float startY = 0;
        float stopY = 0;
        float stopX = 0;
        float startX = 0;
        if(dataY!=null) {
            for (int x = 0; x < dataY.length; x++) {
                if(x==0){
                    // The first point starts 12 px right of the axis origin.
                    startX = 40 +xPaintX*x+12;
                }else {
                    startX = 40 +xPaintX*x;
                }
                // With a band height of 100, a value of 0 gives y = 220, 1 gives 120 and 2 gives
                // 20.
                stopY = 20 + yPaintHeight * 2 - dataY[x] * yPaintHeight;
                if (dateX[x] != null) {
                    // Index 0 only seeds the previous point and draws nothing.
                    if (x > 0) {
                        if(dataY[x-1]==dataY[x]) {
                            // With an unchanged value, startY equals stopY, so this is a flat
                            // segment.
                            canvas.drawLine(stopX, startY, startX , stopY, chartLinePaint);
                            if(x == dataY.length-1){
                                // The last level is extended to 3 px past the axis end.
                                canvas.drawLine(stopX, startY, getWidth() - 40 + 3, startY, chartLinePaint);
                            }
                        }else{
                            // With a changed value, the old level is drawn flat to this x first,
                            // then a vertical riser to the new level.
                            canvas.drawLine(stopX, startY, startX , startY, chartLinePaint);
                            canvas.drawLine(startX , startY, startX , stopY, chartLinePaint);
                            if(x == dataY.length-1){
                                canvas.drawLine(startX , stopY, getWidth() - 40 + 3, stopY, chartLinePaint);
                            }
                        }
                    }
                }
                // The current point becomes the previous point for the next segment.
                stopX = startX;
                startY = stopY;
            }
        }
    }
}
