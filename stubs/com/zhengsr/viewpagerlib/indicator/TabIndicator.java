// Stand-in for the TabIndicator view of the viewpagerlib library (com.zhengsr.viewpagerlib), which no registry serves.
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs bound to a ViewPager, with a line under the current tab that follows the paging.
 * Tabs share the width when they fit and scroll sideways when they do not.
 */
public class TabIndicator extends HorizontalScrollView {

    public interface TabClickListener {
        void onClick(int position);
    }

    /**
     * Tab colors and the 2 dp line are fixed in this stub, and the attrs a layout passes go only
     * to HorizontalScrollView, so custom tab attributes set in XML have no effect here.
     */
    private static final int NORMAL_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFF2C8CF4;

    private final TabStrip strip;
    private ViewPager viewPager;
    private final List<String> titles = new ArrayList<>();
    private TabClickListener clickListener;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            strip.moveTo(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows one tab per title and follows the pager; a tab click is passed to listener
     * (or switches the pager itself when listener is null).
     */
    public void setTabData(ViewPager viewPager, List<String> titles, TabClickListener listener) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        this.clickListener = listener;
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        strip.removeAllViews();
        for (int i = 0; i < this.titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(this.titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setSingleLine(true);
            int pad = dp(12);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(position);
                    } else if (TabIndicator.this.viewPager != null) {
                        TabIndicator.this.viewPager.setCurrentItem(position);
                    }
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        int current = 0;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            current = viewPager.getCurrentItem();
        }
        select(current);
        strip.moveTo(current, 0f);
    }

    /** Makes the pager take duration ms for each page change it animates. */
    public void setViewPagerSwitchSpeed(ViewPager viewPager, int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new FixedDurationScroller(viewPager.getContext(), new DecelerateInterpolator(), duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = strip.getChildAt(position);
        if (tab == null) {
            return;
        }
        View next = strip.getChildAt(position + 1);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        if (next != null) {
            center += (next.getLeft() + next.getWidth() / 2f - center) * offset;
        }
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The row of tabs; draws the line under the current tab. */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int lineHeight;
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            paint.setColor(SELECTED_COLOR);
            lineHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
        }

        void moveTo(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            if (next != null && offset > 0f) {
                left += (next.getLeft() - left) * offset;
                right += (next.getRight() - right) * offset;
            }
            canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
        }
    }

    /** Scroller that ignores the duration asked for and uses a fixed one. */
    private static class FixedDurationScroller extends Scroller {
        private final int duration;

        FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
