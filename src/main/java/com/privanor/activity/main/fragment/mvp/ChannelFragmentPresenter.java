/*
 * Connects ChannelFragmentView to ChannelFragmentModel for news pages and favor actions, creating
 * one model per presenter. Successful news pages are handed to the thread pool and from there
 * posted to the main-looper Handler, so showContentView and showNews run on the main thread. Error
 * callbacks reach the view directly. Every view call is guarded by a null check on getView().
 */
package com.privanor.activity.main.fragment.mvp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.BasePageListData;
import com.privanor.entity.NewsBean;
import com.privanor.entity.request.NewsRequestBean;
import com.privanor.entity.request.ToFavorRequestBean;
import com.privanor.interfaces.ICommonCallBack;
import com.privanor.net.RequestBase;
import com.privanor.util.ThreadPoolManager;

public class ChannelFragmentPresenter extends BaseMvpPresenter<ChannelFragmentView> {

    private ChannelFragmentModel model;

    public ChannelFragmentPresenter() {
        model = new ChannelFragmentModel();
    }

    /**
     * 主线程 Handler
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    public void getNewsData(Activity mactivity, RequestBase<NewsRequestBean> rb) {
        model.getNewsData(mactivity,rb, new ICommonCallBack<BasePageListData<NewsBean>>() {
            @Override
            public void onNext(final BasePageListData<NewsBean> data) {

                // The field is overwritten on each page; the pooled task does nothing but post the
                // view update back to the main looper.
                runnable = new Runnable() {
                    @Override
                    public void run() {

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // These checks run when the posted task executes, not when the
                                // page arrived, so a view detached meanwhile gets nothing.
                                if (getView() != null) {
                                    getView().showContentView();
                                }
                                if (getView() != null) {
                                    getView().showNews(data.getList(), data.getPageNum());
                                }

                            }
                        });
                    }
                };
                ThreadPoolManager.getInstance().execute(runnable);
            }

            @Override
            public void onError(String error) {
                if (getView() != null) {
                    // Errors from the model, including the network message sent on a parse
                    // failure, show the empty view with that text.
                    getView().onEmptyView(error);
                }
            }
        });
    }

    /**
     * 点赞
     * @param mactivity
     * @param rb
     */
    public void toFavor(final Activity mactivity, RequestBase<ToFavorRequestBean> rb) {

        model.toFavor(mactivity,rb, new ICommonCallBack<String>() {
            @Override
            public void onNext(String msg) {
                if (getView() != null) {
                    // msg is empty on a successful favor and the server's message otherwise, as
                    // set in ChannelFragmentModel.toFavor.
                    getView().refreshList(msg);
                }
            }

            @Override
            public void onError(String error) {
                if (getView() != null) {
                    getView().onEmptyView(error);
                }
            }
        });
    }
}
