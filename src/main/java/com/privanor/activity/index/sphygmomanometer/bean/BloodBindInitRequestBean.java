/*
 * Request payload built on BaseDeviceRequestBean that carries a nickname, a relative and a phone
 * number as strings. None of them is validated here, so any field left unset stays null.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class BloodBindInitRequestBean extends BaseDeviceRequestBean {
    private String nickName;
    private String relative;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRelative() {
        return relative;
    }

    public void setRelative(String relative) {
        this.relative = relative;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    private String phoneNum;
}
