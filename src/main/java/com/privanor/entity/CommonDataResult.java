/*
 * Maps a command reply to objects; Gson fills the fields from the capitalised JSON keys named by
 * @SerializedName.
 */
package com.privanor.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 指令回复：{"Results":{"Code",...}}
 */
public class CommonDataResult {

    /**
     * The key must match "Results" exactly, so a reply that uses lower-case results leaves this
     * field null.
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
