/*
 * Drives the two network calls of the password-recovery screen: doBusiness sends code 30007 to the
 * reset request and code 30006 to the SMS code request. Each method reads its request map from the
 * activity under the same code and shows that code's dialog. It then hands MyHandler a Task with a
 * response callback. The callback closes the dialog, classifies the reply through
 * HttpResponseResult, and reports back through onSuccess or onError under that same code, so the
 * activity's dialog and result handling must be keyed by these codes.
 */
package com.privanor.business.common;

import com.privanor.activity.login.FindPasswordActivity;
import com.privanor.business.common.interfaces.IBasePresenter;
import com.privanor.interfaces.IActivity;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpResponseResult;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import java.util.HashMap;

public class FindPasswordPresenter implements IBasePresenter<FindPasswordActivity>{
	
	@Override
	public void doBusiness(IActivity activity, int businessCode, FindPasswordActivity obj) {
		// Codes other than 30007 and 30006 fall through and do nothing.
		switch (businessCode) {
		case 30007: //进行密码找回
			doFindpassword(obj);
			break;

		case 30006: //获取短信
			getSMS(obj);
			break;
		}
	}


	/**
	 * 获取短信验证码
	 */
	private void getSMS(final FindPasswordActivity activity) {
		try {
			// The cast is unchecked; if the activity hands back something other than a HashMap,
			// the ClassCastException is caught below and only printed, and the activity hears
			// nothing.
			@SuppressWarnings("unchecked")
			final HashMap<String, Object> map = (HashMap<String, Object>) activity.getParamter(30006);
			// A null map means the activity supplied no parameters: the error carries an empty
			// message and the method returns before any dialog is shown, so there is nothing to
			// dismiss.
			if (map == null) {
				activity.onError(30006, 200, "");
				return;
			}
			activity.showMyDialog(30006);
			Task task = new Task(new HttpResponseInterface() {
				@Override
				public void handMsg(String xmlResult) {
					// Dismissing first means every outcome below, success or error, closes the
					// dialog.
					activity.dismissMyDialog(30006);
					if (xmlResult != null && xmlResult.length() > 0) {
						HttpResponseResult responseResult = new HttpResponseResult(
								xmlResult);
						// Success needs both code "200" and a non-null object, because the smscode
						// is read from that object.
						if (responseResult.getCode().equals("200") && responseResult
								.getObject() != null) { // 存在object

							// 1、成功
							activity.showSmsCodeTime();
							activity.setLastSMSPhone();
							JsonObject phoneTagInfo = responseResult
									.getObject();
							activity.setSMSCode(phoneTagInfo
									.get("smscode").getAsString());
							activity.onSuccess(30006, 200,
									activity.getString(R.string.hint_sms_success));
						} else {
							// A message containing either limit phrase is replaced by the single
							// hint_sms_limit text, so both server wordings reach the user the same
							// way.
							if (responseResult.getMessage() != null && responseResult.getMessage().length() > 0 && (responseResult.getMessage().contains(activity.getString(R.string.hint_sms_limit_1)) || responseResult.getMessage().contains(activity.getString(R.string.hint_sms_limit_2)))) {
								// 2、消息包含发送超限的提示，展示超限文字
								activity.onError(
										30006,
										200,
										activity.getString(R.string.hint_sms_limit));
							} else if (responseResult.getMessage() != null) {
								// For a message like "{msg=Code expired}", the last '=' is at
								// index 4 and the last '}' at 17, so the user sees substring(5,
								// 17), "Code expired". A message with no '=', or with its last '}'
								// before the last '=', is passed on whole.
								String errorMessage = responseResult
										.getMessage();
								// 3、其他错误信息
								if (errorMessage != null && errorMessage.contains("=") && errorMessage.lastIndexOf("}") > errorMessage.lastIndexOf("=")) {
									// 3.1、截取最后一个 = 与 } 之间的错误信息
									activity.onError(
											30006,
											200,
											errorMessage
													.substring(errorMessage.lastIndexOf("=") + 1,
													errorMessage.lastIndexOf("}")));
								} else {
									// 3.2、返回错误信息
									if (errorMessage != null && errorMessage.length() > 0) {
										activity.onError(
												30006,
												200,
												responseResult.getMessage());
									} else {
										// An empty message falls back to the limit hint rather
										// than showing an empty error.
										activity.onError(
												30006,
												200,
												activity.getString(R.string.hint_sms_limit));
									}

								}
							} else {
								// Reached when the reply is not a success and carries no message
								// at all.
								activity.onError(30006, 200,
								            activity.getString(R.string.error_server_interface_data_format_error));
							}
						}
					} else {
						// A null or empty body is reported as a server interface error.
						activity.onError(30006, 200,
								activity.getString(R.string.error_server_interface));
					}
				}
			}, HttpUrls.getSMSCodeSignupTestForEncrypt(), map,
					7, null);
			MyHandler.putTask(activity, task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进行密码找回
	 */
	private void doFindpassword(final FindPasswordActivity activity) {
		
		// There is no try block here, so an unexpected parameter type throws to the caller instead
		// of being printed as in getSMS.
		@SuppressWarnings("unchecked")
		final HashMap<String, Object> map = (HashMap<String, Object>)activity.getParamter(30007);
		if(map == null){
			activity.onError(30007, 200, "");
			return;
		}
		
		activity.showMyDialog(30007);
		Task task = new Task(new HttpResponseInterface() {
			@Override
			public void handMsg(String xmlResult) {
				activity.dismissMyDialog(30007);
				if(xmlResult !=null && xmlResult.length() > 0){
					HttpResponseResult responseResult = new HttpResponseResult( xmlResult );
					// Unlike the SMS request, code "200" alone counts as success; the object is
					// not read.
					if (responseResult.getCode().equals("200")) {
						activity.onSuccess(30007, 200, 
								activity.getString(R.string.hint_reset_password_success));
					}else{
						if(responseResult.getMessage() !=null && responseResult.getMessage().length() > 0){
							activity.onError(30007, 200, responseResult.getMessage());
						}else{
							// A failure without a message falls back to the generic reset-failed
							// hint.
							activity.onError(30007, 200, activity.getString(R.string.hint_reset_password_fail));
						}
					}
				}else{
					activity.onError(30007, 200, activity.getString(R.string.error_server_interface));
				}
			}
		}, HttpUrls.findpasswordTestPost(),map, 7,null);
		MyHandler.putTask(activity,task);
	}

}
