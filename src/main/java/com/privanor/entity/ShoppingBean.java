/*
 * Holds the shop front page as three lists: carousel slides, devices and packages. Each element is
 * a static nested bean with an int id, an image string and a url string, plus its own text fields.
 * Any list is null until set, so callers must check it before looping.
 */
package com.privanor.entity;

import java.util.List;

/**
 * 商城首页：轮播图、推荐设备和套餐
 */
public class ShoppingBean {

    private List<CarouselsBean> carousels;
    private List<DevicesBean> devices;
    private List<TaocansBean> taocans;

    /**
     * Each getter returns the stored list itself, so items added or removed through it change this
     * bean.
     */
    public List<CarouselsBean> getCarousels() {
        return carousels;
    }

    public void setCarousels(List<CarouselsBean> carousels) {
        this.carousels = carousels;
    }

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    public List<TaocansBean> getTaocans() {
        return taocans;
    }

    public void setTaocans(List<TaocansBean> taocans) {
        this.taocans = taocans;
    }

    /**
     * A carousel slide carries only a title, an image and a url besides its id, which is an int
     * and reads 0 when unset.
     */
    public static class CarouselsBean {

        private int id;
        private String title;
        private String image;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A device entry adds a name and a price; price is a String, so "99.00" stays exact text and
     * must be parsed before any sum.
     */
    public static class DevicesBean {

        private int id;
        private String name;
        private String image;
        private String price;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A package entry carries the same fields as a device entry plus summary; the two are separate
     * classes, so a field added to one is not seen in the other.
     */
    public static class TaocansBean {

        private int id;
        private String name;
        private String image;
        private String price;
        /**
         * summary is free text with no length limit here.
         */
        private String summary;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
