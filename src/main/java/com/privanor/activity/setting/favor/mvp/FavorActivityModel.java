/*
 * Sends the favorites-list and favorite-toggle requests to the server and turns their JSON replies
 * into callback results. Each method builds a Task from the request map, a response handler and a
 * URL, then queues it through MyHandler. The handler parses the reply with Gson and calls onNext
 * or onError. getNewsData stores its callback in a field and queues with putTaskRevision, passing
 * this model as the network handler, so a no-network condition later reaches handleNetworkError
 * and that stored callback.
 */
package com.privanor.activity.setting.favor.mvp;

import android.app.Activity;

import com.privanor.entity.BaseObjectData;
import com.privanor.entity.BasePageListData;
import com.privanor.entity.FavorBean;
import com.privanor.entity.request.FavorRequestBean;
import com.privanor.entity.request.ToFavorRequestBean;
import com.privanor.interfaces.ICommonCallBack;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.NetworkHandle;
import com.privanor.net.RequestBase;
import com.privanor.net.Task;
import com.privanor.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class FavorActivityModel implements NetworkHandle {
    /**
     * Callback from the most recent getNewsData call; handleNetworkError reports to it, and
     * toFavor leaves it unchanged.
     */
    ICommonCallBack<BasePageListData<FavorBean>> callBack;

    public void getNewsData(final Activity mactivity, final RequestBase<FavorRequestBean> rb, final ICommonCallBack<BasePageListData<FavorBean>> callBack) {
        this.callBack = callBack;
        // 获取请求参数
        Map<String, Object> requestMap = rb.getRequestMap();
        // 添加到任务队列中去
        HttpResponseInterface httpResponseInterface = new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {

                try {
                    BasePageListData<FavorBean> dateBase = GsonUtil.fromJson(val, new TypeToken<BasePageListData<FavorBean>>() {
                    }.getType());
                    // Only code "200" counts as success. A reply without a code throws here and
                    // lands in the catch, so it gets the same server-unavailable message as a
                    // non-200 code.
                    if(dateBase.getCode().equals("200"))
                        callBack.onNext(dateBase);
                    else
                        callBack.onError("服务器暂时无法连接，请稍后再试");

                } catch (Exception e) {
                    callBack.onError("服务器暂时无法连接，请稍后再试");
                }
            }
        };
        Task t = new Task(httpResponseInterface, HttpUrls.POST_FAVORITE_LIST, requestMap, 9, null);
        // Unlike toFavor, this queues with the model itself as NetworkHandle, so a missing network
        // is reported through handleNetworkError.
        MyHandler.putTaskRevision(mactivity, t, this);

    }

    public void toFavor(final Activity mactivity, final RequestBase<ToFavorRequestBean> rb, final ICommonCallBack<String> callBack) {

        // 获取请求参数
        Map<String, Object> requestMap = rb.getRequestMap();
        // 添加到任务队列中去
        HttpResponseInterface httpResponseInterface = new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {

                try {
                    BaseObjectData dateBase = GsonUtil.fromJson(val, BaseObjectData.class);
                    // A non-200 reply still goes to onNext, carrying the server's message, while
                    // success sends an empty string, so the receiver tells them apart by
                    // emptiness; only a parse failure reaches onError.
                    if(dateBase.getCode().equals("200"))
                        callBack.onNext("");
                    else
                        callBack.onNext(dateBase.getMessage());

                } catch (Exception e) {
                    callBack.onError("服务器暂时无法连接，请稍后再试");
                }
            }
        };
        Task t = new Task(httpResponseInterface, HttpUrls.POST_FAVORITE, requestMap, 9, null);
        MyHandler.putTask(mactivity, t);

    }

    @Override
    public void handleNetworkError() {
        callBack.onError("目前没有网络，请检查网络设置");
    }

}
