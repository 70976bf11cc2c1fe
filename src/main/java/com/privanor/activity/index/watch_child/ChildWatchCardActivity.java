/*
 * Shows and edits the card for a device wearer. onCreate reads the intent extras and prefills the
 * name and phone from them. If device_id is empty it shows a toast and closes; otherwise loadCard
 * fetches the card and overwrites fields with the server's values. saveCard checks for a name,
 * posts every field, and on success returns RESULT_OK and closes. The type extra picks the
 * endpoint pair for both steps: only "child" uses the baby-card URLs, and any other value,
 * including a missing one, uses the elder URLs.
 */
package com.privanor.activity.index.watch_child;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpConstant;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.glide.ShowImageUtils;
import com.privanor.util.StringUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 设备名片：佩戴者的姓名、性别、生日、身高、体重和设备号码。儿童手表读写宝贝卡
 * （getBabyCard/saveBabyCard），其他设备读写老人名片（getElderCard/saveElderData）。
 * 参数：device_id、type（child/old/phone）、name、imagepath、watch_phonenum。
 */
public class ChildWatchCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the device number, shown before the server's card arrives.
     */
    public static final String WATCH_PHONENUM = "watch_phonenum";

    private String device_id;
    /**
     * Compared only against "child" in isChildWatch(); null falls to the elder endpoints.
     */
    private String type;
    private EditText etName, etHeight, etWeight, etPhone;
    private RadioButton rbMale, rbFemale;
    private TextView tvBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_watch_card);
        device_id = getIntent().getStringExtra("device_id");
        type = getIntent().getStringExtra("type");
        // The decoded intent name feeds both the title and the name field.
        String name = StringUtil.decodeName(getIntent().getStringExtra("name"));
        String imagePath = getIntent().getStringExtra("imagepath");

        ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(name + getString(R.string.jmui_business_card));
        ImageView ivHead = (ImageView) findViewById(R.id.iv_card_head);
        if (!TextUtils.isEmpty(imagePath)) {
            ShowImageUtils.showImageViewToCircle(this, imagePath, ivHead);
        }
        etName = (EditText) findViewById(R.id.et_card_name);
        rbMale = (RadioButton) findViewById(R.id.rb_male);
        rbFemale = (RadioButton) findViewById(R.id.rb_female);
        tvBirthday = (TextView) findViewById(R.id.tv_card_birthday);
        tvBirthday.setOnClickListener(this);
        etHeight = (EditText) findViewById(R.id.et_card_height);
        etWeight = (EditText) findViewById(R.id.et_card_weight);
        etPhone = (EditText) findViewById(R.id.et_card_phone);
        Button btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);

        // Prefilled before loadCard runs so the form is not blank while the request is pending.
        etName.setText(name);
        String phone = getIntent().getStringExtra(WATCH_PHONENUM);
        if (phone != null) {
            etPhone.setText(phone);
        }

        // Checked after the views are set up; the return keeps loadCard from running without an
        // id.
        if (TextUtils.isEmpty(device_id)) {
            BaseApplication.getInstances().toast(this, getString(R.string.error_transmit_parameter));
            finish();
            return;
        }
        loadCard();
    }

    private boolean isChildWatch() {
        return "child".equals(type);
    }

    private void loadCard() {
        // The child address gets the imei appended as a query parameter, while the elder address
        // takes the id as an argument.
        String url = isChildWatch() ? HttpUrls.getBabyCard() + "&imei=" + device_id : HttpUrls.getElderCard(device_id);
        HttpHelper.getInstance().doRequest(this, url, HttpConstant.GET, null, true, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                // A reply without an "object" leaves the prefilled values untouched.
                JsonObject object = new GsonParseUtil(result).getJsonObject().getAsJsonObject("object");
                if (object == null) {
                    return;
                }
                String name = text(object, "name");
                // An empty server name keeps the name that came with the intent.
                if (name.length() > 0) {
                    etName.setText(StringUtil.decodeName(name));
                }
                String sex = text(object, "sex");
                // "1" or "男" checks male, any other non-empty value such as "0" checks female, and
                // an empty value leaves both radio buttons as they were.
                if ("1".equals(sex) || "男".equals(sex)) {
                    rbMale.setChecked(true);
                } else if (sex.length() > 0) {
                    rbFemale.setChecked(true);
                }
                // Unlike name, sex and phone, these three are set even when empty, so a missing
                // key clears them.
                tvBirthday.setText(text(object, "birthday"));
                etHeight.setText(text(object, "height"));
                etWeight.setText(text(object, "weight"));
                String phone = text(object, "phone");
                if (phone.length() > 0) {
                    etPhone.setText(phone);
                }
            }

            @Override
            public void onErro(String msg) {
                showToast(msg);
            }
        });
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // Yields "" for a missing key, JSON null (not a primitive), nested objects or arrays, and
        // the literal text "(null)", so callers can test length() without null checks.
        if (element == null || !element.isJsonPrimitive() || "(null)".equals(element.getAsString())) {
            return "";
        }
        return element.getAsString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_card_birthday:
                pickBirthday();
                break;
            case R.id.btn_save:
                saveCard();
                break;
        }
    }

    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        // Expects year-month-day separated by dashes, the same shape the picker writes back;
        // anything else opens the picker at today.
        String[] parts = tvBirthday.getText().toString().split("-");
        if (parts.length == 3) {
            try {
                // The month is reduced by one because Calendar months start at 0; a month part of
                // "03" becomes 2.
                calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (NumberFormatException e) {
                // Parsing fails before set() is called, so the calendar stays at today rather than
                // a partly applied date.
                e.printStackTrace();
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Adds one to the month to make it 1-based again and zero-pads the parts;
                // Locale.US keeps the digits ASCII so the split above can read them back.
                tvBirthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Prevents picking a future birthday.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void saveCard() {
        // Trimmed so a name of only spaces is rejected.
        String name = etName.getText().toString().trim();
        if (name.length() == 0) {
            showToast("请输入姓名");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("imei", device_id);
        params.put("name", name);
        // Sends "1" for male, "0" for female and "" when neither is checked, matching the "1" test
        // in loadCard.
        params.put("sex", rbMale.isChecked() ? "1" : (rbFemale.isChecked() ? "0" : ""));
        params.put("birthday", tvBirthday.getText().toString());
        params.put("height", etHeight.getText().toString().trim());
        params.put("weight", etWeight.getText().toString().trim());
        params.put("phone", etPhone.getText().toString().trim());
        // The baby save address carries no id, so the imei travels only in params; the elder
        // address gets device_id as well.
        String url = isChildWatch() ? HttpUrls.saveBabyCard() : HttpUrls.saveElderData(device_id);
        HttpHelper.getInstance().doRequest(this, url, HttpConstant.POST, params, true, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                showToast("保存成功");
                // RESULT_OK tells the caller that the card changed.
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
