/*
 * Form for adding a measuring user to a device: a name, a birth date from a date picker, and sex
 * from two toggles. Submit rejects an empty name. Otherwise it posts the IMEI from the
 * "deviceid_imei" extra along with the name, the displayed date and the sex code. On success it
 * returns -1 to the caller and closes. On failure it shows the error and stays open so the form
 * can be sent again.
 */
package com.privanor.activity.index.sphygmomanometer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privanor.activity.index.sphygmomanometer.bean.BloodUserAddRequestBean;
import com.privanor.base.BaseActivity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.view.dialog.date.CustomDatePicker;
import com.pingantong.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 添加用户
 */

public class BloodUserAddActivity extends BaseActivity {
    private TextView mTvTitle;
    private ImageButton mIbtnBack;
    private EditText mEtName;
    private LinearLayout mLlSelectDate;
    private TextView mTvDate;
    private TextView mTvMale;
    private TextView mTvFemale;
    private Button mBtnSubmit;
    /**
     * Sex code sent to the server: 0 from the male toggle, 1 from the female toggle. It starts as
     * the int default 0, the same value as the male toggle.
     */
    private int mSexSelect;
    /**
     * Created in initDatePicker after initView. The date row's click listener can only fire after
     * onCreate has finished, and by then this field is assigned.
     */
    private CustomDatePicker mDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        initView();
        // initDatePicker writes today's date into mTvDate, so it must run after initView has
        // looked that view up.
        initDatePicker();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.sm_add_user));
        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mIbtnBack.setVisibility(View.VISIBLE);
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtName = (EditText) findViewById(R.id.et_name);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mLlSelectDate = (LinearLayout) findViewById(R.id.ll_select_date);
        mLlSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at whatever date is currently shown, which is today until the
                // user picks another.
                mDatePicker.show(mTvDate.getText().toString());
            }
        });
        mTvMale = (TextView) findViewById(R.id.tv_male);
        //选择男性
        mTvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSexSelect = 0;
                mTvMale.setBackgroundResource(R.drawable.add_ico_sex_sel);
                mTvFemale.setBackgroundResource(R.drawable.bg_circle_c6c6c6);
            }
        });
        mTvFemale = (TextView) findViewById(R.id.tv_female);
        //选择女性
        mTvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSexSelect = 1;
                mTvMale.setBackgroundResource(R.drawable.bg_circle_c6c6c6);
                mTvFemale.setBackgroundResource(R.drawable.add_ico_sex_sel);
            }
        });
        mBtnSubmit = (Button) findViewById(R.id.btn_add_submit);
        //保存数据
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is not trimmed, so input made only of spaces passes the empty check.
                String name = mEtName.getText().toString();
                //验证数据
                if (name.length() == 0) {
                    showToast(getString(R.string.setting_password_check1));
                    return;
                } else {
                    // The birth date sent is the displayed text in yyyy-MM-dd form, which is
                    // today's date when the user never opened the picker.
                    postMeasureuserAdd(name, mTvDate.getText().toString(), mSexSelect);
                }
            }
        });
    }

    /**
     * 时间选择器
     */
    private void initDatePicker() {
        // The fixed locale keeps the format the same whatever the device locale. A result of the
        // form "yyyy-MM-dd HH:mm" split on the space keeps only the date part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        mTvDate.setText(now.split(" ")[0]);
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns date and time. The text after the space is dropped, so only
                // the date is shown and later submitted.
                mTvDate.setText(time.split(" ")[0]);
            }
        }, "1930-01-01 00:00", now);
        mDatePicker.showSpecificTime(false);
        mDatePicker.setIsLoop(false);
    }

    /**
     * 添加用户
     *
     * @param customerName 用户名
     * @param date         出生日期
     * @param sex          性别
     */
    private void postMeasureuserAdd(String customerName, String date, int sex) {
        BloodUserAddRequestBean bean = new BloodUserAddRequestBean();
        bean.setImei(getIntent().getStringExtra("deviceid_imei"));
        bean.setCustomerName(customerName);
        bean.setBirth(date);
        bean.setSex(sex);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_MEASUREUSER_ADD, 1, bean, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                hideLoading();
                // -1 is Activity.RESULT_OK, so a caller that started this screen for a result is
                // told a user was added.
                setResult(-1);
                finish();
            }

            @Override
            public void onErro(String erro) {
                // On failure the screen stays open with the form contents intact so the user can
                // submit again.
                hideLoading();
                showToast(erro);
            }
        });
    }
}
