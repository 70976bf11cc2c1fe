/*
 * Pairs a device id with a model string; both are plain text with no checks.
 */
package com.privanor.entity;

public class SceneModelEntity {

    private String deviceID;
    private String model;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
