/*
 * Runs the password-reset screen: the user enters a phone number, requests an SMS code, then types
 * the code and a new password twice. Both requests go through one FindPasswordPresenter, action id
 * 30006 for the code and 30007 for the reset. This activity supplies each request's parameters and
 * handles its loading dialog and result through its overridden callbacks, chosen by action id. A
 * resend countdown runs on a background thread that decrements the static total once a second and
 * posts each value to MyHandler, which updates the code button on the main thread. Because total
 * and stopThisCircle are static, a countdown still running when the screen stops or is recreated
 * resumes from the seconds left. setSMSCode and setLastSMSPhone record the expected code and the
 * number it went to, and checkValid compares both before a reset is sent.
 */
package com.privanor.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.business.common.FindPasswordPresenter;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.util.CheckUtil;
import com.privanor.util.StatusBarUtils;
import com.privanor.util.UIHandler;
import com.privanor.util.encrypt.SMSValidateUtil;
import com.pingantong.main.R;

import java.util.HashMap;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private FindPasswordPresenter findPasswordPreseenter;
    private Dialog commonDialog;
    private EditText etPhoneNumber, etSMSCode, etNewpassword, etConfirmnewpassword;
    private Button btnSubmit;
    /**
     * Loop flag for the countdown thread, static and so shared by every instance of this screen;
     * onStop sets it true to end the loop, and onCreate, onRestart and showSmsCodeTime clear it
     * before a thread starts.
     */
    private static boolean stopThisCircle;
    private TextView getSMSCodeButton; //获取短信验证码
    /**
     * Seconds left in the countdown, static so the value outlives this instance; zero or less
     * means no countdown is running.
     */
    private static int total = 0;
    /**
     * Stays null until setLastSMSPhone runs, and while null checkValid skips the number-match
     * check.
     */
    private String lastSMSPhone; //获取短信验证码时的手机号码
    private ImageView ivBack;
    private static boolean isStartCount = false;
    /**
     * Latest countdown thread, kept so onStop can interrupt its sleep.
     */
    private Thread smsCountThread;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.layout_findpassword);
        StatusBarUtils.with(this).setColor(ContextCompat.getColor(this, R.color.signin_navigation_bar_color)).init();
        injectView();
        initView();
        // Resumes a countdown left by an earlier instance, say at 47 seconds, instead of starting
        // a fresh one, because showSmsCodeTime only resets total when it is below 1.
        if (total > 0) {
            stopThisCircle = false;
            showSmsCodeTime();
        }
    }

    private void injectView() {
        ivBack = findViewById(R.id.fpa_iv_back);
        ivBack.setOnClickListener(this);
        etPhoneNumber = findViewById(R.id.et_username);
        // Shows the clear icon on the right only while the field has text; the touch listener
        // below relies on that icon to decide whether a tap can clear the field.
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPhoneNumber.getText().length() > 0) {
                    etPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.register_ico_phone), null, getResources().getDrawable(R.drawable.register_ico_close), null);
                } else {
                    etPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.register_ico_phone), null, null, null);
                }
            }
        });

        etPhoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果手指离开屏幕时，
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable.
                    Drawable drawable = etPhoneNumber.getCompoundDrawables()[2];
                    //如果右边没有图片，不再处理
                    if (drawable == null)
                        return false;
                    //点击的时候，相等说明点击的是叉叉
                    if (event.getX() > etPhoneNumber.getWidth() - etPhoneNumber.getPaddingRight() - drawable.getIntrinsicWidth()) {
                        // A tap counts as hitting the icon when its x lies in the icon-wide strip
                        // just inside the right padding: with width 600, right padding 20 and a
                        // 40-pixel icon, any x above 540 clears the field.
                        etPhoneNumber.setText("");
                    }
                }
                // Returning false leaves the event to the EditText, so normal focus and cursor
                // handling still happen.
                return false;
            }
        });

        getSMSCodeButton = findViewById(R.id.btn_yanzhengma);
        etSMSCode = findViewById(R.id.et_code);
        etNewpassword = findViewById(R.id.et_newpassword);
        etConfirmnewpassword = findViewById(R.id.et_confirmnewpassword);
        btnSubmit = findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(this);
        getSMSCodeButton.setOnClickListener(this);
        // One presenter serves both the code request and the reset request.
        findPasswordPreseenter = new FindPasswordPresenter();
    }

    protected void initView() {
        // The tag stays empty until setSMSCode stores the received code, and until then checkValid
        // rejects any non-empty code entry.
        etSMSCode.setTag("");
        etConfirmnewpassword = findViewById(R.id.et_confirmnewpassword);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same resume as in onCreate, for when the screen comes back from the stopped state with
        // seconds still left.
        if (total > 0) {
            stopThisCircle = false;
            showSmsCodeTime();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the countdown loop while the screen is hidden; interrupt wakes the thread from its
        // sleep so it exits at once, and total keeps the remaining seconds for onRestart.
        stopThisCircle = true;
        if (smsCountThread != null) {
            smsCountThread.interrupt();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the three clickable views; any other id does nothing.
        switch (v.getId()) {
            case R.id.fpa_iv_back:
                finish();
                break;
            case R.id.btn_submit:
                findPassword();
                break;
            case R.id.btn_yanzhengma:
                getSMSCode();
                break;
        }

    }

    /**
     * 校验找回密码的输入
     */
    private boolean checkValid() {
        // Checks run in a fixed order and only the first failure shows its toast: all fields
        // filled, a valid phone number, the code equal to the stored tag, the number unchanged
        // since the code was requested, both passwords 6 to 15 characters after trimming, the
        // allowed character set, and last an exact, untrimmed match of the two passwords.
        boolean check = true;
        if ((etPhoneNumber.length() == 0) || (etSMSCode.length() == 0) || (etNewpassword.length() == 0) || (etConfirmnewpassword.length() == 0)) {
            Toast.makeText(context, getResources().getString(R.string.setting_password_check1), Toast.LENGTH_SHORT).show();
            check = false;
        } else if (!CheckUtil.isGlobalPhoneNumber(etPhoneNumber.getText().toString().trim())) {
            Toast.makeText(context, getString(R.string.setting_password_check23), Toast.LENGTH_SHORT).show();
            check = false;
        } else if (!etSMSCode.getText().toString().equals(etSMSCode.getTag().toString())) {
            Toast.makeText(context, getString(R.string.setting_password_check24), Toast.LENGTH_SHORT).show();
            check = false;
        } else if (lastSMSPhone != null && !lastSMSPhone.equals(etPhoneNumber.getText().toString())) {
            Toast.makeText(context, getString(R.string.setting_password_check10), Toast.LENGTH_SHORT).show();
            check = false;
        } else if (etNewpassword.getText().toString().trim().length() < 6 || etNewpassword.getText().toString().trim().length() > 15) {
            Toast.makeText(context, getString(R.string.hint_new_pw_number_error), Toast.LENGTH_SHORT).show();
            check = false;
        } else if (etConfirmnewpassword.getText().toString().trim().length() < 6 || etConfirmnewpassword.getText().toString().trim().length() > 15) {
            Toast.makeText(context, getString(R.string.hint_comfirm_pw_number_error), Toast.LENGTH_SHORT).show();
            check = false;
        } else if (!CheckUtil.checkStringType(etNewpassword.getText().toString())) {
            Toast.makeText(context, getResources().getString(R.string.setting_password_check5), Toast.LENGTH_SHORT).show();
            check = false;
        } else if (!etNewpassword.getText().toString().equals(etConfirmnewpassword.getText().toString())) {
            Toast.makeText(context, getResources().getString(R.string.setting_password_check11), Toast.LENGTH_SHORT).show();
            check = false;
        }
        return check;
    }

    /**
     * 取回密码
     */
    protected void findPassword() {
        // Nothing is sent unless every check in checkValid passes.
        if (!checkValid()) {
            return;
        }
        findPasswordPreseenter.doBusiness(this, Integer.parseInt("30007"), this);
    }

    /**
     * 获取手机验证码
     */
    protected void getSMSCode() {
        try {
            // Only the phone format is checked before a code is requested; the other fields may
            // still be empty.
            if (!CheckUtil.isGlobalPhoneNumber(etPhoneNumber.getText().toString().trim())) {
                Toast.makeText(context, getString(R.string.setting_password_check23), Toast.LENGTH_SHORT).show();
                return;
            }
            findPasswordPreseenter.doBusiness(this, Integer.parseInt("30006"), this);
        } catch (Exception e) {
            // Any exception from the check or the request is only logged, and no message reaches
            // the user.
            e.printStackTrace();
        }
    }

    public void showSmsCodeTime() {
        // A fresh countdown starts at 120 seconds only when none is left over; otherwise the
        // remaining total is kept and the new thread continues from it.
        if (total < 1) {
            total = 2 * 60;
            stopThisCircle = false;
        }
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!stopThisCircle) {
                        Thread.sleep(1000); //线程暂停1秒，单位毫秒
                        // The value drops after each one-second sleep and is then posted, so the
                        // first message carries 119 and the last carries 0, after which the loop
                        // breaks and the handler restores the button.
                        total--;
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = total;
                        mHandler.sendMessage(message);
                        if (total < 1)
                            break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // Stored before start so onStop can interrupt it.
        smsCountThread = myThread;
        myThread.start();
    }

    /**
     * 保存获取验证码时的手机号码
     */
    public void setLastSMSPhone() {
        // Stores the raw, untrimmed number, and checkValid compares it with the raw field text.
        lastSMSPhone = etPhoneNumber.getText().toString();
    }

    public void setSMSCode(@NonNull String msg) {
        // The tag holds the code that checkValid expects the user to type.
        etSMSCode.setTag(msg);
    }

    /**
     * Applies countdown ticks on the main thread, since the worker thread must not touch the
     * button; it reaches the activity through ref and ignores messages once the activity is gone
     * or finishing.
     */
    private static class MyHandler extends UIHandler<FindPasswordActivity> {

        public MyHandler(FindPasswordActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FindPasswordActivity ac = ref.get();
            if (ac != null) {
                if (ac.isFinishing()) {
                    return;
                }
                int total;
                total = msg.arg1;
                switch (msg.what) {
                    case 1:
                        // At zero the button becomes clickable again with its original label;
                        // above zero it stays disabled and shows the remain prefix, the number
                        // such as 37, then the short seconds unit.
                        if (total < 1) {
                            stopThisCircle = false;
                            isStartCount = false;
                            ac.getSMSCodeButton.setEnabled(true);
                            ac.getSMSCodeButton.setText(ac.getString(R.string.signup_checkcode_get));
                        } else {
                            isStartCount = true;
                            ac.getSMSCodeButton.setEnabled(false);
                            ac.getSMSCodeButton.setText(ac.getString(R.string.hint_remain) + total + ac.getString(R.string.time_unit_second_short));
                        }
                        break;
                }
            }
        }
    }
    /**
     * Built as a field initializer, so it exists before onCreate can resume a countdown that posts
     * to it.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    public Object getParamter(int actionId) {
        // Builds the request body for each action id; any other id yields null.
        switch (actionId) {
            case 30006: {
                HashMap<String, String> param = new HashMap<>();
                try {
                    // If encrypting the phone number fails, null is returned instead of a partial
                    // map.
                    param.put("ciphertext", SMSValidateUtil.getCiphertext(etPhoneNumber.getText().toString(), 2));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                param.put("platform", "2");
                return param;
            }
            case 30007: {
                HashMap<String, String> param = new HashMap<>();
                param.put("mobile", etPhoneNumber.getText().toString());
                // The password passes through the application's formatting helper before it is
                // sent, while the code is sent as typed.
                param.put("password", BaseApplication.getInstances().getFormatPWString(etNewpassword.getText().toString()));
                param.put("validateCode", etSMSCode.getText().toString());
                param.put("platform", "2");
                return param;
            }
        }
        return null;
    }

    @Override
    public void showMyDialog(int actionId) {
        // Both request ids use the same loading dialog, kept in commonDialog so dismissMyDialog
        // can close it.
        switch (actionId) {
            case 30006:
                this.commonDialog = QuanjiakanDialog.getInstance().getLoadingDialog(this);

                break;
            case 30007:
                this.commonDialog = QuanjiakanDialog.getInstance().getLoadingDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void dismissMyDialog(int actionId) {

        switch (actionId) {
            case 30006:
                // Guarded so a missing or already closed dialog is left alone.
                if (commonDialog != null && commonDialog.isShowing()) {
                    commonDialog.dismiss();
                }
                break;
            case 30007:
                if (commonDialog != null && commonDialog.isShowing()) {
                    commonDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int actionId, int resultCode, Object objects) {
        switch (actionId) {
            case 30006:
                // Only non-empty string results are shown; other result types are ignored.
                if (objects != null && objects instanceof String) {
                    if (objects.toString().length() > 0) {
                        Toast.makeText(context, objects.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 30007:
                if (objects != null && objects instanceof String) {
                    if (objects.toString().length() > 0) {
                        Toast.makeText(context, objects.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                // A successful reset closes the screen whether or not a message was shown.
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onError(int actionId, int resultCode, Object objects) {
        switch (actionId) {
            case 30006:
                // Failures only show the message and leave the screen open, so the user can
                // correct the input and retry.
                if (objects != null && objects instanceof String) {
                    if (objects.toString().length() > 0) {
                        Toast.makeText(context, objects.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 30007:
                if (objects != null && objects instanceof String) {
                    if (objects.toString().length() > 0) {
                        Toast.makeText(context, objects.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued countdown messages so none reach the destroyed screen; the static total is
        // untouched, so a new instance resumes from it.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        // Reports false to the base class, and the status bar color is set directly in onCreate
        // instead.
        return false;
    }
}
