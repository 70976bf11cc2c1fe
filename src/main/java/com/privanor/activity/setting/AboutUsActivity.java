/*
 * Builds the About screen from string resources and the running app version, and routes taps on
 * it. onCreate fills the title, version, phone and website labels. It registers the activity as
 * the click listener of every tappable view. onClick then switches on the view id: back, dial,
 * website, agreement or privacy. onResume records this activity as the application's current one.
 */
package com.privanor.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privanor.activity.common.CommonWebActivity;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.util.AgreementUtil;
import com.privanor.util.QuanjiakanUtil;
import com.pingantong.main.R;

/**
 * About the app: its version, the service phone (opens the dialer), the website, the user
 * agreement and the privacy policy.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + QuanjiakanUtil.getCurrVersion(this));
        TextView phone = (TextView) findViewById(R.id.tv_phone);
        // The same resource is shown in the label and used as the dial number, so both stay in
        // sync.
        phone.setText("客服电话：" + getString(R.string.about_communicate2));
        phone.setOnClickListener(this);
        TextView website = (TextView) findViewById(R.id.tv_website);
        website.setText("官方网站：" + getString(R.string.about_web_net));
        website.setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_phone:
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call. The catch keeps the screen alive on devices with no dialer.
                    startActivity(new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + getString(R.string.about_communicate2))));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_website:
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra(CommonWebActivity.PARAMS_URL, "http://" + getString(R.string.about_web_net) + "/");
                intent.putExtra(CommonWebActivity.PARAMS_TITLE, "官方网站");
                startActivity(intent);
                break;
            case R.id.tv_agreement:
                AgreementUtil.toAgreement(this);
                break;
            case R.id.tv_privacy:
                AgreementUtil.toPrivacy(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the application's current activity follows whichever
        // screen is visible.
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
