/*
 * Shows the same tabbed health screen with four tabs: state, step, heart rate and blood pressure.
 * The device id comes from the "device_id" intent extra and goes to every tab fragment. onCreate
 * binds the views, sets the title and tab bar, then puts the state fragment in the container. Tab
 * selections hide every created fragment and show or add the chosen one in a single transaction,
 * keeping the created fragments for reuse. showTipDialog picks its text by index.
 */
package com.privanor.activity.index.watch_old;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.activity.index.watch_old.fragment.HealthBloodPressureFragment;
import com.privanor.activity.index.watch_old.fragment.HealthHeartRateFragment;
import com.privanor.activity.index.watch_old.fragment.HealthStateMvpFragment;
import com.privanor.activity.index.watch_old.fragment.HealthStepMvpFragment;
import com.privanor.base.BaseActivity;
import com.privanor.interfaces.OnTabSelectListener;
import com.privanor.widget.SegmentTabLayout;
import com.pingantong.main.R;

/**
 * 健康动态tab页面
 */
public class HealthDynamicsTabNewActivity extends BaseActivity implements OnTabSelectListener{
    /**
     * Bound by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab)
    SegmentTabLayout tab;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    /**
     * Four labels whose indexes match the cases in onTabSelect: 0 state, 1 step, 2 heart rate, 3
     * blood pressure.
     */
    private String[] mTabTitles;
    /**
     * Null when the intent has no such extra; every newInstance call receives it as is.
     */
    private String deviceId; //设备id
    /**
     * Null until the matching tab is first shown; the null checks in onTabSelect and
     * hideAllFragment rely on this.
     */
    private HealthStateMvpFragment mHealthStateMvpFragment;
    private HealthStepMvpFragment mHealthStepMvpFragment;
    private HealthHeartRateFragment mHealthHeartRateFragment;
    private HealthBloodPressureFragment mHealthBloodPressureFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_dynamics_tab);
        // Runs after setContentView, since binding needs the inflated layout, and before the init
        // methods that touch the views.
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("device_id");
        initTitle();
        initTab();
        setCurrentTab();

    }

    /**
     * The stored instance is the one that tab 0 later shows, so no duplicate state fragment is
     * added.
     */
    private void setCurrentTab() {
         mHealthStateMvpFragment = HealthStateMvpFragment.newInstance(deviceId);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_container,mHealthStateMvpFragment).commit();
    }

    private void initTab() {
        mTabTitles =new String[]{getString(R.string.health_dynamics_title_state),
        getString(R.string.health_dynamics_title_step),
        getString(R.string.health_dynamics_title_heartrate),
        getString(R.string.health_dynamics_title_bloodpressure),
 };
        // A tab's position is its index here, so the order must stay in step with the switch in
        // onTabSelect.
        tab.setTabData(mTabTitles);
        // Taps on the tab bar now reach onTabSelect and onTabReselect.
        tab.setOnTabSelectListener(this);
    }


    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.watch_health_dynamics_title);
    }

    @OnClick(R.id.ibtn_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * One transaction hides all created fragments, then shows the selected one or creates and adds
     * it. Example: first tapping 1 hides the state fragment and adds a step fragment; tapping 1
     * again after 0 only shows the kept step fragment. Positions other than 0 to 3 leave all tabs
     * hidden.
     */
    @Override
    public void onTabSelect(int position) {
       FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragment(ft);
        switch (position){
            case 0:
                if (mHealthStateMvpFragment!=null){
                    ft.show(mHealthStateMvpFragment);
                }else {
                    // Assigning within the add call records the fragment, so later hides and shows
                    // reach it.
                    ft.add(R.id.fl_container,
                            mHealthStateMvpFragment = HealthStateMvpFragment.newInstance(deviceId));
                }
                break;
           case 1:
               if (mHealthStepMvpFragment!=null){
                   ft.show(mHealthStepMvpFragment);
               }else {
                   ft.add(R.id.fl_container,
                           mHealthStepMvpFragment = HealthStepMvpFragment.newInstance(deviceId));
               }
               break;
           case 2:
               if (mHealthHeartRateFragment!=null){
                   ft.show(mHealthHeartRateFragment);
               }else {
                   ft.add(R.id.fl_container,
                           mHealthHeartRateFragment = HealthHeartRateFragment.newInstance(deviceId));
               }
               break;
           case 3:
               if (mHealthBloodPressureFragment!=null){
                   ft.show(mHealthBloodPressureFragment);
               }else {
                   ft.add(R.id.fl_container,
                           mHealthBloodPressureFragment = HealthBloodPressureFragment.newInstance(deviceId));
               }
               break;
        }
        // The queued hide, show and add steps take effect together on commit.
        ft.commit();
    }

    /**
     * A repeated tap on the current tab is ignored.
     */
    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Adds hide steps to the given transaction without committing it; returns at once for null.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (ft==null){
            return;
        }
        if (mHealthStateMvpFragment!=null){
            ft.hide(mHealthStateMvpFragment);
        }
        if (mHealthStepMvpFragment!=null){
            ft.hide(mHealthStepMvpFragment);
        }
        if (mHealthHeartRateFragment!=null){
            ft.hide(mHealthHeartRateFragment);
        }
        if (mHealthBloodPressureFragment!=null){
            ft.hide(mHealthBloodPressureFragment);
        }
    }
    /**
     * Opens a centered tip dialog sized to its content, dismissed by the close button or an
     * outside touch. Index 2, 3 and 4 choose the heart-rate, blood-pressure and temperature texts;
     * every other value shows the state text.
     */
    public void showTipDialog(int index){
        Dialog dialog = new Dialog(this, R.style.dialog_loading);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_health_dynamic_tip, null);
        // Handing these params to setContentView makes the dialog wrap its content and sit
        // centered.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;  //宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.setContentView(view, lp);
        dialog.setCanceledOnTouchOutside(true);
        ImageButton ibtnClose = (ImageButton) view.findViewById(R.id.ibtn_close);
        TextView tvTipTitle = (TextView) view.findViewById(R.id.tv_tip_title);
        TextView tvTipContent = (TextView) view.findViewById(R.id.tv_tip_content);
        ibtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        switch (index){
            case 2:
                tvTipTitle.setText(getString(R.string.health_dynamics_heartrate_explain));
                tvTipContent.setText(getString(R.string.health_dynamics_heartrate_tip));
                break;
            case 3:
                tvTipTitle.setText(getString(R.string.health_dynamics_bloodpressure_explain));
                tvTipContent.setText(getString(R.string.health_dynamics_bloodpressure_tip));

                break;
            case 4:
                tvTipTitle.setText(getString(R.string.health_dynamics_temperature_explain));
                // This tip alone goes through Html.fromHtml, so markup in its resource is
                // rendered.
                tvTipContent.setText(Html.fromHtml(getString(R.string.health_dynamics_temperature_tip)));

                break;
            default:
                tvTipTitle.setText(getString(R.string.health_dynamics_state_explain));
                tvTipContent.setText(getString(R.string.health_dynamics_state_tip));
                break;
        }
        dialog.show();
    }
}
