/*
 * Supplies the device IMEI plus identity fields that are filled from BaseApplication when the bean
 * is constructed.
 */
package com.privanor.net;

import com.privanor.base.BaseApplication;

/**
 * 设备类 JSON 请求（血压计、语音提醒、体温等）的公共参数
 */

public class BaseDeviceRequestBean {

    private String imei;
    /**
     * memberId and token are read once when the bean is created, so a bean built before login or
     * kept across a session change carries the old values unless they are set again.
     */
    private String memberId = BaseApplication.getInstances().getUserId_2();
    private String token = BaseApplication.getInstances().getSessionID();
    private String platform = "2";

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
