/*
 * Bridges ChannelActivityModel and ChannelActivityView: getChannel starts the model request and
 * routes the list to showContentView or the error text to onEmptyView. Each callback first checks
 * getView(), so results arriving after the view has detached are dropped.
 */
package com.privanor.activity.main.mvp;

import android.app.Activity;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.ChannelBean;
import com.privanor.interfaces.ICommonCallBack;

import java.util.List;

public class ChannelActivityPresenter extends BaseMvpPresenter<ChannelActivityView> {

    /**
     * One model per presenter, so the cached fallback list is read when the presenter is created.
     */
    private ChannelActivityModel model = new ChannelActivityModel();

    public void getChannel(Activity mactivity) {
        model.getChannel(mactivity,new ICommonCallBack<List<ChannelBean>>() {
            @Override
            public void onNext(List<ChannelBean> data) {
                if (getView()!=null){
                    getView().showContentView(data);
                }
            }

            @Override
            public void onError(String error) {
                if (getView()!=null){
                    getView().onEmptyView(error);
                }
            }
        });
    }

}
