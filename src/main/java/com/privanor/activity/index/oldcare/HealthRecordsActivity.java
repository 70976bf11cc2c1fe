/*
 * Displays one person's health records: a header with personal details and a medical-history
 * table, above a paged RecyclerView of health reports. The device id, image and entering id come
 * from the launching intent and are passed to HealthRecordsPresenter on each request. A refresh,
 * started by autoRefresh in every onResume, resets page to 1 and asks for personal info, the first
 * history page and the first report page. Load-more advances page and asks for the next history
 * and report pages. The presenter answers through the IHealthRecordsView methods, which branch on
 * the current page field to choose between replacing and appending.
 */
package com.privanor.activity.index.oldcare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.activity.index.oldcare.presenter.HealthRecordsPresenter;
import com.privanor.activity.index.oldcare.view.IHealthRecordsView;
import com.privanor.adapter.HealthReportNewAdapter;
import com.privanor.adapter.HealthTabelAdapter;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.entity.HealthReportBean;
import com.privanor.entity.MedicalHistoryBean;
import com.privanor.entity.PersonalBean;
import com.privanor.util.glide.ShowImageUtils;
import com.privanor.view.CircleTransformation;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：一次性体检表
 */

public class HealthRecordsActivity extends BaseActivity implements IHealthRecordsView, View.OnClickListener {
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;

    /**
     * Shared by the history and report requests, so both ask for the same page number.
     */
    private int page = 1;//页数
    private int rows = 20;//条数
    private List<HealthReportBean> mData;
    private String device_id, image;
    /**
     * Defaults to 0 when the launching intent has no "Blood_enteringId" extra.
     */
    private int mEnteringId;
    private HealthReportNewAdapter adapter;
    private View header;
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvGender;
    /**
     * Lives inside the RecyclerView header, so setListViewHeightBasedOnChildren sets its height by
     * hand.
     */
    private ListView listview;
    private List<MedicalHistoryBean> lists;

