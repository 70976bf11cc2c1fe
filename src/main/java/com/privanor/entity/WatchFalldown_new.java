/*
 * Gson maps a fall alarm of the newer shape down to IMEI and a single Location string, which the
 * caller still has to split at the comma into two numbers. Parsing an older-shape message here
 * gives a non-null FalldownReportBean whose location is null, so a null check on location tells
 * the two shapes apart.
 */
package com.privanor.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 跌倒报警广播（新格式）：FalldownReport 中 Location 为 "经度,纬度"
 */
public class WatchFalldown_new {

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
         * If FalldownReport is absent, this stays null, so it needs a check before location is
         * read.
         */
        @SerializedName("FalldownReport")
        private FalldownReportBean falldownReport;

        public String getIMEI() {
            return imei;
        }

        public void setIMEI(String imei) {
            this.imei = imei;
        }

        public FalldownReportBean getFalldownReport() {
            return falldownReport;
        }

        public void setFalldownReport(FalldownReportBean falldownReport) {
            this.falldownReport = falldownReport;
        }

        public static class FalldownReportBean {

            @SerializedName("Location")
            private String location;

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }
        }
    }
}
