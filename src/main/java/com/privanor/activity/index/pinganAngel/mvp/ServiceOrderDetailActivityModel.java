/*
 * Model for order submission that ignores the bean and at once reports an empty string through
 * onNext.
 */
package com.privanor.activity.index.pinganAngel.mvp;

import com.privanor.entity.PinganServiceBean;
import com.privanor.interfaces.ICommonCallBack;

public class ServiceOrderDetailActivityModel {

    //提交
    public void toSubmit(final ICommonCallBack<String> callBack, PinganServiceBean bean) {
        callBack.onNext("");
    }

}
