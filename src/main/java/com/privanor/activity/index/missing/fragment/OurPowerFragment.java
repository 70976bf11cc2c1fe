/*
 * Shows a paged list of OurPowerEntity items in a RecyclerView inside a pull-to-refresh layout,
 * and swaps in a no-data view when the first page is empty or fails. Pull-to-refresh resets the
 * page field to 1, and load-more increments it. Both then call loadPage, which fetches one page
 * over HTTP, parses it with Gson, and either replaces or extends mData, the list the adapter was
 * built on. The page field is shared state: it is advanced before each load-more request and
 * rolled back by one when that request fails, so a retry asks for the same page. autoRefresh
 * starts the first load once the activity is created.
 */
package com.privanor.activity.index.missing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.adapter.OurPowerRcycleAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.entity.OurPowerEntity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.google.gson.Gson;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我们的力量
 */
public class OurPowerFragment  extends BaseFragment {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;

    /**
     * Kept across view recreation so later onCreateView calls reuse the same inflated layout.
     */
    private View rootView;
    /**
     * Handed by reference to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private List<OurPowerEntity.ListBean> mData = new ArrayList<>();
    /**
     * Starts at 0, but every refresh sets it to 1 before its request is made.
     */
    private int page;//页数
    private int rows = 20;//条数
    private OurPowerRcycleAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_our_power, container, false);
        }
        // A cached rootView may still be attached to the previous container; detaching it first
        // avoids Android's error for adding a view that already has a parent.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        // Binding runs on every call, so the @BindView fields always point into the reused
        // rootView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OurPowerRcycleAdapter(getActivity(), mData);
        recycleview.setAdapter(adapter);

        //刷新数据
        refreshlayout.setEnableAutoLoadMore(true);
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The reset happens inside the delayed runnable, 500 ms after the pull and
                        // just before the request.
                        page = 1;
                        loadPage(rows, page, refreshLayout);
                    }
                }, 500);

            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Incremented before the request, and onErro undoes it. For example, with page 2
                // loaded, load-more asks for 3, and a failure sets the field back to 2.
                page += 1;
                loadPage(rows, page, refreshLayout);
            }
        });
        //请求数据
        refreshlayout.autoRefresh();


    }

    /**
     * 加载页面的数据
     *
     * @param page
     * @param rows
     */
    private void loadPage(final int rows, final int page, final RefreshLayout refreshLayout) {

        // Paging is appended to the URL as extra query parameters; page 3 with rows 20 adds
        // "&page=3&rows=20".
        HttpHelper.getInstance().doRequest(
                getActivity(),
                HttpUrls.ourPowerList() + "&page=" + page + "&rows=" + rows,
                2,
                null,
                false, new INetWorkCallBack() {
                    @Override
                    public void onNext(String response) {
                        if (mData != null) {
                            OurPowerEntity ourPowerEntity = new Gson().fromJson(response, OurPowerEntity.class);
                            // An empty first page shows the no-data view, while an empty later
                            // page falls into the else branch and appends nothing.
                            if (page == 1 && ourPowerEntity.getList().size() <= 0) {
                                nodataView.setVisibility(View.VISIBLE);
                                recycleview.setVisibility(View.GONE);
                            } else {
                                // Only the first page clears old items, so a refresh replaces the
                                // list and load-more extends it.
                                if (page == 1) {
                                    mData.clear();
                                }
                                nodataView.setVisibility(View.GONE);
                                recycleview.setVisibility(View.VISIBLE);
                                mData.addAll(ourPowerEntity.getList());
                                adapter.notifyDataSetChanged();
                            }
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                // Compares the count reported by getRows() with the requested
                                // size. Asking for 20 and getting 12 tells the layout there is
                                // nothing more to load.
                                if (ourPowerEntity.getRows() < rows) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                    }

                    @Override
                    public void onErro(String id) {
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                            nodataView.setVisibility(View.VISIBLE);
                            recycleview.setVisibility(View.GONE);
                        } else {
                            // The callback's page parameter shadows the field, hence the qualified
                            // name; this sets the field back to the page before the failed one.
                            OurPowerFragment.this.page = page - 1;
                            refreshLayout.finishLoadMore();
                        }
                        // The callback's id string is used directly as the toast text.
                        BaseApplication.getInstances().toast(getActivity(), id);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
