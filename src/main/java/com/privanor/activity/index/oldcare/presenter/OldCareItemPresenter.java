/*
 * Loads one page of company entries for a given type through its own model and hands the list to
 * the view. The page number is kept so that, on failure, the view can tell a first-page error from
 * a failed load-more.
 */
package com.privanor.activity.index.oldcare.presenter;

import com.privanor.activity.index.oldcare.CommonListener;
import com.privanor.activity.index.oldcare.model.IoldCareItemModeliml;
import com.privanor.activity.index.oldcare.view.IoldCareItemView;
import com.privanor.entity.CompanyBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class OldCareItemPresenter {

    private IoldCareItemView view;
    private IoldCareItemModeliml model;

    public OldCareItemPresenter(IoldCareItemView view) {

        this.view = view;
        model = new IoldCareItemModeliml();
    }

    public void LoadRecyclerData(int type, int rows, final int page, final RefreshLayout refreshLayout) {
        model.getRecyclerData(type, rows, page, new CommonListener<List<CompanyBean>>() {
            @Override
            public void onSuccess(List<CompanyBean> data) {
                view.showRecyclerView(data, refreshLayout);
            }

            @Override
            public void onErro(String msg) {
                // The model's error message is dropped here; the view gets only the page and the
                // refresh layout.
                view.showRecyclerOnErro(page, refreshLayout);
            }
        });

    }


}
