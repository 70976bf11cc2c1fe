/*
 * Adds swipe-to-reveal button menus to list rows. MenuAdapter wraps the client adapter so that
 * each row becomes a SwipeItemLayout holding the row view and a horizontal strip of buttons built
 * from a fresh SwipeMenu. dispatchTouchEvent follows one gesture at a time through touchState,
 * moving the touched row's offset with the finger and animating it open or shut on release.
 * openLayout records the single row left open, so the next touch elsewhere closes it. Button
 * clicks go through onMenuButtonClick to the listener, and getView resets offsets because the list
 * recycles rows.
 */
package com.privanor.view.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows can be swiped left to reveal a menu of buttons made by a SwipeMenuCreator.
 * A swipe past half the menu width leaves it open; a tap on a button reports the row position and
 * the button index, and the menu closes unless the listener returns true. Touching another row, or
 * the open row outside its menu, closes the open menu. Without a creator it is a plain ListView.
 */
public class SwipeMenuListView extends ListView {

    /**
     * NONE lets events reach the ListView normally; SWIPE means this gesture drags a row and is
     * kept from the list; SWALLOW means the down only closed an open menu and the rest of the
     * gesture is consumed.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SWALLOW = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * A horizontal drag must travel more than this many pixels before it becomes a swipe.
     */
    private final int touchSlop;
    private int touchState = STATE_NONE;
    private float downX;
    private float downY;
    /**
     * Row offset when the swipe began; the drag distance is added to it, so dragging an already
     * open row continues from its open position.
     */
    private int startOffset;
    private SwipeItemLayout touchLayout;
    /**
     * The one row left with its menu open, or null; any touch outside it closes it first, so at
     * most one stays open.
     */
    private SwipeItemLayout openLayout;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        // Visible rows are rebuilt so their menus follow the new creator.
        ListAdapter adapter = getAdapter();
        if (adapter instanceof MenuAdapter) {
            ((MenuAdapter) adapter).notifyDataSetChanged();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Row views from the old adapter are about to be discarded, so references to them are
        // dropped before the new adapter is wrapped.
        openLayout = null;
        touchLayout = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                touchState = STATE_NONE;
                // Null when no row is hit or the view there is not a SwipeItemLayout, such as a
                // header.
                touchLayout = layoutAt((int) downX, (int) downY);
                if (openLayout != null) {
                    // The open menu covers the rightmost offset pixels of the row. Example: row
                    // left 0, width 1080, offset 300; a down at x ≥ 780 lands on the menu and
                    // passes through so the button can get its click, and anything else closes the
                    // menu.
                    boolean onOpenMenu = touchLayout == openLayout
                            && downX - openLayout.getLeft() >= openLayout.getWidth() - openLayout.getOffset();
                    if (!onOpenMenu) {
                        openLayout.smoothClose();
                        openLayout = null;
                        // This down never reaches the ListView, so the rest of the gesture is
                        // consumed too, keeping the list from seeing moves without a down.
                        touchState = STATE_SWALLOW;
                        return true;
                    }
                }
                startOffset = touchLayout == null ? 0 : touchLayout.getOffset();
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchState == STATE_SWALLOW) {
                    return true;
                }
                // dx is positive for a leftward drag, which opens the menu; dy is compared only by
                // magnitude.
                float dx = downX - ev.getX();
                float dy = ev.getY() - downY;
                // A swipe starts only on a row whose menu width is non-zero, once horizontal
                // travel passes the slop and exceeds vertical travel; otherwise the list scrolls
                // as usual.
                if (touchState == STATE_NONE && touchLayout != null && touchLayout.hasMenu()
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    touchState = STATE_SWIPE;
                    // A running open or close animation would keep overwriting the offset during
                    // the drag.
                    if (touchLayout.animator != null) {
                        touchLayout.animator.cancel();
                    }
                    // Re-read after the cancel because an animation may have moved the offset
                    // since the down.
                    startOffset = touchLayout.getOffset();
                    if (getParent() != null) {
                        // Stops scrolling parents from taking over the horizontal drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // The ListView has already seen the down and maybe some moves; a synthetic
                    // cancel ends any press, long-press or scroll it had started before the swipe
                    // takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (touchState == STATE_SWIPE) {
                    // setOffset clamps to 0..menu width. Example: start 0 and the finger 120 px to
                    // the left gives offset 120; dragging right past the start stays at 0.
                    touchLayout.setOffset((int) (startOffset + dx));
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int state = touchState;
                touchState = STATE_NONE;
                if (state == STATE_SWALLOW) {
                    return true;
                }
                if (state == STATE_SWIPE) {
                    // Half the menu width decides: with a 300 px menu, release at 151 animates
                    // open to 300, and release at 150 animates closed to 0.
                    if (touchLayout.getOffset() > touchLayout.getMenuWidth() / 2) {
                        touchLayout.smoothOpen();
                        // Any other open row was closed at the down, and that gesture was
                        // swallowed, so recording this row keeps at most one open.
                        openLayout = touchLayout;
                    } else {
                        touchLayout.smoothClose();
                        if (openLayout == touchLayout) {
                            openLayout = null;
                        }
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }
            default:
                // Pointer and other actions reach the list only while no swipe or swallow is in
                // progress.
                return touchState == STATE_NONE ? super.dispatchTouchEvent(ev) : true;
        }
    }

    private SwipeItemLayout layoutAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition counts from the top of the whole list, while child indexes start at the
        // first visible row, hence the subtraction.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
    }

