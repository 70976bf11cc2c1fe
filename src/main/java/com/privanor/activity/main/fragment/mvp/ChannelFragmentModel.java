/*
 * Sends news-list and favor requests through MyHandler and turns each JSON reply into calls on an
 * ICommonCallBack. getNewsData stores its activity and callback in fields because
 * handleNetworkError reports through them. handleNetworkError is reachable since this model is
 * passed as the NetworkHandle. A network error therefore goes to the callback of the most recent
 * getNewsData call.
 */
package com.privanor.activity.main.fragment.mvp;

import android.app.Activity;

import com.privanor.entity.BaseObjectData;
import com.privanor.entity.BasePageListData;
import com.privanor.entity.NewsBean;
import com.privanor.entity.request.NewsRequestBean;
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
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelFragmentModel implements NetworkHandle {

    private ICommonCallBack<BasePageListData<NewsBean>> callBack;

    /**
     * Returns a new empty list on each call; getNewsData uses it as the fallback page content when
     * a reply cannot be parsed.
     */
    public static List<NewsBean> getModel() {
        List<NewsBean> newsBeanList = new ArrayList<>();
        return newsBeanList;
    }

    private Activity mactivity;
    public void getNewsData(final Activity mactivity, RequestBase<NewsRequestBean> rb, final ICommonCallBack<BasePageListData<NewsBean>> callBack) {
        this.callBack = callBack;
        this.mactivity = mactivity;

        Map<String, Object> requestMap = rb.getRequestMap();
        MyHandler.putTaskRevision(mactivity, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {

                try {
                    // A null reply object or a null code throws inside the try, so it ends in the
                    // catch branch rather than the else.
                    BasePageListData<NewsBean> bean = (BasePageListData<NewsBean>) GsonUtil.fromJson(val,new TypeToken<BasePageListData<NewsBean>>(){}.getType()) ;
                    if (bean.getCode().equals("200")){
                        callBack.onNext(bean);
                    }else {
                        callBack.onError("服务器暂时无法连接，请稍后再试");
                    }
                }catch (Exception e){
                    // On a parse failure the callback gets two calls in order: onError with the
                    // network message, then onNext with an empty list and pageNum -1.
                    // ChannelFragmentPresenter turns these into onEmptyView followed by
                    // showContentView and showNews(empty, -1).
                    callBack.onError(mactivity.getString(R.string.common_net_access_error_new));
                    BasePageListData<NewsBean> bean2 = new BasePageListData<>() ;
                    bean2.setList(ChannelFragmentModel.getModel());
                    bean2.setPageNum(-1);
                    callBack.onNext(bean2);
                }
            }
        },HttpUrls.POST_NEWS_LIST,requestMap,9,null),this);
    }

    @Override
    public void handleNetworkError() {
        callBack.onError(mactivity.getString(R.string.common_net_access_error_new));
    }

    /**
     * 点赞
     * @param mactivity
     * @param rb
     * @param callBack
     */
    public void toFavor(Activity mactivity, RequestBase<ToFavorRequestBean> rb, final ICommonCallBack<String> callBack) {

        Map<String, Object> requestMap = rb.getRequestMap();
        // putTask receives no NetworkHandle here, unlike getNewsData.
        MyHandler.putTask(mactivity, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                try {
                    BaseObjectData data = GsonUtil.fromJson(val, BaseObjectData.class) ;
                    if (data.getCode().equals("200")){
                        // Both outcomes use onNext: an empty string means success, otherwise the
                        // server's message is passed on; only a parse failure uses onError.
                        callBack.onNext("");
                    }else {
                        callBack.onNext(data.getMessage());
                    }
                }catch (Exception e){
                    callBack.onError("服务器暂时无法连接，请稍后再试");
                }
            }
        },HttpUrls.POST_FAVORITE,requestMap,9,null));
    }
}
