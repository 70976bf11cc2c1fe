/*
 * Screen contract for a paged company list; failures carry the page number so the view can react
 * per page.
 */
package com.privanor.activity.index.oldcare.view;

import com.privanor.entity.CompanyBean;
import com.privanor.interfaces.IBaseView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public interface IoldCareItemView extends IBaseView{

    void showRecyclerView(List<CompanyBean> data, RefreshLayout refreshLayout);

    void showRecyclerOnErro(int page,RefreshLayout refreshLayout);
}
