/*
 * Model that builds a fixed two-entry list of service recipients, with ids 1 and 2 and their names
 * set, and delivers it synchronously through onNext; it never calls onError.
 */
package com.privanor.activity.index.pinganAngel.mvp;

import com.privanor.entity.ServiceObjectBean;
import com.privanor.interfaces.ICommonCallBack;

import java.util.ArrayList;
import java.util.List;

public class ServiceObjectActivityModel {

    //获取服务对象
    public void getServiceObject(final ICommonCallBack<List<ServiceObjectBean>> callBack) {
        List<ServiceObjectBean> list = new ArrayList<>();
        ServiceObjectBean bean = new ServiceObjectBean();
        bean.setId(1);
        bean.setName("爸爸");
        list.add(bean);
        ServiceObjectBean bean2 = new ServiceObjectBean();
        bean2.setId(2);
        bean2.setName("妈妈");
        list.add(bean2);
        callBack.onNext(list);
    }

}
