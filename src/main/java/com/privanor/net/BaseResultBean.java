/*
 * Both fields are strings and null until set, so a numeric code must be compared as text.
 */
package com.privanor.net;

/**
 * 服务器返回结果的公共部分：{code, message}
 */

public class BaseResultBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
