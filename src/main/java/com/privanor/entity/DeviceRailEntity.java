/*
 * Holds one locally kept fence for a user and a device: a number, a path string, a time string and
 * a slot position, all stored as given.
 */
package com.privanor.entity;

/**
 * 本地保存的电子围栏（device_rail_info 表），position 为 FIRST/SECOND/THIRD
 */
public class DeviceRailEntity {

    private String userid;
    private String deviceid;
    private String number;
    /**
     * path is kept as an opaque string, and nothing in this class parses it.
     */
    private String path;
    private String time;
    /**
     * The class comment lists three slot names, but the setter does not check the value it is
     * given.
     */
    private String position;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
