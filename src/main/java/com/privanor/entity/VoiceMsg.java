/*
 * Holds one voice message as a plain object whose full constructor takes every field in
 * declaration order, so a stored row can be rebuilt in one call. The audio is named by filePath,
 * and deviceId and userId tie the message to one device and one user.
 */
package com.privanor.entity;

/**
 * One voice chat message with a device, stored by VoiceDbUtil in the device_voice_info table.
 * direction is 0 for a message sent by this user and 1 for a received one; unread is 1 until
 * the message has been played.
 */
public class VoiceMsg {
    /**
     * id is a boxed Long, so it can be null, unlike time.
     */
    private Long id;
    /**
     * time is a primitive long and reads 0 when never set.
     */
    private long time;
    private String filePath;
    /**
     * duration and direction are ints; under the 0 and 1 rule for direction, a message built by
     * the empty constructor counts as sent by this user until direction is set.
     */
    private int duration;
    private int direction;
    private String name;
    private String imageUrl;
    /**
     * Likewise unread reads 0 after the empty constructor, so such a message counts as already
     * played unless it is set to 1.
     */
    private int unread;
    private String deviceId;
    private String userId;

    public VoiceMsg() {
    }

    public VoiceMsg(Long id, long time, String filePath, int duration, int direction, String name,
                    String imageUrl, int unread, String deviceId, String userId) {
        this.id = id;
        this.time = time;
        this.filePath = filePath;
        this.duration = duration;
        this.direction = direction;
        this.name = name;
        this.imageUrl = imageUrl;
        this.unread = unread;
        this.deviceId = deviceId;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
