/*
 * Builds a segmented tab bar: a rounded, outlined white frame holding one equal-width TextView per
 * title, with the current tab filled in the accent colour. setTabData rebuilds the tabs,
 * updateTabs repaints all of them from currentTab, and each tab's click listener chooses between
 * onTabSelect and onTabReselect. Setting tabs or the current tab from code never notifies the
 * listener.
 */
package com.privanor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privanor.interfaces.OnTabSelectListener;
import com.pingantong.main.R;

/**
 * Segmented control: a framed row of equally wide tabs of which one is filled. A tap on another
 * tab selects it and reports onTabSelect; a tap on the selected tab reports onTabReselect.
 */
public class SegmentTabLayout extends LinearLayout {

    private final int accentColor;
    private String[] titles = new String[0];
    private int currentTab;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The accent colour is used for the frame stroke, the selected fill and the unselected
        // text.
        accentColor = getResources().getColor(R.color.app_color);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(dp(1), accentColor);
        frame.setCornerRadius(dp(4));
        setBackground(frame);
        int inset = dp(1);
        // The 1 dp padding keeps the tab fills inside the 1 dp stroke so the frame stays visible.
        setPadding(inset, inset, inset, inset);
    }

    /**
     * Replaces the tabs with one per title and selects the first, without notifying.
     */
    public void setTabData(String[] titles) {
        // The array is copied, so later changes to the caller's array do not reach the titles;
        // null gives no tabs.
        this.titles = titles == null ? new String[0] : titles.clone();
        removeAllViews();
        for (int i = 0; i < this.titles.length; i++) {
            // Width 0 with weight 1 shares the width equally: four tabs in 400 px of inner width
            // get 100 px each.
            addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab at position without notifying.
     */
    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored; with no tabs every position is.
        if (position < 0 || position >= titles.length) {
            return;
        }
        currentTab = position;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private TextView createTab(final int position) {
        TextView tab = new TextView(getContext());
        tab.setText(titles[position]);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(dp(4), dp(6), dp(4), dp(6));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the tab is created, and setTabData recreates every
                // tab, so it stays in step with the titles.
                if (position == currentTab) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                    return;
                }
                // Selection is updated before notifying, so the listener already sees the new tab
                // through getCurrentTab.
                setCurrentTab(position);
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.WHITE : accentColor);
            // Every tab is repainted, not only the two that changed, so the one shown as filled
            // always matches currentTab.
            tab.setBackgroundColor(selected ? accentColor : Color.TRANSPARENT);
        }
    }

    private int dp(float dp) {
        // Converts dp to pixels and truncates: 1 dp at density 2.5 gives 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
