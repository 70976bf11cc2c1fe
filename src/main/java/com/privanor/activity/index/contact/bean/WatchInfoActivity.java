/*
 * Shows the firmware version and model of one device, labelled for a phone or a watch according to
 * the device_type extra. onCreate requires a device_id extra. initView sets the labels and calls
 * getWatchInfo, which posts the imei, platform and session token through MyHandler while showing a
 * loading dialog. The reply handler fills the two fields from WatchInfoEntity and uses fixed
 * fallback text for any missing value. setDefaultInfo shows the same fallbacks when the reply is
 * missing, does not pass the success check or cannot be parsed.
 */
package com.privanor.activity.index.contact.bean;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.entity_device.WatchInfoEntity;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.util.HashMap;

public class WatchInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibtn_back;
    private TextView tv_title;
    private TextView device_hardwave;
    private TextView device_watch_mode;
    private TextView hard_version;
    private TextView soft_version;
    private String device_id;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_info);
        device_id = getIntent().getStringExtra("device_id");
        type = getIntent().getStringExtra("device_type");
        // Only null is rejected here; an empty id still goes on to the request.
        if (device_id == null) {
            Toast.makeText(this, getString(R.string.error_transmit_parameter), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            initTitle();
            initView();
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ibtn_back.setVisibility(View.VISIBLE);
        ibtn_back.setOnClickListener(this);
        // "phone" selects the phone title; any other or missing type shows the watch title.
        if (type != null && "phone".equals(type)) {
            tv_title.setText("手机信息");
        } else {
            tv_title.setText("手表信息");
        }


    }

    public void initView() {
        device_hardwave = (TextView) findViewById(R.id.device_hardwave);
        device_watch_mode = (TextView) findViewById(R.id.device_watch_mode);
        hard_version = (TextView) findViewById(R.id.hard_version);
        soft_version = (TextView) findViewById(R.id.soft_version);

        if (type != null && "phone".equals(type)) {
            hard_version.setText(R.string.watch_manager_firmware_version_phone);
            soft_version.setText(R.string.watch_manager_model_phone);
        } else {
            hard_version.setText(R.string.watch_manager_firmware_version);
            soft_version.setText(R.string.watch_manager_model);
        }

        // The request starts only after all four views are found, because the reply handler writes
        // to them.
        getWatchInfo();
    }

    /**
     * 获取手表信息
     */
    public void  getWatchInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("imei", device_id);//添加imei
        // platform is always "2" for this request, and the token is the current session id from
        // BaseApplication.
        params.put("platform", "2");//添加 platform

        params.put("token", BaseApplication.getInstances().getSessionID());//添加 token
        MyHandler.putTask(WatchInfoActivity.this,
                new Task(new HttpResponseInterface() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void handMsg(String val) {
                        JsonObject result = (val != null && !"".equals(val)) ? new GsonParseUtil(val).getJsonObject() : null;
                        if (result != null && result.has("code") && "200".equals(result.get("code").getAsString())) {
                            // 解析json
                            WatchInfoEntity mWatchInfoEntity = (WatchInfoEntity) SerialUtil.jsonToObject(val, new TypeToken<WatchInfoEntity>() {}.getType());
                            // A null entity or a null object falls back to setDefaultInfo for both
                            // fields.
                            if (mWatchInfoEntity != null && mWatchInfoEntity.getObject() != null) {
                                // Phones show FdVerno as the version and watches show SwVerno;
                                // both use DeviceModel for the model. Each null field is replaced
                                // by that type's fixed fallback on its own, so one field can be
                                // real while the other is a fallback.
                                if (type != null && "phone".equals(type)) {

                                    if (mWatchInfoEntity.getObject().getFdVerno() != null) {
                                        device_hardwave.setText(mWatchInfoEntity.getObject().getFdVerno());
                                    } else {
                                        device_hardwave.setText("JUGUI_OPHONE_SW_V1.1");
                                    }

                                    if (mWatchInfoEntity.getObject().getDeviceModel() != null) {
                                        device_watch_mode.setText(mWatchInfoEntity.getObject().getDeviceModel());
                                    } else {
                                        device_watch_mode.setText("VB899");
                                    }
                                } else {


                                    if (mWatchInfoEntity.getObject().getSwVerno() != null) {
                                        device_hardwave.setText(mWatchInfoEntity.getObject().getSwVerno());
                                    } else {
                                        device_hardwave.setText("JG_SW_01AE_V1.0");
                                    }

                                    if (mWatchInfoEntity.getObject().getDeviceModel() != null) {
                                        device_watch_mode.setText(mWatchInfoEntity.getObject().getDeviceModel());
                                    } else {
                                        device_watch_mode.setText("S500");
                                    }
                                }
                            } else {
                                setDefaultInfo();
                            }
                        } else {
                            setDefaultInfo();
                        }
                    }
                }, HttpUrls.getWatchInfoPost(), params, 7, QuanjiakanDialog.getInstance().getLoadingDialog(WatchInfoActivity.this)));
    }

    /**
     * Uses the same fallback strings as the per-field checks in getWatchInfo, so a failed request
     * shows the same text as a reply whose fields are all null.
     */
    @SuppressLint("SetTextI18n")
    public void setDefaultInfo() {
        if (type != null && "phone".equals(type)) {
            device_hardwave.setText("JUGUI_OPHONE_SW_V1.1");
            device_watch_mode.setText("VB899");
        } else {
            device_hardwave.setText("JG_SW_01AE_V1.0");
            device_watch_mode.setText("S500");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back only closes the screen; unlike SoundSettingsActivity, no result code is set.
            case R.id.ibtn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
