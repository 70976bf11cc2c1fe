/*
 * Runs the sign-in screen: a phone number and password form with clear icons, links to sign-up,
 * password reset, the user agreement and the privacy policy, and a checkbox the user must tick to
 * accept them. Tapping submit hands action id 30001 to a SigninPresenter along with this activity,
 * which, as the IActivity, supplies the request map from getParamter and receives the
 * loading-dialog and result callbacks. getParamter shows a reason and returns null when a field is
 * blank, the number is invalid or the box is unticked; in the last case a dialog offers to tick it
 * and submit again. On success the number is saved in the application object and MainActivity
 * replaces this screen, and going back also leads to MainActivity.
 */
package com.privanor.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.activity.main.MainActivity;
import com.privanor.activity.main.fragment.mvp.PingAnTongModel;
import com.privanor.base.BaseApplication;
import com.privanor.business.common.SigninPresenter;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.devicelist.net.DeviceListEntity;
import com.privanor.interfaces.IActivity;
import com.privanor.interfaces.IListCallBack;
import com.privanor.util.AgreementUtil;
import com.privanor.util.CheckUtil;
import com.privanor.util.StatusBarUtils;
import com.privanor.util.UserUtil;
import com.pingantong.main.R;

import java.util.HashMap;
import java.util.List;

public class SigninActivity extends AppCompatActivity implements IActivity {
    private EditText etUsername; //用户名
    private EditText etPassword; //密码
    private Button btnSubmit; //提交登录请求按钮
    private ImageView ivBack; //返回上一页
    private TextView tvSignup; //去注册页面
    private TextView tvFindpassword; //去找回密码页面
    private TextView atextView;
    private TextView ptextView;
    private CheckBox isReadBox;

    /**
     * Current loading dialog: showMyDialog replaces it and dismissMyDialog closes it.
     */
    private Dialog dialog;

    private SigninPresenter signinPresenter; //登录模块--->P

    protected Context mContext;

