/*
 * Fetches the grid entries as a list of untyped maps from a model it creates, and passes a
 * successful result straight to the view.
 */
package com.privanor.activity.index.oldcare.presenter;

import com.privanor.activity.index.oldcare.CommonListener;
import com.privanor.activity.index.oldcare.model.IoldCareModeliml;
import com.privanor.activity.index.oldcare.view.IoldCareView;

import java.util.List;
import java.util.Map;

public class OldCarePresenter {

    private IoldCareModeliml model;
    private IoldCareView view;

    public OldCarePresenter(IoldCareView view) {

        this.view = view;
        model = new IoldCareModeliml();
    }

    /**
     * There is no paging or argument, so each call asks the model for the whole grid again.
     */
    public void showGrid(){
        model.getGridData(new CommonListener<List<Map>>() {
            @Override
            public void onSuccess(List<Map> data) {
                view.showGridView(data);
            }

            @Override
            public void onErro(String msg) {

            }
        });



    }
}
