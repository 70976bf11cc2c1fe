/*
 * Shows a paged list of pay orders inside the order screen's pager, each order held as a map of
 * field names to values. onInitView does all of its setup only on its first call, while bundle is
 * still null: it attaches PayDetailAdapter and registers the load-more listener. lazyLoadData asks
 * PayDetailFragmentPresenter for page 0 with the status taken from the arguments, and each
 * load-more asks for the next page with the same status. Results come back through showOrder,
 * which appends to orderList. showContentView and onEmptyView switch between the list and the
 * no-data view.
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

import com.privanor.activity.setting.order.fragment.mvp.PayDetailFragmentPresenter;
import com.privanor.activity.setting.order.fragment.mvp.PayDetailFragmentView;
import com.privanor.adapter.PayDetailAdapter;
import com.privanor.base.old_mvp.BaseMvpFragment;
import com.privanor.constants.OrderStatusEnum;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayOrderFragment extends BaseMvpFragment<PayDetailFragmentView, PayDetailFragmentPresenter>
        implements PayDetailFragmentView, View.OnClickListener {

    public static final String ARGUMENT = "argument";
    List<Map<String, Object>> orderList = new ArrayList<>();

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;
    Unbinder unbinder;
    private Bundle bundle;
    private PayDetailAdapter payDetailAdapter;

    /**
     * The next page index to request, counted from 0. Every request post-increments it, so the
     * lazy load asks for page 0 and the first load-more asks for page 1.
     */
    private int position = 0;

    private int nowStatus = OrderStatusEnum.ALL.getCode();

    @Override
    public void showError(String msg) {

    }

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
        if (payDetailAdapter != null) {
            payDetailAdapter.onStop();
        }
        unbinder.unbind();
    }

    @Override
    protected void onInitView(final Bundle savedInstanceState) {
        // The block below runs only on the first call, while bundle is still null.
        if (bundle == null) {
            bundle = getArguments();
            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            recyclerview.setLayoutManager(manager);
            payDetailAdapter = new PayDetailAdapter(mContext);
            recyclerview.setAdapter(payDetailAdapter);
            nodataView.setVisibility(View.GONE);
            // The list stays hidden, while keeping its space, until showContentView makes it
            // visible.
            recyclerview.setVisibility(View.INVISIBLE);

            srl.setEnableLoadMore(true);
            // Only load-more is enabled, so a pull does not trigger onRefresh.
            srl.setEnableRefresh(false);

            // The order screen passes 1 for this page, and Bundle.getInt gives 0 if the key is
            // absent.
            nowStatus = bundle.getInt(ARGUMENT);

            srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Sends the status and the current page, then advances the page. The footer is
                    // closed without waiting for the reply.
                    getPresenter().getOrderData(nowStatus, position++);
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // After 1000 ms, closes the refresh indicator and requests the next page with
                    // the same status.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                            getPresenter().getOrderData(nowStatus, position++);
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    protected PayDetailFragmentPresenter createPresenter() {
        return new PayDetailFragmentPresenter();
    }

    /**
     * Reads the status straight from the stored arguments, the same value onInitView copied into
     * nowStatus. It depends on bundle having been set there.
     */
    @Override
    protected void lazyLoadData() {
        //这里进行懒加载
        getPresenter().getOrderData(bundle.getInt(ARGUMENT), position++);
    }

    /**
     * Stores the status under ARGUMENT for onInitView and lazyLoadData.
     */
    public static PayOrderFragment newInStance(int orderStatus) {
        PayOrderFragment fragment = new PayOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Shows the refresh layout again if onEmptyView hid it.
     */
    @Override
    public void showContentView() {
        srl.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.VISIBLE);
        nodataView.setVisibility(View.GONE);
    }

    @Override
    public void onEmptyView() {
        nodataView.setVisibility(View.VISIBLE);
        srl.setVisibility(View.GONE);
    }

    /**
     * Appends the page to the accumulated list and hands the whole list to the adapter, without
     * de-duplicating records.
     */
    @Override
    public void showOrder(List<Map<String, Object>> result) {
        orderList.addAll(result);
        payDetailAdapter.setPayList(orderList);
    }

    @Override
    protected PayDetailFragmentView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_order;
    }

    @Override
    public void onClick(View v) {
    }
}
