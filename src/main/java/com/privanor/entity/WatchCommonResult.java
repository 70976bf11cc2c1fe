/*
 * Gson fills result from whichever of "Result", "Results" or "results" appears; if more than one
 * appears, the value read last wins, and serializing writes "Result".
 */
package com.privanor.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 指令回复：{"Result":{"Code",...}}
 */
public class WatchCommonResult {

    @SerializedName(value = "Result", alternate = {"Results", "results"})
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Code stays a String, so a reply without it gives null.
         */
        @SerializedName("Code")
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
