/*
 * Contract that ServiceOrderFragment implements to receive pages of order rows and to switch
 * between the list and the empty state.
 */
package com.privanor.activity.setting.order.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpView;

import java.util.List;
import java.util.Map;

/**
 * 上下门服务记录和订单表
 */

public interface OrderDetailFragmentView extends BaseMvpView {
    void showOrder(List<Map<String, Object>> orderList);
    void showContentView();
    void onEmptyView();

}
