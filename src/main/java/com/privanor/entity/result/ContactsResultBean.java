/*
 * Reads the wrapper of a contact broadcast, keeping only the device IMEI and the category; Gson
 * ignores any other keys in the message.
 */
package com.privanor.entity.result;

import com.google.gson.annotations.SerializedName;

/**
 * 设备联系人广播
 */
public class ContactsResultBean {

    /**
     * Only the capitalised Results key matches; a lowercase results wrapper leaves this null.
     */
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
        @SerializedName("Category")
        private String category;

        public String getIMEI() {
            return imei;
        }

        public void setIMEI(String imei) {
            this.imei = imei;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
