/*
 * Wraps the pushed RunTime JSON as a raw string set once in the constructor; receivers parse it
 * themselves.
 */
package com.privanor.activity.index.contact.bean;

/**
 * 设备推送的 RunTime 参数（EventBus），json 如 {"Results":{"IMEI","Category":"RunTime","RunTime":{...}}}
 */
public class RunTimeResultEvent {

    private String json;

    public RunTimeResultEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
