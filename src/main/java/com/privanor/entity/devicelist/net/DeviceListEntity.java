/*
 * Describes one user group and the devices bound to it, split by category into eight lists that
 * all use the same WatchsBean shape. Nothing is initialized, so the group and every list read as
 * null until set, and code that walks the lists must check each one. WatchsBean carries identity,
 * model, status and contact details per device, while GroupBean carries the person's picture, ID
 * card number and names.
 */
package com.privanor.entity.devicelist.net;

import java.util.List;

/**
 * Description: 用户（分组）及其绑定的各类设备
 */
public class DeviceListEntity {

    /**
     * A single group per instance; null when not set.
     */
    private GroupBean group;
    /**
     * Every category list, this one included, holds WatchsBean items, so one adapter can render
     * any category; which list holds an item gives its category.
     */
    private List<WatchsBean> watchs;
    private List<WatchsBean> sticks;
    private List<WatchsBean> sleeps;
    private List<WatchsBean> respires;
    private List<WatchsBean> phones;
    private List<WatchsBean> falldowns;
    private List<WatchsBean> postures;
    /**
     * Last of the eight lists; a further category needs its own field, getter and setter to be
     * carried.
     */
    private List<WatchsBean> bloods;

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public List<WatchsBean> getWatchs() {
        return watchs;
    }

    public void setWatchs(List<WatchsBean> watchs) {
        this.watchs = watchs;
    }

    public List<WatchsBean> getSticks() {
        return sticks;
    }

    public void setSticks(List<WatchsBean> sticks) {
        this.sticks = sticks;
    }

    public List<WatchsBean> getSleeps() {
        return sleeps;
    }

    public void setSleeps(List<WatchsBean> sleeps) {
        this.sleeps = sleeps;
    }

    public List<WatchsBean> getRespires() {
        return respires;
    }

    public void setRespires(List<WatchsBean> respires) {
        this.respires = respires;
    }

    public List<WatchsBean> getPhones() {
        return phones;
    }

    public void setPhones(List<WatchsBean> phones) {
        this.phones = phones;
    }

    public List<WatchsBean> getFalldowns() {
        return falldowns;
    }

    public void setFalldowns(List<WatchsBean> falldowns) {
        this.falldowns = falldowns;
    }

    public List<WatchsBean> getPostures() {
        return postures;
    }

    public void setPostures(List<WatchsBean> postures) {
        this.postures = postures;
    }

    public List<WatchsBean> getBloods() {
        return bloods;
    }

    public void setBloods(List<WatchsBean> bloods) {
        this.bloods = bloods;
    }

    /**
     * Fields carry no serialization names, so any name-based mapping uses them as spelled here.
     */
    public static class GroupBean {

        private String devImage;
        private String idCard;
        private String name;
        private String nickName;

        public String getDevImage() {
            return devImage;
        }

        public void setDevImage(String devImage) {
            this.devImage = devImage;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    /**
     * Shared by all eight category lists.
     */
    public static class WatchsBean {

        private String imei;
        private String model;
        /**
         * type and online are primitives, so each reads 0 until set rather than null; the meaning
         * of their values is not defined in this class.
         */
        private int type;
        private int online;
        /**
         * Opaque text here; this class does not parse it.
         */
        private String location;
        private String image;
        /**
         * phone, nickName and name are independent strings; none falls back to another when null.
         */
        private String phone;
        private String nickName;
        private String name;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
