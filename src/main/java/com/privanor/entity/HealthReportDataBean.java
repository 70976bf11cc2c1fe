/*
 * Groups three lists of health readings, one per kind, where each element is a small nested bean
 * holding a time and its values. The lists are null until set and are returned as stored.
 */
package com.privanor.entity;

import java.util.List;

/**
 * 健康数据报告：血压、心率和体温记录
 */
public class HealthReportDataBean {

    private List<BloodreportBean> bloodreport;
    private List<HeartreportBean> heartreport;
    private List<TempreportBean> tempreport;

    public List<BloodreportBean> getBloodreport() {
        return bloodreport;
    }

    public void setBloodreport(List<BloodreportBean> bloodreport) {
        this.bloodreport = bloodreport;
    }

    public List<HeartreportBean> getHeartreport() {
        return heartreport;
    }

    public void setHeartreport(List<HeartreportBean> heartreport) {
        this.heartreport = heartreport;
    }

    public List<TempreportBean> getTempreport() {
        return tempreport;
    }

    public void setTempreport(List<TempreportBean> tempreport) {
        this.tempreport = tempreport;
    }

    /**
     * One blood pressure reading: a time string and two long values, shrink and diastole, kept as
     * given.
     */
    public static class BloodreportBean {

        private String time;
        /**
         * Both values read 0 when absent, so a real 0 cannot be told apart from a missing value.
         */
        private long shrink;
        private long diastole;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public long getShrink() {
            return shrink;
        }

        public void setShrink(long shrink) {
            this.shrink = shrink;
        }

        public long getDiastole() {
            return diastole;
        }

        public void setDiastole(long diastole) {
            this.diastole = diastole;
        }
    }

    /**
     * One heart rate reading: a time string and a single long value, which reads 0 when absent.
     */
    public static class HeartreportBean {

        private String time;
        private long value;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }
    }

    /**
     * One temperature reading. Unlike the other two, its time field is named meterTime and its
     * value is a string, so this class never parses it as a number.
     */
    public static class TempreportBean {

        private String meterTime;
        private String temp;

        public String getMeterTime() {
            return meterTime;
        }

        public void setMeterTime(String meterTime) {
            this.meterTime = meterTime;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }
    }
}
