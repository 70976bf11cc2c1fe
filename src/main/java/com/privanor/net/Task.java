/*
 * Bundles what one network request needs so it can be handed on as a single object; values are
 * fixed at construction and exposed only through getters.
 */
package com.privanor.net;

import android.app.Dialog;

/**
 * 一次网络请求任务：回调、地址、参数、请求类型及加载框
 */

public class Task {

    private HttpResponseInterface responseInterface;
    private String url;
    /**
     * Typed as Object, so callers may pass any parameter form; nothing here checks its type.
     */
    private Object params;
    private int taskType;
    /**
     * May be null; code that shows or dismisses it must check.
     */
    private Dialog dialog;
    private HttpManager.ProgressChangeListener progressChangeListener;

    /**
     * @param responseInterface 结果回调
     * @param url               请求地址
     * @param params            请求参数
     * @param taskType          请求类型（见 MyAsyncTask）
     * @param dialog            加载框，可为 null
     */
    public Task(HttpResponseInterface responseInterface, String url, Object params, int taskType, Dialog dialog) {
        this.responseInterface = responseInterface;
        this.url = url;
        this.params = params;
        this.taskType = taskType;
        this.dialog = dialog;
    }

    public HttpResponseInterface getInterface() {
        return responseInterface;
    }

    public String getURL() {
        return url;
    }

    public Object getParams() {
        return params;
    }

    public int getTaskType() {
        return taskType;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public HttpManager.ProgressChangeListener getProgressChangeListener() {
        return progressChangeListener;
    }
}
