/*
 * Checks the server for a newer app version, at most until the day is marked as checked. When
 * BaseApplication reports today's check as done, doVersionCheck only logs. Otherwise it stores the
 * installed PackageInfo in a field and queues a parameterless Task to the version URL. The
 * callback compares the server's versionCode with the installed one. A newer server version goes
 * to onSuccess as a VersionInfoEntity, an equal or lower one marks the day through
 * updateCheckTime, and empty or malformed replies go to onError. This request neither shows nor
 * dismisses a progress dialog.
 */
package com.privanor.business.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.privanor.activity.main.MainActivity;
import com.privanor.base.BaseApplication;
import com.privanor.business.common.interfaces.IBasePresenter;
import com.privanor.entity.VersionInfoEntity;
import com.privanor.interfaces.IActivity;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.LogUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePresenter implements IBasePresenter<MainActivity> {

    /**
     * packageManager and packageInfo are filled in doVersionCheck and read later by the response
     * callback, so the request and its reply share them; a second check overwrites both.
     */
    private PackageManager packageManager = null;
    private PackageInfo packageInfo = null;
    /**
     * Holds the entity parsed from the latest successful version reply.
     */
    private VersionInfoEntity versionInfoEntity;

    @Override
    public void doBusiness(@NonNull IActivity activity, int businessCode, MainActivity activity1) {

        // Only code 30008 is handled; any other code does nothing.
        switch (businessCode) {
            case 30008: // 检查版本更新
                doVersionCheck(activity1);

                break;

        }
    }

    private void doVersionCheck(final MainActivity activity) {
        // The per-day flag gates the network call: once set, no request is made.
        boolean isChecked = BaseApplication.getInstances().isCheckedUpdateToday();
        if (!isChecked) {
            packageManager = activity.getPackageManager();
            try {
                // On NameNotFoundException the error is only printed, and packageInfo keeps
                // whatever it held before.
                packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Task task = new Task(new HttpResponseInterface() {
                @Override
                public void handMsg(String xmlResult) {
                    Log.d("checkUpdateVersion",String.valueOf(xmlResult));
                    // The literal text "null" is treated like a null or empty body and reported as
                    // a server interface error.
                    if (xmlResult != null && xmlResult.length() > 0 && !"null".equals(xmlResult)) {
                        try {
                            JSONObject jsonObject = new JSONObject(xmlResult);
                            // The reply is parsed with org.json directly instead of
                            // HttpResponseResult, and code must read as the string "200".
                            if (jsonObject.has("code") && "200".equals(jsonObject.getString("code")))
                            {
                                if (jsonObject.has("object") && jsonObject.getString("object").length() > 0)
                                {
                                    // getString on "object" yields its JSON text, which SerialUtil
                                    // maps to a VersionInfoEntity.
                                    String versioninfoobject = jsonObject.getString("object");
                                    versionInfoEntity = (VersionInfoEntity) SerialUtil.jsonToObject(versioninfoobject,
                                            new TypeToken<VersionInfoEntity>() {}.getType());
                                    if (versionInfoEntity != null)
                                    {
                                        // A server version 12 against an installed 11 reports the
                                        // update, and the day is not marked, so the next call
                                        // checks again. Versions 11 against 11, or lower, mark
                                        // today as checked, so later calls only log.
                                        if (versionInfoEntity.getVersionCode() > packageInfo.versionCode)
                                        {
                                            //有升级
                                            activity.onSuccess(30008,
                                                    200, versionInfoEntity);
                                        } else
                                        {
                                            //没升级
                                            BaseApplication.getInstances().updateCheckTime();
                                        }
                                    }
                                    else
                                    {
                                        //写错误信息
                                        activity.onError(30008,
                                                200,
                                                activity.getString(R.string.error_server_interface_data_format_error));
                                    }
                                } else
                                {
                                    //没有新版本信息呈现
                                    activity.onError(30008,
                                            200,
                                            activity.getString(R.string.error_server_interface_data_format_error));
                                }
                            } else
                            {
                                //写错误信息
                                activity.onError(30008,
                                        200,
                                        activity.getString(R.string.error_server_interface_data_format_error));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON gets the same data-format message as a missing code
                            // or object.
                            e.printStackTrace();
                            //写错误信息

                            activity.onError(30008,
                                    200,
                                    activity.getString(R.string.error_server_interface_data_format_error));
                        }
                    } else {
                        //写错误信息
                        activity.onError(30008,
                                200,
                                activity.getString(R.string.error_server_interface));

                    }
                }
            }, HttpUrls.getVersion(), null, 0,null);
            MyHandler.putTask(activity, task);
        } else {
            // Only a log line is written; the activity receives no callback when the check is
            // skipped.
            LogUtil.e("今天已经检查过更新了!");
        }
    }
}
