/*
 * Holds one bound device as kept locally: an id, a display name and icon, a type string, a phone
 * number and location, an alarm time, a mattress IMEI, counts of mattresses and watches, an online
 * flag, a creation time and the owning user id. Each field is only stored and returned by its
 * getter and setter, with no checks or conversion.
 */
package com.privanor.entity;

/**
 * 本地保存的已绑定设备信息（bind_device_info 表）
 */
public class BindDeviceEntity {

    private String deviceid;
    private String name;
    private String icon;
    /**
     * The names W_TYPE and user_id also appear in their accessor names getW_TYPE and getUser_id,
     * so renaming a field means renaming its accessors too.
     */
    private String W_TYPE;
    private String phoneNumber;
    private String location;
    /**
     * alarmTime is a long and reads 0 when never set, while createtime is kept as a string.
     */
    private long alarmTime;
    private String mattressIMEI;
    /**
     * The two counts and online are plain ints, so unset values read as 0.
     */
    private int mattressNum;
    private int watchNum;
    private int online;
    private String createtime;
    private String user_id;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getW_TYPE() {
        return W_TYPE;
    }

    public void setW_TYPE(String W_TYPE) {
        this.W_TYPE = W_TYPE;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getMattressIMEI() {
        return mattressIMEI;
    }

    public void setMattressIMEI(String mattressIMEI) {
        this.mattressIMEI = mattressIMEI;
    }

    public int getMattressNum() {
        return mattressNum;
    }

    public void setMattressNum(int mattressNum) {
        this.mattressNum = mattressNum;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
