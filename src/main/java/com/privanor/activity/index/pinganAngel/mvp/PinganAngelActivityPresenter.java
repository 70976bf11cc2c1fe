/*
 * Presenter that builds its own model, forwards city requests to it and hands each reply to the
 * attached view. getCity ends in showCity, toCheckService passes the check message to
 * showCheckResult, and either error path calls onEmptyView when a view is attached.
 */
package com.privanor.activity.index.pinganAngel.mvp;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.interfaces.ICommonCallBack;

import java.util.List;

public class PinganAngelActivityPresenter extends BaseMvpPresenter<PinganAngelActivityView> {

    private PinganAngelActivityModel model;

    public PinganAngelActivityPresenter() {
        model = new PinganAngelActivityModel();
    }

    //获取城市列表
    public void getCity() {

        model.getCity(new ICommonCallBack<List>() {
            @Override
            public void onNext(List list) {
                // The list from the model is not passed on, since showCity takes no arguments.
                getView().showCity();

            }

            @Override
            public void onError(String error) {
                if(getView() != null){
                    getView().onEmptyView();
                }
            }
        });

    }

    //校验所选城市是否已开通服务
    public void toCheckService(String city,String cityCode) {
        model.checkService(new ICommonCallBack<String>() {
            @Override
            public void onNext(String str) {
                // An empty string here means the city passed the check; any other text is the
                // refusal message from the model.
                getView().showCheckResult(str);

            }

            @Override
            public void onError(String error) {
                if(getView() != null){
                    getView().onEmptyView();
                }
            }
        }, city , cityCode);


    }
}
