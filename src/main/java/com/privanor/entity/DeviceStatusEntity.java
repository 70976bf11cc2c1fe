/*
 * Models a status payload made of one GroupBean and eight lists that all use WatchsBean as the
 * element type, so every category carries the same imei, online and type triple. Getters return
 * the stored list itself, and setters keep the reference they are given, so later changes a caller
 * makes to that list show up here. Lists that were never set stay null rather than empty, so
 * callers must null-check them before iterating.
 */
package com.privanor.entity;

import java.util.List;

/**
 * Description: 设备在线状态
 */

public class DeviceStatusEntity {

    private GroupBean group;
    /**
     * Each category list is independent of the others, and nothing here stops the same imei from
     * appearing in several of them.
     */
    private List<WatchsBean> bloods;
    private List<WatchsBean> falldowns;
    private List<WatchsBean> phones;
    private List<WatchsBean> postures;
    private List<WatchsBean> respires;
    private List<WatchsBean> sleeps;
    private List<WatchsBean> sticks;
    private List<WatchsBean> watchs;

    public List<WatchsBean> getBloods() {
        return bloods;
    }

    public void setBloods(List<WatchsBean> bloods) {
        this.bloods = bloods;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public List<WatchsBean> getFalldowns() {
        return falldowns;
    }

    public void setFalldowns(List<WatchsBean> falldowns) {
        this.falldowns = falldowns;
    }

    public List<WatchsBean> getPhones() {
        return phones;
    }

    public void setPhones(List<WatchsBean> phones) {
        this.phones = phones;
    }

    public List<WatchsBean> getPostures() {
        return postures;
    }

    public void setPostures(List<WatchsBean> postures) {
        this.postures = postures;
    }

    public List<WatchsBean> getRespires() {
        return respires;
    }

    public void setRespires(List<WatchsBean> respires) {
        this.respires = respires;
    }

    public List<WatchsBean> getSleeps() {
        return sleeps;
    }

    public void setSleeps(List<WatchsBean> sleeps) {
        this.sleeps = sleeps;
    }

    public List<WatchsBean> getSticks() {
        return sticks;
    }

    public void setSticks(List<WatchsBean> sticks) {
        this.sticks = sticks;
    }

    public List<WatchsBean> getWatchs() {
        return watchs;
    }

    public void setWatchs(List<WatchsBean> watchs) {
        this.watchs = watchs;
    }

    /**
     * Wraps a single idCard string for the group. It is null until set.
     */
    public static class GroupBean {
        private String idCard;

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }
    }

    /**
     * Shared element type for all eight category lists.
     */
    public static class WatchsBean {
        private String imei;
        /**
         * online and type are plain ints whose values are not checked here. Both default to 0 when
         * the source leaves them out.
         */
        private int online;
        private int type;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
