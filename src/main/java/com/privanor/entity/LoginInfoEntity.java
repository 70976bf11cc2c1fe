/*
 * Holds the id and token from a login reply as two strings; each stays null until its setter runs.
 */
package com.privanor.entity;

/**
 * 登录返回的用户信息
 */
public class LoginInfoEntity {

    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
