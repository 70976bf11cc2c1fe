package com.privanor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling row of text items of which one is selected. A tap selects an item and
 * reports its position to the listeners; setCurrentChannelItem only moves the selection.
 */
public class HorizontalNavigationBar extends HorizontalScrollView {

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final List<OnHorizontalNavigationSelectListener> listeners = new ArrayList<>();
    private boolean channelSplit;

    public HorizontalNavigationBar(Context context) {
        this(context, null);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface OnHorizontalNavigationSelectListener {
        void select(int position);
    }

    /**
     * Whether a thin vertical line is drawn between items; applies from the next setItems.
     */
    public void setChannelSplit(boolean channelSplit) {
        this.channelSplit = channelSplit;
    }

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (channelSplit && i > 0) {
                View split = new View(getContext());
                split.setBackgroundColor(Color.parseColor("#DDDDDD"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(1), dp(14));
                container.addView(split, lp);
            }
            container.addView(createItem(i));
        }
    }

    /**
     * Adds a listener for taps on items; adding the same listener again has no effect.
     */
    public void addOnHorizontalNavigationSelectListener(OnHorizontalNavigationSelectListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Marks the item at position as selected and scrolls it into view, without notifying.
     */
    public void setCurrentChannelItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) {
                boolean selected = position == (Integer) child.getTag();
                child.setSelected(selected);
                ((TextView) child).setTextColor(selected ? getResources().getColor(R.color.app_color)
                        : Color.parseColor("#666666"));
            }
        }
        final View target = findItem(position);
        if (target != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    int x = target.getLeft() - (getWidth() - target.getWidth()) / 2;
                    smoothScrollTo(Math.max(0, x), 0);
                }
            });
        }
    }

    private View findItem(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView && position == (Integer) child.getTag()) {
                return child;
            }
        }
        return null;
    }

    private TextView createItem(final int position) {
        TextView tv = new TextView(getContext());
        tv.setText(items.get(position));
        tv.setTag(position);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setPadding(dp(12), dp(8), dp(12), dp(8));
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentChannelItem(position);
                for (OnHorizontalNavigationSelectListener l : new ArrayList<>(listeners)) {
                    l.select(position);
                }
            }
        });
        return tv;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
