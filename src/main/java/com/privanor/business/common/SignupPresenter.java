/*
 * Sends the registration and SMS-code requests for the sign-up screen. doBusiness routes code
 * 30003 to doSignup and code 30005 to getSMS. Each reads its request map from the activity under
 * the same code, shows that code's dialog, and hands MyHandler a Task that also carries a loading
 * dialog from QuanjiakanDialog. The response callback dismisses the activity dialog, classifies
 * the reply through HttpResponseResult, and answers with onSuccess or onError under the same code.
 * On a successful SMS request, the activity starts its countdown, remembers the phone number, and
 * keeps the returned smscode.
 */
package com.privanor.business.common;

import com.privanor.activity.login.SignupActivity;
import com.privanor.business.common.interfaces.IBasePresenter;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.interfaces.IActivity;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpResponseResult;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import java.util.HashMap;

public class SignupPresenter implements IBasePresenter<SignupActivity> {

	@Override
	public void doBusiness(IActivity activity, int businessCode, final SignupActivity obj) {
		// Codes other than 30003 and 30005 are ignored.
		switch (businessCode) {
		case 30003:
			doSignup(obj);
			break;
		case 30005:
			getSMS(obj);
			break;
		}
	}


	/**
	 * 获取短信验证码
	 */
	private void getSMS(final SignupActivity activity) {
		// The try covers the unchecked cast and the task setup; a parameter that is not a HashMap
		// ends here, printed but never reported to the activity.
		try {
            final HashMap<String, Object> map = (HashMap<String, Object>) activity.getParamter(30005);
            // A null map is reported with an empty message, and the method returns before any
            // dialog is shown.
            if (map == null) {
                activity.onError(30005, 200, "");
                return;
            }
            activity.showMyDialog(30005);
            Task task = new Task(new HttpResponseInterface() {
                @Override
                public void handMsg(String xmlResult) {
                    // Dismissing at the top lets every branch below report without closing the
                    // dialog itself.
                    activity.dismissMyDialog(30005);
                    if (xmlResult != null && xmlResult.length() > 0) {
                        HttpResponseResult responseResult = new HttpResponseResult(
                                xmlResult);
                        // Success needs an object as well as code "200", because the smscode is
                        // read from it.
                        if (responseResult.getCode().equals("200") && responseResult
                                .getObject() != null) { // 存在object

                            // 1、成功
                            activity.showSmsCodeTime();
                            // The phone is read from the activity when the reply arrives, so it is
                            // whatever the field holds at that moment.
                            activity.setLastSMSPhone(activity.getPhone());
                            JsonObject phoneTagInfo = responseResult
                                    .getObject();
                            // The smscode from the reply object is handed to the activity as its
                            // phone tag.
                            activity.setPhoneTag(phoneTagInfo.get("smscode").getAsString());
                             activity.onSuccess(30005, 200,
                                    activity.getString(R.string.hint_sms_success));
                        } else {
                            // Either limit phrase in the message is replaced by the single
                            // hint_sms_limit text.
                            if (responseResult.getMessage() != null && responseResult.getMessage().length() > 0 && (responseResult.getMessage().contains(activity.getString(R.string.hint_sms_limit_1)) || responseResult.getMessage().contains(activity.getString(R.string.hint_sms_limit_2)))) {
                                // 2、消息包含发送超限的提示，展示超限文字
                                activity.onError(
                                        30005,
                                        200,
                                        activity.getString(R.string.hint_sms_limit));
                            } else if (responseResult.getMessage() != null) {
                                // errorMessage is non-null on this branch. An empty message fails
                                // the '=' test and is passed on as it is. For "{code=500, msg=Too
                                // many}", the last '=' is at 14 and the last '}' at 23, so the
                                // user sees substring(15, 23), "Too many".
                                String errorMessage = responseResult
                                        .getMessage();
                                // 3、其他错误信息
                                if (errorMessage.contains("=") && errorMessage.lastIndexOf("}") > errorMessage.lastIndexOf("=")) {
                                    // 3.1、截取最后一个 = 与 } 之间的错误信息
                                    activity.onError(
                                            30005,
                                            200,
                                            errorMessage
                                                    .substring(errorMessage.lastIndexOf("=") + 1,
                                                            errorMessage.lastIndexOf("}")));
                                } else {
                                    // 3.2、返回错误信息
                                    activity.onError(
                                            30005,
                                            200,
                                            responseResult.getMessage());
                                }
                            } else {
                                // Reached when the reply is not a success and carries no message.
                                activity.onError(30005, 200,
                                        activity.getString(R.string.error_server_interface_data_format_error));
                            }
                        }
                    } else {
                        // A null or empty body is reported as a server interface error.
                        activity.onError(30005, 200,
                                activity.getString(R.string.error_server_interface));
                    }
                }
            }, HttpUrls.getSMSCodeSignupTestForEncrypt(), map,
                    7, QuanjiakanDialog.getInstance().getLoadingDialog(activity));
            MyHandler.putTask(activity, task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
	 *	注册账户
	 */
	private void doSignup(final SignupActivity activity)
	{
        // This cast is outside any try, so a parameter of another type throws to the caller.
        final HashMap<String, Object> map = (HashMap<String, Object>) activity.getParamter(30003);
        // Without parameters the method returns before the dialog is shown, so there is nothing to
        // dismiss.
        if (map == null) {
            activity.onError(30003, 200, "");
            return;
        }
        activity.showMyDialog(30003);
        Task task = new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String xmlResult) {
                // Closing first covers every outcome of the registration reply.
                activity.dismissMyDialog(30003);
                if (xmlResult != null && xmlResult.length() > 0) {

                    HttpResponseResult responseResult = new HttpResponseResult(xmlResult);
                    // Code "200" alone is success, and the message is null, so the activity
                    // supplies its own success text.
                    if (responseResult.getCode().equals("200")) {
                        activity.onSuccess(30003, 200, null);
                    } else {
                        if (responseResult.getMessage() != null && responseResult.getMessage().length() > 0) {
                            activity.onError(30003, 200, responseResult.getMessage());
                        } else {
                            // A failure with no message falls back to the already-registered hint.
                            activity.onError(30003, 200,
                                    activity.getString(R.string.hint_mobilephone_already_sign_error));
                        }
                    }
                } else {
                    activity.onError(30003, 200,
                            activity.getString(R.string.error_server_interface));
                }
            }
        }, HttpUrls.getSignupTest(), map,
                7, QuanjiakanDialog.getInstance().getLoadingDialog(activity));
        MyHandler.putTask(activity, task);
    }
}
