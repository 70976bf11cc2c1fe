/*
 * Pairs a device group bean with one watch entry and two int positions, so one object carries all
 * four values together.
 */
package com.privanor.entity;

import com.privanor.entity.devicelist.net.DeviceListEntity;

public class DeviceListBean {
    private DeviceGroupBean groupBean;
    private DeviceListEntity.WatchsBean watchBean;
    /**
     * Both positions default to 0 when unset, the same value as a real first position.
     */
    private int groupPos;
    private int devicePos;

    public void setGroupBean(DeviceGroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public DeviceGroupBean getGroupBean() {
        return groupBean;
    }

    public void setWatchBean(DeviceListEntity.WatchsBean watchBean) {
        this.watchBean = watchBean;
    }

    public DeviceListEntity.WatchsBean getWatchBean() {
        return watchBean;
    }

    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }

    public int getGroupPos() {
        return groupPos;
    }

    public void setDevicePos(int devicePos) {
        this.devicePos = devicePos;
    }

    public int getDevicePos() {
        return devicePos;
    }
}
