/*
 * Lists the service objects available for the address received as the "city" extra, in a
 * single-column list with pull-refresh and load-more turned off. The data is requested from the
 * presenter once, during onCreate. It arrives through showServiceObject, or through onEmptyView,
 * which swaps the list and next button for a no-data view. setToNext turns the next button on or
 * off and recolours it. Tapping next forwards the address together with the adapter's current
 * selection id and name to ServiceOrderDetailActivity.
 */
package com.privanor.activity.index.pinganAngel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.privanor.activity.index.pinganAngel.mvp.ServiceObjectActivityPresenter;
import com.privanor.activity.index.pinganAngel.mvp.ServiceObjectActivityView;
import com.privanor.adapter.ServiceObjectAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.old_mvp.BaseMvpActivity;
import com.privanor.entity.ServiceObjectBean;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ServiceObjectActivity extends BaseMvpActivity<ServiceObjectActivityView, ServiceObjectActivityPresenter> implements ServiceObjectActivityView, View.OnClickListener {

    Unbinder bind;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.btn_next)
    TextView btnNext;

    private List<ServiceObjectBean> objectList;
    private ServiceObjectAdapter objectAdapter;
    /**
     * This is the address text passed on from the previous screen; it may be null if the extra is
     * absent, and it is forwarded unchanged.
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bind = ButterKnife.bind(this);
        // The extra is read before initView, which triggers the data request.
        city = getIntent().getStringExtra("city");
        initView();
        initTitle();
    }
    @Override
    protected ServiceObjectActivityPresenter createPresenter() {
        return new ServiceObjectActivityPresenter();
    }


    /**
     * A span of 1 makes the grid a plain vertical list. The adapter gets this activity, as well as
     * the context, at construction.
     */
    private void initView() {
        objectList = new ArrayList<>();
        objectAdapter = new ServiceObjectAdapter(mContext, this);
        nodataView.setVisibility(View.GONE);
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        recyclerview.setLayoutManager(manager);
        recyclerview.setVisibility(View.VISIBLE);
        recyclerview.setAdapter(objectAdapter);
        // With both gestures disabled, the list is filled only by the single request below.
        srl.setEnableLoadMore(false);
        srl.setEnableRefresh(false);
        // The request is made last so the adapter and list are ready before any result arrives.
        getPresenter().getServiceObject();
    }
    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("平安天使");
        tvTitle.setTextSize(18);
    }

    
    
    @OnClick({R.id.ibtn_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_next:
                Intent intent = new Intent(ServiceObjectActivity.this, ServiceOrderDetailActivity.class);
                intent.putExtra("city", city);
                // The selection is read from the adapter at tap time, so it reflects the latest
                // choice in the list.
                intent.putExtra("selObjectId", objectAdapter.getSelObject());
                intent.putExtra("selObjectName", objectAdapter.getSelName());
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    public void showServiceObject(List<ServiceObjectBean> serviceObject) {
        // objectList collects every batch received, while the adapter is given only the newest
        // batch.
        objectList.addAll(serviceObject);
        objectAdapter.setServiceObjectList(serviceObject);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Hiding the refresh layout and the next button leaves only the no-data view, so the user
     * cannot move on.
     */
    @Override
    public void onEmptyView() {
        nodataView.setVisibility(View.VISIBLE);
        srl.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
    }

    /**
     * When false, the button is made unclickable and greyed; when true, it is made clickable and
     * given the app colour.
     */
    @Override
    public void setToNext(boolean b) {
        if (b) {
            btnNext.setClickable(true);
            Drawable drawable = mContext.getResources().getDrawable(R.color.app_color);
            btnNext.setBackground(drawable);
        } else {
            btnNext.setClickable(false);
            Drawable drawable = mContext.getResources().getDrawable(R.color.divider_b9b9b9);
            btnNext.setBackground(drawable);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    protected ServiceObjectActivityView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_object;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding is released after the base teardown, and only once per activity instance.
        bind.unbind();
    }
    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
    }

}
