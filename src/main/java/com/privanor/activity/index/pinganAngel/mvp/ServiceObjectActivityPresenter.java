/*
 * Presenter for the recipient screen: getServiceObject asks its own model for the recipient list.
 * It passes the list unchanged to the view's showServiceObject, or calls onEmptyView on error when
 * a view is attached.
 */
package com.privanor.activity.index.pinganAngel.mvp;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.ServiceObjectBean;
import com.privanor.interfaces.ICommonCallBack;

import java.util.List;

public class ServiceObjectActivityPresenter extends BaseMvpPresenter<ServiceObjectActivityView> {

    private ServiceObjectActivityModel model;

    public ServiceObjectActivityPresenter() {
        model = new ServiceObjectActivityModel();
    }

    //获取服务对象
    public void getServiceObject() {

        // Because the model answers synchronously, the view receives the list before
        // getServiceObject returns.
        model.getServiceObject(new ICommonCallBack<List<ServiceObjectBean>>() {
            @Override
            public void onNext(List<ServiceObjectBean> serviceObject) {
                getView().showServiceObject(serviceObject);
            }

            @Override
            public void onError(String error) {
                if(getView() != null){
                    getView().onEmptyView();
                }
            }
        });


    }

}
