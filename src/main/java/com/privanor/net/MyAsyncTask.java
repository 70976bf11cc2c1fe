/*
 * Runs one Task on a worker thread: the constructor copies the URL, parameters, type code and
 * dialog from the Task, doInBackground picks an HttpManager call by type code, and onPostExecute,
 * on the main thread, closes the dialog and passes the result to the Task's HttpResponseInterface.
 */
package com.privanor.net;

import android.app.Dialog;
import android.os.AsyncTask;

import com.privanor.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MyAsyncTask extends AsyncTask<Task, Integer, String> {

    Task task;
    Object params;
    int type;
    HttpResponseInterface responseInterface;
    String urlString;
    Dialog dialog;

    public MyAsyncTask(Task task) {
        this.task = task;
        dialog = task.getDialog();
        params = task.getParams();
        type = task.getTaskType();
        responseInterface = task.getInterface();
        urlString = this.task.getURL();

    }

    @Override
    protected String doInBackground(Task... params) {
        // AsyncTask calls onCancelled rather than onPostExecute for a cancelled task, so handMsg
        // does not run.
        if (isCancelled()) {
            return null;
        }
        String str;
        // Type 0 runs a GET, 7 a form POST with a HashMap, 6 a JSON POST with a
        // BaseDeviceRequestBean, 9 a JSON POST with a Map, and 8 a file upload with a HashMap;
        // parameters of another class throw ClassCastException on the worker thread.
        if (type == 0) {
            str = HttpManager.getRequest(urlString);
            LogUtil.e("HTTP---TYPE_GET_STRING_NOCACHE\nURL:"+urlString+"\nResult:"+str);
        } else if (type == 7) {
            str = HttpManager.postData((HashMap) this.params, urlString);
            LogUtil.e("HTTP---TYPE_POST_DATA_PARAMS\nURL:"+urlString+"\nParams:"+new Gson().toJson((HashMap)this.params)+"\nResult:"+str);
        }else if (type == 6) {
            str = HttpManager.postDataNew((BaseDeviceRequestBean) this.params, urlString);
            LogUtil.e("HTTP---TYPE_POST_DATA_PARAMS_NEW\nURL:"+urlString+"\nParams:"+new Gson().toJson(this.params)+"\nResult:"+str);
        } else if (type == 9) {
            str = HttpManager.postDataAppRevision((Map) this.params, urlString);
            LogUtil.e("HTTP---TYPE_POST_DATA_PARAMS_REVISON\nURL:"+urlString+"\nParams:"+new Gson().toJson(this.params)+"\nResult:"+str);
        }else if (type == 8) {
            HashMap
                    params2 = (HashMap) this.params;
            str = HttpManager.postFile(urlString, params2,
                    task.getProgressChangeListener(), (String) params2
                            .get("filename"));
            LogUtil.e("HTTP---TYPE_POST_FILE\nURL:"+urlString+"\nParams:"+new Gson().toJson(params2)+"\nResult:"+str);
        }else{
            // An unknown code still reaches handMsg, with this error JSON and no request sent.
            str="{\"code\":\"500\",\"message\":\"不支持的请求类型\"}";
        }
        return str;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (isCancelled()) {
            return;
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        HttpResponseInterface hri = task.getInterface();
        // The dialog is closed before the callback runs; handMsg gets whatever string came back,
        // including HttpManager's empty string for logged failures, and a Task without an
        // interface throws NullPointerException here.
        dismissDialog();
        hri.handMsg(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void dismissDialog() {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