    private void onMenuButtonClick(SwipeItemLayout layout, int index) {
        int position = layout.getPosition();
        // With no listener, or a listener returning false, the menu closes after the click.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(position, layout.getMenu(), index);
        if (!keepOpen) {
            layout.smoothClose();
            if (openLayout == layout) {
                openLayout = null;
            }
        }
    }

    /**
     * Wraps each row of the given adapter in a SwipeItemLayout holding the row and its menu.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        void notifyDataSetChanged() {
            // invalidateViews makes the list rebuild every visible row through getView, which
            // reads the current creator.
            invalidateViews();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (menuCreator == null) {
                // With no creator, a recycled wrapper is unwrapped so the client adapter gets back
                // its own view, which is then detached from the wrapper before the list adds it.
                View reuse = convertView instanceof SwipeItemLayout ? ((SwipeItemLayout) convertView).getContentView() : convertView;
                View content = adapter.getView(position, reuse, parent);
                if (content.getParent() instanceof SwipeItemLayout) {
                    ((SwipeItemLayout) content.getParent()).removeView(content);
                }
                return content;
            }
            SwipeItemLayout layout;
            View content;
            if (convertView instanceof SwipeItemLayout) {
                layout = (SwipeItemLayout) convertView;
                // A recycled row may now show another position, so its menu is shut at once
                // without animation and it stops counting as the open row.
                layout.closeNow();
                if (openLayout == layout) {
                    openLayout = null;
                }
                // The client adapter gets its own earlier view back for reuse, not the wrapper.
                content = adapter.getView(position, layout.getContentView(), parent);
            } else {
                layout = new SwipeItemLayout(getContext());
                content = adapter.getView(position, null, parent);
            }
            layout.setContentView(content);
            SwipeMenu menu = new SwipeMenu();
            // The creator runs for every bound row, so each row gets a fresh menu with new
            // buttons.
            menuCreator.create(menu);
            layout.setMenu(menu);
            // Stored for the click callback, which reports the position the row was last bound to.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * A row: the adapter's view, with the menu laid out just past its right edge. The offset moves
     * both left, from 0 (closed) to the menu width (open).
     */
    private class SwipeItemLayout extends ViewGroup {

        private View contentView;
        private final LinearLayout menuView;
        private SwipeMenu menu;
        private int position;
        private int offset;
        private ValueAnimator animator;

        SwipeItemLayout(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
            // List rows need AbsListView.LayoutParams; the row is full width and takes its height
            // from the content.
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        View getContentView() {
            return contentView;
        }

        void setContentView(View view) {
            // Adapters often return the view they were given, which is already attached here.
            if (view == contentView) {
                return;
            }
            if (contentView != null) {
                removeView(contentView);
            }
            // A view still attached to another parent must be detached before it can be added
            // here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentView = view;
            // Index 0 draws the content beneath the menu view, which stays the last child.
            addView(view, 0);
        }

        SwipeMenu getMenu() {
            return menu;
        }

        void setMenu(SwipeMenu menu) {
            this.menu = menu;
            menuView.removeAllViews();
            int count = menu.getMenuItems().size();
            for (int i = 0; i < count; i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                if (item.getBackground() != null) {
                    // Each button gets its own copy of the drawable where one can be made, since
                    // one Drawable instance drawn by several views shares its state and bounds.
                    button.setBackground(item.getBackground().getConstantState() != null
                            ? item.getBackground().getConstantState().newDrawable() : item.getBackground());
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the button's place in the menu from the left, starting at 0.
                        onMenuButtonClick(SwipeItemLayout.this, index);
                    }
                });
                // Width in pixels comes from the item; height fills the row.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The menu width may have changed, so measuring and layout must run again.
            requestLayout();
        }

        int getPosition() {
            return position;
        }

        void setPosition(int position) {
            this.position = position;
        }

        boolean hasMenu() {
            // A menu whose total width is zero, including one with no items, cannot be swiped.
            return getMenuWidth() > 0;
        }

        int getMenuWidth() {
            int width = 0;
            if (menu != null) {
                for (SwipeMenuItem item : menu.getMenuItems()) {
                    width += item.getWidth();
                }
            }
            return width;
        }

        int getOffset() {
            return offset;
        }

        void setOffset(int value) {
            // Clamped to 0..menu width, so a row never slides past its menu or right of its rest
            // position; both children move by the same amount, keeping the menu flush with the
            // content's right edge.
            offset = Math.max(0, Math.min(getMenuWidth(), value));
            if (contentView != null) {
                contentView.setTranslationX(-offset);
            }
            menuView.setTranslationX(-offset);
        }

        void smoothOpen() {
            animateTo(getMenuWidth());
        }

        void smoothClose() {
            animateTo(0);
        }

        void closeNow() {
            if (animator != null) {
                animator.cancel();
            }
            setOffset(0);
        }

        private void animateTo(int target) {
            if (animator != null) {
                animator.cancel();
            }
            // Starts from the current offset, so reversing mid-animation continues without a jump;
            // every animation lasts 200 ms whatever the distance.
            animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (contentView != null) {
                LayoutParams lp = contentView.getLayoutParams();
                // A fixed height from the content's layout params is honoured; otherwise the
                // content takes its natural height.
                int childHeightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
                height = contentView.getMeasuredHeight();
            }
            // The menu is measured to the summed item widths and the content's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (contentView != null) {
                contentView.layout(0, 0, width, height);
            }
            // The menu lies just beyond the row's right edge and comes into view only through the
            // negative translation set by setOffset.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }
}
