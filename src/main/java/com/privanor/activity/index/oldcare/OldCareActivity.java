/*
 * Shows a grid of service entries supplied by OldCarePresenter and opens OldCareItemActivity for
 * the tapped entry. onCreate asks the presenter once through showGrid, and the presenter replies
 * through showGridView, which appends the entries to GridListData, the list the click handler
 * reads. Each resume also reports the serviceType from the launching intent through UmengUtil.
 */
package com.privanor.activity.index.oldcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.activity.index.oldcare.presenter.OldCarePresenter;
import com.privanor.activity.index.oldcare.view.IoldCareView;
import com.privanor.adapter.OldCareGridItemAdapter;
import com.privanor.base.BaseActivity;
import com.privanor.entity.CompanyBean;
import com.privanor.util.UmengUtil;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信息列表页
 */
public class OldCareActivity extends BaseActivity implements IoldCareView {

    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private OldCarePresenter presenter;
    /**
     * Each Map is one grid entry, and the click handler reads its "title" value as a String.
     */
    private List<Map> GridListData;
    private List<CompanyBean> list;
    private OldCareGridItemAdapter oldCareGridItemAdapter;
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_care);
        ButterKnife.bind(this);
        initTitle();
        presenter = new OldCarePresenter(this);
        // Null when the launching intent has no "params_service" extra.
        serviceType = getIntent().getStringExtra("params_service");
        initData();
    }

    private void initTitle() {
        tvTitle.setVisibility(View.VISIBLE);
        ibtnBack.setVisibility(View.VISIBLE);

        tvTitle.setText(getString(R.string.oldcare_title));
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        GridListData = new ArrayList<>();
        list = new ArrayList<>();
        oldCareGridItemAdapter = new OldCareGridItemAdapter(GridListData, this);
        gridview.setAdapter(oldCareGridItemAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped entry by position in GridListData, so this list has to stay
                // in the same order the adapter shows.
                Map map = GridListData.get(position);
                Intent intent = new Intent(OldCareActivity.this, OldCareItemActivity.class);
                intent.putExtra(getString(R.string.consult_title_sign),(String)map.get("title"));
                // The position is sent 1-based, so tapping the third tile sends 3. Both extra keys
                // come from string resources, and the receiving activity has to read them with the
                // same strings.
                intent.putExtra(getString(R.string.consult_position_sign),position+1);
                startActivity(intent);
            }
        });
        presenter.showGrid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //umeng统计
        UmengUtil.umengSubService(this, serviceType);
    }

    @Override
    public void showGridView(List<Map> recData) {
        // Entries build up in GridListData across calls, while the adapter gets only this batch
        // through setmData.
        GridListData.addAll(recData);
        oldCareGridItemAdapter.setmData(recData);
    }

    /**
     * Error and progress callbacks from the presenter are accepted but change nothing on screen.
     */
    @Override
    public void showErrorInfo(String msg) {

    }

    @Override
    public void showProgressView(String msg) {

    }

    @Override
    public void showProgressView() {

    }

    @Override
    public void hideProgressView() {

    }
}
