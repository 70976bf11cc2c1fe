/*
 * Fetches one page of push messages and passes the outcome to the attached MessageFragmentView.
 * getMessageData takes the request map out of the RequestBase and queues a task with
 * MyHandler.putTaskRevision. The reply is parsed into BasePageListData<MessageBean>. A "200" code
 * shows the content and the list. Any other reply shows the server's message if it has one,
 * otherwise the generic network error text. A network failure also shows that generic text. Both
 * callbacks do nothing when no view is attached.
 */
package com.privanor.activity.message.fragment.mvp;

import android.app.Activity;

import com.privanor.base.BaseApplication;
import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.BasePageListData;
import com.privanor.entity.MessageBean;
import com.privanor.entity.request.MessageRequestBean;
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

/**
 * 消息列表：按推送类型分页查询推送记录
 */
public class MessageFragmentPresenter extends BaseMvpPresenter<MessageFragmentView> {

    public void getMessageData(Activity mactivity, RequestBase<MessageRequestBean> rb) {
        Map<String, Object> requestMap = rb.getRequestMap();
        MyHandler.putTaskRevision(mactivity, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                BasePageListData<MessageBean> bean = GsonUtil.fromJson(val,
                        new TypeToken<BasePageListData<MessageBean>>() {}.getType());
                // The reply is parsed before this check, but nothing reaches the view once it is
                // detached.
                if (getView() == null) {
                    return;
                }
                if (bean != null && "200".equals(bean.getCode())) {
                    // An absent list becomes an empty one, so showMessage always gets a non-null
                    // list from here.
                    List<MessageBean> list = bean.getList() != null ? bean.getList() : new ArrayList<MessageBean>();
                    getView().showContentView();
                    getView().showMessage(list);
                } else if (bean != null && bean.getMessage() != null && bean.getMessage().length() > 0) {
                    getView().showError(bean.getMessage());
                } else {
                    // This covers an unparsable reply (bean null) and a non-200 reply whose
                    // message is null or empty.
                    getView().showError(netError());
                }
            }
        }, HttpUrls.POST_MESSAGE_LIST, requestMap, 9, null), new NetworkHandle() {
            @Override
            public void handleNetworkError() {
                if (getView() != null) {
                    getView().showError(netError());
                }
            }
        });
    }

    /**
     * The text comes from the application's resources, so no activity context is needed.
     */
    private static String netError() {
        return BaseApplication.getInstances().getString(R.string.common_net_access_error_new);
    }
}
