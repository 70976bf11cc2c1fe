package com.privanor.base.old_mvp;

/**
 * What every MVP view can show for its presenter.
 */
public interface BaseMvpView {

    void showError(String msg);
}