    private HealthTabelAdapter healthTabelAdapter;
    private HealthRecordsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_records);
        ButterKnife.bind(this);
        device_id = getIntent().getStringExtra("device_id");
        image = getIntent().getStringExtra("image");
        mEnteringId = getIntent().getIntExtra("Blood_enteringId", 0);
        initView();
        initData();
    }

    private void initView() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        menuText.setVisibility(View.VISIBLE);

        ibtnBack.setOnClickListener(this);
        menuText.setOnClickListener(this);

        tvTitle.setText(R.string.health_record_title);
        menuText.setText(R.string.health_record_menu);

        // The content view is passed only so the header's layout params resolve; attachToRoot is
        // false, so the header is not added here.
        header = LayoutInflater.from(this).inflate(R.layout.recyclerview_header, (ViewGroup) findViewById(android.R.id.content), false);
        ivIcon = header.findViewById(R.id.iv_icon);
        tvName = header.findViewById(R.id.tv_name);
        tvAge = header.findViewById(R.id.tv_age);
        tvHeight = header.findViewById(R.id.tv_height);
        tvWeight = header.findViewById(R.id.tv_weight);
        tvGender = header.findViewById(R.id.tv_gender);
        listview = header.findViewById(R.id.listview);
    }

    private void initData() {
        mData = new ArrayList<>();
        lists = new ArrayList<>();
        presenter = new HealthRecordsPresenter(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        //listview
        healthTabelAdapter = new HealthTabelAdapter(this, lists, 1);
        listview.setAdapter(healthTabelAdapter);
        adapter = new HealthReportNewAdapter(this, R.layout.item_health_report, mData, 1);
        // The header is given to the report adapter rather than added to the layout, so it appears
        // only through the RecyclerView.
        adapter.setHeaderView(header);
        recyclerview.setAdapter(adapter);

        //刷新数据
        refreshlayout.setEnableAutoLoadMore(true);
        // Stays hidden until the first showPersonalInfoView call makes it visible.
        recyclerview.setVisibility(View.GONE);
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;

                        //获取个人信息
                        presenter.showPersonalInfo(device_id, mEnteringId);
                        //获取病史信息
                        presenter.loadMedicalHistoryData(page, rows, device_id, mEnteringId);
                        //获取健康报告
                        presenter.showHealthReport(page, rows, device_id, mEnteringId, refreshLayout);
                    }
                }, 500);
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                page += 1;
                // Load-more pages the medical history as well as the reports, using the page
                // number just advanced.
                presenter.loadMedicalHistoryData(page, rows, device_id, mEnteringId);
                presenter.showHealthReport(page, rows, device_id, mEnteringId, refreshLayout);
            }
        });
    }

    @Override
    protected void onResume() {
        // Because this runs on every resume, coming back from HealthRecordsEditActivity reloads
        // all three sections.
        super.onResume();
        //请求数据
        refreshlayout.autoRefresh();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showPersonalInfoView(PersonalBean personalBean) {
        recyclerview.setVisibility(View.VISIBLE);
        // Without a PersonalBean, only the avatar is filled, from the intent's image extra; the
        // text fields keep what they showed before.
        if (personalBean==null){
            ShowImageUtils.showImageViewToCircle(this, image, ivIcon);
        }else {
            // Only image values containing "http", in any letter case, are loaded remotely with a
            // circular crop; anything else, including null, shows the temp_icon drawable.
            if (personalBean.getImage() != null && personalBean.getImage().toLowerCase().contains("http")) {
                Picasso.with(this).load(personalBean.getImage()).placeholder(R.drawable.ic_launcher).transform(new CircleTransformation()).into(ivIcon);
            } else {
                ivIcon.setImageResource(R.drawable.temp_icon);
            }
            // Each field is set only when non-null, so a missing value leaves the earlier text in
            // place.
            if (personalBean.getName() != null) {
                tvName.setText(getString(R.string.health_record_item_1) + personalBean.getName());
            }
            if (personalBean.getAge() != null) {
                tvAge.setText(getString(R.string.health_record_item_2) + personalBean.getAge());
            }
            if (personalBean.getGender() != null) {
                tvGender.setText(getString(R.string.health_record_item_3) + personalBean.getGender());
            }
            if (personalBean.getHeight() != null) {
                tvHeight.setText(getString(R.string.health_record_item_4) + personalBean.getHeight());
            }
            if (personalBean.getWeight() != null) {
                tvWeight.setText(getString(R.string.health_record_item_5) + personalBean.getWeight());
            }
        }
    }

    @Override
    public void showMedicalHistoryView(List<MedicalHistoryBean> list) {
        // The first page clears the table and re-adds a caption row built from string resources,
        // so the table always starts with it. For example, page 1 with 3 entries gives 4 rows, and
        // a later page with 2 more gives 6.
        if (page == 1) {
            lists.clear();
            MedicalHistoryBean bean = new MedicalHistoryBean();
            bean.setNumber(getString(R.string.health_record_item_6));
            bean.setTime(getString(R.string.health_record_item_7));
            bean.setDetail(getString(R.string.health_record_item_8));
            lists.add(bean);
        }
        lists.addAll(list);
        healthTabelAdapter.notifyDataSetChanged();
        // The table is a ListView nested in the scrolling header, so its height is recomputed
        // after every change.
        setListViewHeightBasedOnChildren(listview);
    }

    @Override
    public void showHealthReportView(List<HealthReportBean> healthReportBeans, RefreshLayout refreshLayout) {
        // Page 1 replaces the report list through refresh, and later pages append. A short page
        // marks the end: with rows at 20, a page of 7 stops further load-more.
        if (page == 1) {
            adapter.refresh(healthReportBeans);
            refreshLayout.finishRefresh();
        } else {
            adapter.loadMore(healthReportBeans);
            if (healthReportBeans.size() < rows) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void showHealthReportViewOnErro(RefreshLayout refreshLayout) {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            // Rolling back means the next load-more asks for the failed page again; a failed page
            // 3 leaves page at 2.
            page -= 1;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showProgressView(String msg) {

    }

    @Override
    public void showErrorInfo(String msg) {
        // Presenter errors appear as a toast.
        BaseApplication.getInstances().toast(this, msg);
    }

    @Override
    public void showProgressView() {

    }

    @Override
    public void hideProgressView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.menu_text:
                // The entering id is passed on under a different extra key from the one this
                // activity reads.
                Intent intent = new Intent(HealthRecordsActivity.this, HealthRecordsEditActivity.class);
                intent.putExtra("image", image);
                intent.putExtra("device_id", device_id);
                intent.putExtra("HealthRecordsActivity_enteringId", mEnteringId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sums each row's measured height, plus one divider between each pair of rows, and sets the
     * total as the ListView height. For example, 4 rows of 40 px with 1 px dividers give 160 + 3 =
     * 163 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

            // Each row is built fresh from the adapter, with no recycled view, only so it can be
            // measured.
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
