/*
 * Holds the raw JSON text of one reply, fixed at construction and handed to receivers unparsed.
 */
package com.privanor.activity.index.contact.bean;

/**
 * 设备对 RunTime 设置指令的回复（EventBus），json 如 {"Results":{"Code":"200"}}
 */
public class RunTimeEvent {

    private String json;

    public RunTimeEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
