/*
 * Shows the service fee period for a device and offers a call to customer service. onCreate shows
 * loading, wires the views and the call button, then sends the IMEI from the "deviceid_imei" extra
 * to the fee-info endpoint. A successful reply is parsed into BloodFeeinfoResultBean and its begin
 * and end dates fill two TextViews. A failure shows the error as a toast. Tapping the phone label
 * first asks for the CALL_PHONE permission, and only dials when it is granted.
 */
package com.privanor.activity.index.sphygmomanometer;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privanor.activity.index.sphygmomanometer.bean.BloodFeeinfoResultBean;
import com.privanor.base.BaseActivity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.net.BaseDeviceRequestBean;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.ToastUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

/**
 * 血压服务资费
 */

public class BloodPriceInfoActivity extends BaseActivity {

    private TextView mTvTitle;
    private ImageButton mIbtnBack;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvServicePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_info);
        showLoading();
        initView();
        // The fetch comes last because its callbacks write into the TextViews that initView looks
        // up.
        getDeviceInfoFeeinfo();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.sm_price_info));
        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mIbtnBack.setVisibility(View.VISIBLE);
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvServicePhone = (TextView) findViewById(R.id.tv_service_phone);
        //拨打客服
        mTvServicePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPermissions gets a rationale string, the permission array and a listener.
                // Exactly one of the listener's two methods decides whether the call is placed.
                checkPermissions(getString(R.string.housekeeper_detail_call_phone_permission), new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        // ACTION_CALL places the call directly, not through the dialer, which is
                        // why CALL_PHONE must be granted first. The number comes from a string
                        // resource with the "tel:" scheme added in front.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.about_communicate2)));
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied() {
                        // When the permission is refused, a hint toast is shown and no call is
                        // attempted.
                        ToastUtil.show(mContext, getString(R.string.phone_call_denied_hint));
                    }
                });
            }
        });
    }

    /**
     * 获取设备资费信息
     */
    private void getDeviceInfoFeeinfo() {
        BaseDeviceRequestBean bean = new BaseDeviceRequestBean();
        bean.setImei(getIntent().getStringExtra("deviceid_imei"));
        HttpHelper.getInstance().doRequestNew(HttpUrls.GET_DEVICEINFO_FEEINFO, 1, bean, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                hideLoading();
                // The reply is parsed through a Gson TypeToken. The local bean shadows the request
                // bean.
                BloodFeeinfoResultBean bean = (BloodFeeinfoResultBean) SerialUtil.jsonToObject(data,new TypeToken<BloodFeeinfoResultBean>(){}.getType());
                // The dates are shown exactly as the server returns them, with no parsing or
                // formatting.
                mTvStartTime.setText(bean.getObject().getBeginDate());
                mTvEndTime.setText(bean.getObject().getEndDate());
            }

            @Override
            public void onErro(String erro) {
                // The loading indicator is hidden before the error toast so it does not stay
                // visible.
                hideLoading();
                showToast(erro);
            }
        });
    }
}
