/*
 * Shows a shopping mall screen as a three-column grid. ShoppingMallPresenter fills it by pushing
 * banner, recommended-device and package lists into one ShoppingMallAdapter through the
 * ShoppingMallView callbacks. onCreate binds the views, reads the service type extra, sets up the
 * list and title bar, then asks the presenter for data, and pull-to-refresh repeats that request.
 * The presenter also switches the screen between the grid and the empty view. A title-bar text
 * button opens the mall as a web page, and onResume passes the service type to the analytics
 * helper each time the screen returns.
 */
package com.privanor.activity.index.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.activity.common.CommonWebEntryActivity;
import com.privanor.activity.main.fragment.ShoppingMallFragment;
import com.privanor.activity.main.fragment.mvp.ShoppingMallPresenter;
import com.privanor.activity.main.fragment.mvp.ShoppingMallView;
import com.privanor.adapter.ShoppingMallAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.old_mvp.BaseMvpActivity;
import com.privanor.entity.ShoppingBean;
import com.privanor.util.UmengUtil;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MallActivity extends BaseMvpActivity<ShoppingMallView, ShoppingMallPresenter> implements ShoppingMallView {

    /**
     * Kept from ButterKnife.bind in onCreate so that onDestroy can release the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ibtn_menu)
    ImageButton ibtnMenu;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;

    private ShoppingMallAdapter mallAdapter;

    /**
     * Read from the "params_service" extra, so it is null when the launching intent lacks it, and
     * passed unchanged to UmengUtil in onResume.
     */
    private String serviceType;

    public static ShoppingMallFragment newInstance() {
        Bundle args = new Bundle();
        ShoppingMallFragment fragment = new ShoppingMallFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected ShoppingMallPresenter createPresenter() {
        return new ShoppingMallPresenter();
    }

    @Override
    protected ShoppingMallView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_mall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView and initTitle, which use the bound fields.
        unbinder = ButterKnife.bind(this);
        serviceType = getIntent().getStringExtra("params_service");
        initView();
        initTitle();
        // Data is requested only after initView has created mallAdapter, because the show
        // callbacks write into it.
        getPresenter().getShoppingMallData();
    }

    protected void initView() {
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        recyclerview.setLayoutManager(manager);
        mallAdapter = new ShoppingMallAdapter(mContext);
        recyclerview.setAdapter(mallAdapter);

        // Both the empty view and the grid start hidden until showContentView or onEmptyView picks
        // one; INVISIBLE keeps the grid's layout space.
        nodataView.setVisibility(View.GONE);
        recyclerview.setVisibility(View.INVISIBLE);

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The refresh indicator stays up for 500 ms, then is closed and the data is
                // requested again, so the indicator does not wait for the reload to finish.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        getPresenter().getShoppingMallData();
                    }
                }, 500L);
            }
        });
        // Only pull-down refresh is used; there is no load-more paging.
        srl.setEnableLoadMore(false);
    }

    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);

        ibtnMenu.setVisibility(View.GONE);
        menuText.setVisibility(View.VISIBLE);

        tvTitle.setText(getString(R.string.text_title_mall));
        tvTitle.setTextSize(18);
        menuText.setText(getString(R.string.text_title_mall_home_page));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so coming back from another screen makes
        // this the current activity again.
        BaseApplication.getInstances().setCurrentActivity(this);
        UmengUtil.umengSubService(this, serviceType);
    }

    @OnClick({R.id.ibtn_back, R.id.menu_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.menu_text:
                // Opens the mall in CommonWebEntryActivity, passing the page address and the mall
                // title through the params_url and params_title extras.
                Intent intent = new Intent(mContext, CommonWebEntryActivity.class);
                intent.putExtra("params_url", "http://www.mall.example/");
                intent.putExtra("params_title", getString(R.string.text_title_mall));
                startActivity(intent);
                break;
        }
    }

    /**
     * Banner entries go to the adapter's banner list; the recommend and goods lists below go to
     * their own setters on the same adapter.
     */
    @Override
    public void showBanner(List<ShoppingBean.CarouselsBean> bannerList) {
        mallAdapter.setBannerList(bannerList);
    }

    @Override
    public void showRecommend(List<ShoppingBean.DevicesBean> recommendList) {
        mallAdapter.setRecommendList(recommendList);
    }

    @Override
    public void showGoods(List<ShoppingBean.TaocansBean> goodsList) {
        mallAdapter.setShoppingList(goodsList);
    }

    @Override
    public void showError(String errorMsg) {

    }

    /**
     * Also shows the refresh layout, which onEmptyView hides; without that, content arriving after
     * an empty result would stay hidden.
     */
    @Override
    public void showContentView() {
        srl.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.VISIBLE);
        nodataView.setVisibility(View.GONE);
    }

    /**
     * Hides the whole refresh layout rather than only the grid, so pull-to-refresh is unavailable
     * while the empty view shows.
     */
    @Override
    public void onEmptyView() {
        nodataView.setVisibility(View.VISIBLE);
        srl.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the fields bound in onCreate once the activity is destroyed.
        unbinder.unbind();
    }
}
