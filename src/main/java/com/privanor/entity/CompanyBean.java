/*
 * Holds one service organisation for display: a name, an image string, an address and a url, each
 * only stored and returned by its getter and setter.
 */
package com.privanor.entity;

/**
 * 养老服务机构
 */
public class CompanyBean {

    private String name;
    /**
     * images is a single string that this class never splits.
     */
    private String images;
    private String address;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