    //协议弹窗
    private AlertDialog warnDialog = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.layout_signin);
        StatusBarUtils.with(this).setColor(ContextCompat.getColor(this, R.color.signin_navigation_bar_color)).init();
        injectView();
        // Created after injectView; the submit listeners use it only when clicked, by which time
        // it is set.
        signinPresenter = new SigninPresenter();
    }

    private void injectView() {
        ivBack = findViewById(R.id.iv_back);
        etUsername = findViewById(R.id.et_username);
        // The clear icon appears only while there is text, and the touch listener below uses it to
        // empty the field.
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etUsername.getText().length() > 0) {
                    etUsername.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.register_ico_phone), null, getResources().getDrawable(R.drawable.register_ico_close), null);
                } else {
                    etUsername.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.register_ico_phone), null, null, null);
                }
            }
        });

        etUsername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果手指离开屏幕时，
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Right-hand drawable, null while the field is empty, so a tap then does
                    // nothing extra.
                    Drawable drawable = etUsername.getCompoundDrawables()[2];
                    //如果右边没有图片，不再处理
                    if (drawable == null)
                        return false;
                    //点击的时候，相等说明点击的是叉叉
                    if (event.getX() > etUsername.getWidth() - etUsername.getPaddingRight() - drawable.getIntrinsicWidth()) {
                        // A tap whose x falls within the icon's width just inside the right
                        // padding clears the field: width 500, padding 16 and a 32-pixel icon give
                        // a hit zone of x above 452.
                        etUsername.setText("");
                    }
                }
                // Returning false keeps the normal EditText touch handling.
                return false;
            }
        });

        // Same clear-icon behavior as the username field, with the password icon on the left.
        etPassword = (EditText) findViewById(R.id.et_password);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPassword.getText().length() > 0) {
                    etPassword.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.register_ico_password), null, getResources().getDrawable(R.drawable.register_ico_close), null);
                } else {
                    etPassword.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.register_ico_password), null, null, null);
                }
            }
        });

        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果手指离开屏幕时，
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = etPassword.getCompoundDrawables()[2];
                    //如果右边没有图片，不再处理
                    if (drawable == null)
                        return false;
                    //点击的时候，相等说明点击的是叉叉
                    if (event.getX() > etPassword.getWidth() - etPassword.getPaddingRight() - drawable.getIntrinsicWidth()) {
                        etPassword.setText("");
                    }
                }
                return false;
            }
        });

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvSignup = (TextView) findViewById(R.id.tv_signup);
        tvFindpassword = (TextView) findViewById(R.id.tv_findpassword);

        /**
         * 返回上一Activity
         */
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /**
         * 提交登录请求
         */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement dialog's agree button sends the same request, so both paths pass
                // through getParamter's checks.
                signinPresenter.doBusiness(SigninActivity.this, Integer.parseInt("30001"), SigninActivity.this);
            }
        });
        /**
         * 进入用户注册Activity
         */
        tvSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });
        /**
         * 进入找回密码Activity
         */
        tvFindpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPassword();
            }
        });

        atextView = (TextView) findViewById(R.id.agreementText);
        atextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementUtil.toAgreement(mContext);
            }
        });
        ptextView = (TextView) findViewById(R.id.privacyText);
        ptextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementUtil.toPrivacy(mContext);
            }
        });
        // Read in getParamter, where login stays blocked until it is checked.
        isReadBox = (CheckBox) findViewById(R.id.has_read);
    }

    /**
     * 跳转到注册界面
     */
    protected void signup() {
        startActivity(new Intent(this, SignupActivity.class));
    }

    /**
     * 跳转到找回密码界面
     */
    protected void findPassword() {
        Intent intent = new Intent(this, FindPasswordActivity.class);//新建一个Intent对象
        startActivity(intent);//执行意图
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取手机号，进行编辑的类型转换
     */
    public String getUsername() {
        // Returns the raw text without trimming.
        return etUsername.getText().toString();
    }

    /**
     * 获取密码，进行编辑的类型转换
     */
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public Object getParamter(int actionId) {
        switch (actionId) {
            // Checks stop at the first failure: blank fields after trimming, then the phone format
            // on the untrimmed text, then the agreement box. The username is encoded and the
            // password formatted before they go into the map.
            case 30001: {//如果是登录请求
                if (etUsername.getText().toString().trim().equals("") || etPassword.getText().toString().trim().equals("")) {
                    BaseApplication.getInstances().toast(this, getString(R.string.common_hint_login_params_error));
                    return null;
                }
                if(!CheckUtil.isGlobalPhoneNumber(etUsername.getText().toString())) {
                    BaseApplication.getInstances().toast(this, getString(R.string.common_hint_login_phone_number_error));
                    return null;
                }
                //检查用户是否已阅读
                if (!isReadBox.isChecked()) {
                    // The dialog's agree button ticks the box and resubmits, so this check passes
                    // on the second attempt.
                    showWarnDialog();
                    return null;
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("mobile", UserUtil.getEncodeUser(etUsername.getText().toString()));
                param.put("password", BaseApplication.getInstances().getFormatPWString(etPassword.getText().toString()));
                param.put("platform", "2");
                return param;
            }
        }
        return null;
    }

    @Override
    public void showMyDialog(int actionId) {
        // Any earlier loading dialog is closed first, so only one is referenced at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = QuanjiakanDialog.getInstance().getLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes only the loading dialog and consumes the key, so it does not also
                // reach onBackPressed and leave the screen.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void dismissMyDialog(int actionId) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int actionId, int resultCode, Object objects) {
        if (actionId == 30001) {
            // The device list is requested with callbacks that ignore both outcomes, and
            // navigation does not wait for it.
            new PingAnTongModel().getDevices(new IListCallBack<DeviceListEntity>() {
                @Override
                public void onSuccess(final List<DeviceListEntity> listData) {
                }

                @Override
                public void onFail(String errorMsg) {
                }
            });
            Intent intent = new Intent(this, MainActivity.class);
            // Saves the number as typed, not the encoded form sent in the request.
            BaseApplication.getInstances().setMobile(etUsername.getText().toString());
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onError(int actionId, int resultCode, Object objects) {
        if (actionId == 30001) {
            // Shows the error object's text as a toast and leaves the form open for another
            // attempt.
            Toast.makeText(this, "" + objects.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onBackPressed() {
        // After the default back handling, MainActivity is opened and this screen finished, so
        // backing out of sign-in lands there; the back arrow calls this too.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 阅读协议弹窗
     */
    private void showWarnDialog() {
        // Any earlier agreement dialog is dismissed and dropped, so a fresh one is built each
        // time.
        if (warnDialog != null) {
            if (warnDialog.isShowing()) {
                warnDialog.dismiss();
            }
            warnDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("为了保护您的合法权益，登录/注册前请仔细阅读并同意以下协议:《用户使用协议》和《隐私政策》。")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ticking the box first makes getParamter's agreement check pass when the
                        // request is sent again.
                        isReadBox.setChecked(true);
                        signinPresenter.doBusiness(SigninActivity.this, Integer.parseInt("30001"), SigninActivity.this);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false);
        // The dialog is not cancelable, so the user must pick agree or disagree to close it.
        warnDialog = builder.create();
        if (warnDialog != null && !warnDialog.isShowing()) {
            warnDialog.show();
        }
    }
}
