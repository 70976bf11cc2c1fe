/*
 * Holds one fence for a device: a run time, a point count, the point string and an index.
 */
package com.privanor.entity;

/**
 * 电子围栏：points 为 "经度,纬度;经度,纬度..." 形式的点串
 */
public class EfenceBean {

    private String deviceid;
    private String runtime;
    /**
     * pnum is stored separately from points and the class never counts them, so the two can
     * disagree; for points "1,2;3,4" a matching pnum would be 2.
     */
    private int pnum;
    private String points;
    private int index;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public int getPnum() {
        return pnum;
    }

    public void setPnum(int pnum) {
        this.pnum = pnum;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
