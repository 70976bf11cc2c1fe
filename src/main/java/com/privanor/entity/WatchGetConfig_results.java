/*
 * Holds a device configuration reply whose wrapper key is lowercase; the inner bean type is shared
 * with WatchGetConfig, so changes there apply here.
 */
package com.privanor.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 设备配置回复（小写 results 键）：{"results":{"IMEI","Category":"Config","Config":{...}}}
 */
public class WatchGetConfig_results {

    @SerializedName("results")
    private WatchGetConfig.ResultsBean results;

    public WatchGetConfig.ResultsBean getResults() {
        return results;
    }

    public void setResults(WatchGetConfig.ResultsBean results) {
        this.results = results;
    }
}
