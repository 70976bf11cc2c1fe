/*
 * Menu screen for one device. It reads the IMEI once in onCreate and forwards it to four
 * sub-screens: info, binding/unbinding, push settings and user management. One onClick handles all
 * four rows by switching on the view id. Binding and user management are started for a result, and
 * when either returns -1 this screen passes -1 to its own caller and closes.
 */
package com.privanor.activity.index.sphygmomanometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privanor.activity.index.contact.BindingAndUnbundActivity;
import com.privanor.base.BaseActivity;
import com.pingantong.main.R;

/**
 * 血压设备管理
 */

public class BloodDeviceManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageButton mIbtnBack;
    private LinearLayout mLlDeviceManager;
    private LinearLayout mLlBindingUnbinding;
    private LinearLayout mLlInformManager;
    private LinearLayout mLlUserManager;
    /**
     * Read once in onCreate so that every row forwards the same value, even though the extra keys
     * differ per target.
     */
    private String IMEI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        IMEI = getIntent().getStringExtra("deviceid_imei");
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.sm_device_manager));
        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mIbtnBack.setVisibility(View.VISIBLE);
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLlDeviceManager = (LinearLayout) findViewById(R.id.ll_device_info);
        mLlBindingUnbinding = (LinearLayout) findViewById(R.id.ll_binding_unbinding);
        mLlInformManager = (LinearLayout) findViewById(R.id.ll_inform_manager);
        mLlUserManager = (LinearLayout) findViewById(R.id.ll_user_manager);

        mLlDeviceManager.setOnClickListener(this);
        mLlBindingUnbinding.setOnClickListener(this);
        mLlInformManager.setOnClickListener(this);
        mLlUserManager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built on each click and given its target class in each case; for an
        // unknown id it is simply dropped.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_device_info:
                intent.setClass(this, BloodDeviceInfoActivity.class);
                intent.putExtra("deviceid_imei", IMEI);
                startActivity(intent);
                break;
            case R.id.ll_binding_unbinding:
                intent.setClass(this, BindingAndUnbundActivity.class);
                // The binding screen takes the IMEI under "device_id", together with a display
                // name, rather than under "deviceid_imei".
                intent.putExtra("device_id", IMEI);
                intent.putExtra("device_name", getString(R.string.sm_device_name));
                startActivityForResult(intent,0);
                break;
            case R.id.ll_inform_manager:
                intent.setClass(this, BloodPushManagerActivity.class);
                intent.putExtra("deviceid_imei", IMEI);
                startActivity(intent);
                break;
            case R.id.ll_user_manager:
                intent.setClass(this, BloodUserManagerActivity.class);
                intent.putExtra("deviceid_imei", IMEI);
                // Relays this screen's own "BloodActivity_admin" extra under a new key, defaulting
                // to 0 when the caller did not set it.
                intent.putExtra("BloodDeviceManagerActivity_admin", getIntent().getIntExtra("BloodActivity_admin", 0));
                startActivityForResult(intent, 1);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. requestCode is ignored, so a -1 from either request 0 or
        // request 1 closes this screen and forwards -1 upward. Any other result, such as a cancel,
        // keeps it open. The info and push screens are started without a result and never reach
        // here.
        if (resultCode == -1) {
            setResult(-1);
            finish();
        }
    }
}
