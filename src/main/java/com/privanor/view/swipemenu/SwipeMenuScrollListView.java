package com.privanor.view.swipemenu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SwipeMenuListView that takes the full height of its rows when its height is not fixed, for use
 * inside a scrolling parent.
 */
public class SwipeMenuScrollListView extends SwipeMenuListView {

    public SwipeMenuScrollListView(Context context) {
        super(context);
    }

    public SwipeMenuScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
