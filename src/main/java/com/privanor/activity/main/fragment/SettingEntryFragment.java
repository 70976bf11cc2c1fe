/*
 * Builds a profile screen: a header with nickname and avatar, a list of entries that open other
 * activities, and a version row that checks for and downloads app updates.
 * VisitorManager.isVisitor() decides whether the profile is fetched, and whether most entries open
 * their screen or ask the user to sign in. Profile data flows from a network Task into the header
 * views and into the "nickname" key on BaseApplication. That key is the fallback when the network
 * is down or the response has no nickname. Updates run from update(), which compares the server
 * versionCode with the installed one, to showUpdateDialogNew(), whose button starts a
 * MultiThreadAsyncTask that reports progress through callback into views the dialog created.
 */
package com.privanor.activity.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.activity.setting.AboutUsActivity;
import com.privanor.activity.setting.favor.FavorActivity;
import com.privanor.activity.setting.healthdocument_self.CaseHistoryPicActivity;
import com.privanor.activity.setting.more.FeedbackActivity;
import com.privanor.activity.setting.more.ModifyInfoActivity;
import com.privanor.activity.setting.more.SettingActivity;
import com.privanor.activity.setting.order.ServiceOrderActivity;
import com.privanor.activity.setting.order.HouseKeeperOrderHistoryListActivity;
import com.privanor.activity.setting.service.MyServiceActivity;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.base.VisitorManager;
import com.privanor.entity.VersionInfoEntity;
import com.privanor.interfaces.IDownloadCallback;
import com.privanor.interfaces.IDownloadErrorCallback;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.MultiThreadAsyncTask;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.util.StatusBarUtil;
import com.privanor.util.entity_util.ImageLoadUtil;
import com.privanor.util.entity_util.NetUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingEntryFragment extends BaseFragment implements View.OnClickListener {

	protected TextView tv_order;
	protected TextView tv_favor;
	protected TextView tv_missing;
	protected TextView tv_device;
	protected TextView tv_command;
	protected TextView tv_service;
	protected TextView tv_aboutus;
	protected TextView tv_setting;
	protected TextView tv_version; // 软件版本
	private ImageView setting_button;
	protected TextView user_name;
	private ImageView user_header_img;
	private LinearLayout user_name_layout;

	/**
	 * Set by onActivityResult from the result of ModifyInfoActivity: true after RESULT_OK, false
	 * otherwise.
	 */
	private boolean isUpdata = false;
	/**
	 * Request code for ModifyInfoActivity (opened by toPerfectInfo); RESULT_OK makes
	 * onActivityResult reload name and avatar.
	 */
	private final int REQUEST_UPDATA = 1023;
	/**
	 * Request code for SettingActivity (opened by toSetting); RESULT_OK also triggers a profile
	 * reload.
	 */
	private final int REQUEST_INFO = 1024;
	RelativeLayout statusBar;
	public SettingEntryFragment() {
	}

	/**
	 * Attaches an empty Bundle, so getArguments() returns non-null even though no argument is read
	 * here.
	 */
	public static SettingEntryFragment newInstance() {
		SettingEntryFragment fragment = new SettingEntryFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_setting_entry_revesion, container, false);
		initView(view);
		return view;
	}

	protected void initView(View view) {
		tv_order = (TextView) view.findViewById(R.id.tv_order);
		tv_favor = (TextView) view.findViewById(R.id.tv_favor);
		tv_service = (TextView) view.findViewById(R.id.tv_service);
		tv_aboutus = (TextView) view.findViewById(R.id.tv_aboutus);
		tv_device = (TextView) view.findViewById(R.id.tv_device);
		tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		tv_missing = (TextView) view.findViewById(R.id.tv_missing);
		tv_command = (TextView) view.findViewById(R.id.tv_command);
		tv_version = (TextView) view.findViewById(R.id.tv_version);
		user_header_img = (ImageView) view.findViewById(R.id.user_header_img);
		user_header_img.setOnClickListener(this);
		user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setOnClickListener(this);

		setting_button = (ImageView) view.findViewById(R.id.setting_button);
		setting_button.setOnClickListener(this);
		tv_order.setOnClickListener(this);
		tv_favor.setOnClickListener(this);
		tv_service.setOnClickListener(this);
		tv_aboutus.setOnClickListener(this);
		tv_command.setOnClickListener(this);
		tv_device.setOnClickListener(this);
		tv_setting.setOnClickListener(this);
		tv_missing.setOnClickListener(this);
		tv_version.setOnClickListener(this);
		// The version row shows the installed version string; tapping it calls update().
		tv_version.setText(QuanjiakanUtil.getCurrVersion(getActivity().getApplicationContext()));

		// Visitors keep the layout's default header. For signed-in users the cached nickname is
		// applied first when offline, and then the network request may overwrite it.
		if (!VisitorManager.isVisitor()) {
			loadInfo();
			loadNameAndImage();
		}
		this.user_name_layout = (LinearLayout) view.findViewById(R.id.user_name_layout);
		this.user_name_layout.setOnClickListener(this);
		statusBar = (RelativeLayout)view.findViewById(R.id.status_bar);
		// The status_bar placeholder is sized to the system status bar height, so content below it
		// is not drawn under the bar. onStart sets the bar mode that this relies on.
		ViewGroup.LayoutParams params = statusBar.getLayoutParams();
		params.height = StatusBarUtil.getStatusHeight();
		statusBar.setLayoutParams(params);
	}

	/**
	 * Only acts when there is no network: it shows the cached "nickname" value. When online it
	 * leaves the name untouched and waits for loadNameAndImage to fill it.
	 */
	public void loadInfo() {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			user_name.setText(BaseApplication.getInstances().getKeyValue("nickname"));
		}
	}

	/**
	 * Fetches nickname and avatar with an empty parameter map. The response is handled in handMsg,
	 * and the task is queued through MyHandler for the current activity.
	 */
	public void loadNameAndImage() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		Task httpTask = new Task(new HttpResponseInterface() {
			@Override
			public void handMsg(String info) {
				// Only a body starting with "{" is parsed. An empty, null or non-JSON body falls
				// back to loadInfo, which changes the name only when offline.
				if (info != null && !"".equals(info) && info.toLowerCase().startsWith("{")) {
					try {
						JSONObject jsonobj = new JSONObject(info);
						// A non-null object.nickname is written to the "nickname" cache and shown,
						// so later offline loads reuse it.
						if (jsonobj.has("object") && !jsonobj.isNull("object")
								&& jsonobj.getJSONObject("object").has("nickname")
								&& !jsonobj.getJSONObject("object").isNull("nickname")) {
							BaseApplication.getInstances().setKeyValue("nickname",
									jsonobj.getJSONObject("object").get("nickname").toString());
							user_name.setText(jsonobj.getJSONObject("object").get("nickname").toString());
						} else {
							// Without a nickname in the response, the cache is tried. An empty
							// cached string shows default_user_name, and a null cache shows
							// getUserId_2() instead.
							if (BaseApplication.getInstances().getKeyValue("nickname") != null) {
								String nick = BaseApplication.getInstances().getKeyValue("nickname");
								if (nick.length() == 0) {
									user_name.setText(getString(R.string.default_user_name));
								} else {
									user_name.setText(nick);
								}

							} else {
								user_name.setText(BaseApplication.getInstances().getUserId_2());
							}
						}
						if (jsonobj.has("object") && !jsonobj.isNull("object")
								&& jsonobj.getJSONObject("object").has("picture")
								&& jsonobj.getJSONObject("object").get("picture") != null
								&& jsonobj.getJSONObject("object").get("picture").toString().toLowerCase()
								.startsWith("http")) {
							ImageLoadUtil.picassoLoad(user_header_img,
									jsonobj.getJSONObject("object").get("picture").toString(), 1);
						} else {
							user_header_img.setImageResource(R.drawable.mine_ico_portrait);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (info == null || "".equals(info)) {
					loadInfo();
				} else {
					loadInfo();
				}
			}
		}, HttpUrls.getNameAndHeadIconTest(), paramsMap, 0, null);// 获取姓名接口

		MyHandler.putTask(getActivity(), httpTask);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 进入我的订单
	 */
	protected void toOrder() {
		// "我的订单" is ServiceOrderActivity (its title; the recharge orders are its third tab)
		Intent intent = new Intent(getActivity(), ServiceOrderActivity.class);
		startActivity(intent);
	}

	/**
	 * 进入收藏页面
	 */
	protected void toFavor() {
		Intent intent = new Intent(getActivity(), FavorActivity.class);
		startActivity(intent);
	}

	/**
	 * 进入我的服务页面
	 */
	protected void toService() {
		Intent intent = new Intent(getActivity(), MyServiceActivity.class);
		startActivity(intent);
	}

	/**
	 * 进入关于我们页面
	 */
	protected void toAboutUs() {
		Intent intent = new Intent(getActivity(), AboutUsActivity.class);
		startActivity(intent);
	}

	/**
	 * 进入设置页面
	 */
	protected void toSetting() {
		Intent intent = new Intent(getActivity(), SettingActivity.class);
		// Started for a result so that a RESULT_OK return from SettingActivity refreshes the
		// header through REQUEST_INFO.
		startActivityForResult(intent, REQUEST_INFO);
	}

	/**
	 * 防走失
	 */
	public void toHealthCase() {
		Intent intent = new Intent(getActivity(), CaseHistoryPicActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Header image, name and its layout share one handler: visitors jump to sign-in, signed-in
		// users re-fetch the profile. tv_order, tv_favor, tv_device, tv_setting and tv_missing
		// show a sign-in tip to visitors. tv_service, tv_aboutus, tv_command and tv_version open
		// for everyone.
		switch (v.getId()) {
			case R.id.user_header_img:
			case R.id.user_name:
			case R.id.user_name_layout:
				if (VisitorManager.isVisitor()) {
					VisitorManager.jumpToSignin(getActivity());
				} else {
					loadNameAndImage();
				}
				break;
			case R.id.tv_order:
				if (VisitorManager.isVisitor()) {
					VisitorManager.showSigninTipDialog(mContext);
				} else {
					toOrder();
				}
				break;
			case R.id.tv_favor:
				if (VisitorManager.isVisitor()) {
					VisitorManager.showSigninTipDialog(mContext);
				} else {
					toFavor();
				}
				break;
			case R.id.tv_service:
				toService();
				break;
			case R.id.tv_aboutus:
				toAboutUs();
				break;
			case R.id.tv_device:
				if (VisitorManager.isVisitor()) {
					VisitorManager.showSigninTipDialog(getActivity());
				} else {
					toHousekeeperOrderList();
				}
				break;
			case R.id.tv_setting:
				if (VisitorManager.isVisitor()) {
					VisitorManager.showSigninTipDialog(getActivity());
				} else {
					toSetting();
				}
				break;
			case R.id.tv_missing:
				if (VisitorManager.isVisitor()) {
					VisitorManager.showSigninTipDialog(getActivity());
				} else {
					toHealthCase();
				}
				break;
			case R.id.tv_command:
				fankui();
				break;
			case R.id.tv_version:
				update();
				break;
			case R.id.setting_button:
				if (VisitorManager.isVisitor()) {
					VisitorManager.jumpToSignin(getActivity());
				} else {
					toPerfectInfo();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 房管家订单列表
	 */
	protected void toHousekeeperOrderList() {
		Intent intent = new Intent(getActivity(), HouseKeeperOrderHistoryListActivity.class);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes reload the header only on RESULT_OK. A cancelled ModifyInfoActivity
		// additionally clears isUpdata.
		switch (requestCode) {
			case REQUEST_UPDATA:
				if (resultCode == Activity.RESULT_OK) {
					isUpdata = true;
					loadNameAndImage();
				} else {
					isUpdata = false;
				}

				break;
			case REQUEST_INFO:
				if (resultCode == Activity.RESULT_OK) {
					loadNameAndImage();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Filled by update() and read inside its response callback to get the installed versionCode.
	 */
	PackageManager packageManager = null;
	PackageInfo packageInfo = null;

	protected void update() {
		// 获取packagemanager的实例
		packageManager = getContext().getPackageManager();
		// 获取当前应用的包信息，用于比较版本号
		try {
			// If the package lookup throws, the exception is only printed and packageInfo keeps
			// its previous value.
			packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Task httpTask = new Task(new HttpResponseInterface() {

			@Override
			public void handMsg(String info) {
				// Empty bodies and the literal text "null" are ignored without any toast.
				if (info != null && info.length() > 0 && !"null".equals(info)) {
					try {
						JSONObject jsonObject = new JSONObject(info);
						// The version payload is used only when code equals "200" and an object
						// field exists. Its JSON text is turned into VersionInfoEntity through
						// SerialUtil with a Gson TypeToken.
						if (jsonObject.has("code") && "200".equals(jsonObject.getString("code"))
								&& jsonObject.has("object")) {
							String obj = jsonObject.getString("object");
							versionInfoEntity = (VersionInfoEntity) SerialUtil.jsonToObject(obj,
									new TypeToken<VersionInfoEntity>() {
									}.getType());
							if (versionInfoEntity != null) {
								// An update is offered only when the server code is strictly
								// greater. For example, a server value of 42 against an installed
								// 40 opens the dialog, forced when forcedUpdate is 1. A server
								// value of 40 shows setting_hint_10 and records the check time.
								if (versionInfoEntity.getVersionCode() > packageInfo.versionCode) {
									if (versionInfoEntity.getForcedUpdate() == 1) {// 1表示强制更新
										showUpdateDialogNew(true);
									} else {
										showUpdateDialogNew(false);
									}
								} else {
									BaseApplication.getInstances().toast(getActivity(),
											getString(R.string.setting_hint_10));
									BaseApplication.getInstances().updateCheckTime();
								}
							} else {
								BaseApplication.getInstances().toast(getActivity(),
										getString(R.string.setting_hint_11));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, HttpUrls.getVersion(), null, 0, null);

		MyHandler.putTask(getActivity(), httpTask);
	}

	/**
	 * Dialog views and the download task are kept in fields because the click listeners and
	 * callback, created in showUpdateDialogNew, read and replace them after it returns.
	 */
	private Dialog updateDialog;
	private VersionInfoEntity versionInfoEntity;
	private ImageView closeBtn;
	private TextView versionUpdataNewVersionHint, updateContent, rate, clickBtn;
	private ProgressBar progressBar;
	private LinearLayout progressParent;
	private RelativeLayout updateContentParent;
	/**
	 * Tracks the click button state: false means the next click starts the download, true means it
	 * cancels.
	 */
	private boolean currentStatus = false;
	MultiThreadAsyncTask updateTask;

	@SuppressLint("SetTextI18n")
	public void showUpdateDialogNew(final boolean isForce) {
		// Each call builds a fresh dialog and resets currentStatus, so the button starts in its
		// "update" state.
		updateDialog = new Dialog(getContext(), R.style.ShareDialog);
		currentStatus = false;

		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes every key event, including Back, while the dialog is showing. Together
				// with setCanceledOnTouchOutside(false), this leaves the close and click buttons
				// as the ways out.
				if (updateDialog != null && updateDialog.isShowing()) {
					return true;
				}
				return false;
			}
		});
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update_new_version, null);
		closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops any running download before dismissing. Only a non-forced update records
				// the check time.
				if (updateTask != null) {
					updateTask.stopSubThread();
					updateTask = null;
				}
				updateDialog.dismiss();

				if (!isForce) {
					BaseApplication.getInstances().updateCheckTime();
				}
			}
		});

		versionUpdataNewVersionHint = (TextView) view.findViewById(R.id.versionUpdataNewVersionHint);
		versionUpdataNewVersionHint
				.setText(getString(R.string.common_update_version_content_postfix) + versionInfoEntity.getVersion());
		updateContent = (TextView) view.findViewById(R.id.updateContent);
		updateContent.setText(R.string.common_update_content);

		if (versionInfoEntity.getContent() != null) {
			// Turns release notes into one item per line. Items end up separated by real newlines,
			// with a trailing newline. The two-character sequence backslash-n is checked after the
			// three-character double-backslash form, because the latter also contains it and would
			// otherwise leave a stray backslash. For example, the text "Fix\nAdd", written with a
			// literal backslash, becomes two lines.
			if (versionInfoEntity.getContent().contains("\\\\n")) {
				String[] arr = versionInfoEntity.getContent().split("\\\\\\\\n");
				String cont = "";
				for (String item : arr) {
					cont = cont + item + "\n";
				}
				updateContent.setText(cont);
			} else if (versionInfoEntity.getContent().contains("\\n")) {
				String[] arr = versionInfoEntity.getContent().split("\\\\n");
				String cont = "";
				for (String item : arr) {
					cont = cont + item + "\n";
				}
				updateContent.setText(cont);
			} else if (versionInfoEntity.getContent().contains(";")) {
				String[] arr = versionInfoEntity.getContent().split(";");
				String cont = "";
				for (String item : arr) {
					cont = cont + item + "\n";
				}
				updateContent.setText(cont);
			} else if (versionInfoEntity.getContent().contains("；")) {
				String[] arr = versionInfoEntity.getContent().split("；");
				String cont = "";
				for (String item : arr) {
					cont = cont + item + "\n";
				}
				updateContent.setText(cont);
			} else {
				updateContent.setText(versionInfoEntity.getContent());
			}
		}

		progressParent = (LinearLayout) view.findViewById(R.id.progressParent);
		updateContentParent = (RelativeLayout) view.findViewById(R.id.updateContentParent);
		// The dialog opens on the notes panel. The progress panel is revealed only once the
		// download starts.
		progressParent.setVisibility(View.GONE);
		updateContentParent.setVisibility(View.VISIBLE);

		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 15, 0));
		progressBar.setMax(100);
		rate = (TextView) view.findViewById(R.id.rate);
		rate.setVisibility(View.VISIBLE);

		clickBtn = (TextView) view.findViewById(R.id.clickBtn);
		clickBtn.setBackgroundResource(R.drawable.selecter_update_btn_update);
		clickBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!currentStatus) {
					// Starting switches the button to cancel and hides the notes and the close
					// button. A forced update also disables the button, so the download cannot be
					// cancelled from here.
					currentStatus = true;
					clickBtn.setBackgroundResource(R.drawable.selecter_update_btn_cancel);
					progressParent.setVisibility(View.VISIBLE);
					updateContentParent.setVisibility(View.GONE);
					closeBtn.setVisibility(View.GONE);
					if (isForce) {
						clickBtn.setEnabled(false);
					}
					// Any earlier task is stopped first, so one download runs per dialog. The task
					// receives the dialog along with callback.
					if (updateTask != null) {
						updateTask.stopSubThread();
						updateTask = null;
					}

					updateTask = new MultiThreadAsyncTask(getActivity(), versionInfoEntity.getUrl(), callback,
							updateDialog);
					updateTask.execute("");
				} else {
					if (updateTask != null) {
						// currentStatus returns to false only when stopSubThread() reports -1. The
						// dialog is dismissed and the check time recorded in every case.
						if (updateTask.stopSubThread() == -1) {
							currentStatus = false;
						}
						updateTask = null;
					}
					updateDialog.dismiss();
					BaseApplication.getInstances().updateCheckTime();
				}
			}
		});

		Window dlgWindow = updateDialog.getWindow();
		WindowManager.LayoutParams lp = dlgWindow.getAttributes();
		// 260 by 295 dp are converted to pixels for the current density and the dialog is centred.
		lp.width = QuanjiakanUtil.dip2px(BaseApplication.getInstances(),
				260);
		lp.height = QuanjiakanUtil.dip2px(BaseApplication.getInstances(),
				295);
		lp.gravity = Gravity.CENTER;
		updateDialog.setContentView(view, lp);
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.show();
	}

	/**
	 * Runs the download's progress reports into the dialog's bar and label, so showUpdateDialogNew
	 * must have created them first.
	 */
	IDownloadCallback callback = new IDownloadCallback() {

		@Override
		public void updateProgress(int progressValue, String progressString) {
			progressBar.setProgress(progressValue);
			rate.setText(progressString);

		}
	};

	IDownloadErrorCallback errorCallback = new IDownloadErrorCallback() {

		// 按下载错误类型弹出对应提示
		@Override
		public void onError(int errorType) {
			// Each error type from 30 to 38 maps to one setting_hint string, not in numeric order.
			// Any other value shows nothing.
			switch (errorType) {
				case 30:
					Toast.makeText(getActivity(), getString(R.string.setting_hint_3), Toast.LENGTH_SHORT).show();
					break;
				case 31:
					Toast.makeText(getActivity(), getString(R.string.setting_hint_2), Toast.LENGTH_SHORT).show();
					break;
				case 32:
					Toast.makeText(getActivity(), getString(R.string.setting_hint_1), Toast.LENGTH_SHORT).show();
					break;
				case 33:
					Toast.makeText(getActivity(), getString(R.string.setting_hint_4), Toast.LENGTH_SHORT).show();
					break;
				case 34:
					Toast.makeText(getActivity(), getString(R.string.setting_hint_5), Toast.LENGTH_SHORT).show();
					break;
				case 35:
					Toast.makeText(getActivity(), getString(R.string.setting_hint_6), Toast.LENGTH_SHORT).show();
					break;
				case 36:
					Toast.makeText(getActivity(), getString(R.string.setting_hint_7), Toast.LENGTH_SHORT).show();
					break;
				case 37:
					Toast.makeText(getActivity(), getString(R.string.setting_hint_9), Toast.LENGTH_SHORT).show();
					break;
				case 38:
					Toast.makeText(getActivity(), getString(R.string.setting_hint_8), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}

		@Override
		public void onError() {
		}
	};

	/**
	 * 我要反馈
	 */
	protected void fankui() {
		Intent intent = new Intent(getActivity(), FeedbackActivity.class);
		startActivity(intent);
	}

	/**
	 * 进入修改个人信息界面
	 */
	public void toPerfectInfo() {
		Intent intent = new Intent(getActivity(), ModifyInfoActivity.class);
		// Started for a result so that a RESULT_OK return refreshes the header through
		// REQUEST_UPDATA.
		startActivityForResult(intent, REQUEST_UPDATA);
	}

    @Override
    public void onStart() {
        super.onStart();
        // Re-applied on each onStart so the status bar mode holds whenever this fragment becomes
        // visible again.
        StatusBarUtil.setSrcBarIncludeSysBar(getActivity(),true,false,null);
    }
}
