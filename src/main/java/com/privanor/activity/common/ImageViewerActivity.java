/*
 * Loads one picture full screen with Picasso and closes on any tap. An empty params_url shows a
 * toast and finishes at once. Otherwise the value is loaded either as a web address or as a local
 * file, with a placeholder drawable when loading fails.
 */
package com.privanor.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.pingantong.main.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows the picture params_url (a web address or a local file path) on the whole screen; a tap
 * on it or on back closes it.
 */
public class ImageViewerActivity extends BaseActivity implements View.OnClickListener {

    public static final String PARAMS_URL = "params_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        ImageView image = (ImageView) findViewById(R.id.iv_image);
        image.setOnClickListener(this);

        String url = getIntent().getStringExtra(PARAMS_URL);
        if (TextUtils.isEmpty(url)) {
            showToast("没有可显示的图片");
            finish();
            return;
        }
        if (url.toLowerCase().startsWith("http")) {
            Picasso.with(getApplicationContext()).load(url).error(R.drawable.service_pic_load).into(image);
        } else {
            Picasso.with(getApplicationContext()).load(new File(url)).error(R.drawable.service_pic_load).into(image);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button and the picture share this listener, so either click finishes.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this as the application's current activity on each resume.
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
