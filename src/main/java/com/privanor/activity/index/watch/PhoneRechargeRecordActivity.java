/*
 * Fetches the phone recharge records for the user id stored in preferences, page by page, and
 * shows them newest first with pull-to-refresh and load-more. Refresh sets page to 1 and load-more
 * increments it, and each calls initData after a 500 ms delay. The reply is parsed into mData,
 * which holds only one response. sortData then merges that into sortData, the list the adapter
 * shows, re-sorts it and empties mData. loadFailed clears the buffer and, for later pages, steps
 * the page counter back.
 */
package com.privanor.activity.index.watch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.adapter.PhoneRechargeRecordAdapter;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.entity.PhoneRechargeRecordInfo;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.CommonPreferenceUtil;
import com.privanor.util.MyTimeUtil;
import com.privanor.util.ToastUtil;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRechargeRecordActivity extends BaseActivity {

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;

    /**
     * One-based page number. Refresh sets it to 1 and load-more raises it before the request is
     * sent. loadFailed lowers it again when a later page fails, so the next load-more asks for the
     * same page.
     */
    private int page;
    public static final int ROWS = 20;
    /**
     * mData only buffers the records parsed from the latest response and is cleared after each
     * merge. sortData gathers every loaded page and is the same list instance the adapter was
     * built with.
     */
    private List<PhoneRechargeRecordInfo> mData, sortData;
    private PhoneRechargeRecordAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_recharge_record);
        ButterKnife.bind(this);
        initTitle();
        initView();
    }

    private void initView() {
        mData = new ArrayList<>();
        sortData = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PhoneRechargeRecordAdapter(this, sortData);
        recyclerview.setAdapter(adapter);
        refreshlayout.setEnableAutoLoadMore(true);

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        initData(ROWS, page, refreshLayout);
                    }
                }, 500);
            }
        });

        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        initData(ROWS, page, refreshLayout);
                    }
                }, 500);
            }
        });
        // Triggers the refresh listener set above, so page 1 loads when the screen opens. It has
        // to run after the listeners are registered.
        refreshlayout.autoRefresh();
    }

    /**
     * 初始化数据
     */
    private void initData(int rows, final int page, final RefreshLayout refreshLayout) {
        Map<String, String> pms = new HashMap<>();
        // The request asks for one page of `rows` records. The member id and session token are
        // read at call time, so each request uses the current values.
        pms.put("memberId", "" + CommonPreferenceUtil.getInstance().getUserId());
        pms.put("rows", "" + rows);
        pms.put("page", "" + page);
        pms.put("platform", "2");
        pms.put("token", BaseApplication.getInstances().getSessionID());
        Task task = new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                if (val != null && val.length() > 0) {
                    try {
                        JSONObject json = new JSONObject(val);
                        if (json.has("code") && "200".equals(json.getString("code"))) {
                            if (json.has("list") && json.getJSONArray("list").length() > 0) {
                                JSONArray array = json.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    PhoneRechargeRecordInfo info = new PhoneRechargeRecordInfo();
                                    // Both recharge types store their amount in billValue: type 1
                                    // reads billValue and type 2 reads flowNum. Any other type
                                    // leaves billValue unset.
                                    if (object.getInt("rechargeType") == 1) {
                                        info.setBillValue(object.getInt("billValue"));
                                    } else if (object.getInt("rechargeType") == 2) {
                                        info.setBillValue(object.getInt("flowNum"));
                                    }
                                    // createtime is stored in the converted stamp form. The
                                    // comparator in sortData parses it with Long.parseLong, so it
                                    // must convert to a plain number.
                                    info.setCreatetime(MyTimeUtil.dateToStampHms(object.getString("createtime")));
                                    info.setMemberId(object.getInt("memberId"));
                                    info.setOrderid(object.getString("orderid"));
                                    info.setPayValue(object.getString("payValue"));
                                    info.setUserNumber(object.getString("userNumber"));
                                    info.setRechargeType(object.getInt("rechargeType"));
                                    // finalStatus is optional in the reply and defaults to 0 when
                                    // absent.
                                    if (object.has("finalStatus")) {
                                        info.setFinalStatus(object.getInt("finalStatus"));
                                    } else {
                                        info.setFinalStatus(0);
                                    }
                                    // If a JSONException is thrown partway through the array,
                                    // records already added stay in mData until loadFailed clears
                                    // them.
                                    mData.add(info);
                                }
                                sortData(refreshLayout);
                            } else {
                                // An empty or missing list still goes through sortData, so the
                                // refresh or load-more indicator is closed. On a later page this
                                // also marks the end of the data.
                                sortData(refreshLayout);
                            }
                        } else {
                            // Any reply whose code is not "200" is treated as a failed load.
                            loadFailed(refreshLayout);
                        }
                    } catch (JSONException e) {
                        loadFailed(refreshLayout);
                        e.printStackTrace();
                    }
                } else {
                    loadFailed(refreshLayout);
                }
            }
        }, HttpUrls.getBillAndFlowHistory(), pms, 7, null);
        MyHandler.putTask(this, task);
    }

    /**
     * 排序数据
     */
    private void sortData(RefreshLayout refreshLayout) {
        // A refresh drops all shown records before merging, so page 1 replaces the list instead of
        // adding to it. For example, if page 3 returns no records, mData is empty and load-more is
        // finished in the no-more-data state.
        if (page == 1) {
            if (sortData != null) {
                sortData.clear();
            }
            refreshLayout.finishRefresh();
        } else {
            if (mData.size() < 1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        sortData.addAll(mData);
        // The whole merged list is re-sorted on each load, so records from different pages
        // interleave by time. The arguments are swapped to give descending order.
        Collections.sort(sortData, new Comparator<PhoneRechargeRecordInfo>() {
            public int compare(PhoneRechargeRecordInfo lhs, PhoneRechargeRecordInfo rhs) {
                // newest first
                return Long.compare(Long.parseLong(rhs.getCreatetime()), Long.parseLong(lhs.getCreatetime()));
            }
        });
        adapter.setData(sortData);
        // The buffer is emptied so the next response does not add these records a second time.
        mData.clear();
    }

    private void loadFailed(RefreshLayout refreshLayout) {
        mData.clear();
        // When page 1 fails, sortData runs with an empty buffer, which clears the list and closes
        // the refresh indicator. When a later page fails, the counter is rolled back: a failure on
        // page 3 sets page to 2, so the next load-more asks for page 3 again.
        if (page == 1) {
            sortData(refreshLayout);
        } else {
            page--;
            refreshLayout.finishLoadMore();
        }
        ToastUtil.show(mContext, getString(R.string.jmui_connect_failed_toast));
    }

    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.recharge_record_title));
    }

    @OnClick(R.id.ibtn_back)
    public void onViewClicked() {
        this.finish();
    }
}
