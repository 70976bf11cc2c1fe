/*
 * Carries the reply's raw JSON string unchanged; it is set once and read only through getJson.
 */
package com.privanor.activity.index.contact.bean;

/**
 * 设备对目标步数设置的回复（EventBus），json 如 {"Results":{"Code":"200","Message":"Success"}}
 */
public class TagetStepEvent {

    private String json;

    public TagetStepEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
