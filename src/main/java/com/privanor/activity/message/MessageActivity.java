/*
 * Message screen with four tabs that share one container: MessageFragment instances for the first
 * three titles and a ProblemListFragment for the last. onCreate binds the views, then
 * setDefaultFragment adds every fragment, hides them all and selects the first tab. Each tab click
 * hides all fragments and resets every tab to app_color text with no background. It then shows the
 * fragment at that tab's index and gives that tab white text on the bg_solid_appcolor drawable.
 * The index order in mFragments must match mTitle and the switch in onTagClicked.
 */
package com.privanor.activity.message;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.activity.message.fragment.MessageFragment;
import com.privanor.activity.message.fragment.ProblemListFragment;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 信息界面
 */

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.system)
    TextView system;
    @BindView(R.id.device)
    TextView device;
    @BindView(R.id.order)
    TextView order;
    @BindView(R.id.health)
    TextView health;
    @BindView(R.id.flt_container)
    FrameLayout container;
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentManager manager;
    private Unbinder bind;
    /**
     * Its size sets how many fragments are created; the last entry gets a ProblemListFragment and
     * the others get MessageFragment with indices 0 to 2.
     */
    private List<String> mTitle = Arrays.asList("系统", "设备", "订单", "健康");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        bind = ButterKnife.bind(this);
        // initView calls onTagClicked, which styles the tab TextViews, so ButterKnife.bind must
        // have run first.
        initView();
        initTitle();
    }

    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("消息");
        tvTitle.setTextSize(18.0f);
    }

    private void initView() {
        setDefaultFragment();
    }

    private void setDefaultFragment() {
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTitle.size(); i++) {
            // For i = 0, 1 and 2 this creates MessageFragment.newInStance(i); for i = 3 it creates
            // the ProblemListFragment.
            if (i!=mTitle.size()-1){
                MessageFragment messageFragment = MessageFragment.newInStance(i);
                mFragments.add(messageFragment);
                transaction.add(R.id.flt_container, mFragments.get(i));
            }else {
                ProblemListFragment problemListFragment=new ProblemListFragment();
                mFragments.add(problemListFragment);
                transaction.add(R.id.flt_container, mFragments.get(i));
            }
            // The first fragment is also passed to replace, with its title as the tag.
            if (i == 0) {
                transaction.replace(R.id.flt_container, mFragments.get(i), mTitle.get(i));
            }
        }
        // All four fragments are hidden in the same transaction before commit, so none is visible
        // until onTagClicked shows one.
        hideAllFragment(transaction);
        transaction.commit();
        // Selecting the system tab shows fragment 0 and highlights its tab; this relies on manager
        // being set above.
        onTagClicked(system);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view bindings; calling unbind again on the same binding throws
        // IllegalStateException.
        bind.unbind();
    }

    @OnClick(R.id.ibtn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
        }
    }

    @OnClick({R.id.system, R.id.device, R.id.order, R.id.health})
    public void onTagClicked(View view) {
        FragmentTransaction transaction = manager.beginTransaction();
        hideAllFragment(transaction);
        int color = mContext.getResources().getColor(R.color.white);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_solid_appcolor);
        // Tab ids map to fixed indices 0 to 3; an id not listed here leaves every fragment hidden
        // and every tab unhighlighted.
        switch (view.getId()) {
            case R.id.system:
                transaction.show(mFragments.get(0));
                system.setTextColor(color);
                system.setBackground(drawable);
                break;
            case R.id.device:
                transaction.show(mFragments.get(1));
                device.setTextColor(color);
                device.setBackground(drawable);
                break;
            case R.id.order:
                transaction.show(mFragments.get(2));
                order.setTextColor(color);
                order.setBackground(drawable);
                break;
            case R.id.health:
                transaction.show(mFragments.get(3));
                health.setTextColor(color);
                health.setBackground(drawable);
                break;
        }
        transaction.commit();
    }

    /**
     * Also resets all four tabs to the unselected style, so callers then highlight only the chosen
     * tab.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        for (Fragment fragment : mFragments) {
            ft.hide(fragment);
        }
        int color = mContext.getResources().getColor(R.color.app_color);
        system.setTextColor(color);
        system.setBackground(null);
        device.setTextColor(color);
        device.setBackground(null);
        order.setTextColor(color);
        order.setBackground(null);
        health.setTextColor(color);
        health.setBackground(null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity each time it returns to the
        // foreground.
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
