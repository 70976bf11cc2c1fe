/*
 * Carries one push message record: id and pushType are ints that read 0 when never set, while
 * title, content and pushTime are strings that read null.
 */
package com.privanor.entity;

/**
 * 推送消息记录
 */
public class MessageBean {

    private int id;
    private int pushType;
    private String title;
    private String content;
    /**
     * pushTime is kept as text, so sorting or formatting by time needs parsing by the caller.
     */
    private String pushTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }
}
