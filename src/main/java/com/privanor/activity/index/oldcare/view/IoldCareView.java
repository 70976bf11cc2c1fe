/*
 * Screen contract that shows grid entries given as maps.
 */
package com.privanor.activity.index.oldcare.view;

import com.privanor.interfaces.IBaseView;

import java.util.List;
import java.util.Map;

public interface IoldCareView extends IBaseView {

    void showGridView(List<Map> data);

}
