/*
 * Presenter for the order detail screen: toSubmit hands the bean to its own model and routes the
 * reply to the view. A result string goes to showResult, and an error text goes to showError when
 * a view is attached.
 */
package com.privanor.activity.index.pinganAngel.mvp;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.PinganServiceBean;
import com.privanor.interfaces.ICommonCallBack;

public class ServiceOrderDetailActivityPresenter extends BaseMvpPresenter<ServiceOrderDetailActivityView> {

    private ServiceOrderDetailActivityModel model;

    public ServiceOrderDetailActivityPresenter() {
        model = new ServiceOrderDetailActivityModel();
    }

    //提交
    public void toSubmit(PinganServiceBean bean) {
        model.toSubmit(new ICommonCallBack<String>() {
            @Override
            public void onNext(String s) {
                // With the model as it stands, s is always the empty string.
                getView().showResult(s);
            }

            @Override
            public void onError(String error) {
                if(getView() != null){
                    getView().showError(error);
                }
            }
        }, bean);
    }

}
