/*
 * Contract for the payment-order screen: it receives pages of order rows and switches between the
 * list and the empty state.
 */
package com.privanor.activity.setting.order.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpView;

import java.util.List;
import java.util.Map;

/**
 * 支付订单记录表
 */

public interface PayDetailFragmentView extends BaseMvpView {
    void showOrder(List<Map<String, Object>> orderList);
    void showContentView();
    void onEmptyView();

}
