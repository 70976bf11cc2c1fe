/*
 * Carries a list of devices, each with only its IMEI and an online value; the list is null until
 * set.
 */
package com.privanor.entity.entity_device;

import java.util.List;

public class WatchListEntity_new {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String imei;
        /**
         * Primitive, so 0 when the value was never set.
         */
        private int online;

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
    }
}
