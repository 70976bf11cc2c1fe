/*
 * Carries the shared part of a JSON request: a member id and a token read from the application
 * instance, and a platform fixed at "2".
 */
package com.privanor.entity;

import com.privanor.base.BaseApplication;

/**
 * JSON 请求参数的公共部分：用户 ID、登录令牌和平台
 */
public class BaseRequestBean {
    /**
     * These initialisers run once per new instance, so a bean made before a login change keeps the
     * old values unless the setters replace them.
     */
    private String memberId = BaseApplication.getInstances().getUserId_2();
    private String token = BaseApplication.getInstances().getSessionID();
    private String platform = "2";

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
