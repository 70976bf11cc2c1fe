/*
 * Shows details for one blood pressure device. onCreate shows the loading indicator, looks up the
 * views, then sends the IMEI from the "deviceid_imei" intent extra to the device-detail endpoint.
 * A successful reply is parsed into BloodDeviceInfoResultBean and fills in the firmware version
 * and model. A failure shows the error text as a toast. Both callbacks hide the loading indicator.
 */
package com.privanor.activity.index.sphygmomanometer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privanor.activity.index.sphygmomanometer.bean.BloodDeviceInfoResultBean;
import com.privanor.base.BaseActivity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.BaseDeviceRequestBean;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

/**
 * 血压设备信息
 */

public class BloodDeviceInfoActivity extends BaseActivity {

    private TextView mTvTitle;
    private ImageButton mIbtnBack;
    private TextView mTvFirmwareVersion;
    private TextView mTvUnitType;
    private TextView mTvDeviceImei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        showLoading();
        // initView must run before the request, because the callbacks write into the TextViews it
        // looks up.
        initView();
        getDeviceinfoDetail();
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
        mTvFirmwareVersion = (TextView) findViewById(R.id.tv_firmware_version);
        mTvUnitType = (TextView) findViewById(R.id.tv_unit_type);
        mTvDeviceImei = (TextView) findViewById(R.id.tv_device_imei);
        // The IMEI label is taken from the intent extra, not from the reply, so it is filled even
        // when the request fails.
        mTvDeviceImei.setText(getIntent().getStringExtra("deviceid_imei"));
    }

    /**
     * 获取设备详情
     */
    private void getDeviceinfoDetail() {
        BaseDeviceRequestBean bean = new BaseDeviceRequestBean();
        bean.setImei(getIntent().getStringExtra("deviceid_imei"));
        HttpHelper.getInstance().doRequestNew(HttpUrls.GET_DEVICEINFO_DETAIL, 1, bean, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                hideLoading();
                // The reply string is parsed through a Gson TypeToken. This local bean shadows the
                // outer request bean of the same name.
                BloodDeviceInfoResultBean bean = (BloodDeviceInfoResultBean) SerialUtil.jsonToObject(data, new TypeToken<BloodDeviceInfoResultBean>() {
                }.getType());
                mTvFirmwareVersion.setText(bean.getObject().getVersion());
                mTvUnitType.setText(bean.getObject().getDeviceModel());
            }

            @Override
            public void onErro(String erro) {
                // The loading indicator is hidden first so it does not stay up, then the server's
                // message is shown unchanged.
                hideLoading();
                showToast(erro);
            }
        });
    }
}
