/*
 * Holds a response whose object carries summary values and two lists of readings. AnalysisData has
 * a counter, max and min pairs for sys, dia and pul, the bloodHigher, bloodLower, pulHigher and
 * pulLower counters, and the bloodreport and heartreport lists. Each BloodReport has a deviceId, a
 * diastole value, a shrink value and a time string, and each HeartReport has a deviceId, a value
 * and a time string. The classes are plain getters and setters with no checks, so any value never
 * set stays 0 for an int and null for a list or string.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseResultBean;

import java.util.List;

public class BloodAnalysisDataResultBean extends BaseResultBean {
    private AnalysisData object;

    public AnalysisData getObject() {
        return object;
    }

    public void setObject(AnalysisData object) {
        this.object = object;
    }

    /**
     * AnalysisData is a non-static inner class, so creating one directly needs an enclosing
     * instance, as in outer.new AnalysisData().
     */
    public class AnalysisData {
        /**
         * As a primitive int, this defaults to 0, so an absent value cannot be told apart from a
         * real zero. The same holds for every int field in this file.
         */
        private int meatureCout;
        /**
         * Nothing ties a min to its max, so sysMin may exceed sysMax if the values are supplied
         * that way.
         */
        private int sysMax;
        private int sysMin;
        private int diaMax;

        private int diaMin;

        private int bloodHigher;
        private int bloodLower;
        private int pulMax;
        private int pulMin;
        private int pulHigher;
        private int pulLower;

        public int getMeatureCout() {
            return meatureCout;
        }

        public void setMeatureCout(int meatureCout) {
            this.meatureCout = meatureCout;
        }

        public int getSysMax() {
            return sysMax;
        }

        public void setSysMax(int sysMax) {
            this.sysMax = sysMax;
        }

        public int getSysMin() {
            return sysMin;
        }

        public void setSysMin(int sysMin) {
            this.sysMin = sysMin;
        }

        public int getDiaMax() {
            return diaMax;
        }

        public void setDiaMax(int diaMax) {
            this.diaMax = diaMax;
        }

        public int getDiaMin() {
            return diaMin;
        }

        public void setDiaMin(int diaMin) {
            this.diaMin = diaMin;
        }

        public int getBloodHigher() {
            return bloodHigher;
        }

        public void setBloodHigher(int bloodHigher) {
            this.bloodHigher = bloodHigher;
        }

        public int getBloodLower() {
            return bloodLower;
        }

        public void setBloodLower(int bloodLower) {
            this.bloodLower = bloodLower;
        }

        public int getPulMax() {
            return pulMax;
        }

        public void setPulMax(int pulMax) {
            this.pulMax = pulMax;
        }

        public int getPulMin() {
            return pulMin;
        }

        public void setPulMin(int pulMin) {
            this.pulMin = pulMin;
        }

        public int getPulHigher() {
            return pulHigher;
        }

        public void setPulHigher(int pulHigher) {
            this.pulHigher = pulHigher;
        }

        public int getPulLower() {
            return pulLower;
        }

        public void setPulLower(int pulLower) {
            this.pulLower = pulLower;
        }

        /**
         * Returns the stored list itself, so changes made by the caller alter this bean. The
         * result is null until a list is set.
         */
        public List<BloodReport> getBloodreport() {
            return bloodreport;
        }

        public void setBloodreport(List<BloodReport> bloodreport) {
            this.bloodreport = bloodreport;
        }

        public List<HeartReport> getHeartreport() {
            return heartreport;
        }

        public void setHeartreport(List<HeartReport> heartreport) {
            this.heartreport = heartreport;
        }

        /**
         * Both lists are null until set, so callers must check them before iterating.
         */
        private List<BloodReport> bloodreport;
        private List<HeartReport> heartreport;

    }


    /**
     * One blood reading with diastole and shrink as ints and a time string that is never parsed
     * here. Like AnalysisData, it is a non-static inner class and needs an enclosing instance.
     */
    public class BloodReport {
        private int deviceId;
        private int diastole;
        private int shrink;

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public int getDiastole() {
            return diastole;
        }

        public void setDiastole(int diastole) {
            this.diastole = diastole;
        }

        public int getShrink() {
            return shrink;
        }

        public void setShrink(int shrink) {
            this.shrink = shrink;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        private String time;

    }

    /**
     * One reading holding a single int value with its deviceId and an unparsed time string.
     */
    public class HeartReport {
        private int deviceId;
        private int value;

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        private String time;

    }
}
