/*
 * Passes status-filtered page requests from ServiceOrderFragment to OrderDetailFragmentModel. A
 * success shows the content and the rows, and an error shows the empty view.
 */
package com.privanor.activity.setting.order.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.interfaces.ICommonCallBack;

import java.util.List;
import java.util.Map;

/**
 * 上下门服务记录和订单表
 */

public class OrderDetailFragmentPresenter extends BaseMvpPresenter<OrderDetailFragmentView> {
    private OrderDetailFragmentModel model = new OrderDetailFragmentModel();
    public void getOrderData(int id, int pageNum) {
        model.getOrderData(new ICommonCallBack<List<Map<String, Object>>>() {
            @Override
            public void onNext(List<Map<String, Object>> data) {
                // The null check skips the update when no view is attached, so a detached fragment
                // is not touched.
                if(getView()!=null){
                    getView().showContentView();
                    getView().showOrder(data);
                }
            }

            @Override
            public void onError(String error) {
                if(getView()!=null){
                    getView().onEmptyView();
                }
            }
        },id,pageNum);
    }
}
