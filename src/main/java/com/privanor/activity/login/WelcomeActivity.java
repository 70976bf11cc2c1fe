/*
 * Runs the launch screen. One second after each resume, MyHandler checks whether the stored
 * agreement version matches the app's current one; if it does not, the agreement dialog must be
 * accepted first. The flow then hashes the installed APK and routes to the guide pages on a first
 * run or after a version code increase, or to the main screen otherwise. onPause cancels the
 * pending check, so leaving within the second means nothing happens until the next resume.
 */
package com.privanor.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.privanor.activity.main.MainActivity;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseNoHandleActivity;
import com.privanor.dialog.AgreementCancelDialog;
import com.privanor.dialog.AgreementDialog;
import com.privanor.net.NetworkHandle;
import com.privanor.util.CommonPreferenceUtil;
import com.privanor.util.StatusBarUtils;
import com.privanor.util.UIHandler;
import com.pingantong.main.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

public class WelcomeActivity extends BaseNoHandleActivity implements NetworkHandle{

	private MyHandler mHandler = new MyHandler(this);
    /**
     * Filled in onCreate and read in judgeJumpDirection to compare version codes.
     */
    private static PackageInfo packageInfo;
	private AgreementDialog dialog;
	private AgreementCancelDialog cancelDialog;


	@Override
	public void handleNetworkError() {
		showToast("请打开网络后，重新打开APP");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loading);
		int colorInt = ContextCompat.getColor(this, R.color.white);
		StatusBarUtils.with(this).setColor(colorInt).init();
		initPackageInfo();
	}

    private void initPackageInfo() {
        PackageManager pm  = getPackageManager();
        try {
			packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }

	protected static void judgeJumpDirection(WelcomeActivity activity) {
		String ledao = CommonPreferenceUtil.getInstance().getValue("isyindaoye");
		// The current version code is saved before the comparison, so the guide pages appear once
		// per upgrade. For example, stored "5" with current 6 opens the guide; on the next launch
		// stored "6" equals 6 and opens MainActivity.
		CommonPreferenceUtil.getInstance().setValue("isyindaoye",""+packageInfo.versionCode);
		if(ledao==null||"".equals(ledao)||packageInfo.versionCode>Integer.parseInt(ledao)){
			activity.startActivity(new Intent(activity, GuidePageActivity.class));
		}else{
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
		activity.finish();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Delays the check by one second, keeping the loading layout on screen for at least that
		// long.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		}, 1000);
	}



	@Override
	protected void onPause() {
		super.onPause();
		// Removes the delayed runnable and any queued message, so no navigation fires while the
		// activity is in the background.
		mHandler.removeCallbacksAndMessages(null);
	}


   public void agreementHandler(final WelcomeActivity activity){

       int nowVersion = BaseApplication.getInstances().getAgreementVersion();
       int prefVersion = CommonPreferenceUtil.getInstance().getAgreementVersion();
	   // A stored value of -1 means nothing was saved, so it never counts as agreed, even if the
	   // app's version were also -1.
	   boolean userAgreed = prefVersion!=-1&&prefVersion == nowVersion ;
       if (!userAgreed) {
		   dialog = new AgreementDialog(mContext, false, null);
		   dialog.show();
		   dialog.initCheck();
		   dialog.setAgreeListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   CommonPreferenceUtil.getInstance().setAgreementVersion(nowVersion);
				   dialog.cancel();
				   checkPackage(activity);
			   }
		   });
		   final WelcomeActivity hostActivity = WelcomeActivity.this;
		   dialog.setRejectListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   // The cancel dialog is created once and reused. Its agree button only closes
				   // itself, leaving the agreement dialog underneath; its reject button closes
				   // this activity.
				   if(cancelDialog==null){
					   cancelDialog = new AgreementCancelDialog(mContext, false, null);
					   cancelDialog.show();
					   cancelDialog.setAgreeListener(new View.OnClickListener() {
						   @Override
						   public void onClick(View v) {
							   cancelDialog.cancel();
						   }
					   });
					   cancelDialog.setRejectListener(new View.OnClickListener() {
						   @Override
						   public void onClick(View v) {
							   ((Activity)hostActivity).finish();
						   }
					   });

				   }else{
					   cancelDialog.show();
				   }

			   }
		   });

	   }else{
		   checkPackage(activity);
	   }
   }


	public void checkPackage(final WelcomeActivity activity) {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("s", getCode());
		judgeJumpDirection(activity);
	}

	private class MyHandler extends UIHandler<WelcomeActivity> {

		public MyHandler(WelcomeActivity o) {
			super(o);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			WelcomeActivity activity = ref.get();
			if (activity == null) {
				return;
			}
			if (activity.isFinishing()) {
				return;
			}

		   agreementHandler(activity);
		}
	}

	/**
	 * Returns the SHA-1 of the installed APK as lowercase hex, reading it in 1 KB blocks.
	 * BigInteger drops leading zero digits, so the result can be shorter than 40 characters. It
	 * returns "" if reading or hashing throws.
	 */
	public String getCode() {
		String result = "";
		FileInputStream input = null;
		try {

			String path = getPackageCodePath();

			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			input = new FileInputStream(new File(path));
			int len = 0;
			byte[] buffer = new byte[1024];
			while ((len = input.read(buffer)) > 0) {
				sha.update(buffer, 0, len);
			}
			byte[] sign = sha.digest();
			result = new BigInteger(1, sign).toString(16);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	protected boolean isImmersionBarEnabled() {
		return false;
	}

}
