/*
 * Shows one missing person's details from the Serializable extra, filling each text view with its
 * value or with the common "none" string. The contact number becomes tappable and opens the
 * dialer, and Glide loads the photo behind a portrait placeholder. Without the extra, the screen
 * closes at once.
 */
package com.privanor.activity.index.missing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.entity.MissingPersonInfo;
import com.privanor.util.DateUtils;
import com.bumptech.glide.Glide;
import com.pingantong.main.R;

/**
 * 寻人启事详情：展示列表传来的走失人员信息（extra "info"）
 */
public class NoticeMissingDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_missing_detail);

        ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("寻人启事");

        // Without the extra nothing is filled in, and the activity finishes before showInfo runs.
        MissingPersonInfo info = (MissingPersonInfo) getIntent().getSerializableExtra("info");
        if (info == null) {
            finish();
            return;
        }
        showInfo(info);
    }

    private void showInfo(MissingPersonInfo info) {
        // The none string is the fallback for every empty field and is also compared against the
        // phone number below.
        String none = getString(R.string.common_none);
        setText(R.id.tv_name_missing, text(info.getName(), none));
        String gender = none;
        // Gender codes are "0" for male and "1" for female; any other value or null shows none.
        if ("0".equals(info.getGender())) {
            gender = getString(R.string.freeinquiry_text_gender_male);
        } else if ("1".equals(info.getGender())) {
            gender = getString(R.string.freeinquiry_text_gender_female);
        }
        setText(R.id.tv_gender_missing, gender);
        // Units are appended only to non-empty values, e.g. height "165" shows "165 cm".
        setText(R.id.tv_age_missing, isEmpty(info.getAge()) ? none
                : info.getAge() + " " + getString(R.string.housekeeper_order_age_unit));
        setText(R.id.tv_height_missing, isEmpty(info.getHeight()) ? none : info.getHeight() + " cm");
        setText(R.id.tv_weight_missing, isEmpty(info.getWeight()) ? none : info.getWeight() + " Kg");
        // A null time shows none; otherwise its String.valueOf form is formatted by
        // DateUtils.getStrTime.
        setText(R.id.tv_time_missing, info.getMissingTime() == null ? none
                : DateUtils.getStrTime(String.valueOf(info.getMissingTime())));
        setText(R.id.tv_time_publish, info.getPublishTime() == null ? none
                : DateUtils.getStrTime(String.valueOf(info.getPublishTime())));
        setText(R.id.tv_address_missing, text(info.getMissingAddress(), none));
        setText(R.id.tv_clothes_missing, text(info.getClothes(), none));
        setText(R.id.tv_contacts_missing, text(info.getContacts(), none));
        // Status 3 shows found; every other value shows searching.
        setText(R.id.tv_status_missing, info.getStatus() == 3 ? "已找到" : "寻找中");

        final String phone = info.getContactsPhone();
        TextView tvPhone = (TextView) findViewById(R.id.tv_phone_missing);
        tvPhone.setText(text(phone, none));
        // The dial listener is added only for a real number, one that is neither empty nor equal
        // to the none text; ACTION_DIAL opens the dialer with the number filled in and does not
        // place the call.
        if (!isEmpty(phone) && !none.equals(phone)) {
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            });
        }

        ImageView icon = (ImageView) findViewById(R.id.iv_icon_missing);
        // An empty image address sets the placeholder directly instead of calling Glide.
        if (!isEmpty(info.getImag())) {
            Glide.with(this).load(info.getImag()).placeholder(R.drawable.record_pic_portrait).into(icon);
        } else {
            icon.setImageResource(R.drawable.record_pic_portrait);
        }
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * A string of only whitespace counts as non-empty here.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String text(String s, String none) {
        return isEmpty(s) ? none : s;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
