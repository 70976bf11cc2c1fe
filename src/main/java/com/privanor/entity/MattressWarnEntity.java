/*
 * Gson maps a mattress alarm broadcast onto Results and then IMEI and Action; keys with no field
 * here, such as Category, are skipped when parsing.
 */
package com.privanor.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 床垫报警广播：{"Results":{"IMEI","Category":"Mattress","Action":"1".."7"}}
 */
public class MattressWarnEntity {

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
         * Action stays a String, so callers compare it as text; a broadcast without the key leaves
         * it null.
         */
        @SerializedName("Action")
        private String action;

        public String getIMEI() {
            return imei;
        }

        public void setIMEI(String imei) {
            this.imei = imei;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
