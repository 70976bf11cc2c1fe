/*
 * Hosts the order screen: a title bar with a back button, and a ViewPager of three order-list
 * fragments switched by a TabIndicator. onCreate binds the annotated views with ButterKnife.
 * initView then builds the fragments in tab order, attaches them to the pager through CusAdapter
 * and links the indicator. initTitle fills the title bar. The pager position, the fragment list
 * index and the title index must all line up, because both the indicator's clicks and the adapter
 * address fragments by that position. The activity is its own MVP view for
 * ServiceOrderActivityPresenter, and the ButterKnife binding is released in onDestroy.
 */
package com.privanor.activity.setting.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.activity.setting.order.fragment.ChargeOrderFragment;
import com.privanor.activity.setting.order.fragment.PayOrderFragment;
import com.privanor.activity.setting.order.fragment.ServiceOrderFragment;
import com.privanor.activity.setting.order.mvp.ServiceOrderActivityPresenter;
import com.privanor.activity.setting.order.mvp.ServiceOrderActivityView;
import com.privanor.base.old_mvp.BaseMvpActivity;
import com.privanor.entity.ChannelBean;
import com.pingantong.main.R;
import com.zhengsr.viewpagerlib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单的view
 */
public class ServiceOrderActivity extends BaseMvpActivity<ServiceOrderActivityView, ServiceOrderActivityPresenter> implements ServiceOrderActivityView, View.OnClickListener {


    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;

    /**
     * These two are not ButterKnife-bound, so initView looks them up with findViewById before
     * using them.
     */
    TabIndicator tritabIndecator;
    ViewPager viewPager;
    private Unbinder bind;

    /**
     * Filled once by initView in the same order as mTitle, and CusAdapter serves its pages
     * straight from this list.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitle = Arrays.asList("服务订单", "缴费订单", "充值订单");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initTitle and any other use of the annotated fields, which
        // stay null until then.
        bind = ButterKnife.bind(this);
        initView();
        initTitle();
    }

    @Override
    protected ServiceOrderActivityPresenter createPresenter() {
        return new ServiceOrderActivityPresenter();
    }

    private void initView() {
        // Each index is both the page position and the status argument given to that fragment, so
        // the pay page receives 1 and the charge page receives 2.
        for (int i = 0; i < mTitle.size(); i++) {
            if (i == 0) {
             //服务订单
                ServiceOrderFragment fragment = ServiceOrderFragment.newInStance(i);
                mFragments.add(fragment);
            } else if (i == 1) {
              //缴费订单
                PayOrderFragment fragment = PayOrderFragment.newInStance(i);
                mFragments.add(fragment);
            } else if (i == 2) {
              //充值订单
                ChargeOrderFragment fragment = ChargeOrderFragment.newInStance(i);
                mFragments.add(fragment);
            }
        }
        viewPager = findViewById(R.id.viewpager);
        tritabIndecator = findViewById(R.id.line_indicator);
        // The adapter hands out the fragments built above, and its page count comes from
        // mFragments, which is three here.
        viewPager.setAdapter(new CusAdapter(getSupportFragmentManager()));
        tritabIndecator.setViewPagerSwitchSpeed(viewPager, 300);
        // Tab titles are taken from mTitle by position, and a tab click moves the pager to that
        // same position.
        tritabIndecator.setTabData(viewPager, mTitle, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.setting_entry_order);
        tvTitle.setTextSize(18);
    }


    @Override
    public void onClick(View view) {}

    @Override
    public void showContentView(List<ChannelBean> resultEntity) {
    }

    @Override
    public void showError(String msg) {
    }


    /**
     * Shows the no-data view but does not hide the pager.
     */
    @Override
    public void onEmptyView() {
        nodataView.setVisibility(View.VISIBLE);
    }

    class CusAdapter extends FragmentPagerAdapter {
        public CusAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    /**
     * Only the back button is bound to this handler, so its click finishes the activity.
     */
    @OnClick(R.id.ibtn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The activity itself serves as the presenter's view.
     */
    @Override
    protected ServiceOrderActivityView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_order;
    }
}
