/*
 * Gson maps a config reply to its Category and a Config object of five strings: Power,
 * TumblePower, TumbleStatus, WearStatus and PhoneNum. IMEI has no field here, so it is dropped on
 * parsing and the reply cannot be tied to a watch from this object alone. Keys in Config other
 * than these five are ignored too.
 */
package com.privanor.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 设备配置回复：{"Results":{"IMEI","Category":"Config","Config":{...}}}
 */
public class WatchGetConfig {

    @SerializedName("Results")
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public static class ResultsBean {

        /**
         * Category is kept as received, so a reply of another category can be told apart after
         * parsing.
         */
        @SerializedName("Category")
        private String category;
        @SerializedName("Config")
        private ConfigBean config;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        public static class ConfigBean {

            /**
             * All five values are strings; a value such as "1" must be parsed before numeric
             * comparison, and a missing key gives null.
             */
            @SerializedName("Power")
            private String power;
            @SerializedName("TumblePower")
            private String tumblePower;
            @SerializedName("TumbleStatus")
            private String tumbleStatus;
            @SerializedName("WearStatus")
            private String wearStatus;
            /**
             * PhoneNum is text, so leading zeros or a plus sign survive unchanged.
             */
            @SerializedName("PhoneNum")
            private String phoneNum;

            public String getPower() {
                return power;
            }

            public void setPower(String power) {
                this.power = power;
            }

            public String getTumblePower() {
                return tumblePower;
            }

            public void setTumblePower(String tumblePower) {
                this.tumblePower = tumblePower;
            }

            public String getTumbleStatus() {
                return tumbleStatus;
            }

            public void setTumbleStatus(String tumbleStatus) {
                this.tumbleStatus = tumbleStatus;
            }

            public String getWearStatus() {
                return wearStatus;
            }

            public void setWearStatus(String wearStatus) {
                this.wearStatus = wearStatus;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public void setPhoneNum(String phoneNum) {
                this.phoneNum = phoneNum;
            }
        }
    }
}
