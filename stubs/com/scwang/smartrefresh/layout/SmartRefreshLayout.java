// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one content view. Pulling the content down past the header height refreshes, pulling it up at its
 * end loads more. The header sits above the content and the footer below it; both move with the content
 * by a translation of "spinner" px (positive: header shown, negative: footer shown).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float FOOTER_MAX_DRAG_RATE = 2f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private RefreshHeader header;
    /**
     * The footer is a fixed TextView with built-in text; the real library takes a RefreshFooter
     * view from the app through setRefreshFooter, which this stub has no way to swap.
     */
    private final TextView footer;
    private int headerHeight;
    private final int footerHeight;
    private float headerMaxDragRate = 2f;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private RefreshState state = RefreshState.None;
    private int spinner;

    private float downY;
    private float dragStartY;
    private boolean dragging;
    private boolean draggingDown;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            if (enableAutoLoadMore && state == RefreshState.None && canLoadMore() && !noMoreData && content != null
                    && !content.canScrollVertically(1) && content.canScrollVertically(-1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are passed only to the superclass, so XML settings such as srlEnableRefresh
     * or srlHeaderHeight are ignored here, while the real library reads them in its constructor.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(60);
        footerHeight = dp(50);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setVisibility(INVISIBLE);
        addView(footer);
        setRefreshHeader(new SimpleHeader(context));
        updateFooter();
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int extendHeight() {
        return Math.max(0, (int) (headerHeight * headerMaxDragRate) - headerHeight);
    }

    /** The wrapped view: the one child that is neither the header nor the footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != footer && (header == null || child != header.getView())) {
                return child;
            }
        }
        return null;
    }

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null;
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null;
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setHeaderHeight(float heightDp) {
        headerHeight = dp(heightDp);
        initHeader();
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = Math.max(1f, rate);
        initHeader();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (newHeader == null) {
            return this;
        }
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        View view = header.getView();
        view.setVisibility(spinner > 0 ? VISIBLE : INVISIBLE);
        view.setTranslationY(spinner);
        addView(view, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initHeader();
        return this;
    }

    private void initHeader() {
        if (header != null) {
            header.onInitialized(kernel, headerHeight, extendHeight());
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateFooter();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        int delay = header.onFinish(this, true);
        setState(RefreshState.RefreshFinish);
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == RefreshState.RefreshFinish) {
                        hideHeader();
                    }
                }
            }, delay);
        } else {
            hideHeader();
        }
        return this;
    }

    private void hideHeader() {
        header.onReleasing(0f, 0, headerHeight, extendHeight());
        moveSpinner(0);
        setState(RefreshState.None);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            moveSpinner(0);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
        updateFooter();
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!canRefresh() || state != RefreshState.None) {
            return false;
        }
        moveSpinner(headerHeight);
        setState(RefreshState.PullDownToRefresh);
        header.onPulling(1f, headerHeight, headerHeight, extendHeight());
        setState(RefreshState.ReleaseToRefresh);
        startRefresh();
        return true;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- state ----

    private void setState(RefreshState newState) {
        if (newState == state) {
            return;
        }
        RefreshState old = state;
        state = newState;
        header.onStateChanged(this, old, newState);
        updateFooter();
    }

    /**
     * The offset is applied at once, so header, content and footer jump to the new position; the
     * real library animates the spinner towards its target, for example when a refresh finishes or
     * autoRefresh starts.
     */
    private void moveSpinner(int value) {
        spinner = value;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(value);
        }
        View headerView = header.getView();
        headerView.setTranslationY(value);
        headerView.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        footer.setTranslationY(value);
        footer.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
    }

    private void startRefresh() {
        header.onReleased(this, headerHeight, extendHeight());
        moveSpinner(headerHeight);
        setState(RefreshState.Refreshing);
        header.onStartAnimator(this, headerHeight, extendHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        moveSpinner(-footerHeight);
        setState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void updateFooter() {
        if (noMoreData) {
            footer.setText("没有更多数据了");
        } else if (state == RefreshState.ReleaseToLoad) {
            footer.setText("释放立即加载");
        } else if (state == RefreshState.Loading) {
            footer.setText("正在加载...");
        } else if (state == RefreshState.LoadFinish) {
            footer.setText("加载完成");
        } else {
            footer.setText("上拉加载更多");
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return isEnabled() && (canRefresh() || canLoadMore());
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(ev.getY());
                }
                if (dragging) {
                    drag(ev.getX(), ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void checkDragStart(float y) {
        if (state != RefreshState.None || !isEnabled()) {
            return;
        }
        float dy = y - downY;
        View content = getContent();
        if (dy > touchSlop && canRefresh() && (content == null || !content.canScrollVertically(-1))) {
            dragging = true;
            draggingDown = true;
            dragStartY = downY + touchSlop;
        } else if (dy < -touchSlop && canLoadMore() && (content == null || !content.canScrollVertically(1))) {
            dragging = true;
            draggingDown = false;
            dragStartY = downY - touchSlop;
        }
        if (dragging && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void drag(float x, float y) {
        float pulled = (y - dragStartY) * DRAG_RATE;
        if (draggingDown) {
            int offset = (int) Math.max(0f, Math.min(pulled, headerHeight * headerMaxDragRate));
            moveSpinner(offset);
            setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            header.onPulling(offset / (float) headerHeight, offset, headerHeight, extendHeight());
            if (header.isSupportHorizontalDrag() && getWidth() > 0) {
                header.onHorizontalDrag(x / getWidth(), (int) x, getWidth());
            }
        } else {
            int offset = (int) Math.max(0f, Math.min(-pulled, footerHeight * FOOTER_MAX_DRAG_RATE));
            moveSpinner(-offset);
            setState(offset >= footerHeight && !noMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            if (spinner > 0) {
                header.onReleasing(spinner / (float) headerHeight, 0, headerHeight, extendHeight());
            }
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }

    // ---- layout ----

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int wantW = padH;
        int wantH = padV;
        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            wantW += content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            wantH += content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(wantW, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(wantH, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerW = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
        header.getView().measure(innerW, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        footer.measure(innerW, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        View headerView = header.getView();
        headerView.layout(left, top - headerHeight, left + headerView.getMeasuredWidth(), top);
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footerHeight);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Header used until the app sets its own: a line of text following the state. */
    private static class SimpleHeader extends TextView implements RefreshHeader {

        SimpleHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            setText("下拉刷新");
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
        }

        @Override
        public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onPulling(float percent, int offset, int height, int extendHeight) {
        }

        @Override
        public void onReleasing(float percent, int offset, int height, int extendHeight) {
        }

        @Override
        public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
        }

        @Override
        public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        }

        @Override
        public int onFinish(RefreshLayout refreshLayout, boolean success) {
            setText(success ? "刷新完成" : "刷新失败");
            return 0;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            if (newState == RefreshState.PullDownToRefresh) {
                setText("下拉刷新");
            } else if (newState == RefreshState.ReleaseToRefresh) {
                setText("释放立即刷新");
            } else if (newState == RefreshState.Refreshing) {
                setText("正在刷新...");
            }
        }
    }
}
