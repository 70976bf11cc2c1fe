/*
 * Receives the device list requested for an alarm jump and turns it into the two lists the map
 * fragment needs. The conversion runs on the shared thread pool: each entity yields a list of
 * watches and a group summary, and only entities with at least one watch and a group are kept. The
 * results are posted through the fragment's handler to getConvertDeviceDataSOS, together with the
 * device id and coordinates given at construction. An empty or failed answer shows the fragment's
 * empty view instead.
 */
package com.privanor.activity.main.fragment;

import com.privanor.activity.main.fragment.mvp.PingAnTongPresenter;
import com.privanor.entity.DeviceGroupBean;
import com.privanor.entity.devicelist.net.DeviceListEntity;
import com.privanor.interfaces.IListCallBack;
import com.privanor.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

class SosDeviceListCallBack implements IListCallBack<DeviceListEntity>{

    final PingAnTongFragment fragment;
    /**
     * The alarm's device and position play no part in the conversion; they are passed through
     * unchanged to getConvertDeviceDataSOS.
     */
    final String deviceId;
    final double mlat;
    final double mlng;

    SosDeviceListCallBack(PingAnTongFragment fragment, String deviceId, double mlat, double mlng) {
        this.fragment = fragment;
        this.deviceId = deviceId;
        this.mlat = mlat;
        this.mlng = mlng;
    }

    @Override
    public void onSuccess(final List<DeviceListEntity> listData) {
        if (null != listData && listData.size() > 0) {
            final List<DeviceGroupBean> groupList = new ArrayList<>();
            final ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists = new ArrayList<>();
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PingAnTongPresenter presenter = new PingAnTongPresenter();
                    for (int i = 0; i < listData.size(); i++) {
                        DeviceListEntity deviceListEntity = listData.get(i);
                        List<DeviceListEntity.WatchsBean> convertDeviceList = presenter.convertDevicesPublic(deviceListEntity);
                        // Both lists grow only together here, so index i of convertDeviceLists and
                        // of groupList describe the same entity. An entity with no watches or no
                        // group is dropped from both.
                        if (convertDeviceList != null && convertDeviceList.size() > 0 && deviceListEntity.getGroup() != null) {
                            convertDeviceLists.add(convertDeviceList);
                            DeviceListEntity.GroupBean group = deviceListEntity.getGroup();
                            DeviceGroupBean deviceGroupBean = new DeviceGroupBean();
                            deviceGroupBean.setDevImage(group.getDevImage());
                            deviceGroupBean.setIdCard(group.getIdCard());
                            deviceGroupBean.setName(group.getName());
                            deviceGroupBean.setNickName(group.getNickName());
                            deviceGroupBean.setHaveBloods(presenter.haveBloodsPublic(deviceListEntity));
                            groupList.add(deviceGroupBean);
                        }
                    }
                    // The lists are filled on the pool thread and handed over only through this
                    // post, after the loop has finished.
                    fragment.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fragment.getConvertDeviceDataSOS(convertDeviceLists,
                                    groupList, deviceId, mlat, mlng);
                        }
                    });
                }
            });
        } else {
            fragment.showEmptyView();
        }
    }

    @Override
    public void onFail(String msg) {
        fragment.showNavigationView(null);
        fragment.showEmptyView();
    }
}
