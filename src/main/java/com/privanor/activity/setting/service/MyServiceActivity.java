/*
 * Shows the service screen with a back button and a title. It registers itself with the
 * application as the current activity each time it resumes.
 */
package com.privanor.activity.setting.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.pingantong.main.R;

public class MyServiceActivity extends BaseActivity {


    private Unbinder bind;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which finds the bound views in it.
        // initTitle must come after binding, or its fields are still null.
        setContentView(R.layout.activity_my_service);
        bind = ButterKnife.bind(this);
        initTitle();
    }

    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.setting_entry_service);
        // The plain float overload of setTextSize uses sp units.
        tvTitle.setTextSize(18);
    }

    @OnClick(R.id.ibtn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Done on every resume, not only in onCreate, so coming back to this screen makes it
        // current again.
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
