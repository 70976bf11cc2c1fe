/*
 * Shows the users already linked to a blood-pressure device in a three-column grid, lets one be
 * picked, and posts that pick as the device's current user. onCreate reads the device IMEI and
 * bind number from the intent, builds the views, then loads the list. The adapter's click callback
 * stores the chosen customer id in mCustomerId, which the submit button reads. Coming back from
 * the add-user screen with RESULT_OK reloads the list. A successful change closes this screen with
 * RESULT_OK.
 */
package com.privanor.activity.index.sphygmomanometer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privanor.activity.index.sphygmomanometer.adapter.ExistingUserAdapter;
import com.privanor.activity.index.sphygmomanometer.bean.BloodUserChangeRequestBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodUsersRequestBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodUsersResultBean;
import com.privanor.base.BaseActivity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.BaseResultBean;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.util.List;

/**
 * Description:血压计用户切换
 */
public class BloodUserChangeActivity extends BaseActivity {

    private TextView mTvTitle;
    private ImageButton mIbtnBack;
    private RecyclerView mRlvExistingUser;
    private Button mBtnSubmit;

    /**
     * Device IMEI from the "deviceid_imei" extra; it is sent with both requests and passed on to
     * the add-user screen.
     */
    private String IMEI;
    /**
     * mCustomerId stays -1 until a grid item is clicked, and -1 makes submit close the screen with
     * no request. mBindNum defaults to 1 when the extra is absent and is sent unchanged in the
     * change request.
     */
    private int mCustomerId = -1, mBindNum;
    private TextView mMenuText;
    private ExistingUserAdapter mExistingUserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user);

        IMEI = getIntent().getStringExtra("deviceid_imei");
        mBindNum = getIntent().getIntExtra("BloodActivity_bindNum", 1);

        showLoading();

        initView();
        // initView must run first, because the list callback sets an adapter on mRlvExistingUser,
        // which initView assigns.
        getMeasureuserUsers();
    }

    /**
     * 初始化界面元素
     */
    protected void initView() {

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.sm_change_user));
        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mIbtnBack.setVisibility(View.VISIBLE);
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 添加
        mMenuText = (TextView) findViewById(R.id.menu_text);
        mMenuText.setText(getString(R.string.sm_add_user));
        mMenuText.setVisibility(View.VISIBLE);
        mMenuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BloodUserAddActivity.class);
                intent.putExtra("deviceid_imei", IMEI);
                // Request code 0 is not checked later: onActivityResult reacts to any RESULT_OK.
                startActivityForResult(intent, 0);
            }
        });

        mRlvExistingUser = (RecyclerView) findViewById(R.id.rlv_existing_user);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRlvExistingUser.setLayoutManager(gridLayoutManager);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing picked the screen closes without setResult, so the caller gets the
                // default RESULT_CANCELED.
                if (mCustomerId == -1) finish();
                else postMeasureuserChange(mCustomerId);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new user added on the add screen only shows up after this reload, which replaces the
        // grid's adapter.
        if (resultCode == RESULT_OK) {
            getMeasureuserUsers();
        }
    }

    /**
     * 获取预关联用户
     */
    private void getMeasureuserUsers() {

        showLoading();

        BloodUsersRequestBean measureuserUsersRequestBean = new BloodUsersRequestBean();
        measureuserUsersRequestBean.setImei(IMEI);
        measureuserUsersRequestBean.setUsing(0);
        HttpHelper.getInstance().doRequestNew(HttpUrls.GET_MEASUREUSER_USERS, 1, measureuserUsersRequestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                // The list is handed to initData before hideLoading, so the indicator stays up
                // until the grid has its adapter.
                BloodUsersResultBean measureuserUsersResultBean = SerialUtil.jsonToObject(data, new TypeToken<BloodUsersResultBean>() {}.getType());
                initData(measureuserUsersResultBean.getList());
                hideLoading();
            }

            @Override
            public void onErro(String erro) {
                // On failure the grid keeps whatever adapter it had before, and the error text is
                // shown as a toast.
                hideLoading();
                showToast(erro);
            }
        });
    }

    /**
     * Each load builds a new adapter. mCustomerId is not reset here, so a pick made before a
     * reload is still what submit sends.
     */
    private void initData(List<BloodUsersResultBean.UserList> list) {
        mExistingUserAdapter = new ExistingUserAdapter(list);
        mRlvExistingUser.setAdapter(mExistingUserAdapter);
        mExistingUserAdapter.setmItemClickListener(new ExistingUserAdapter.ItemClickListener() {
            @Override
            public void onItemSelectClick(int customerId) {
                // Only the most recent click is kept; choosing another item overwrites the id.
                mCustomerId = customerId;
            }
        });
    }

    /**
     * Sends the IMEI, the chosen customer id and mBindNum together in one change request.
     */
    private void postMeasureuserChange(int customerId) {

        showLoading();

        BloodUserChangeRequestBean measureuserChangeRequestBean = new BloodUserChangeRequestBean();
        measureuserChangeRequestBean.setImei(IMEI);
        measureuserChangeRequestBean.setCustomerId(customerId);
        measureuserChangeRequestBean.setBindNum(mBindNum);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_MEASUREUSER_CHANGE, 1, measureuserChangeRequestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                BaseResultBean measureuserChangeResultBean = SerialUtil.jsonToObject(data, new TypeToken<BaseResultBean>() {}.getType());
                hideLoading();
                // RESULT_OK tells the caller that the device user changed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onErro(String erro) {
                hideLoading();
                showToast(erro);
            }
        });
    }
}
