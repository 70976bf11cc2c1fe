/*
 * Shows a swipeable series of full-screen text pages, with a start button that appears only on the
 * last page and leads to the main screen. The pager asks GuideAdapter for one centred TextView per
 * entry of PAGES, and a page-change listener shows or hides the start button. Tapping the button
 * stores the installed version code as a preference and replaces this screen with MainActivity.
 */
package com.privanor.activity.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privanor.activity.main.MainActivity;
import com.privanor.base.BaseNoHandleActivity;
import com.privanor.util.CommonPreferenceUtil;
import com.pingantong.main.R;

/**
 * 引导页：首次安装或升级后展示，最后一页进入主界面
 */
public class GuidePageActivity extends BaseNoHandleActivity {

    /**
     * One entry per page. The page count and the last-page check both come from this length, so
     * adding a string adds a page and moves the start button onto it.
     */
    private static final String[] PAGES = {
            "实时定位\n守护家人平安",
            "健康数据\n随时掌握",
            "贴心服务\n一键直达"
    };

    private ViewPager guidePager;
    private TextView guideStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        guidePager = (ViewPager) findViewById(R.id.guide_pager);
        guideStart = (TextView) findViewById(R.id.guide_start);
        guidePager.setAdapter(new GuideAdapter());
        guidePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Visible only on the last index. With three pages that is position 2, and swiping
                // back to 0 or 1 hides the button again.
                guideStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected does not fire for the initial page 0, so without this a single-page guide
        // would never show the button.
        guideStart.setVisibility(PAGES.length == 1 ? View.VISIBLE : View.GONE);
        guideStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
    }

    /**
     * Marks the guide as seen for this version (WelcomeActivity reads "isyindaoye") and opens the
     * main screen.
     */
    private void enterMain() {
        try {
            // The version code is stored as a decimal string. If the lookup fails, the write is
            // skipped but the main screen still opens.
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            CommonPreferenceUtil.getInstance().setValue("isyindaoye", "" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finished so that Back from the main screen does not return here.
        finish();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(GuidePageActivity.this);
            page.setGravity(Gravity.CENTER);
            // setTextSize without a unit takes scaled pixels, so 24 follows the user's font scale.
            page.setTextSize(24);
            page.setTextColor(ContextCompat.getColor(GuidePageActivity.this, R.color.white));
            page.setBackgroundColor(ContextCompat.getColor(GuidePageActivity.this, R.color.app_color));
            page.setText(PAGES[position]);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added; the pager rebuilds the page when it
            // comes back into range.
            container.removeView((View) object);
        }
    }
}
