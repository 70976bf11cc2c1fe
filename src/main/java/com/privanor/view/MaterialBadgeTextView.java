package com.privanor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red badge showing an unread count; counts above 99 show as "99+".
 */
public class MaterialBadgeTextView extends TextView {

    private static final int MAX_COUNT = 99;

    private final GradientDrawable badge = new GradientDrawable();

    public MaterialBadgeTextView(Context context) {
        this(context, null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setSingleLine(true);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        setMinimumWidth(dp(16));
        setMinimumHeight(dp(16));
        badge.setColor(Color.parseColor("#FF3B30"));
        badge.setCornerRadius(dp(8));
        setBackground(badge);
    }

    /**
     * Shows count, or "99+" above 99; a count of 0 or less clears the text.
     */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            setText("");
        } else if (count > MAX_COUNT) {
            setText(MAX_COUNT + "+");
        } else {
            setText(String.valueOf(count));
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
