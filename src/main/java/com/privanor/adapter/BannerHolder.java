/*
 * Shows a swipeable set of full-size images with a row of position dots, and moves to the next
 * page every INTERVAL milliseconds while turning is active. setPages stores the page count and a
 * PageBinder, which the inner PagerAdapter calls to fill each new ImageView. The turner Runnable
 * reposts itself on itemView, and stopTurning removes it. The page-change listener redraws the
 * dots for whichever page becomes selected, whether by a swipe or by the turner.
 */
package com.privanor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pingantong.main.R;

/**
 * Banner row of the front page and mall lists (layout item_banner_holder): pages of pictures with
 * position dots, turning to the next page every few seconds while started.
 */
class BannerHolder extends RecyclerView.ViewHolder {

    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;

    /**
     * Fills the picture of one page (image and tap action).
     */
    interface PageBinder {
        void bind(ImageView image, int position);
    }

    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * Read by the adapter and the turner; set only through setPages.
     */
    private int count;
    private PageBinder binder;

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // binder must already be set, because setPages assigns it before notifying the pager.
            binder.bind(image, position);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so a new binder
            // also redraws pages already on screen.
            return POSITION_NONE;
        }
    };

    private final Runnable turner = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                // Wraps back to the first page: with count 3 the pages run 0, 1, 2, 0. The check
                // above ends the loop once count falls to 1 or 0, because the runnable is then not
                // posted again.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                itemView.postDelayed(this, INTERVAL);
            }
        }
    };

    BannerHolder(View itemView) {
        super(itemView);
        pager = (ViewPager) itemView.findViewById(R.id.banner_holder_pager);
        dots = (LinearLayout) itemView.findViewById(R.id.banner_holder_dots);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    /**
     * Shows count pages filled by binder and starts turning them.
     */
    void setPages(int count, PageBinder binder) {
        this.count = count;
        this.binder = binder;
        pagerAdapter.notifyDataSetChanged();
        updateDots(pager.getCurrentItem());
        // Removes any turner already posted before posting a new one, so repeated setPages calls
        // never run two loops at once.
        stopTurning();
        if (count > 1) {
            itemView.postDelayed(turner, INTERVAL);
        }
    }

    void stopTurning() {
        itemView.removeCallbacks(turner);
    }

    private void updateDots(int selected) {
        dots.removeAllViews();
        // No dots are shown for zero pages or one page.
        if (count <= 1) {
            return;
        }
        // Dot size is 6 dp converted to pixels. Half of it goes on each side as margin, so
        // neighbouring dots sit one dot-width apart.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                itemView.getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            View dot = new View(itemView.getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dots.addView(dot, lp);
        }
    }
}
