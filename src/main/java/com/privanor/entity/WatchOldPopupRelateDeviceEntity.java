/*
 * Plain holder for one entry of a device switch list: display name, head icon reference, IMEI and
 * a numeric device type.
 */
package com.privanor.entity;

/**
 * 设备切换弹窗中的一项
 */
public class WatchOldPopupRelateDeviceEntity {

    private String name;
    private String headIcon;
    private String imei;
    /**
     * Stays 0 until set; no mapping from number to device kind is defined here.
     */
    private int deviceType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
