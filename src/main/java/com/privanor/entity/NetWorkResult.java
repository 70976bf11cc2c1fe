/*
 * Pairs a request url with its reply text and a long time value; the only constructor needs all
 * three, and the setters allow each to be replaced later.
 */
package com.privanor.entity;

/**
 * A cached reply of a GET request, keyed by its full url.
 */
public class NetWorkResult {
    private String url;
    private String result;
    /**
     * time is a primitive long, so unlike url and result it can never be null.
     */
    private long time;

    public NetWorkResult(String url, String result, long time) {
        this.url = url;
        this.result = result;
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
