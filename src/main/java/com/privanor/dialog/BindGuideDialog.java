/*
 * Shows a centred guide dialog that pages through four full-size images in a ViewPager. Four radio
 * buttons track the current page, and a close view dismisses the dialog. injectViewPagerData
 * builds the image views into mViews, which the adapter then reads for both its page count and its
 * pages. Selecting a page checks the radio button for that index. Touches outside the dialog do
 * not close it.
 */
package com.privanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.util.QuanjiakanUtil;
import com.pingantong.main.R;

import java.util.ArrayList;

public class BindGuideDialog extends Dialog {
    private Context mContext;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.ly_myinfo_changeaddress)
    LinearLayout lyMyinfoChangeaddress;
    @BindView(R.id.rgp)
    RadioGroup rgp;
    @BindView(R.id.rbtn_1)
    RadioButton rbtn1;
    @BindView(R.id.rbtn_2)
    RadioButton rbtn2;
    @BindView(R.id.rbtn_3)
    RadioButton rbtn3;
    @BindView(R.id.rbtn_4)
    RadioButton rbtn4;
    @BindView(R.id.close)
    View close;
    /**
     * Shared between injectViewPagerData, which fills it, and mPagerAdapter, which reads its size
     * and elements directly.
     */
    private ArrayList<View> mViews = new ArrayList<>();


    public BindGuideDialog(Context context) {
        super(context, R.style.dialogFullScreen);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Width comes from QuanjiakanUtil.dip2px(mContext, 280) and height wraps the content. The
        // same params object is also passed as the content view's layout params.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = QuanjiakanUtil.dip2px(mContext,280);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_guide, null);
        setContentView(view,wl);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, since viewPager is null until then.
        injectViewPagerData(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int selectId) {
                // Maps page index 0–3 to rbtn1–rbtn4. Example: landing on the third page gives
                // selectId 2 and checks rbtn3. Any other index leaves the buttons unchanged.
                if(selectId==0){
                    rbtn1.setChecked(true);
                }else if(selectId==1){
                    rbtn2.setChecked(true);
                }else if(selectId==2){
                    rbtn3.setChecked(true);
                }else if(selectId==3){
                    rbtn4.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

        // The dialog then closes only through the close view or a cancel such as the back key.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Clears mViews first so a repeated call rebuilds exactly four pages instead of appending
     * more. All four ImageViews share one MATCH_PARENT params object, and FIT_XY stretches each
     * image to fill the page regardless of aspect ratio.
     */
    public void injectViewPagerData(ViewPager mViewPager) {
        mViews.clear();
        ViewGroup.LayoutParams mParams = new ViewPager.LayoutParams();
        mParams.width = ViewPager.LayoutParams.MATCH_PARENT;
        mParams.height = ViewPager.LayoutParams.MATCH_PARENT;
        ImageView view1 = new ImageView(mContext);
        view1.setImageResource(R.drawable.relevance_page1);
        view1.setScaleType(ImageView.ScaleType.FIT_XY);
        view1.setLayoutParams(mParams);
        ImageView view2 = new ImageView(mContext);
        view2.setImageResource(R.drawable.relevance_page2);
        view2.setScaleType(ImageView.ScaleType.FIT_XY);
        view2.setLayoutParams(mParams);
        ImageView view3 = new ImageView(mContext);
        view3.setImageResource(R.drawable.relevance_page3);
        view3.setScaleType(ImageView.ScaleType.FIT_XY);
        view3.setLayoutParams(mParams);
        ImageView view4 = new ImageView(mContext);
        view4.setImageResource(R.drawable.relevance_page4);
        view4.setScaleType(ImageView.ScaleType.FIT_XY);
        view4.setLayoutParams(mParams);

        mViews.add(view1);
        mViews.add(view2);
        mViews.add(view3);
        mViews.add(view4);

        // Setting the adapter after the list is filled means its first getCount call already sees
        // four pages.
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * Each prebuilt view also serves as its own page key, so isViewFromObject is a plain identity
     * check. Pages are only added to and removed from the pager, never recreated, so paging back
     * reuses the same ImageView.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }
    };

    /**
     * ButterKnife wires this to the close view during bind. dismiss() closes without firing any
     * cancel listener.
     */
    @OnClick(R.id.close)
    public void onViewClicked() {
        dismiss();
    }
}
