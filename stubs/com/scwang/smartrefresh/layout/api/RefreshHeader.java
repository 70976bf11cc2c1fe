// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A view shown above the content while it is pulled down or refreshing.
 * height is the header height in px, extendHeight the extra distance it may be pulled beyond it.
 */
public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    /** The finger pulls: offset is the current spinner, percent = offset / height. */
    void onPulling(float percent, int offset, int height, int extendHeight);

    /** The finger let go and the spinner returns towards 0. */
    void onReleasing(float percent, int offset, int height, int extendHeight);

    /** Released past the threshold: a refresh is about to start. */
    void onReleased(RefreshLayout refreshLayout, int height, int extendHeight);

    /** The refresh has started. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight);

    /** The refresh ended; returns how many ms the header stays before it is hidden. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
