/*
 * Callbacks the presenter drives: the content and order list on success, the empty view on
 * failure.
 */
package com.privanor.activity.setting.order.mvp;

import com.privanor.base.old_mvp.BaseMvpView;

import java.util.List;
import java.util.Map;

public interface ChargeDetailActivityView extends BaseMvpView {

    void showOrder(List<Map<String,Object>> data);

    void showContentView();

    void onEmptyView();

}
