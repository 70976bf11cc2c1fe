/*
 * Shows one filtered list of visit-service orders in a single-column RecyclerView, paged by
 * load-more, with three tabs (all, finished, running) that switch the filter. The status arrives
 * as a fragment argument from newInStance and becomes nowStatus in onInitView. Each fetch goes
 * through OrderDetailFragmentPresenter.getOrderData(nowStatus, position++), which calls back into
 * showContentView and showOrder or onEmptyView. orderList collects every page already received,
 * and position holds the next page number. A tab click clears both, so the next response starts a
 * fresh list.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.activity.setting.order.fragment.mvp.OrderDetailFragmentPresenter;
import com.privanor.activity.setting.order.fragment.mvp.OrderDetailFragmentView;
import com.privanor.adapter.OrderDetailAdapter;
import com.privanor.base.old_mvp.BaseMvpFragment;
import com.privanor.constants.OrderStatusEnum;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上下门服务记录和订单表
 */

public class ServiceOrderFragment extends BaseMvpFragment<OrderDetailFragmentView, OrderDetailFragmentPresenter>
        implements OrderDetailFragmentView, View.OnClickListener {
    /**
     * Bundle key under which newInStance stores the order status code that onInitView and
     * lazyLoadData read back.
     */
    public static final String ARGUMENT = "argument";
    @BindView(R.id.order_all)
    TextView orderAll;
    @BindView(R.id.order_finish)
    TextView orderFinish;
    @BindView(R.id.order_running)
    TextView orderRunning;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound views are only usable
     * between those two calls.
     */
    Unbinder unbinder;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is only created in onInitView, so it can be null if the view is destroyed
        // before initialisation ran.
        if(orderDetailAdapter!=null){
            orderDetailAdapter.onStop();
        }
        // Clearing bundle re-arms the guard in onInitView, so a recreated view gets a new layout
        // manager, adapter and listener instead of keeping ones tied to the old views.
        bundle = null;
        unbinder.unbind();
    }

    /**
     * Accumulated rows across pages; showOrder appends to it and tab clicks clear it.
     */
    List<Map<String, Object>> orderList = new ArrayList<>();
    /**
     * Next page number to request. Every fetch posts position++, so the first request asks for
     * page 0 and leaves position at 1.
     */
    private int position = 0;
    private Bundle bundle;
    private OrderDetailAdapter orderDetailAdapter;
    private int nowStatus = OrderStatusEnum.ALL.getCode();

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Runs the setup only once per view lifetime, because bundle stays non-null until
        // onDestroyView.
        if (bundle == null) {
            bundle = getArguments();
            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            recyclerview.setLayoutManager(manager);
            orderDetailAdapter = new OrderDetailAdapter(mContext);
            recyclerview.setAdapter(orderDetailAdapter);
            nodataView.setVisibility(View.GONE);
            // The list stays hidden until the first successful response calls showContentView.
            recyclerview.setVisibility(View.INVISIBLE);
            srl.setEnableLoadMore(true);
            // Only load-more is enabled, so onRefresh below is not triggered by a pull gesture.
            srl.setEnableRefresh(false);
            nowStatus =  bundle.getInt(ARGUMENT);
            //刷新监听回调的监听
            srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Requests the next page with the current filter. finishLoadMore is called
                    // straight away rather than when the data arrives.
                    getPresenter().getOrderData(nowStatus, position++);
                    refreshLayout.finishLoadMore();
                }
                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // Waits 1000 ms on the layout's handler, then ends the refresh animation and
                    // requests the next page.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                            getPresenter().getOrderData(nowStatus , position++);
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    protected OrderDetailFragmentPresenter createPresenter() {
        return new OrderDetailFragmentPresenter();
    }


    @Override
    protected void lazyLoadData() {
        // Initial fetch with the status from the arguments; it relies on onInitView having already
        // set bundle.
        getPresenter().getOrderData(bundle.getInt(ARGUMENT), position++);
    }
    /**
     * 创建该fragment对应的实例，每个fragement各自管理各自的状态
     *
     *
     */
    public static ServiceOrderFragment newInStance(int orderStatus) {
        // Each instance carries its own status in its arguments, so several tabs of this fragment
        // keep independent filters.
        ServiceOrderFragment fragment = new ServiceOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showContentView() {
            // Also re-shows srl, which onEmptyView hides.
            srl.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.VISIBLE);
            nodataView.setVisibility(View.GONE);
    }

    @Override
    public void onEmptyView() {
        // Hides the whole refresh layout, so load-more is unreachable until a later success calls
        // showContentView.
        nodataView.setVisibility(View.VISIBLE);
        srl.setVisibility(View.GONE);
    }

    @Override
    public void showOrder(List<Map<String, Object>> orderList) {
        // Appends rather than replaces: after pages 0 and 1 the adapter receives both pages
        // together as one list.
        this.orderList.addAll(orderList);
        this.orderDetailAdapter.setOrderList(this.orderList);
    }

    @OnClick({R.id.order_all, R.id.order_finish, R.id.order_running})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.order_all:
                // Clicking the tab that is already active does nothing. Otherwise the filter
                // changes, paging restarts at 0, old rows are dropped, and the tab colours are
                // updated.
                if(nowStatus!= OrderStatusEnum.ALL.getCode()) {
                    nowStatus = OrderStatusEnum.ALL.getCode();
                    position = 0;
                    orderList.clear();
                    getPresenter().getOrderData(nowStatus, position++);
                    resetBottomTag(nowStatus);
                }

                break;
            case R.id.order_finish:

                if(nowStatus!= OrderStatusEnum.FINISH.getCode()) {
                    nowStatus = OrderStatusEnum.FINISH.getCode();
                    position = 0;
                    orderList.clear();
                    getPresenter().getOrderData(nowStatus, position++);
                    resetBottomTag(nowStatus);
                }
                break;
            case R.id.order_running:

                if(nowStatus!= OrderStatusEnum.RUNNING.getCode()) {
                    nowStatus = OrderStatusEnum.RUNNING.getCode();
                    position = 0;
                    orderList.clear();
                    getPresenter().getOrderData(nowStatus, position++);
                    resetBottomTag(nowStatus);
                }
                break;
        }
    }

    /**
     * Gives the tab matching now the selected colour and the other two the grey colour; a code
     * matching none of the three leaves all backgrounds unchanged.
     */
    private void resetBottomTag(int now){
        if(now==OrderStatusEnum.ALL.getCode()){
            orderAll.setBackground(mContext.getResources().getDrawable(R.color.tab_text_select));
            orderFinish.setBackground(mContext.getResources().getDrawable(R.color.color_aaa9a9));
            orderRunning.setBackground(mContext.getResources().getDrawable(R.color.color_aaa9a9));
        }else if(now== OrderStatusEnum.FINISH.getCode()){
            orderAll.setBackground(mContext.getResources().getDrawable(R.color.color_aaa9a9));
            orderFinish.setBackground(mContext.getResources().getDrawable(R.color.tab_text_select));
            orderRunning.setBackground(mContext.getResources().getDrawable(R.color.color_aaa9a9));
        }else if(now== OrderStatusEnum.RUNNING.getCode()){
            orderAll.setBackground(mContext.getResources().getDrawable(R.color.color_aaa9a9));
            orderFinish.setBackground(mContext.getResources().getDrawable(R.color.color_aaa9a9));
            orderRunning.setBackground(mContext.getResources().getDrawable(R.color.tab_text_select));
        }
    }


    @Override
    public void showError(String error) {

    }

    /**
     * The fragment is its own MVP view, so the presenter's getView() calls land on the methods
     * above.
     */
    @Override
    protected OrderDetailFragmentView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_order;
    }
}
