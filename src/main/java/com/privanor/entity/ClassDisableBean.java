/*
 * Plain data holder pairing a device id and a record id with five string fields (afternoon, daily,
 * moring, mornturn, noonturn). Each field has its own getter and setter, and none of them checks
 * its input.
 */
package com.privanor.entity;

public class ClassDisableBean {
    /**
     * Declared long, unlike the int id, so device ids beyond the int range still fit.
     */
    private long deviceid;
    private int id;
    /**
     * All five string fields stay null until their setters are called.
     */
    private String afternoon;
    private String daily;
    private String moring;
    private String mornturn;
    private String noonturn;

    public String getAfternoon() {
        return afternoon;
    }

    public void setAfternoon(String afternoon) {
        this.afternoon = afternoon;
    }

    public String getDaily() {
        return daily;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMoring() {
        return moring;
    }

    public void setMoring(String moring) {
        this.moring = moring;
    }

    public String getMornturn() {
        return mornturn;
    }

    public void setMornturn(String mornturn) {
        this.mornturn = mornturn;
    }

    public String getNoonturn() {
        return noonturn;
    }

    public void setNoonturn(String noonturn) {
        this.noonturn = noonturn;
    }
}
