package com.privanor.activity.index.pinganAngel.mvp;

import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.ServiceObjectBean;

import java.util.List;

/**
 * Contract the recipient screen implements; its presenter calls showServiceObject with the list
 * and onEmptyView on error.
 */
public interface ServiceObjectActivityView extends BaseMvpView {
    //展示服务对象
    void showServiceObject(List<ServiceObjectBean> serviceObject);

    void setToNext(boolean isTo);

    void onEmptyView();

}
