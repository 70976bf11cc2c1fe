/*
 * Shows a paged list of phone recharge records inside the order screen's pager. onInitView sets up
 * the RecyclerView, ChargeDetailAdapter and the load-more listener. lazyLoadData asks the
 * presenter for the first page, and each load-more asks for the next one by post-incrementing
 * position. The presenter answers through showOrder, which appends to orderList, or through
 * showContentView and onEmptyView, which switch between the list and the no-data view. orderList
 * and position are fields, so they outlive a rebuilt view, and onInitView replays any records it
 * already holds.
 */
package com.privanor.activity.setting.order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privanor.activity.setting.order.ChargeOrderActivity;
import com.privanor.activity.setting.order.fragment.mvp.ChargeDetailFragmentPresenter;
import com.privanor.activity.setting.order.fragment.mvp.ChargeDetailFragmentView;
import com.privanor.adapter.ChargeDetailAdapter;
import com.privanor.base.old_mvp.BaseMvpFragment;
import com.privanor.constants.OrderStatusEnum;
import com.privanor.entity.PhoneRechargeRecordInfo;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class ChargeOrderFragment extends BaseMvpFragment<ChargeDetailFragmentView, ChargeDetailFragmentPresenter>
        implements ChargeDetailFragmentView, View.OnClickListener {

    public static final String ARGUMENT = "argument";
    /**
     * Holds every record received so far across all pages and is never cleared here.
     */
    List<PhoneRechargeRecordInfo> orderList = new ArrayList<>();

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;
    Unbinder unbinder;
    private Bundle bundle;

    private ChargeDetailAdapter chargeDetailAdapter;
    // the next page to ask for, from 1
    private int position = 1;

    /**
     * Starts as the ALL status code and is replaced by the argument in onInitView.
     */
    private int nowStatus = OrderStatusEnum.ALL.getCode();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is null if onInitView never ran, and it is stopped before the views are
        // unbound.
        if (chargeDetailAdapter != null) {
            chargeDetailAdapter.onStop();
        }
        unbinder.unbind();
    }

    @Override
    protected void onInitView(final Bundle savedInstanceState) {
        // The arguments are read once, and the same Bundle is kept for later view rebuilds.
        if (bundle == null) {
            bundle = getArguments();
        }
            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            recyclerview.setLayoutManager(manager);
            chargeDetailAdapter = new ChargeDetailAdapter(mContext);
            recyclerview.setAdapter(chargeDetailAdapter);
            nodataView.setVisibility(View.GONE);
            // The list stays hidden, while keeping its space, until records are replayed below or
            // showContentView runs.
            recyclerview.setVisibility(View.INVISIBLE);
            if (!orderList.isEmpty()) {
                chargeDetailAdapter.setPayList(orderList);
                recyclerview.setVisibility(View.VISIBLE);
            }

            // Only load-more is enabled; pull-to-refresh is off, so a pull does not trigger
            // onRefresh.
            srl.setEnableLoadMore(true);
            srl.setEnableRefresh(false);

            // Bundle.getInt returns 0 when the key is absent, and the order screen passes 2 for
            // this page.
            nowStatus = bundle.getInt(ARGUMENT);

            srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // position++ sends the current page and then advances it: after the lazy load
                    // asked for page 1, the first load-more asks for page 2. The footer is closed
                    // right away, not when the data arrives.
                    getPresenter().getOrderData(getActivity(), position++, ChargeOrderActivity.ROWS);
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // After 1000 ms the refresh indicator is closed and the next page is
                    // requested, not page 1.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                            getPresenter().getOrderData(getActivity(), position++, ChargeOrderActivity.ROWS);
                        }
                    }, 1000);
                }
            });
    }


    @Override
    protected ChargeDetailFragmentView createView() {
        return this;
    }

    @Override
    protected ChargeDetailFragmentPresenter createPresenter() {
        return new ChargeDetailFragmentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge_order;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Makes the first request, for page 1 with ChargeOrderActivity.ROWS rows. It also advances
     * position, so load-more continues from page 2.
     */
    @Override
    protected void lazyLoadData() {
        //这里进行懒加载
         getPresenter().getOrderData(getActivity(), position++, ChargeOrderActivity.ROWS);
    }

    /**
     * Stores the status under ARGUMENT, where onInitView reads it back.
     */
    public static ChargeOrderFragment newInStance(int orderStatus) {
        ChargeOrderFragment fragment = new ChargeOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also makes the refresh layout visible again after onEmptyView has hidden it.
     */
    @Override
    public void showContentView() {
        srl.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.VISIBLE);
        nodataView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onEmptyView() {
        nodataView.setVisibility(View.VISIBLE);
        srl.setVisibility(View.GONE);
    }

    /**
     * Appends the page to the accumulated list and passes the whole list to the adapter. An empty
     * page leaves the list unchanged, and records are not de-duplicated.
     */
    @Override
    public void showOrder(List<PhoneRechargeRecordInfo> result) {
        orderList.addAll(result);
        chargeDetailAdapter.setPayList(orderList);
    }
}
