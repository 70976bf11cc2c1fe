/*
 * Starts MyAsyncTask instances on AsyncTask's thread pool, so requests run in parallel, after
 * checking for a network; with none, the Task's dialog is dismissed and neither the request nor
 * handMsg happens. The two activity variants share the static tasks list, pruning finished tasks
 * before each add, so cancelTask can cancel every tracked request at once, such as when an
 * activity closes. The single-argument putTask does not add to the list, so cancelTask cannot
 * reach its tasks.
 */
package com.privanor.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.privanor.base.BaseApplication;
import com.privanor.util.entity_util.NetUtil;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * -异步网络请求控制器
 */

public class MyHandler {

    /**
     * Holds only tasks started through the activity variants; entries stay until pruned by
     * removeFinished or cleared by cancelTask.
     */
    private static List<MyAsyncTask> tasks = new ArrayList<>();

    /**
     * 添加异步请求任务：LOADING过渡界面由任务给出，没有显示网络错误信息，也没有统一取消请求，有序添加任务的功能
     * @param task
     */
    @SuppressLint("NewApi")
    public static void putTask(Task task) {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
            if (task != null && task.getDialog() != null) {
                task.getDialog().dismiss();
            }
            return;
        }
        MyAsyncTask mTask = new MyAsyncTask(task);
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,task);
    }

    /**
     * 添加异步请求任务：显示网络错误信息，退出Activity取消所有请求,由核心方法统一添加控制请求
     * @param activity
     * @param task
     */
    @SuppressLint("NewApi")
    public synchronized static void putTask(final Activity activity,Task task) {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
            BaseApplication.getInstances().toast(activity,
                    activity.getString(R.string.common_net_access_error));
            if (task != null && task.getDialog() != null) {
                task.getDialog().dismiss();
            }
            return;
        }
        MyAsyncTask mTask = new MyAsyncTask(task);
        removeFinished();
        tasks.add(mTask);
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,task);
    }

    /**
     * 添加异步请求任务：显示网络错误信息，退出Activity取消所有请求,由核心方法统一添加控制请求,
     * 区别于上面的方法，本方法添加无网络的处理方式
     * @param activity
     * @param task
     * @param networkHandle
     */
    @SuppressLint("NewApi")
    public synchronized static void putTaskRevision(final Activity activity,Task task,NetworkHandle networkHandle) {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
            if (activity != null) {
                BaseApplication.getInstances().toast(activity,
                        activity.getString(R.string.common_net_access_error));
            }
            if (task != null && task.getDialog() != null) {
                task.getDialog().dismiss();
            }
            // networkHandle must be non-null here, whereas activity may be null and then only the
            // toast is skipped.
            networkHandle.handleNetworkError();
            return;
        }
        MyAsyncTask mTask = new MyAsyncTask(task);
        removeFinished();
        tasks.add(mTask);
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,task);
    }

    private static void removeFinished() {
        // Walks backwards so removing index i does not shift entries not yet visited, e.g.
        // [finished, running, finished] becomes [running].
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (tasks.get(i).getStatus() == AsyncTask.Status.FINISHED) {
                tasks.remove(i);
            }
        }
    }

    /**
     * 取消所有异步请求
     */
    public static void cancelTask() {
        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                // cancel(true) also interrupts a running worker; a cancelled task gets onCancelled
                // instead of onPostExecute, so its handMsg is never called.
                tasks.get(i).cancel(true);
            }
            tasks.clear();
        }
    }
}
