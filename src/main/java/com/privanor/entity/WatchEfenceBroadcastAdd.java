/*
 * Gson maps a fence-add broadcast down to IMEI, Index and the fence's Points; Category, Action and
 * Num have no field here and are dropped on parsing.
 */
package com.privanor.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 电子围栏添加广播：{"Results":{"IMEI","Category":"Efence","Action":"Add","Index","Efence":{"Num","Points":["经度,纬度",...]}}}
 */
public class WatchEfenceBroadcastAdd {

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
         * Index is kept as text, as in the delete broadcast, so the two can be matched by string
         * equality.
         */
        @SerializedName("Index")
        private String index;
        @SerializedName("Efence")
        private FenceBean efence;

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

        public FenceBean getEfence() {
            return efence;
        }

        public void setEfence(FenceBean efence) {
            this.efence = efence;
        }

        public static class FenceBean {

            /**
             * Each point string still has to be split at the comma and parsed by the caller; a
             * missing Points key leaves this null rather than empty.
             */
            @SerializedName("Points")
            private List<String> points;

            public List<String> getPoints() {
                return points;
            }

            public void setPoints(List<String> points) {
                this.points = points;
            }
        }
    }
}
