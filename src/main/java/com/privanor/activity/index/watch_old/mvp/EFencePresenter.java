/*
 * Drives the electronic-fence map screen: it asks EfenceModel for marker icons and fence data and
 * pushes each result to the attached EFenceView. Both methods call getView() without a check, so a
 * view must be attached when they run and, for the fence data, when the callback fires.
 */
package com.privanor.activity.index.watch_old.mvp;

import android.app.Activity;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.EfenceBean;
import com.privanor.interfaces.IListCallBack;

import java.util.List;

/**
 * 电子栅栏Presenter
 */

public class EFencePresenter extends BaseMvpPresenter<EFenceView> {
    private EfenceModel model = new EfenceModel();

    public void addDeviceMarkerOnMap(int onLine, String type ){
        getView().showDeviceMarkerOnMap(model.getSelectTwinkerMarker(onLine, type));
    }

    /**
     * 获取电子栅栏数据
     */
    public void getEfenceData(Activity context, String deviceId){
        model.getEfenceData(context, deviceId, new IListCallBack<EfenceBean>() {

            @Override
            public void onSuccess(List<EfenceBean> listData) {
                getView().showPolygon(listData);
            }

            @Override
            public void onFail(String msg) {
                getView().showError(msg);
            }
        });
    }


}
