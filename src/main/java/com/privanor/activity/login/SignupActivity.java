/*
 * Runs the account sign-up screen. It checks the nickname, phone, SMS code and password fields,
 * requests an SMS code and submits registration through SignupPresenter. The presenter calls back
 * into getParamter, showMyDialog, dismissMyDialog, onSuccess and onError, keyed by business id
 * 30005 for the SMS code and 30003 for sign-up. A countdown held in static fields, and so shared
 * by every instance, is decremented by a background thread once a second; each value is posted to
 * MyHandler, which updates the code button on the main thread. The agreement checkbox toggles
 * read_flag, and submitting while it is off opens a confirmation dialog first.
 */
package com.privanor.activity.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.business.common.SignupPresenter;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.util.AgreementUtil;
import com.privanor.util.CheckUtil;
import com.privanor.util.StatusBarUtils;
import com.privanor.util.UIHandler;
import com.privanor.util.encrypt.SMSValidateUtil;
import com.pingantong.main.R;

import java.util.HashMap;

public class SignupActivity extends BaseActivity implements View.OnClickListener{

	private EditText etNickname, etPhoneNumber, etPassword, etSMSCode, etConfirmpassword;
	private Button submitButton;
	private Context context;

	/**
	 * Phone number recorded through setLastSMSPhone; while it is non-null, signup refuses a phone
	 * field that no longer matches it.
	 */
	private String lastSMSPhone;
	private Drawable appDraw,grayDraw;
	private TextView atextView,ptextView;
	private View signup_clause_ck;


	private LinearLayout ll_signup_clause_ck;
	private SignupPresenter preseenter;
	private ImageView ivBack;
	private TextView signup_clause_text;

	private Dialog commonDialog;

