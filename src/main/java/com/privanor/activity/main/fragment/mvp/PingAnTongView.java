/*
 * Callbacks the presenter uses to push device lists, group summaries, navigation titles and map
 * markers to the screen. Every call is made on the main thread, through the presenter's
 * main-looper handler or directly from model callbacks.
 */
package com.privanor.activity.main.fragment.mvp;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.DeviceGroupBean;
import com.privanor.entity.devicelist.net.DeviceListEntity;

import java.util.ArrayList;
import java.util.List;

public interface PingAnTongView extends BaseMvpView {

    void showEmptyView();

    /**
     * The selected and SOS markers receive a list of descriptors, while normal markers receive a
     * single descriptor.
     */
    void showSelectMarkerOnMap(LatLng latLng, int index, ArrayList<BitmapDescriptor> markerList);

    void showSosMarkerOnMap(LatLng latLng, int index, ArrayList<BitmapDescriptor> markerList);

    void showNormalMarkerOnMap(LatLng latLng,int index,  BitmapDescriptor mMarker);

    /**
     * Receives null, rather than an empty list, when loading the device list fails.
     */
    void showNavigationView(ArrayList<String> navigationDataList);

    void showDeviceGroupList(List<DeviceGroupBean> groupBeanList);

    /**
     * Gets back the same nested lists that were passed to getDeviceStatus, with their online flags
     * updated in place.
     */
    void updateDeviceStatus(ArrayList<List<DeviceListEntity.WatchsBean>> watchsUserList);

    /**
     * In each of the three conversion callbacks, convertDeviceLists and groupList are
     * index-aligned by entity.
     */
    void getConvertDeviceDataTimer(ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists, List<DeviceGroupBean> groupList);

    void getConvertDeviceData(ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists, List<DeviceGroupBean> groupList);

    void getConvertDeviceDataSOS(ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists, List<DeviceGroupBean> groupList, String deviceId, double mlat, double mlng);
}
