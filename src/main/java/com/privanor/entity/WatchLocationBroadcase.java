/*
 * Maps a device location broadcast into a bean holding the device IMEI, a type string and the raw
 * location text.
 */
package com.privanor.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 设备位置广播：Location 为 "经度,纬度"
 */
public class WatchLocationBroadcase {

    /**
     * Reading accepts either Results or results as the wrapper key; writing always uses Results.
     */
    @SerializedName(value = "Results", alternate = {"results"})
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public static class ResultsBean {

        @SerializedName("IMEI")
        private String imei;
        @SerializedName("Type")
        private String type;
        /**
         * Kept as one string; splitting it into its two numbers is left to callers.
         */
        @SerializedName("Location")
        private String location;

        public String getIMEI() {
            return imei;
        }

        public void setIMEI(String imei) {
            this.imei = imei;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
