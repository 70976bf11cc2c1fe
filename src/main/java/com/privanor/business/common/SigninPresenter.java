/*
 * Sends the login request for the sign-in screen and, on success, spreads the returned account
 * data into app-wide state. doBusiness routes code 30001 to doLogin, which reads the request
 * parameters from the activity, shows the dialog and queues a Task. Its callback parses the reply
 * twice: through HttpResponseResult for code, message and object, and through GsonParseUtil for
 * direct JSON access. A successful reply becomes a LoginInfoEntity and the raw reply is saved to
 * preferences under "session". Token, username, user id, nickname and password are then stored on
 * BaseApplication before onSuccess.
 */
package com.privanor.business.common;

import com.privanor.activity.login.SigninActivity;
import com.privanor.base.BaseApplication;
import com.privanor.business.common.interfaces.IBasePresenter;
import com.privanor.entity.LoginInfoEntity;
import com.privanor.interfaces.IActivity;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpResponseResult;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.CommonPreferenceUtil;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

public class SigninPresenter implements IBasePresenter<SigninActivity> {

	/**
	 * Holds the entity from the latest successful login; each success overwrites it, and it is
	 * read only inside that callback.
	 */
	private LoginInfoEntity entity;

	public SigninPresenter() {
	}

	@Override
	public void doBusiness(IActivity activity, int businessCode, final SigninActivity obj) {
		switch (businessCode) {
			case 30001:
				doLogin(obj);
				break;
		}
	}

	public void doLogin(final SigninActivity activity) {
		final Object paramObject = activity.getParamter(30001);
		// Without parameters the error is reported and the method returns before the dialog is
		// shown.
		if (paramObject == null) {
			activity.onError(30000, 200, null);
			return;
		}
		activity.showMyDialog(30001);
		Task task = new Task(new HttpResponseInterface() {
			@Override
			public void handMsg(String xmlResult) {
				// There is no shared dismiss at the top, so each branch of this callback closes
				// dialog 30001 itself before reporting.
				if (xmlResult == null || xmlResult.length() < 1) {
					activity.dismissMyDialog(30001);
					activity.onError(30001,
							200,activity.getResources().
							  getString(R.string.common_hint_null_return_value));
					return;
				}

				HttpResponseResult httpResponseResult = new HttpResponseResult(xmlResult);
				GsonParseUtil parseUtil = new GsonParseUtil(xmlResult);
				JsonObject returnObj = parseUtil.getJsonObject();
                if (httpResponseResult.getCode().equals("200")
						&& httpResponseResult.getObject() != null) {

					//登录成功保存用户Session
					try {
						// If "object" is not a JSON object or cannot be mapped, the exception
						// lands in the catch below, which closes the dialog and reports a
						// serialization error.
						String jsonString = returnObj.getAsJsonObject("object").toString();
						entity = (LoginInfoEntity) SerialUtil.jsonToObject(jsonString,
								new TypeToken<LoginInfoEntity>() {
								}.getType());
						//将登录返回结果存入偏好设置
						CommonPreferenceUtil.getInstance().setValue("session", xmlResult);

						//保存用户昵称
						if (returnObj.has("object") && !(returnObj.get("object") instanceof JsonNull) && returnObj.getAsJsonObject("object").has("nickname") && !(returnObj.getAsJsonObject("object").get("nickname") instanceof JsonNull)) {
							// This runs only when the object and its nickname are both present and
							// not JSON null; otherwise the stored nickname is left untouched.
							BaseApplication.getInstances().setKeyValue("nickname", returnObj.getAsJsonObject("object").get("nickname").getAsString());
						}

						//保存基本信息
						BaseApplication.getInstances().setSessionID(entity.getToken());
						// The username and password come from the activity's input fields, not
						// from the reply.
						BaseApplication.getInstances().setUsername(activity.getUsername());
						//保存用户ID
						BaseApplication.getInstances().setUserId(entity.getId()+"");
						//保存用户登录密码
						BaseApplication.getInstances().setPwSignature(activity.getPassword());
						activity.dismissMyDialog(30001);
						//再次保存用户登录密码
						BaseApplication.getInstances().setPwSignature(activity.getPassword());
						activity.onSuccess(30001,
								200, null);
					} catch (Exception e) {
						e.printStackTrace();
						activity.dismissMyDialog(30001);
						activity.onError(30001,
								200,activity.getResources().
								getString(R.string.common_hint_serial_error));
					}
				} else {
					activity.dismissMyDialog(30001);
					// A non-200 code or a missing object passes the server message straight
					// through, even when it is null.
					activity.onError(30001,200,httpResponseResult.getMessage());
				}
			}
		}, HttpUrls.getSigninTest(), paramObject, 7,null);
		MyHandler.putTask(activity, task);
	}

}
