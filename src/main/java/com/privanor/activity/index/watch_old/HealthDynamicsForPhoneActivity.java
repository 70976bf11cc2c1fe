/*
 * Hosts one of four health fragments for a device (report, steps, heart rate, blood pressure) in a
 * single container, and shows steps when it opens. It also fetches the device's heart-rate and
 * blood-pressure alarm thresholds and lets the user change them in a popup. The fragment switch
 * runs through setFragmentNew, which uses startFragmentTransaction and hideOther and shares the
 * fragmentTransaction field and currentFragment with them. The threshold strings are filled in by
 * LoadDeviceInfo and by the success branch of each save request, and showPopupWindow reads them as
 * hints. popupWindow is shared by showPopupWindow, its dismiss listener and onKeyDown, and each of
 * them resets it to null when it closes.
 */
package com.privanor.activity.index.watch_old;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privanor.activity.index.watch_old.fragment.HealthBloodPressureFragment;
import com.privanor.activity.index.watch_old.fragment.HealthHeartRateFragment;
import com.privanor.activity.index.watch_old.fragment.HealthReportFragment;
import com.privanor.activity.index.watch_old.fragment.HealthStepForPhoneFragment;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.ToastUtil;
import com.pingantong.main.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthDynamicsForPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	/** fragment的布局 */
	private FragmentManager fragmentManager;
	/**
	 * The transaction currently being built. startFragmentTransaction replaces it with a new one,
	 * and hideOther commits whatever it holds.
	 */
	private FragmentTransaction fragmentTransaction;
	private FrameLayout fl_fragment;
	/** fragment类型 */
	private final int TYPE_NONE = -1;
	/**
	 * Type codes used as switch keys in setFragmentNew and hideOther; TYPE_NONE marks that nothing
	 * is shown yet.
	 */
	private final int TYPE_REPORT = 0;
	private final int TYPE_STEP = 1;
	private final int TYPE_HEART_RATE = 2;
	private final int TYPE_BLOOD = 3;
	/**
	 * Type of the fragment now visible. It starts as TYPE_NONE so the first setFragmentNew call
	 * does not return early and hideOther has nothing to hide.
	 */
	private int currentFragment;
	/**
	 * Lazily created on first display. Once non-null, the fragment is re-fetched by its tag (its
	 * class simple name) and shown again rather than recreated.
	 */
	private HealthReportFragment healthReportFragment;
	private HealthStepForPhoneFragment healthStepFragment;
	private HealthHeartRateFragment healthHeartRateFragment;
	private HealthBloodPressureFragment healthBloodPressureFragment;
	private RelativeLayout rl_title;
	private ImageButton ibtn_back;
	private ImageButton ibtn_menu;
	private TextView menu_text;
	private String deviceId;
    private PopupWindow popupWindow;

	/** 报警阈值 */
	private String heartrateMax;
	/**
	 * Threshold values kept exactly as the server returns them. They stay null until
	 * LoadDeviceInfo finds the key and are overwritten only after a save is accepted.
	 */
	private String heartrateMin;
	private String bloodDiastoleMax;
	private String bloodDiastoleMin;
	private String bloodShrinkMax;
	private String bloodShrinkMin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Dropping the saved fragment state stops the support library from restoring old
		// fragments. Those restored fragments would sit in the container while the null fields
		// make setFragmentNew add fresh copies on top.
		if (savedInstanceState != null) {
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_dynamics_for_phone);
		BaseApplication.getInstances().setCurrentActivity(
				HealthDynamicsForPhoneActivity.this);
		// The id arrives under the key "device_id" but is passed to the fragments under
		// "deviceId".
		deviceId = getIntent().getStringExtra("device_id");
		initTitle();
		initView();
		LoadDeviceInfo();
	}

	//获取设备信息
	private void LoadDeviceInfo() {
		// Each threshold is copied only when its key is present under "object", so a missing key
		// leaves the earlier value (initially null). A JSON error is printed and leaves all six
		// values untouched.
		String url = HttpUrls.queryDeviceInfo(deviceId);
		HttpHelper.getInstance().doRequest(HealthDynamicsForPhoneActivity.this, url, 2, null,false, new INetWorkCallBack() {
			@Override
			public void onNext(String data) {
				try {
					JSONObject jb = new JSONObject(data);
						if (jb.has("object")) {
							JSONObject object = jb.getJSONObject("object");
							if(object.has("heartrateMax")) heartrateMax = object.getString("heartrateMax");
							if(object.has("heartrateMin")) heartrateMin = object.getString("heartrateMin");
							if(object.has("bloodDiastoleMax")) bloodDiastoleMax = object.getString("bloodDiastoleMax");
							if(object.has("bloodDiastoleMin")) bloodDiastoleMin = object.getString("bloodDiastoleMin");
							if(object.has("bloodShrinkMax")) bloodShrinkMax = object.getString("bloodShrinkMax");
							if(object.has("bloodShrinkMin")) bloodShrinkMin = object.getString("bloodShrinkMin");
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErro(String erro) {
				// A request failure only shows its message as a toast, and the thresholds stay as
				// they were.
				BaseApplication.getInstances().toast(HealthDynamicsForPhoneActivity.this, erro);
			}
		});
	}

	/**
	 * The container must be found before setFragmentNew adds a fragment into R.id.fl_fragment.
	 */
	private void initView() {
		fl_fragment = (FrameLayout) findViewById(R.id.fl_fragment);
		currentFragment = TYPE_NONE;
		setFragmentNew(TYPE_STEP);
	}

	// ========================Fragment的显示与隐藏==========Start==================
	public void startFragmentTransaction() {
		// The manager is fetched once and cached; each call then begins a brand-new transaction.
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		fragmentTransaction = fragmentManager.beginTransaction();
	}

	/**
	 * Hides the fragment of the given type and commits the current transaction. For TYPE_NONE it
	 * commits nothing and leaves that transaction pending.
	 */
	public void hideOther(int number) {
		switch (number) {
			case TYPE_NONE:
				break;
			case TYPE_REPORT:
				if (healthReportFragment != null) {
					// The field is refreshed from the manager by tag so the hide targets the
					// instance actually registered there.
					healthReportFragment = (HealthReportFragment) fragmentManager
							.findFragmentByTag(HealthReportFragment.class
									.getSimpleName());
					fragmentTransaction.hide(healthReportFragment);
					fragmentTransaction.commit();
				} else {
					// The transaction is committed even when there is nothing to hide, so callers
					// can always begin a new one afterwards.
					fragmentTransaction.commit();
				}
				break;
			case TYPE_STEP:
				if (healthStepFragment != null) {
					healthStepFragment = (HealthStepForPhoneFragment) fragmentManager
							.findFragmentByTag(HealthStepForPhoneFragment.class
									.getSimpleName());
					fragmentTransaction.hide(healthStepFragment);
					fragmentTransaction.commit();
				} else {
					fragmentTransaction.commit();
				}
				break;
			case TYPE_HEART_RATE:
				if (healthHeartRateFragment != null) {
					healthHeartRateFragment = (HealthHeartRateFragment) fragmentManager
							.findFragmentByTag(HealthHeartRateFragment.class
									.getSimpleName());
					fragmentTransaction.hide(healthHeartRateFragment);
					fragmentTransaction.commit();
				} else {
					fragmentTransaction.commit();
				}
				break;
			case TYPE_BLOOD:
				if (healthBloodPressureFragment != null) {
					healthBloodPressureFragment = (HealthBloodPressureFragment) fragmentManager
							.findFragmentByTag(HealthBloodPressureFragment.class
									.getSimpleName());
					fragmentTransaction.hide(healthBloodPressureFragment);
					fragmentTransaction.commit();
				} else {
					fragmentTransaction.commit();
				}
				break;
		}
	}

	/** 切换显示的fragment */
	private void setFragmentNew(int number) {
		// Every new fragment gets the device id in its arguments. An existing fragment keeps the
		// arguments it was created with.
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		switch (number) {
			case TYPE_REPORT:
				// Asking for the fragment already on screen does nothing, which avoids an empty
				// hide/show cycle.
				if (currentFragment == TYPE_REPORT) {
					return;
				}
				startFragmentTransaction();
				hideOther(currentFragment);
				// hideOther has already committed the first transaction, and a transaction cannot
				// be committed twice. The add or show therefore needs a fresh one. Example: from
				// steps to heart rate for the first time, steps is hidden and committed, then
				// heart rate is created, added with its tag, committed, and currentFragment
				// becomes 2.
				startFragmentTransaction();
				if (healthReportFragment == null) {
					healthReportFragment = new HealthReportFragment();
					healthReportFragment.setArguments(bundle);
					fragmentTransaction.add(R.id.fl_fragment,
							healthReportFragment,
							HealthReportFragment.class.getSimpleName());
				} else {
					healthReportFragment = (HealthReportFragment) fragmentManager
							.findFragmentByTag(HealthReportFragment.class
									.getSimpleName());
					fragmentTransaction.show(healthReportFragment);
				}
				currentFragment = TYPE_REPORT;
				fragmentTransaction.commit();
				break;
			case TYPE_STEP:
				if (currentFragment == TYPE_STEP) {
					return;
				}
				startFragmentTransaction();
				hideOther(currentFragment);
				startFragmentTransaction();
				if (healthStepFragment == null) {
					healthStepFragment = new HealthStepForPhoneFragment();
					healthStepFragment.setArguments(bundle);
					fragmentTransaction.add(R.id.fl_fragment,healthStepFragment,
							HealthStepForPhoneFragment.class.getSimpleName());
				} else {
					// Coming back to a fragment created earlier finds it by tag and shows it, so
					// its state survives the switch.
					healthStepFragment = (HealthStepForPhoneFragment) fragmentManager
							.findFragmentByTag(HealthStepForPhoneFragment.class.getSimpleName());
					fragmentTransaction.show(healthStepFragment);
				}
				currentFragment = TYPE_STEP;
				fragmentTransaction.commit();
				break;
			case TYPE_HEART_RATE:
				if (currentFragment == TYPE_HEART_RATE) {
					return;
				}
				startFragmentTransaction();
				hideOther(currentFragment);
				startFragmentTransaction();
				if (healthHeartRateFragment == null) {
					healthHeartRateFragment = new HealthHeartRateFragment();
					healthHeartRateFragment.setArguments(bundle);
					fragmentTransaction.add(R.id.fl_fragment,
							healthHeartRateFragment,
							HealthHeartRateFragment.class.getSimpleName());
				} else {
					healthHeartRateFragment = (HealthHeartRateFragment) fragmentManager
							.findFragmentByTag(HealthHeartRateFragment.class
									.getSimpleName());

					fragmentTransaction.show(healthHeartRateFragment);
				}
				currentFragment = TYPE_HEART_RATE;
				fragmentTransaction.commit();
				break;
			case TYPE_BLOOD:
				if (currentFragment == TYPE_BLOOD) {
					return;
				}
				startFragmentTransaction();
				hideOther(currentFragment);
				startFragmentTransaction();
				if (healthBloodPressureFragment == null) {
					healthBloodPressureFragment = new HealthBloodPressureFragment();
					healthBloodPressureFragment.setArguments(bundle);
					fragmentTransaction.add(R.id.fl_fragment,
							healthBloodPressureFragment,
							HealthBloodPressureFragment.class.getSimpleName());
				} else {
					healthBloodPressureFragment = (HealthBloodPressureFragment) fragmentManager
							.findFragmentByTag(HealthBloodPressureFragment.class
									.getSimpleName());
					fragmentTransaction.show(healthBloodPressureFragment);
				}
				currentFragment = TYPE_BLOOD;
				fragmentTransaction.commit();
				break;
		}
	}

	// ========================Fragment的显示与隐藏==========End====================
	/** 初始化标题 */
	private void initTitle() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_title);

		ibtn_menu = (ImageButton) findViewById(R.id.ibtn_menu);
		menu_text = (TextView) findViewById(R.id.menu_text);

		// Both the menu icon and the menu text open the threshold popup through onClick.
		ibtn_menu.setVisibility(View.VISIBLE);
		ibtn_menu.setOnClickListener(this);
		menu_text.setOnClickListener(this);
		title.setText(R.string.device_health_step_title);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering again on resume keeps the application's current activity pointing here after
		// the user returns from another screen.
		BaseApplication.getInstances().setCurrentActivity(
				HealthDynamicsForPhoneActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_back:
				// 退出当前类
				finish();
				break;
			case R.id.menu_text:
				// The popup kind depends on the menu text: text containing the heart-rate title
				// opens flag 2, text containing the blood-pressure title opens flag 3. Any other
				// text opens nothing.
				if (menu_text.getText().toString().contains(getString(R.string.health_dynamics_title_heartrate))) {
					showPopupWindow(2);
				} else if (menu_text.getText().toString().contains(getString(R.string.health_dynamics_title_bloodpressure))) {
					showPopupWindow(3);
				}
				break;
			case R.id.ibtn_menu:
				// The icon always opens the blood-pressure popup, whatever the menu text says.
				showPopupWindow(3);
				break;
		}
	}

	//弹出阈值设置窗口
	private void showPopupWindow(final int flagpositon) {
		View view = getLayoutInflater().inflate(
				R.layout.dialog_health_setting, null);
		// Flag 2 reuses the blood-pressure layout for heart rate. It relabels the texts, hides the
		// second pair of inputs (rl_two), and keeps only a minimum and maximum field. A flag other
		// than 2 or 3 shows the layout with no hints and no button listeners.
		if (flagpositon==2) {
			((TextView)view.findViewById(R.id.tv_notice)).setText(getString(R.string.health_heart_alarm));
			((TextView)view.findViewById(R.id.tv_title)).setText(R.string.health_dynamic_hint_1);
			((TextView)view.findViewById(R.id.tv_normal)).setText(getString(R.string.health_heart_normal));
			((TextView)view.findViewById(R.id.tv_name)).setText(R.string.health_dynamic_hint_2);
			final EditText et_numberone = (EditText) view.findViewById(R.id.tv_numberone);
			final EditText et_numbertwo = (EditText) view.findViewById(R.id.tv_numbertwo);
			// Known thresholds appear as grey hints instead of prefilled text, so the user must
			// still type both values.
			if (!TextUtils.isEmpty(heartrateMin)) {
				et_numberone.setHint(heartrateMin);
				et_numberone.setHintTextColor(0xFFCCCCCC);
			}
			if (!TextUtils.isEmpty(heartrateMax)) {
				et_numbertwo.setHint(heartrateMax);
				et_numbertwo.setHintTextColor(0xFFCCCCCC);
			}
			(view.findViewById(R.id.rl_two)).setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popupWindow!=null)popupWindow.dismiss();
				}
			});
			((TextView)view.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If either field is empty, a toast is shown and the popup stays open.
					// Otherwise the trimmed text is sent as-is, with no numeric parsing or min/max
					// ordering check.
					if (TextUtils.isEmpty(et_numberone.getText())||TextUtils.isEmpty(et_numbertwo.getText())) {
						ToastUtil.show(HealthDynamicsForPhoneActivity.this,getString(R.string.health_dynamic_hint_3));
					}else{
						String minHeart=et_numberone.getText().toString().trim();
						String maxHeart=et_numbertwo.getText().toString().trim();
						setHeartRateAlarmValue(minHeart,maxHeart);
						if(popupWindow!=null)popupWindow.dismiss();
					}
				}
			});
		} else if (flagpositon==3) {
			// The four inputs are, in order, systolic minimum, systolic maximum, diastolic minimum
			// and diastolic maximum. They map to bloodShrinkMin, bloodShrinkMax, bloodDiastoleMin
			// and bloodDiastoleMax.
			final EditText et_numberone = (EditText) view.findViewById(R.id.tv_numberone);
			final EditText et_numbertwo = (EditText) view.findViewById(R.id.tv_numbertwo);
			final EditText et_numberthree = (EditText) view.findViewById(R.id.tv_numberthree);
			final EditText et_numberfour = (EditText) view.findViewById(R.id.tv_numberfour);
			if (!TextUtils.isEmpty(bloodShrinkMin)) {
				et_numberone.setHint(bloodShrinkMin);
				et_numberone.setHintTextColor(0xFFCCCCCC);
			}
			if (!TextUtils.isEmpty(bloodShrinkMax)) {
				et_numbertwo.setHint(bloodShrinkMax);
				et_numbertwo.setHintTextColor(0xFFCCCCCC);
			}
			if (!TextUtils.isEmpty(bloodDiastoleMin)) {
				et_numberthree.setHint(bloodDiastoleMin);
				et_numberthree.setHintTextColor(0xFFCCCCCC);
			}
			if (!TextUtils.isEmpty(bloodDiastoleMax)) {
				et_numberfour.setHint(bloodDiastoleMax);
				et_numberfour.setHintTextColor(0xFFCCCCCC);
			}
			((TextView)view.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popupWindow!=null)popupWindow.dismiss();
				}
			});
			((TextView)view.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The systolic pair is checked first and the diastolic pair second, each with
					// its own message. With the first two fields filled and the third empty, hint
					// 5 is shown.
					if (TextUtils.isEmpty(et_numberone.getText())||TextUtils.isEmpty(et_numbertwo.getText())) {
						ToastUtil.show(HealthDynamicsForPhoneActivity.this,getString(R.string.health_dynamic_hint_4));
					}else if (TextUtils.isEmpty(et_numberthree.getText()) || TextUtils.isEmpty(et_numberfour.getText())){
						ToastUtil.show(HealthDynamicsForPhoneActivity.this,getString(R.string.health_dynamic_hint_5));
					}else{
						String minSystolic=et_numberone.getText().toString().trim();
						String maxSystolic=et_numbertwo.getText().toString().trim();
						String minDiastolic=et_numberthree.getText().toString().trim();
						String maxDiastolic=et_numberfour.getText().toString().trim();
						setBloodAlarmValue(minSystolic,maxSystolic,minDiastolic,maxDiastolic);
						if(popupWindow!=null)popupWindow.dismiss();
					}
				}
			});
		}
		//初始化popupWindow
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		//背景设置为半透明
		setBackgroundAlpha(0.38f);

		// Because the popup is focusable and has a background drawable, it takes key input and
		// closes on an outside touch.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);

		// Semi-transparent black behind the popup content.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(dw);

		//显示popupWindow
		popupWindow.showAsDropDown(findViewById(com.jph.takephoto.R.id.title));
		//消失恢复
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// Every way of closing (cancel, save, outside touch, back) ends here. It undims the
			// window and clears the field so the next click builds a new popup.
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
				popupWindow = null;
			}
		});

	}

	//设置血压阈值
	private void setBloodAlarmValue(final String minSystolic, final String maxSystolic, final String minDiastolic, final String maxDiastolic) {
		// The response counts as success only when "code" reads "200". getString also converts a
		// numeric 200 to "200". A null response is ignored silently, and on any other code the
		// stored thresholds are kept.
		Task task = new Task(new HttpResponseInterface() {
			@Override
			public void handMsg(String data) {
				if (data != null) {
					try {
						JSONObject jsonObject = new JSONObject(data);
						if (jsonObject.has("code") && "200".equals(jsonObject.getString("code"))) {
							// Local values change only after the server accepts them, so the next
							// popup's hints show the saved thresholds.
							bloodShrinkMin = minSystolic;
							bloodShrinkMax = maxSystolic;
							bloodDiastoleMin = minDiastolic;
							bloodDiastoleMax = maxDiastolic;
							ToastUtil.show(HealthDynamicsForPhoneActivity.this, getString(R.string.class_disable_result_set_success));
						} else {
							ToastUtil.show(HealthDynamicsForPhoneActivity.this, getString(R.string.health_dynamic_hint_6));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, HttpUrls.setBloodAlarmValue(deviceId,minSystolic,maxSystolic,minDiastolic,maxDiastolic), null, 0, QuanjiakanDialog.getInstance().getLoadingDialog(HealthDynamicsForPhoneActivity.this));
		// The request runs through MyHandler with a loading dialog bound to this activity. The
		// popup has already been dismissed by then.
		MyHandler.putTask(HealthDynamicsForPhoneActivity.this, task);
	}

	//设置心率阈值
	private void setHeartRateAlarmValue(final String min, final String max) {
		Task task = new Task(new HttpResponseInterface() {
			@Override
			public void handMsg(String data) {
				if (data != null) {
					try {
						JSONObject jsonObject = new JSONObject(data);
						// Same success rule as the blood-pressure save. On "200" only the two
						// heart-rate fields are replaced.
						if (jsonObject.has("code") && "200".equals(jsonObject.getString("code"))) {
							heartrateMin = min;
							heartrateMax = max;
							ToastUtil.show(HealthDynamicsForPhoneActivity.this, getString(R.string.class_disable_result_set_success));
						} else {
							ToastUtil.show(HealthDynamicsForPhoneActivity.this, getString(R.string.health_dynamic_hint_6));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, HttpUrls.setHeartRateAlarmValue(deviceId,min,max), null, 0, QuanjiakanDialog.getInstance().getLoadingDialog(HealthDynamicsForPhoneActivity.this));
		MyHandler.putTask(HealthDynamicsForPhoneActivity.this, task);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Window alpha applies to the whole activity window. showPopupWindow sets 0.38 to dim it
		// while the popup is open, and the dismiss listener restores 1.
		WindowManager.LayoutParams lp = HealthDynamicsForPhoneActivity.this.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		HealthDynamicsForPhoneActivity.this.getWindow().setAttributes(lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With a popup open, Back closes only the popup. super is skipped, so the activity's
			// own back handling does not run for this press.
			if(popupWindow!=null){
				popupWindow.dismiss();
				popupWindow = null;
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
