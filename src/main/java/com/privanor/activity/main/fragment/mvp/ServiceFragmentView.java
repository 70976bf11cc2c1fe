/*
 * Contract for the service fragment: show a list of menu sections, or show an empty state.
 */
package com.privanor.activity.main.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.ServiceBean;

import java.util.List;

public interface ServiceFragmentView extends BaseMvpView{
    void setServiceMenu(List<ServiceBean> data);
    void onEmptyView();
}
