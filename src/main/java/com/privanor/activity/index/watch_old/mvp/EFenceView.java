/*
 * Callbacks through which the electronic-fence presenter hands marker icons and fence polygon data
 * to the screen, besides the error display it inherits.
 */
package com.privanor.activity.index.watch_old.mvp;

import com.amap.api.maps.model.BitmapDescriptor;
import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.EfenceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子栅栏View
 */

public interface EFenceView extends BaseMvpView {
    void showDeviceMarkerOnMap(ArrayList<BitmapDescriptor> result);
    void showPolygon(List<EfenceBean> listData);
}
