package com.privanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each change of its scroll position.
 */
public class TextScroll extends ScrollView {

    private OnScrollChangeListener onScrollChangeListener;

    public TextScroll(Context context) {
        super(context);
    }

    public TextScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onChange();
        }
    }

    public abstract static class OnScrollChangeListener {
        protected abstract void onChange();
    }
}
