/*
 * Supplies a minimal pull-to-refresh header for a SmartRefreshLayout: a RelativeLayout that
 * inflates refresh_header and drives its two child views from the layout's callbacks. The image
 * stays hidden in every callback. The tip text, always set to the same loading message, is hidden
 * while pulling and releasing, and shown from the start of the refresh animation through finish.
 * The header returns itself as its view and moves with the content.
 */
package com.privanor.base.smartRefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class FrontHeader extends RelativeLayout implements RefreshHeader {
    private TextView refreshTips;
    private ImageView refreshPic;

    private Context mContext;

    /**
     * Inflates with this as the parent so the layout's children attach straight to the header;
     * refresh_header must contain both ids, since every callback below uses the two views.
     */
    public FrontHeader(Context context) {
        super(context);
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.refresh_header, this);
        refreshTips = root.findViewById(R.id.refresh_tips);
        refreshPic = root.findViewById(R.id.load_pic);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content rather than stay fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
        // Kept hidden during the drag, so no text shows until the refresh actually starts.
        refreshPic.setVisibility(GONE);
        refreshTips.setVisibility(GONE);
        refreshTips.setText("努力加载中...");
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
        refreshPic.setVisibility(GONE);
        refreshTips.setVisibility(GONE);
        refreshTips.setText("努力加载中...");
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
        refreshPic.setVisibility(GONE);
        refreshTips.setVisibility(GONE);
        refreshTips.setText("努力加载中...");
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        refreshPic.setVisibility(GONE);
        // The refresh animation has begun, so this is the first callback that shows the tip.
        refreshTips.setVisibility(VISIBLE);
        refreshTips.setText("努力加载中...");
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        refreshPic.setVisibility(GONE);
        refreshTips.setVisibility(VISIBLE);
        refreshTips.setText("努力加载中...");
        // The return value is the delay in milliseconds before the layout closes the header; 0
        // closes it at once.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Declares no horizontal drag support, so the empty onHorizontalDrag does nothing either
        // way.
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
