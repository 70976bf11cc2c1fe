/*
 * Contract for the channel screen: showContentView receives the channel list, and onEmptyView
 * receives an error message to show instead.
 */
package com.privanor.activity.main.mvp;

import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.ChannelBean;

import java.util.List;

public interface ChannelActivityView extends BaseMvpView {
    void showContentView(List<ChannelBean> data);
    void onEmptyView(String error);
}
