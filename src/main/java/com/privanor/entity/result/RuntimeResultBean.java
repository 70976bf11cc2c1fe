/*
 * Describes device runtime settings as Gson-mapped beans: the outer object wraps ResultsBean,
 * which names the device, the category and a RunTimeBean of seven settings. ResultsBean is also
 * serialized to send settings, so the SerializedName keys fix both what is read and what is
 * written. Every setting is a string, so numeric-looking values such as the step target travel as
 * text.
 */
package com.privanor.entity.result;

import com.google.gson.annotations.SerializedName;

/**
 * 设备运行参数：{"Results":{"IMEI","Category":"RunTime","RunTime":{...}}}；ResultsBean 也作为设置指令发送
 */
public class RuntimeResultBean {

    /**
     * Only the capitalised Results key is read.
     */
    @SerializedName("Results")
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    /**
     * When this is sent as a command, Gson's default settings leave out null fields, so a partly
     * filled RunTimeBean sends only the settings that were set.
     */
    public static class ResultsBean {

        @SerializedName("IMEI")
        private String imei;
        /**
         * Category travels alongside the payload; this class does not check its value.
         */
        @SerializedName("Category")
        private String category;
        @SerializedName("RunTime")
        private RunTimeBean runTime;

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

        public RunTimeBean getRunTime() {
            return runTime;
        }

        public void setRunTime(RunTimeBean runTime) {
            this.runTime = runTime;
        }

        public static class RunTimeBean {

            /**
             * Each setting is read and written under its capitalised key; changing a
             * SerializedName value changes the wire format in both directions.
             */
            @SerializedName("AutoConnection")
            private String autoConnection;
            @SerializedName("LossReport")
            private String lossReport;
            @SerializedName("LightPanel")
            private String lightPanel;
            @SerializedName("WatchBell")
            private String watchBell;
            @SerializedName("Model")
            private String model;
            /**
             * The JSON key is TargetStep while the field and its accessors are spelled tagetStep,
             * so callers use getTagetStep and setTagetStep.
             */
            @SerializedName("TargetStep")
            private String tagetStep;
            @SerializedName("PowerSaving")
            private String powerSaving;

            public String getAutoConnection() {
                return autoConnection;
            }

            public void setAutoConnection(String autoConnection) {
                this.autoConnection = autoConnection;
            }

            public String getLossReport() {
                return lossReport;
            }

            public void setLossReport(String lossReport) {
                this.lossReport = lossReport;
            }

            public String getLightPanel() {
                return lightPanel;
            }

            public void setLightPanel(String lightPanel) {
                this.lightPanel = lightPanel;
            }

            public String getWatchBell() {
                return watchBell;
            }

            public void setWatchBell(String watchBell) {
                this.watchBell = watchBell;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getTagetStep() {
                return tagetStep;
            }

            public void setTagetStep(String tagetStep) {
                this.tagetStep = tagetStep;
            }

            public String getPowerSaving() {
                return powerSaving;
            }

            public void setPowerSaving(String powerSaving) {
                this.powerSaving = powerSaving;
            }
        }
    }
}
