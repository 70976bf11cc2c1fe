/*
 * Connects the service fragment's view to ServiceFragmentModel. getServiceData passes the model a
 * callback that sends the menu list to setServiceMenu, or calls onEmptyView on error, and each
 * call is skipped when getView() returns null.
 */
package com.privanor.activity.main.fragment.mvp;

import android.app.Activity;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.ServiceBean;
import com.privanor.interfaces.ICommonCallBack;

import java.util.List;

public class ServiceFragmentPresenter extends BaseMvpPresenter<ServiceFragmentView> {
    private ServiceFragmentModel model=new ServiceFragmentModel();
    public void getServiceData(Activity mactivity){
        model.getServiceData(mactivity, new ICommonCallBack<List<ServiceBean>>() {
            @Override
            public void onNext(List<ServiceBean> data) {
                if (getView() != null){
                    getView().setServiceMenu(data);
                }
            }

            @Override
            public void onError(String error) {
                if (getView() != null){
                    getView().onEmptyView();
                }
            }
        });
    }
}
