/*
 * Gson maps a fence-delete broadcast to the watch IMEI and the Index of the removed fence;
 * Category and Action have no field here and are ignored.
 */
package com.privanor.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 电子围栏删除广播：{"Results":{"IMEI","Category":"Efence","Action":"Delete","Index"}}
 */
public class WatchEfenceDelete {

    @SerializedName("Results")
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
        /**
         * Index is a String, so a broadcast without it gives null rather than a number.
         */
        @SerializedName("Index")
        private String index;

        public String getIMEI() {
            return imei;
        }

        public void setIMEI(String imei) {
            this.imei = imei;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }
    }
}
