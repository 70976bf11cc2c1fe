/*
 * Lets the user turn push notifications on or off for a device. mPush holds the current choice,
 * and two indicator TextViews show it with a selected or grey circle. The choice starts from a
 * value cached under "pushInfo" in the BaseApplication key store. The server's value then replaces
 * it and is cached. Submitting posts the current choice and caches it once the server accepts it.
 * Taps, the server reply and a successful submit all write the same mPush field, so the last of
 * these wins.
 */
package com.privanor.activity.index.sphygmomanometer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privanor.activity.index.sphygmomanometer.bean.BloodPushInfoResultBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodPushSettingRequestBean;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.BaseDeviceRequestBean;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

/**
 * 消息推送管理
 */

public class BloodPushManagerActivity extends BaseActivity {
    /**
     * Cache key shared by the read in initView and the writes in both network callbacks.
     */
    private final String PUSH = "pushInfo";
    private TextView mTvTitle;
    private ImageButton mIbtnBack;
    private LinearLayout mLlAllowPush;
    private LinearLayout mLlNoAllowPush;
    private TextView mTvAllowPush;
    private TextView mTvNoAllowPush;
    private Button mBtnSubmit;
    /**
     * true means push is allowed. Taps change it locally, so it can differ from the server until a
     * submit succeeds.
     */
    private boolean mPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform_manager);
        showLoading();
        initView();
        getDeviceInfoPushInfo();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.sm_inform_manager));
        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mIbtnBack.setVisibility(View.VISIBLE);
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLlAllowPush = (LinearLayout) findViewById(R.id.ll_allow_push);
        mLlNoAllowPush = (LinearLayout) findViewById(R.id.ll_no_allow_push);
        mTvAllowPush = (TextView) findViewById(R.id.tv_allow_push);
        mTvNoAllowPush = (TextView) findViewById(R.id.tv_no_allow_push);
        mLlAllowPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local choice and the indicators change here. Nothing is sent until
                // submit is pressed.
                mPush = true;
                mTvAllowPush.setBackgroundResource(R.drawable.add_ico_sex_sel);
                mTvNoAllowPush.setBackgroundResource(R.drawable.bg_circle_c6c6c6);
            }
        });
        mLlNoAllowPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPush = false;
                mTvAllowPush.setBackgroundResource(R.drawable.bg_circle_c6c6c6);
                mTvNoAllowPush.setBackgroundResource(R.drawable.add_ico_sex_sel);
            }
        });
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置推送
                showLoading();
                // mPush is passed by value into a final parameter, so taps made while the request
                // is running do not change what is sent.
                postDeviceinfoPushsetting(mPush);
            }
        });
        /*获取保存的推送配置*/
        int push = BaseApplication.getInstances().getKeyNumberValue(PUSH);
        // Only exactly 1 counts as allowed. Any other stored value, including whatever
        // getKeyNumberValue returns for a missing key, shows as not allowed.
        mPush = push == 1;
        mTvAllowPush.setBackgroundResource(push == 1 ? R.drawable.add_ico_sex_sel : R.drawable.bg_circle_c6c6c6);
        mTvNoAllowPush.setBackgroundResource(push == 1 ? R.drawable.bg_circle_c6c6c6 : R.drawable.add_ico_sex_sel);
    }

    /**
     * 获取设备推送信息
     */
    private void getDeviceInfoPushInfo() {
        BaseDeviceRequestBean bean = new BaseDeviceRequestBean();
        bean.setImei(getIntent().getStringExtra("deviceid_imei"));
        HttpHelper.getInstance().doRequestNew(HttpUrls.GET_DEVICEINFO_PUSHINFO, 1, bean, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                hideLoading();
                BloodPushInfoResultBean bean = (BloodPushInfoResultBean) SerialUtil.jsonToObject(data, new TypeToken<BloodPushInfoResultBean>() {
                }.getType());
                // Only 1 means on; for example, 0 or 2 both mean off. This overwrites any tap the
                // user made before the reply arrived.
                mPush = bean.getObject().getPush() == 1;
                mTvAllowPush.setBackgroundResource(mPush ? R.drawable.add_ico_sex_sel : R.drawable.bg_circle_c6c6c6);
                mTvNoAllowPush.setBackgroundResource(mPush ? R.drawable.bg_circle_c6c6c6 : R.drawable.add_ico_sex_sel);
                /*保存当前推送配置*/
                BaseApplication.getInstances().setKeyNumberValue(PUSH, bean.getObject().getPush());
            }

            @Override
            public void onErro(String erro) {
                hideLoading();
                showToast(erro);
            }
        });
    }


    /**
     * 设置推送信息
     *
     * @param push 是否推送
     */
    private void postDeviceinfoPushsetting(final boolean push) {
        BloodPushSettingRequestBean bean = new BloodPushSettingRequestBean();
        bean.setImei(getIntent().getStringExtra("deviceid_imei"));
        // The server takes the flag as an integer: 1 for allow, 0 for deny.
        bean.setOpen(push ? 1 : 0);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_DEVICEINFO_PUSHSETTING, 1, bean, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                hideLoading();
                // Sets mPush and the indicators back to the value that was actually sent, which
                // differs from the current choice only if the user tapped again during the request.
                mPush = push;
                mTvAllowPush.setBackgroundResource(mPush ? R.drawable.add_ico_sex_sel : R.drawable.bg_circle_c6c6c6);
                mTvNoAllowPush.setBackgroundResource(mPush ? R.drawable.bg_circle_c6c6c6 : R.drawable.add_ico_sex_sel);
                showToast("设置成功");
                /*保存当前推送配置*/
                BaseApplication.getInstances().setKeyNumberValue(PUSH, push ? 1 : 0);

            }

            @Override
            public void onErro(String erro) {
                // On failure both mPush and the cache are left unchanged, and only the server's
                // message is shown.
                hideLoading();
                showToast(erro);
            }
        });
    }
}
