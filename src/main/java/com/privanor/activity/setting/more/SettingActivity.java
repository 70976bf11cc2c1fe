/*
 * Runs a settings screen whose rows each open another screen, and whose sign-out button asks for
 * confirmation first. onCreate sends every click to one onClick, which switches on the view id.
 * Only the profile screen is started for a result, so onActivityResult can pass its RESULT_OK on
 * to this screen's caller. Confirming sign-out clears the user fields held by BaseApplication and
 * the stored session preference, starts the sign-in screen and finishes.
 */
package com.privanor.activity.setting.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.privanor.activity.setting.AboutUsActivity;
import com.privanor.activity.setting.collect.CollectTransTipsActivity;
import com.privanor.activity.setting.collect.CollectUserTipsActivity;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.base.VisitorManager;
import com.privanor.constants.IHttpParametersKey;
import com.privanor.util.CommonPreferenceUtil;
import com.pingantong.main.R;

/**
 * The settings: profile, feedback, about, the personal information lists, and signing out.
 * Returns RESULT_OK when the profile was changed.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code of the profile screen; onActivityResult compares against it so that results of
     * other requests are not passed on.
     */
    private static final int REQUEST_MODIFY_INFO = 1023;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        // Each id must exist in activity_setting: findViewById would return null and
        // setOnClickListener would then throw. onClick needs a case for each id it should act on.
        int[] ids = {R.id.ibtn_back, R.id.tv_modify_info, R.id.tv_feedback, R.id.tv_about,
                R.id.tv_collect_user_tips, R.id.tv_collect_trans_tips, R.id.btn_sign_out};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_modify_info:
                startActivityForResult(new Intent(this, ModifyInfoActivity.class), REQUEST_MODIFY_INFO);
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.tv_collect_user_tips:
                startActivity(new Intent(this, CollectUserTipsActivity.class));
                break;
            case R.id.tv_collect_trans_tips:
                startActivity(new Intent(this, CollectTransTipsActivity.class));
                break;
            case R.id.btn_sign_out:
                // Sign-out runs only from the positive button; the negative button has a null
                // listener, which just dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("确定退出登录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                signOut();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Forgets the signed-in user (token, id, phone, nickname, stored login reply) and opens the
     * sign-in screen in place of the app's screens.
     */
    private void signOut() {
        BaseApplication app = BaseApplication.getInstances();
        app.setSessionID("");
        app.setUserId("");
        app.setUsername("");
        app.setMobile("");
        app.setKeyValue("nickname", "");
        // Clears the saved preference copy of the session as well as the copies held by the
        // application object.
        CommonPreferenceUtil.getInstance().setValue(IHttpParametersKey.SP_KEY_SESSION, "");
        VisitorManager.jumpToSignin(this);
        // Calling finish after starting the sign-in screen takes this screen off the back stack.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful profile change is passed on; a cancel leaves this screen's result at
        // its default, RESULT_CANCELED, unless something else has set it.
        if (requestCode == REQUEST_MODIFY_INFO && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the current one on every resume, including each return from a
        // screen opened by onClick.
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
