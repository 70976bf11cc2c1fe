/*
 * View contract for the charge-record screen: it receives pages of parsed recharge records and
 * switches between the content and empty states.
 */
package com.privanor.activity.setting.order.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.PhoneRechargeRecordInfo;

import java.util.List;

/**
 * 话费流量购买记录表
 */

public interface ChargeDetailFragmentView extends BaseMvpView {
    void showOrder(List<PhoneRechargeRecordInfo> orderList);
    void showContentView();
    void onEmptyView();

}
