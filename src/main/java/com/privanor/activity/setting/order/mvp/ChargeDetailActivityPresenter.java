/*
 * Connects the charge-detail model and view. getOrderData asks the model for records. When the
 * callback fires, it shows the content view and then the orders, or the empty view on error.
 */
package com.privanor.activity.setting.order.mvp;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.interfaces.ICommonCallBack;

import java.util.List;
import java.util.Map;

public class ChargeDetailActivityPresenter extends BaseMvpPresenter<ChargeDetailActivityView> {

    private ChargeDetailActivityModel model=new ChargeDetailActivityModel();
    public void getOrderData(int wardId,int pageIndex){
        model.getOrderData(new ICommonCallBack<List<Map<String,Object>>>() {
            @Override
            public void onNext(List<Map<String,Object>> data) {
                // The view may already be detached when the callback runs, so each branch checks
                // getView() before touching it.
                if(getView()!=null){
                    getView().showContentView();
                    getView().showOrder(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(getView()!=null){
                    getView().onEmptyView();
                }
            }
        }, wardId,pageIndex);
    }
}
