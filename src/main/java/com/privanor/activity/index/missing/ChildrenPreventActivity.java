/*
 * Hosts a two-tab screen about keeping children from going missing: tab 0 shows OurPowerFragment
 * and tab 1 shows NoticeOfMissingFragment inside one container. Tabs switch by hiding the current
 * fragment and then showing, or first adding, the chosen one, with mIndex tracking the visible
 * tab, while setCurrentTab recolours the tab labels and indicators. The title bar offers a back
 * button and a publish button, which opens PublishNoticeActivity for signed-in users and shows a
 * sign-in prompt to visitors. A phone icon dials a fixed service number once call permission is
 * granted.
 */
package com.privanor.activity.index.missing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.activity.index.missing.fragment.NoticeOfMissingFragment;
import com.privanor.activity.index.missing.fragment.OurPowerFragment;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.base.VisitorManager;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.util.ToastUtil;
import com.privanor.util.UmengUtil;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 儿童防走失
 */
public class ChildrenPreventActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.iv_tel_icon)
    ImageView ivTelIcon;
    @BindView(R.id.tab_our_power)
    TextView tabOurPower;
    @BindView(R.id.indicator1)
    View indicator1;
    @BindView(R.id.rlt_our_power)
    RelativeLayout rltOurPower;
    @BindView(R.id.tab_child_prevent)
    TextView tabChildPrevent;
    @BindView(R.id.indicator2)
    View indicator2;
    @BindView(R.id.rlt_tab)
    RelativeLayout rltTab;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Indexed by tab, so positions 0 and 1 match the cases in setCurrentTab and onClick.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the fragment currently shown; selectFragment hides fragments.get(mIndex) before
     * switching, so it has to name a fragment that is already added.
     */
    private int mIndex = 0;

    private String serviceType;

    private TextView tv_introduce;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_prevent);
        ButterKnife.bind(this);

        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        // Prefixes two full-width spaces to indent the first line of the hint.
        tv_introduce.setText("　　" + getString(R.string.child_prevent_hint));

        // After recreation the fragment manager restores the old fragments into the container.
        // They are removed here because fresh instances are created and added below, and would
        // otherwise stack on top of the restored ones.
        if (savedInstanceState != null) {
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment f : restored) {
                    if (f != null && f.getId() == R.id.fragment_container) {
                        ft.remove(f);
                    }
                }
                ft.commit();
            }
        }

        fragments.add(new OurPowerFragment());
        fragments.add(new NoticeOfMissingFragment());

        // Null when the launching intent has no "params_service" extra; it is only passed to
        // UmengUtil in onResume.
        serviceType = getIntent().getStringExtra("params_service");
        initTitle();
        initData();
    }

    private void initData() {
        // Colours the tabs and adds the first fragment directly. selectFragment(mIndex) then
        // returns at once because mIndex already equals the position, so at start only tab 0's
        // fragment is attached.
        setCurrentTab(mIndex);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments.get(mIndex)).commit();
        selectFragment(mIndex);
    }

    private void initTitle() {
        tvTitle.setText(getString(R.string.title_children_prevent));
        menuText.setVisibility(View.VISIBLE);
        menuText.setText(getString(R.string.title_children_prevent_publish));

        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        menuText.setOnClickListener(this);
        ivTelIcon.setOnClickListener(this);

        rltOurPower.setOnClickListener(this);
        rltTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.iv_tel_icon:
                // ACTION_CALL dials straight away and needs CALL_PHONE, so the call only starts
                // from the granted callback; if permission is refused, a toast is shown instead.
                checkPermissions(getString(R.string.housekeeper_detail_call_phone_permission), new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        callPhone();
                    }

                    @Override
                    public void onPermissionDenied() {
                        ToastUtil.show(mContext, getString(R.string.phone_call_denied_hint));
                    }
                });
                break;
            case R.id.menu_text:
                // Visitors get a sign-in dialog and never reach the publish screen.
                if (VisitorManager.isVisitor()) {
                    VisitorManager.showSigninTipDialog(this);
                    return;
                }
                startActivity(new Intent(this, PublishNoticeActivity.class));
                break;
            case R.id.rlt_our_power:
                setCurrentTab(0);
                selectFragment(0);
                break;
            // The rlt_tab layout is the click target of the second tab and selects index 1.
            case R.id.rlt_tab:
                setCurrentTab(1);
                selectFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * 选择指定下标的tab
     *
     * @param position
     */
    private void selectFragment(int position) {
        // Choosing the tab that is already visible does nothing, which also stops the hide below
        // from hiding the fragment it is about to show.
        if (mIndex == position) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //先将之前显示的Fragment隐藏
        ft.hide(fragments.get(mIndex));
        //如果要显示的position上的fragment从未被添加，则新增并显示，否则只显示相应的fragment
        if (!fragments.get(position).isAdded()) {
            // A fragment is added on its first selection and only hidden or shown after that, so
            // its view and state survive tab switches. For example, the first switch from tab 0 to
            // tab 1 adds NoticeOfMissingFragment, while going back to 0 and again to 1 only shows
            // it.
            ft.add(R.id.fragment_container, fragments.get(position)).show(fragments.get(position));
        } else {
            ft.show(fragments.get(position));
        }
        ft.commit();
        //切换接口调用的下标
        mIndex = position;
    }

    /**
     * 拨号
     */
    private void callPhone() {
        // The number comes from the about_communicate2 string resource; onClick reaches this only
        // after CALL_PHONE is granted.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.about_communicate2))));
    }

    /**
     * Only changes tab colours and indicator visibility, and any index other than 0 or 1 changes
     * nothing. Visibility 4 is the value of View.INVISIBLE, so the hidden indicator keeps its
     * space and the tab row does not shift.
     */
    @SuppressLint("WrongConstant")
    private void setCurrentTab(int index) {
        switch (index) {
            case 0:
                tabOurPower.setTextColor(getResources().getColor(R.color.color_00b2b2));
                indicator1.setVisibility(View.VISIBLE);
                tabChildPrevent.setTextColor(getResources().getColor(R.color.tab_text_child_missing));
                indicator2.setVisibility(4);
                break;
            case 1:
                tabOurPower.setTextColor(getResources().getColor(R.color.tab_text_child_missing));
                indicator1.setVisibility(4);
                tabChildPrevent.setTextColor(getResources().getColor(R.color.color_00b2b2));
                indicator2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
        UmengUtil.umengSubService(this, serviceType);
    }

}
