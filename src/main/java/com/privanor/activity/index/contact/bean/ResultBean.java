/*
 * Gson model of a device command reply: the outer object holds one nested Results object whose
 * code and message are both kept as strings.
 */
package com.privanor.activity.index.contact.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 设备指令回复：{"Results":{"Code":"200","Message":"Success"}}
 */
public class ResultBean {

    /**
     * Gson fills this from Results, Result or results, and always writes it back as Results.
     */
    @SerializedName(value = "Results", alternate = {"Result", "results"})
    private ResultsBean result;

    public ResultsBean getResult() {
        return result;
    }

    public void setResult(ResultsBean result) {
        this.result = result;
    }

    public static class ResultsBean {

        @SerializedName("Code")
        private String code;
        @SerializedName("Message")
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
