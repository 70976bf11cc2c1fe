/*
 * Collects a name, ID card number, height and weight, and creates a health record for the device's
 * user. Submit first checks that no field is empty. The request carries the IMEI and customer id
 * from the intent. On success it opens HealthRecordsActivity with the new record's id and the
 * IMEI, then closes this form with RESULT_OK. A failure shows the error as a toast and leaves the
 * form open.
 */
package com.privanor.activity.index.sphygmomanometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privanor.activity.index.oldcare.HealthRecordsActivity;
import com.privanor.activity.index.sphygmomanometer.bean.CreateHealthFileRequestBean;
import com.privanor.activity.index.sphygmomanometer.bean.CreateHealthFileResultBean;
import com.privanor.base.BaseActivity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

public class CreateHealthRecordActivity extends BaseActivity {

    private TextView mTvTitle;
    private ImageButton mIbtnBack;
    private EditText mEtName;
    private EditText mEtIdcard;
    private EditText mEtHeight;
    private EditText mEtWeight;
    private Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is set before setContentView. With ADJUST_PAN the soft keyboard pans the window
        // instead of resizing the layout, so the focused field stays in view.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_create_health_record);

        initView();
    }

    /**
     * 初始化界面元素
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.sm_create_health_record));
        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mIbtnBack.setVisibility(View.VISIBLE);
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtName = (EditText) findViewById(R.id.et_name);
        mEtIdcard = (EditText) findViewById(R.id.et_idcard);
        mEtHeight = (EditText) findViewById(R.id.et_height);
        mEtWeight = (EditText) findViewById(R.id.et_weight);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = mEtName.getText().toString();
                String cardNo = mEtIdcard.getText().toString();
                String height = mEtHeight.getText().toString();
                String weight = mEtWeight.getText().toString();

                // Any empty field shows a toast and stops the submit. There is no trim, so a field
                // of only spaces counts as filled.
                if (name.length() == 0 || cardNo.length() == 0 || height.length() == 0 || weight.length() == 0) {
                    showToast(getString(R.string.setting_password_check1));
                    return;
                }

                // Height and weight are sent as whole numbers; for example, "170" becomes 170.
                postHealthfileAdd(name, cardNo, Integer.parseInt(height), Integer.parseInt(weight));

            }
        });
    }

    /**
     * 创建健康档案
     */
    private void postHealthfileAdd(String name, String cardNo, int height, int weight) {

        // final so that the success callback can put the same IMEI into the next screen's intent.
        final String imei = getIntent().getStringExtra("deviceid_imei");

        CreateHealthFileRequestBean healthFileRequestBean = new CreateHealthFileRequestBean();
        healthFileRequestBean.setImei(imei);
        healthFileRequestBean.setName(name);
        healthFileRequestBean.setCardNo(cardNo);
        healthFileRequestBean.setHeight(height);
        healthFileRequestBean.setWeight(weight);
        // The customer id defaults to 0 when "BloodActivity_customerId" is absent.
        healthFileRequestBean.setCustomerId(getIntent().getIntExtra("BloodActivity_customerId", 0));
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_HEALTHFILE_ADD, 1, healthFileRequestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                hideLoading();
                // The eId from the response's object is passed as "Blood_enteringId", and the IMEI
                // as "device_id".
                CreateHealthFileResultBean createHealthFileResultBean = SerialUtil.jsonToObject(data, new TypeToken<CreateHealthFileResultBean>() {}.getType());
                Intent intent = new Intent(mContext, HealthRecordsActivity.class);
                intent.putExtra("Blood_enteringId", createHealthFileResultBean.getObject().getEId());
                intent.putExtra("device_id", imei);
                startActivity(intent);
                // The result is set before finish, so the caller gets RESULT_OK while the records
                // screen is shown.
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
