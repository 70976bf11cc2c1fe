/*
 * Passes a page request from the charge-record screen to ChargeDetailFragmentModel and turns its
 * callback into view calls. A success shows the content and hands over the parsed records, while
 * an error switches to the empty view.
 */
package com.privanor.activity.setting.order.fragment.mvp;

import android.app.Activity;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.PhoneRechargeRecordInfo;
import com.privanor.interfaces.ICommonCallBack;

import java.util.List;

/**
 *
 * 话费流量购买记录表
 */

public class ChargeDetailFragmentPresenter extends BaseMvpPresenter<ChargeDetailFragmentView> {
    private ChargeDetailFragmentModel model = new ChargeDetailFragmentModel();
    public void getOrderData(Activity mactivity, int pageNum , int pageSize) {
        model.getOrderData(new ICommonCallBack<List<PhoneRechargeRecordInfo>>() {
            @Override
            public void onNext(List<PhoneRechargeRecordInfo> data) {
                // The reply can arrive after the view is detached, so every view call is guarded
                // by a null check.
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
        },mactivity,pageNum,pageSize);
    }
}
