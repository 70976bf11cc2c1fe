package com.privanor.activity.index.pinganAngel.mvp;

import com.privanor.base.old_mvp.BaseMvpView;

/**
 * Contract the city screen implements so its presenter can push the selected city, the check
 * result or an empty state to it.
 */
public interface PinganAngelActivityView extends BaseMvpView {
    //展示选择成功的城市
    void showCity();
    //显示校验结果
    void showCheckResult(String checkHint);

    void onEmptyView();
}
