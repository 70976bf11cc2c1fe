/*
 * Edits a bound device's nickname. onCreate shows the device image and the current name from the
 * intent, and closes with a toast when device_id is empty. save() rejects an empty name and posts
 * imei, name and image to updateBindInfo. On success it writes the new name into the local
 * bound-device record, if one exists, then returns RESULT_OK and finishes.
 */
package com.privanor.activity.index.watch_child;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpConstant;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.glide.ShowImageUtils;
import com.privanor.util.StringUtil;
import com.pingantong.main.R;

import java.util.HashMap;

/**
 * 修改设备的绑定信息（设备昵称）：提交到 HttpUrls.updateBindInfo()，成功后更新本地绑定记录并以
 * RESULT_OK 返回。参数：device_id、name、image。
 */
public class ModifyBindInfoActivity extends BaseActivity implements View.OnClickListener {

    private String device_id;
    /**
     * Never edited here; it is sent back unchanged so the server keeps the same picture.
     */
    private String image;
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bind_info);
        device_id = getIntent().getStringExtra("device_id");
        image = getIntent().getStringExtra("image");

        ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("修改设备信息");
        ImageView ivHead = (ImageView) findViewById(R.id.iv_device_head);
        if (!TextUtils.isEmpty(image)) {
            ShowImageUtils.showImageViewToCircle(this, image, ivHead);
        }
        etName = (EditText) findViewById(R.id.et_device_name);
        etName.setText(StringUtil.decodeName(getIntent().getStringExtra("name")));
        Button btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);

        if (TextUtils.isEmpty(device_id)) {
            BaseApplication.getInstances().toast(this, getString(R.string.error_transmit_parameter));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        // Final because the success callback reads it; trimming makes an all-space name count as
        // empty.
        final String name = etName.getText().toString().trim();
        if (name.length() == 0) {
            showToast("请输入设备昵称");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("imei", device_id);
        params.put("name", name);
        // A missing image extra is sent as an empty string instead of null.
        params.put("image", image == null ? "" : image);
        HttpHelper.getInstance().doRequest(this, HttpUrls.updateBindInfo(), HttpConstant.POST, params, true, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                // Only an existing local record is changed; an id with no stored record gets no
                // new entry.
                BindDeviceEntity entity = BindDeviceHandler.getValue(device_id);
                if (entity != null) {
                    entity.setDeviceid(device_id);
                    entity.setName(name);
                    BindDeviceHandler.insertValue(entity);
                }
                showToast("修改成功");
                // RESULT_OK lets the caller refresh the shown name.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onErro(String msg) {
                showToast(msg);
            }
        });
    }
}
