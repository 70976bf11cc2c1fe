/*
 * Gson maps a fall alarm of the older shape down to IMEI and the Longitude and Latitude strings.
 * The outer keys match WatchFalldown_new, so one JSON text parses into both classes without error,
 * and only the class whose inner keys match gets coordinates. For example, a message whose
 * FalldownReport holds only a Location key, parsed here, gives a FalldownReportBean whose
 * longitude and latitude are both null.
 */
package com.privanor.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 跌倒报警广播（旧格式）：FalldownReport 中为 Longitude、Latitude
 */
public class WatchFalldown {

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

            /**
             * Coordinates stay strings; converting them to numbers is left to the caller.
             */
            @SerializedName("Longitude")
            private String longitude;
            @SerializedName("Latitude")
            private String latitude;

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }
        }
    }
}
