/*
 * Holds one health report entry: an id, a title, detail text and an image string, each only stored
 * and returned through its getter and setter with no checks.
 */
package com.privanor.entity;

/**
 * 健康报告（病历图片）
 */
public class HealthReportBean {

    private String id;
    private String title;
    private String detail;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
