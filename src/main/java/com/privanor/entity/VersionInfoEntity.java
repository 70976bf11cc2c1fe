/*
 * Describes one app release: an int versionCode, a version name, a url, a content text and an int
 * forcedUpdate flag.
 */
package com.privanor.entity;

/**
 * 应用版本信息，forcedUpdate 为 1 表示强制更新
 */
public class VersionInfoEntity {

    /**
     * versionCode is an int, so codes order numerically (12 after 9), whereas as text "1.10" sorts
     * before "1.2".
     */
    private int versionCode;
    private String version;
    private String url;
    private String content;
    /**
     * An unset forcedUpdate reads 0, which is not the forcing value 1.
     */
    private int forcedUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public void setForcedUpdate(int forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }
}
