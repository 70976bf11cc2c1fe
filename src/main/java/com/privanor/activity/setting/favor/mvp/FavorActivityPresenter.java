/*
 * Connects the favorites screen to FavorActivityModel: each call forwards the activity and request
 * to the model and turns the model's callback into view calls. Every callback first checks
 * getView() for null, so replies that arrive after the view is gone are dropped.
 */
package com.privanor.activity.setting.favor.mvp;

import android.app.Activity;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.BasePageListData;
import com.privanor.entity.FavorBean;
import com.privanor.entity.request.FavorRequestBean;
import com.privanor.entity.request.ToFavorRequestBean;
import com.privanor.interfaces.ICommonCallBack;
import com.privanor.net.RequestBase;

public class FavorActivityPresenter extends BaseMvpPresenter<FavorActivityView> {
    private FavorActivityModel model;

    public FavorActivityPresenter() {
        model = new FavorActivityModel();
    }

    public void getNewsData(final Activity mactivity, final RequestBase<FavorRequestBean> rb) {
        model.getNewsData(mactivity, rb, new ICommonCallBack<BasePageListData<FavorBean>>() {

            @Override
            public void onNext(BasePageListData<FavorBean> bean) {
                if (getView() != null) {
                    getView().showContentView();
                    // The content view is shown before the list is handed over, together with the
                    // reply's page number.
                    getView().showNews(bean.getList(),bean.getPageNum());
                }

            }

            @Override
            public void onError(String message) {
                if (getView() != null) {
                    getView().showError(message);
                }
            }
        });
    }

    /**
     * Calls the model's toFavor. refreshList gets an empty string on success or the server's
     * message on a non-200 reply, and only parse failures reach showError.
     */
    public void unFavor(final Activity mactivity, RequestBase<ToFavorRequestBean> rb) {
        model.toFavor(mactivity, rb, new ICommonCallBack<String>() {
            @Override
            public void onNext(String message) {
                if (getView() != null) {
                    getView().refreshList(message);
                }
            }

            @Override
            public void onError(String message) {
                if (getView() != null) {
                    getView().showError(message);
                }
            }
        });
    }

}
