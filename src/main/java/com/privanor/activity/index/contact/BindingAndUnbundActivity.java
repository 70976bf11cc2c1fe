/*
 * Shows one device's name with an unbind button and asks for confirmation. It then sends a
 * delete-contact request for the signed-in user, and on success cleans up local state and closes
 * with RESULT_OK. Control runs from onClick to showConfirmDialog, then unbind, then the network
 * callback, and device_id from the intent is used at each step.
 */
package com.privanor.activity.index.contact;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privanor.activity.index.sphygmomanometer.bean.BloodDelContactsRequestBean;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpConstant;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.CommonPreferenceUtil;
import com.privanor.util.StringUtil;
import com.pingantong.main.R;

/**
 * 解除与设备的绑定：把当前用户从设备的联系人中删除（HttpUrls.POST_DEL_CONTACTS），
 * 成功后删除本地的绑定记录并以 RESULT_OK 返回。参数：device_id、device_name、device_type（可无）。
 */
public class BindingAndUnbundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate from the intent. If it is empty the activity finishes, so later steps
     * assume it is non-empty.
     */
    private String device_id;
    private String device_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_unbund);
        device_id = getIntent().getStringExtra("device_id");
        // The decoded name is what the title area and the confirmation message show.
        device_name = StringUtil.decodeName(getIntent().getStringExtra("device_name"));

        ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("绑定与解绑");
        ((TextView) findViewById(R.id.tv_device_name)).setText(device_name);
        Button btnUnbind = (Button) findViewById(R.id.btn_unbind);
        btnUnbind.setOnClickListener(this);

        // The check runs after the views are set up, and finish() does not stop onCreate, so the
        // layout is still built but the activity closes straight away.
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
            case R.id.btn_unbind:
                showConfirmDialog();
                break;
        }
    }

    private void showConfirmDialog() {
        // Only the positive button starts unbinding. The negative button has a null listener, so
        // it just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("确定解除与" + device_name + "的绑定吗？")
                .setPositiveButton("解除绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        unbind();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void unbind() {
        int userId = CommonPreferenceUtil.getInstance().getUserId();
        // A user id of zero is treated as missing, and no request is sent.
        if (userId == 0) {
            showToast(getString(R.string.error_transmit_parameter));
            return;
        }
        BloodDelContactsRequestBean bean = new BloodDelContactsRequestBean();
        bean.setImei(device_id);
        bean.setDelMemberId(userId);
        // The loading indicator is hidden at the start of both callbacks, so it is cleared on
        // success and on error.
        showLoading();
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_DEL_CONTACTS, HttpConstant.POST, bean, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                // The result body is not inspected: reaching onNext counts as success.
                hideLoading();
                BindDeviceHandler.remove(device_id);
                // If the app's current device is this one, it is reset to null so nothing keeps
                // pointing at the removed binding.
                if (device_id.equals(BaseApplication.getInstances().getPingAnTongDevice())) {
                    BaseApplication.getInstances().setPingAnTongDevice(null);
                }
                showToast("解除绑定成功");
                // RESULT_OK tells the caller that the binding is gone.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onErro(String msg) {
                // On error the local record is kept and the activity stays open, so the user can
                // try again.
                hideLoading();
                showToast(msg);
            }
        });
    }
}
