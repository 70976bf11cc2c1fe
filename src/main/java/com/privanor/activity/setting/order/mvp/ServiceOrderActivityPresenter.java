/*
 * Presenter for ServiceOrderActivityView that holds a ServiceOrderActivityModel and declares no
 * methods of its own.
 */
package com.privanor.activity.setting.order.mvp;

import com.privanor.base.old_mvp.BaseMvpPresenter;

public class ServiceOrderActivityPresenter extends BaseMvpPresenter<ServiceOrderActivityView> {

    private ServiceOrderActivityModel model = new ServiceOrderActivityModel();

}
