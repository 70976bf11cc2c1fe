/*
 * Holds one group row of a device list: image, id card, name and nickname strings, a flag for
 * blood data and an online int.
 */
package com.privanor.entity;

/**
 * 设备列表中的一个分组（被看护人）
 */
public class DeviceGroupBean {

    private String devImage;
    private String idCard;
    private String name;
    private String nickName;
    /**
     * The boolean accessors are named getHaveBloods and setHaveBloods rather than isHaveBloods;
     * the flag reads false until set.
     */
    private boolean haveBloods;
    /**
     * online is an int that reads 0 until set; nothing here limits it to particular values.
     */
    private int online;

    public String getDevImage() {
        return devImage;
    }

    public void setDevImage(String devImage) {
        this.devImage = devImage;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean getHaveBloods() {
        return haveBloods;
    }

    public void setHaveBloods(boolean haveBloods) {
        this.haveBloods = haveBloods;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
