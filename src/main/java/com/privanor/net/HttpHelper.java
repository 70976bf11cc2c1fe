/*
 * Sends HTTP requests through queued Task objects and turns each JSON reply into a single
 * INetWorkCallBack call. A shared singleton checks connectivity first, then builds a Task whose
 * HttpResponseInterface handler parses the reply. A "code" of "200" counts as success, and the raw
 * text goes to onNext; anything else goes to onErro. Successful GET replies are stored in
 * CacheUtil, keyed by url and stamped with a time. GET requests return that stored entry when
 * offline, and getRequest serves it while it is younger than a given number of minutes. POST
 * replies are never cached.
 */
package com.privanor.net;

import android.app.Activity;

import com.privanor.base.BaseApplication;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.NetWorkResult;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.util.CacheUtil;
import com.privanor.util.entity_util.NetUtil;
import com.pingantong.main.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * Holder idiom: the JVM creates instance when getInstance first touches this class, so the
     * object is built lazily and only once.
     */
    private static class HttpHelperHolder {
        private static HttpHelper instance = new HttpHelper();
    }

    public static HttpHelper getInstance() {
        return HttpHelperHolder.instance;
    }
    /**
     * The constructor is private, so the holder's instance is the only one. HttpHelper has no
     * fields, so all request state lives in each Task and its callback.
     */
    private HttpHelper() {
    }

    /**
     * GET 请求使用缓存，POST 请求不使用缓存
     *
     * @param url      接口地址
     * @param type     post get 请求
     * @param params   请求参数
     * @param callBack 请求回调接口
     */
    public void doRequestNew(final String url, final int type, final Object params, final INetWorkCallBack callBack) {
        // Only HttpConstant.POST and HttpConstant.GET are handled. Any other type value, such as
        // 3, matches no case, and the callback is never invoked. The only difference from the
        // first doRequest is that this method passes 6 instead of 7 as the Task's fourth argument
        // for POST.
        switch (type) {
            case HttpConstant.POST:
                // Connectivity is checked before anything is queued. When offline, a POST fails at
                // once with the error_net_connection string and has no cached fallback.
                if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
                    // The anonymous handler receives the raw response text. The Task also gets the
                    // url, the params unchanged, the int 6 and no dialog.
                    Task task = new Task(new HttpResponseInterface() {
                        @Override
                        public void handMsg(String val) {
                            // Null or zero-length text means there is no usable reply, so it is
                            // reported as the nodata string without any parse attempt.
                            if (val != null && val.length() > 0) {
                                try {
                                    JSONObject result = new JSONObject(val);
                                    // Success needs a "code" key whose string form equals "200".
                                    // getString also turns a numeric 200 into "200". A missing
                                    // "code" key sends control to the else branch.
                                    if (result.has("code")&& "200".equals(result.getString("code"))) {
                                        callBack.onNext(val);
                                    } else {
                                        // If the reply also lacks "message", getString throws
                                        // JSONException, and the catch below turns that into the
                                        // nodata string, so the caller still receives an onErro.
                                        callBack.onErro(result.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A body that is not a JSON object, such as plain text or a
                                    // JSON array like "[]", makes the constructor throw and ends
                                    // up here as nodata.
                                    callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                                }

                            } else {
                                callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                            }
                        }
                    }, url, params, 6, null);
                    // Queues the task through MyHandler; on this path callBack is reached only
                    // through handMsg once the Task delivers a reply.
                    MyHandler.putTask(task);
                } else {
                    callBack.onErro(BaseApplication.getInstances().getString(R.string.error_net_connection));
                }

                break;
            // GET passes params along as POST does, but it uses the int 0 and refreshes the cache
            // on success.
            case HttpConstant.GET:
                if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
                    Task task = new Task(new HttpResponseInterface() {
                        @Override
                        public void handMsg(String val) {
                            if (val != null && val.length() > 0) {
                                try {
                                    JSONObject result = new JSONObject(val);
                                    if (result.has("code") && "200".equals(result.getString("code"))) {
                                        // On success the cache is upserted before onNext is
                                        // called. The url alone is the key, so GETs to one url
                                        // with different params share and overwrite a single
                                        // entry, stamped with the current time in milliseconds.
                                        long currentTimeMillis = System.currentTimeMillis();
                                        NetWorkResult netResult = CacheUtil.getInstance().queryDataBy(url);
                                        // When no entry exists for the url, a new NetWorkResult is
                                        // saved. Otherwise the existing entry's result and time
                                        // are replaced and written back with updateData.
                                        if (netResult ==null) {
                                            netResult = new NetWorkResult(url,val,currentTimeMillis);
                                            CacheUtil.getInstance().saveData(netResult);
                                        } else {
                                            netResult.setResult(val);
                                            netResult.setTime(currentTimeMillis);
                                            CacheUtil.getInstance().updateData(netResult);
                                        }
                                        callBack.onNext(val);
                                    } else {
                                        callBack.onErro(result.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                                }

                            } else {
                                callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                            }
                        }
                    }, url, params, 0, null);
                    MyHandler.putTask(task);
                } else {
                    // An offline GET falls back to whatever is cached for the url, whatever its
                    // age. It reports error_net_connection only when there is no entry.
                    NetWorkResult netResult = CacheUtil.getInstance().queryDataBy(url);
                    if (netResult !=null) {
                        callBack.onNext(netResult.getResult());
                    } else {
                        callBack.onErro(BaseApplication.getInstances().getString(R.string.error_net_connection));
                    }

                }

                break;
        }
    }


    /**
     * GET 请求使用缓存，POST 请求不使用缓存
     *
     * @param url      接口地址
     * @param type     post get 请求
     * @param params   请求参数
     * @param callBack 请求回调接口
     */
    public void doRequest(final String url, final int type, final Object params, final INetWorkCallBack callBack) {
        // Same flow as doRequestNew; the single difference is the int 7 passed to the POST Task.
        switch (type) {
            case HttpConstant.POST:
                if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
                    Task task = new Task(new HttpResponseInterface() {
                        @Override
                        public void handMsg(String val) {
                            if (val != null && val.length() > 0) {
                                try {
                                    JSONObject result = new JSONObject(val);
                                    if (result.has("code") && "200".equals(result.getString("code"))) {
                                        callBack.onNext(val);
                                    } else {
                                        callBack.onErro(result.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                                }

                            } else {
                                callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                            }
                        }
                    }, url, params, 7, null);
                    MyHandler.putTask(task);
                } else {
                    callBack.onErro(BaseApplication.getInstances().getString(R.string.error_net_connection));
                }

                break;
            case HttpConstant.GET:
                if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
                    Task task = new Task(new HttpResponseInterface() {
                        @Override
                        public void handMsg(String val) {
                            if (val != null && val.length() > 0) {
                                try {
                                    JSONObject result = new JSONObject(val);
                                    if (result.has("code") && "200".equals(result.getString("code"))) {
                                        long currentTimeMillis = System.currentTimeMillis();
                                        NetWorkResult netResult = CacheUtil.getInstance().queryDataBy(url);
                                        if (netResult ==null) {
                                            netResult = new NetWorkResult(url,val,currentTimeMillis);
                                            CacheUtil.getInstance().saveData(netResult);
                                        } else {
                                            netResult.setResult(val);
                                            netResult.setTime(currentTimeMillis);
                                            CacheUtil.getInstance().updateData(netResult);
                                        }
                                        callBack.onNext(val);
                                    } else {
                                        callBack.onErro(result.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                                }

                            } else {
                                callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                            }
                        }
                    }, url, params, 0, null);
                    MyHandler.putTask(task);
                } else {
                    // As in doRequestNew, when offline a cached entry of any age stands in for a
                    // reply.
                    NetWorkResult netResult = CacheUtil.getInstance().queryDataBy(url);
                    if (netResult !=null) {
                        callBack.onNext(netResult.getResult());
                    } else {
                        callBack.onErro(BaseApplication.getInstances().getString(R.string.error_net_connection));
                    }

                }

                break;
        }

    }


    /**
     * GET 请求使用缓存，POST 请求不使用缓存
     *
     * @param activity
     * @param url      接口地址
     * @param type     post get 请求
     * @param params   请求参数
     * @param isshow   true为显示dialog   false为不显示
     * @param callBack 请求回调接口
     */
    public void doRequest(final Activity activity, final String url, final int type, final Object params,
                          boolean isshow, final INetWorkCallBack callBack) {
        // Same request and cache rules as the other doRequest, with UI hooks added. When isshow is
        // true, the Task gets the loading dialog from QuanjiakanDialog for activity, and the task
        // is queued together with the activity.
        switch (type) {
            case HttpConstant.POST:
                if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
                    Task task = new Task(new HttpResponseInterface() {
                        @Override
                        public void handMsg(String val) {
                            if (val != null && val.length() > 0) {
                                try {
                                    JSONObject result = new JSONObject(val);
                                    if (result.has("code") && "200".equals(result.getString("code"))) {
                                        callBack.onNext(val);
                                    } else {
                                        callBack.onErro(result.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                                }

                            } else {
                                callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                            }
                        }
                    }, url, params, 7, isshow ? QuanjiakanDialog.getInstance().getLoadingDialog(activity) : null);
                    // Queues through the MyHandler overload that also takes the activity, unlike
                    // the other request methods here.
                    MyHandler.putTask(activity, task);
                } else {
                    callBack.onErro(BaseApplication.getInstances().getString(R.string.error_net_connection));
                }

                break;
            case HttpConstant.GET:
                if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
                    Task task = new Task(new HttpResponseInterface() {
                        @Override
                        public void handMsg(String val) {
                            if (val != null && val.length() > 0) {
                                try {
                                    JSONObject result = new JSONObject(val);
                                    if (result.has("code") && "200".equals(result.getString("code"))) {
                                        long currentTimeMillis = System.currentTimeMillis();
                                        NetWorkResult netResult = CacheUtil.getInstance().queryDataBy(url);
                                        if (netResult ==null) {
                                            netResult = new NetWorkResult(url,val,currentTimeMillis);
                                            CacheUtil.getInstance().saveData(netResult);
                                        } else {
                                            netResult.setResult(val);
                                            netResult.setTime(currentTimeMillis);
                                            CacheUtil.getInstance().updateData(netResult);
                                        }
                                        callBack.onNext(val);
                                    } else {
                                        callBack.onErro(result.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                                }

                            } else {
                                callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                            }
                        }
                    }, url, params, 0, isshow ? QuanjiakanDialog.getInstance().getLoadingDialog(activity) : null);
                    MyHandler.putTask(activity, task);
                } else {
                    // The offline branches never obtain a dialog; cached data or the connection
                    // error go straight to the callback.
                    NetWorkResult netResult = CacheUtil.getInstance().queryDataBy(url);
                    if (netResult !=null) {
                        callBack.onNext(netResult.getResult());
                    } else {
                        callBack.onErro(BaseApplication.getInstances().getString(R.string.error_net_connection));
                    }

                }

                break;
        }

    }

    /**
     * 使用缓存数据
     *
     * @param url      接口地址
     * @param callBack 请求回调接口
     * @param time     当时间超过多少分钟时更新数据
     */
    public void getRequest(final String url, final INetWorkCallBack callBack, int time) {
        // Cache-first lookup: the cached entry for url is read before any network check, and the
        // time argument is its maximum age in minutes.
        NetWorkResult netResult = CacheUtil.getInstance().queryDataBy(url);
        // Fresh means the age is below time minutes. For example, time 5 gives 1000*60*5 = 300000
        // ms, so an entry written 240000 ms ago is returned without a request, while one 300000 ms
        // old is refreshed. A time of 0 treats every entry as stale.
        if (netResult !=null && System.currentTimeMillis() -netResult.getTime() < 1000 *60 *time ) {
            callBack.onNext(netResult.getResult());
        } else {
            if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
                // Refresh path: a Task built like the GET branches above, but with null params,
                // the int 0 and no dialog. Its handler repeats the same success check and cache
                // upsert.
                Task task = new Task(new HttpResponseInterface() {
                    @Override
                    public void handMsg(String val) {
                        if (val != null && val.length() > 0) {
                            try {
                                JSONObject result = new JSONObject(val);
                                if (result.has("code") && "200".equals(result.getString("code"))) {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // The cache is queried again inside the handler because the
                                    // outer netResult may be null. The entry is stamped with the
                                    // time handMsg runs.
                                    NetWorkResult netResult = CacheUtil.getInstance().queryDataBy(url);
                                    if (netResult ==null) {
                                        netResult = new NetWorkResult(url,val,currentTimeMillis);
                                        CacheUtil.getInstance().saveData(netResult);
                                    } else {
                                        netResult.setResult(val);
                                        netResult.setTime(currentTimeMillis);
                                        CacheUtil.getInstance().updateData(netResult);
                                    }
                                    callBack.onNext(val);
                                } else {
                                    callBack.onErro(result.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                            }

                        } else {
                            callBack.onErro(BaseApplication.getInstances().getString(R.string.nodata));
                        }
                    }
                }, url, null, 0, null);
                MyHandler.putTask(task);
            } else {
                // Offline with a stale entry, the expired cached result is still delivered through
                // onNext rather than as an error. Only a missing entry produces
                // error_net_connection.
                if (netResult !=null) {
                    callBack.onNext(netResult.getResult());
                } else {
                    callBack.onErro(BaseApplication.getInstances().getString(R.string.error_net_connection));
                }

            }
        }

    }

}
