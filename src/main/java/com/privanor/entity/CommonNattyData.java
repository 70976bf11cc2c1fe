/*
 * Carries a device event as an int type and its raw JSON text, and reads the reply code out of
 * that text each time it is asked.
 */
package com.privanor.entity;

import com.privanor.util.GsonParseUtil;
import com.google.gson.JsonObject;

/**
 * 设备推送/指令回复事件（EventBus）：65 位置，66 请求回复，67 数据路由回复，68 广播
 */
public class CommonNattyData {

    private int type;
    private String data;

    public CommonNattyData() {
    }

    public CommonNattyData(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 设备回复 {"Results":{"Code":"200"}}（或小写 results）中的 Code，没有时为 null
     */
    public String replyCode() {
        // Any RuntimeException while parsing or reading, for example data that is not a JSON
        // object, is printed and gives null.
        try {
            JsonObject object = new GsonParseUtil(data).getJsonObject();
            // Results is tried before results. When neither key exists, getAsJsonObject returns
            // null, and the null check below handles that; for example, {"results":{"Code":"200"}}
            // gives "200".
            JsonObject results = object.has("Results") ? object.getAsJsonObject("Results")
                    : object.getAsJsonObject("results");
            if (results != null && results.has("Code")) {
                return results.get("Code").getAsString();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
