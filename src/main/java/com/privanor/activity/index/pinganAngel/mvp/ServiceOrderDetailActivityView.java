/*
 * Contract the order detail screen implements to show the submission result.
 */
package com.privanor.activity.index.pinganAngel.mvp;

import com.privanor.base.old_mvp.BaseMvpView;

public interface ServiceOrderDetailActivityView extends BaseMvpView {
    //显示提交结果
    void showResult(String result);
    void onEmptyView();
}
