/*
 * Shows recharge order records in a one-column pull-to-refresh list, with this activity acting as
 * its own MVP view. onCreate binds the views, then initView sets up the list and starts an
 * automatic refresh. Refresh and load-more both request a page of ROWS records, using the shared
 * page counter. showOrder appends records to orderList, and showContentView and onEmptyView switch
 * between the list and the no-data view.
 */
package com.privanor.activity.setting.order;

import android.app.Activity;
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

import com.privanor.activity.setting.order.fragment.mvp.ChargeDetailFragmentPresenter;
import com.privanor.activity.setting.order.fragment.mvp.ChargeDetailFragmentView;
import com.privanor.adapter.ChargeDetailAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.old_mvp.BaseMvpActivity;
import com.privanor.entity.PhoneRechargeRecordInfo;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:充值订单
 */
public class ChargeOrderActivity extends BaseMvpActivity<ChargeDetailFragmentView, ChargeDetailFragmentPresenter> implements ChargeDetailFragmentView, View.OnClickListener {

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Page size sent with every order request.
     */
    public static final int ROWS = 10;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    Unbinder unbinder;


    private ChargeDetailAdapter chargeDetailAdapter;
    List<PhoneRechargeRecordInfo> orderList = new ArrayList<>();
    /**
     * Next page number to request; it starts at 1 and advances after each request.
     */
    private int page = 1;
    private Activity mactivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        mactivity = this;
        initView();
        initTitle();
    }

    @Override
    protected ChargeDetailFragmentView createView() {
        return this;
    }

    @Override
    protected ChargeDetailFragmentPresenter createPresenter() {
        return new ChargeDetailFragmentPresenter();
    }


    private void initView() {
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        recyclerview.setLayoutManager(manager);
        chargeDetailAdapter = new ChargeDetailAdapter(mContext);
        recyclerview.setAdapter(chargeDetailAdapter);

        nodataView.setVisibility(View.GONE);
        // The list stays hidden until showContentView reveals it.
        recyclerview.setVisibility(View.INVISIBLE);
        srl.setEnableLoadMore(true);
        srl.setEnableRefresh(true);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Sends the current page and then advances it: after a refresh requests page 1,
                // load-more requests page 2 and leaves page at 3. finishLoadMore runs right away,
                // without waiting for data.
                getPresenter().getOrderData(mactivity, page++, ROWS);
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // After a 1000 ms delay, the refresh resets page to 1 and clears orderList before
                // requesting. Without that, the first page would be appended after the old rows.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                        page = 1;
                        orderList.clear();
                        getPresenter().getOrderData(mactivity, page++, ROWS);
                    }
                }, 1000);
            }
        });
        // Triggers onRefresh, so the first page is loaded through the delayed refresh path.
        srl.autoRefresh();
    }

    /**
     * 标题
     */
    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("充值订单");
        tvTitle.setTextSize(18f);

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showOrder(List<PhoneRechargeRecordInfo> chargeBeans) {
        // Records accumulate across pages, and the adapter always receives the whole list.
        orderList.addAll(chargeBeans);
        chargeDetailAdapter.setPayList(orderList);
    }

    @Override
    public void showContentView() {
        srl.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.VISIBLE);
        nodataView.setVisibility(View.GONE);
    }

    @Override
    public void onEmptyView() {
        nodataView.setVisibility(View.VISIBLE);
        // This hides the entire refresh layout, so showContentView must make it visible again
        // before more rows can show.
        srl.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_order;
    }

    @OnClick({R.id.ibtn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against the adapter being missing; it is created only in initView.
        if (chargeDetailAdapter != null) {
            chargeDetailAdapter.onStop();
        }

        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the application's current one each time it resumes.
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
