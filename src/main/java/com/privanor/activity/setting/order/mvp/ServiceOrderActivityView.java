/*
 * Screen contract for service orders: show a list of ChannelBean items, or an empty state.
 */
package com.privanor.activity.setting.order.mvp;

import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.ChannelBean;

import java.util.List;

public interface ServiceOrderActivityView extends BaseMvpView {

    void showContentView(List<ChannelBean> data);
    void onEmptyView();
}
