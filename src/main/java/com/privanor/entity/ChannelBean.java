/*
 * Holds one news channel: an int id, which is 0 until set, and its display name, both stored and
 * returned unchanged.
 */
package com.privanor.entity;

/**
 * 新闻频道
 */
public class ChannelBean {

    private int id;
    private String channelName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
