/*
 * Carries one voice event: an int type, the byte data, a length and the sender id, all stored as
 * given.
 */
package com.privanor.entity;

/**
 * 设备语音数据事件（EventBus），type 45
 */
public class CommonVoiceData {

    private int type;
    /**
     * The array reference is stored as passed, so later writes by the caller show through getData.
     */
    private byte[] data;
    /**
     * len is kept apart from data.length, and nothing here checks that it fits the array.
     */
    private int len;
    private String fromId;

    public CommonVoiceData() {
    }

    public CommonVoiceData(int type, byte[] data, int len, String fromId) {
        this.type = type;
        this.data = data;
        this.len = len;
        this.fromId = fromId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }
}