	/**
	 * Starts true, but onCreate calls resetFlag once, so the checkbox shows as unticked when the
	 * screen opens.
	 */
	private boolean read_flag=true;
	private TextView getSMSCodeButton;
	/**
	 * Seconds left on the SMS countdown; 0 or less means no countdown is running. It is static so
	 * the countdown outlives a recreated activity, and it is read and written under the
	 * SignupActivity.class lock.
	 */
	private static int total;
	/**
	 * Set by onStop so the countdown thread leaves its loop at the next check; onResume clears it
	 * and starts a new thread if seconds remain.
	 */
	private static boolean stopThisCircle = false;
	/**
	 * Only the thread stored here may decrement total, so a thread replaced by a newer
	 * showSmsCodeTime call exits instead of counting twice.
	 */
	private static Thread countdownThread;
	private AlertDialog warnDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_signup);
		int colorInt = ContextCompat.getColor(this, R.color.signin_navigation_bar_color);
		StatusBarUtils.with(this).setColor(colorInt).init();
		preseenter = new SignupPresenter();
		initView();
		resetFlag();
		// Resumes a countdown left from an earlier instance, for example after rotation, so the
		// code button stays disabled for the remaining seconds.
		if(total > 0) {
			stopThisCircle = false;
			showSmsCodeTime();
		}
	}
	@SuppressLint("ClickableViewAccessibility")
	protected void initView(){

		atextView = (TextView)findViewById(R.id.agreementText);
		atextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AgreementUtil.toAgreement(mContext);
			}
		});
		ptextView = (TextView)findViewById(R.id.privacyText);
		ptextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AgreementUtil.toPrivacy(mContext);
			}
		});
		ivBack = (ImageView) findViewById(R.id.sua_iv_back);
		ivBack.setOnClickListener(this);
		etNickname = (EditText) findViewById(R.id.et_name);
		etPhoneNumber = (EditText) findViewById(R.id.et_username);



		etPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the right-hand clear icon only while the field has text; the touch
				// listener below relies on that icon being present.
				if (etPhoneNumber.getText().length() > 0) {
					etPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable( R.drawable.register_ico_phone), null, getResources().getDrawable(R.drawable.register_ico_close), null);
				} else {
					etPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable( R.drawable.register_ico_phone), null, null,
							null);
				}
			}

		});



		etPhoneNumber.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Index 2 of getCompoundDrawables is the right-hand drawable, which is the
					// clear icon set by the text watcher.
					Drawable drawable = etPhoneNumber.getCompoundDrawables()[2];
					//如果右边没有图片，不再处理
					if (drawable == null)
						return false;
					// A touch counts as a hit on the icon when it lands in the rightmost strip.
					// For example, width 600, right padding 20 and icon width 48 give x > 532.
					// Returning false lets the EditText handle the event normally as well.
					if (event.getX() > etPhoneNumber.getWidth()
							- etPhoneNumber.getPaddingRight()
							- drawable.getIntrinsicWidth()) {
						etPhoneNumber.setText("");
					}
				}
				return false;
			}
		});


		etPassword = (EditText) findViewById(R.id.et_password);
		etSMSCode = (EditText) findViewById(R.id.et_code);
		etConfirmpassword = (EditText) findViewById(R.id.et_confirmpassword);
        submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		getSMSCodeButton = (TextView) findViewById(R.id.btn_yanzhengma);
		getSMSCodeButton.setOnClickListener(this);

		ll_signup_clause_ck= (LinearLayout) findViewById(R.id.ll_signup_clause_ck);
		ll_signup_clause_ck.setOnClickListener(this);
		signup_clause_ck = findViewById(R.id.signup_clause_ck);

	}

	/**
	 * Flips read_flag and redraws the checkbox to match. The two drawables are loaded once, on the
	 * first call. The submit button looks and behaves the same in both states; the agreement is
	 * enforced later, in signup.
	 */
	private void resetFlag() {
		read_flag = !read_flag;

		if(appDraw==null) {
			 appDraw =  context.getResources().getDrawable(R.drawable.bg_shadow_appcolor);
			 grayDraw = context.getResources().getDrawable(R.drawable.bg_shadow_gray);
		}

		if(read_flag) {
			signup_clause_ck.setBackgroundResource(R.drawable.register_ico_agree);
			submitButton.setClickable(true);
			submitButton.setBackground(appDraw);
		}else {
			signup_clause_ck.setBackgroundResource(R.drawable.register_ico_agree_nor);
			submitButton.setBackground(appDraw);
			submitButton.setClickable(true);
		}
	}
	public String getPhone(){
		return etPhoneNumber.getText().toString();
	}
	
	public void setLastSMSPhone(String sms){
		lastSMSPhone = sms;
	}
	public void setPhoneTag(String tag){
		etSMSCode.setTag(tag);
	}
	public String getPhoneTag(){
		// Returns the SMS code stored on etSMSCode's tag through setPhoneTag. signup rejects a
		// null tag before any sign-up request, and getParamter for 30003 depends on that check.
		return etSMSCode.getTag().toString();
	}
	public String getPassword(){
		return etPassword.getText().toString();
	}
	public String getNickName(){
		return etNickname.getText().toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the countdown only if onStop interrupted it and time is still left. After a
		// pause without a stop, the old thread is still running.
		if (stopThisCircle && total > 0) {
			stopThisCircle = false;
			showSmsCodeTime();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopThisCircle = true;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_submit:
			signup();
			break;
		case R.id.btn_yanzhengma:
			// The button acts only while it shows the get-code text. During a countdown the text
			// holds the remaining seconds, so clicks do nothing.
			String str = ((TextView)arg0).getText().toString();
			if(str.equals(getString(R.string.hint_signup_get_sms_code))){
				getSMSCode();
			}
			break;
		case R.id.ll_signup_clause_ck:
			resetFlag();
			break;
		case R.id.sua_iv_back:
			this.finish();
			break;
		}
	}
	/**
	 * Checks the phone format before asking the presenter for a code. The presenter then calls
	 * getParamter(30005) to build the encrypted request.
	 */
	protected void getSMSCode(){   // 获取手机验证码
		if(!CheckUtil.isGlobalPhoneNumber(etPhoneNumber.getText().toString())){
			Toast.makeText(context, getString(R.string.hint_input_right_mobilephone), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			preseenter.doBusiness(this,30005,this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs its checks in a fixed order and stops at the first failure with a toast. The order is:
	 * phone present and well formed, code entered, code matching the stored tag, phone matching
	 * the one the code was sent to, nickname, both passwords present, then length and equality.
	 * Only after checkStringType passes does the agreement flag decide between the warning dialog
	 * and submitting 30003.
	 */
	protected void signup(){
		if (CheckUtil.isEmpty(etPhoneNumber.getText().toString())) {
			Toast.makeText(context, getResources().getString(R.string.setting_password_check6), Toast.LENGTH_SHORT).show();
			return ;
		}
		if (!CheckUtil.isGlobalPhoneNumber(etPhoneNumber.getText().toString())) {
			Toast.makeText(context, getResources().getString(R.string.setting_password_check7), Toast.LENGTH_SHORT).show();
			return ;
		}
		if(CheckUtil.isEmpty(etSMSCode.getText().toString())){
			Toast.makeText(context, getResources().getString(R.string.setting_password_check8), Toast.LENGTH_SHORT).show();
			return ;
		}
		if (etSMSCode.getTag() == null) {
			Toast.makeText(context, getResources().getString(R.string.setting_password_check9_5), Toast.LENGTH_SHORT).show();
			return ;
		}
		// The code is compared locally against the tag value. This step fails when the tag is an
		// empty string, even if the user typed nothing different.
		if(CheckUtil.isEmpty(etSMSCode.getTag().toString()) || !etSMSCode.getTag().toString().equals(etSMSCode.getText().toString())){
			Toast.makeText(context, getResources().getString(R.string.setting_password_check9), Toast.LENGTH_SHORT).show();
			return ;
		}
		if(lastSMSPhone != null && !lastSMSPhone.equals(etPhoneNumber.getText().toString())){
			Toast.makeText(context, getResources().getString(R.string.setting_password_check10), Toast.LENGTH_SHORT).show();
			return ;
		}
		if(CheckUtil.isEmpty(etNickname.getText().toString())){
			Toast.makeText(context, getResources().getString(R.string.setting_password_check14), Toast.LENGTH_SHORT).show();
			return ;
		}
		if(CheckUtil.isEmpty(etPassword.getText().toString()) || CheckUtil.isEmpty(etConfirmpassword.getText().toString())){
			Toast.makeText(context, getResources().getString(R.string.setting_password_check12), Toast.LENGTH_SHORT).show();
			return ;
		}
		// Lengths are measured after trimming, so "  abc123  " counts as 6 characters and passes.
		// The equality check below compares the untrimmed text.
		if(etPassword.getText().toString().trim().length()<6||etPassword.getText().toString().trim().length()>15){
			Toast.makeText(context, getString(R.string.hint_new_pw_number_error), Toast.LENGTH_SHORT).show();
			return ;
		}
		if(etConfirmpassword.getText().toString().trim().length()<6||etConfirmpassword.getText().toString().trim().length()>15){
			Toast.makeText(context, getString(R.string.hint_comfirm_pw_number_error), Toast.LENGTH_SHORT).show();
			return ;
		}

		if (!etPassword.getText().toString().equals(etConfirmpassword.getText().toString())) {
			Toast.makeText(context, getResources().getString(R.string.setting_password_check11), Toast.LENGTH_SHORT).show();
			return ;
		}


		if (!CheckUtil.checkStringType(etPassword.getText().toString())) {
			Toast.makeText(context, getResources().getString(R.string.setting_password_check5), Toast.LENGTH_SHORT).show();
			return ;
		}else {
			if(!read_flag) {
				showWarnDialog();
				return;
			}
			preseenter.doBusiness(this,30003,this);
		}
	}


	private void showAgreementDialog() {
		AgreementUtil.toAgreement(mContext);
	}

	/**
	 * Starts a 120-second countdown only if none is running; otherwise it continues from the
	 * current total. Storing the new thread in countdownThread retires any earlier thread, which
	 * breaks out at its next tick.
	 */
	public void showSmsCodeTime() {

		synchronized (SignupActivity.class) {
			if(total < 1) {
				total = 120;
				stopThisCircle = false;
			}
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					while (!stopThisCircle) {
						Thread.sleep(1000);
						int remain;
						synchronized (SignupActivity.class) {
							// A thread that is no longer the current countdownThread stops without
							// decrementing. Two live threads therefore never subtract twice in one
							// second.
							if (Thread.currentThread() != countdownThread) {
								break;
							}
							total--;
							remain = total;
						}
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = remain;
						mHandler.sendMessage(msg);

						// Once remain reaches 0, that value has already been posted, so the
						// handler re-enables the button before the thread stops.
						if (remain < 1) {
							break;
						}
					}
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
		});
		synchronized (SignupActivity.class) {
			countdownThread = thread;
		}
		thread.start();
	}


	/**
	 * Static and holding the activity through ref, so a queued message does not keep a finished
	 * activity alive. Messages for a gone or finishing activity are dropped.
	 */
	private static class MyHandler extends UIHandler<SignupActivity> {

		public MyHandler(SignupActivity o) {
			super(o);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SignupActivity activity = ref.get();
			if (activity == null) {
				return;
			}
			if (activity.isFinishing()) {
				return;
			}
			int total = msg.arg1;
			switch (msg.what) {
				case 1:
					if (total < 1) {
						// Clears the stop flag when the countdown ends, so a later start is not
						// halted at once by a flag left from onStop.
						stopThisCircle = false;
						activity.getSMSCodeButton.setEnabled(true);
						activity.getSMSCodeButton.setText(activity.getString(R.string.hint_signup_get_sms_code));
					} else {
						activity.getSMSCodeButton.setEnabled(false);
						activity.getSMSCodeButton.setText(activity.getString(R.string.hint_remain) + total + activity.getString(R.string.time_unit_second_short));
					}
					break;
			}
		}
	}
	public MyHandler mHandler = new MyHandler(this);

	@Override
	public Object getParamter(int businessId) {
		switch (businessId) {
			case 30003:
				HashMap<String,Object>hashMapSignup = new HashMap<>();
				hashMapSignup.put("mobile",getPhone());
				// The password is passed through getFormatPWString before it is sent. The
				// validateCode is the stored tag, which signup has already checked against the
				// field.
				hashMapSignup.put("password", BaseApplication.getInstances().getFormatPWString(getPassword()));
				hashMapSignup.put("validateCode",getPhoneTag());
				hashMapSignup.put("nickname",getNickName());
				hashMapSignup.put("platform","2");
				return hashMapSignup;
			case 30005:
				HashMap<String,Object>hashMapSMSCode = new HashMap<>();
				try {
					// If building the ciphertext throws, this returns null instead of a partial
					// map without the phone.
					hashMapSMSCode.put("ciphertext", SMSValidateUtil.getCiphertext(getPhone(),1));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				hashMapSMSCode.put("platform","2");
				return hashMapSMSCode;
			default:
				break;
		}
		return null;
	}

	@Override
	public void showMyDialog(int businessId) {
		switch (businessId){
			case 30003:
				commonDialog = QuanjiakanDialog.getInstance().getLoadingDialog(this);
				break;
			case 30005:
				commonDialog = QuanjiakanDialog.getInstance().getLoadingDialog(this);
				break;
			case 30004:
				showAgreementDialog();
				break;

		}
	}

	@Override
	public void dismissMyDialog(int businessId) {
		switch (businessId){
			case 30003:
				if(commonDialog!=null&&commonDialog.isShowing()){
					commonDialog.dismiss();
				}
				break;
			case 30005:
				if(commonDialog!=null&&commonDialog.isShowing()){
					commonDialog.dismiss();
				}
				break;
			// Id 30000 deliberately leaves the dialog open. Any id other than those listed
			// dismisses commonDialog if it is showing.
			case 30000:

				break;
			default:
				if(commonDialog!=null&&commonDialog.isShowing()){
					commonDialog.dismiss();
				}
				break;

		}
	}

	@Override
	public void onSuccess(int businessId, int statusCode, Object object) {
		switch (businessId){
			case 30003:
				// A successful sign-up closes this screen.
				Toast.makeText(this, getString(R.string.jmui_register_success), Toast.LENGTH_SHORT).show();
				this.finish();
				break;
			case 30005:
				// Shows the server's text for the SMS request only when it is a non-empty String.
				if(object!=null&&object instanceof String){
					if(object.toString().length()>0){
						Toast.makeText(context , object.toString(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	@Override
	public void onError(int businessId, int statusCode, Object errorMassage) {
		switch (businessId){
			case 30003:
				if(errorMassage!=null&&errorMassage instanceof String){
					if(errorMassage.toString().length()>0){
						Toast.makeText(context , errorMassage.toString(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 30005:
				if(errorMassage!=null&&errorMassage instanceof String){
					if(errorMassage.toString().length()>0){
						Toast.makeText(context , errorMassage.toString(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	/**
	 * Replaces any earlier warning dialog, so only one is ever on screen. It is not cancelable, so
	 * the user has to pick agree or disagree.
	 */
	private void showWarnDialog() {
		if (null != warnDialog) {
			if (warnDialog.isShowing()) {
				warnDialog.dismiss();
			}
			warnDialog = null;
		}
		final SignupActivity activity = this;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Agreeing ticks the checkbox through resetFlag and then submits directly, because
				// the other checks already passed in signup.
				resetFlag();
				preseenter.doBusiness(activity,30003,activity);

			}
		};

		DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};


		warnDialog = new AlertDialog.Builder(this)
				.setMessage("为了保护您的合法权益，登录/注册前请仔细阅读并同意以下协议:《用户使用协议》和《隐私政策》。")
				.setPositiveButton("同意", listener)
				.setNegativeButton("不同意", listener2)
				.setCancelable(false).create();


		if (null != warnDialog && !warnDialog.isShowing()) {
			warnDialog.show();
		}
	}


	@Override
	protected boolean isImmersionBarEnabled() {
		return false;
	}






}
