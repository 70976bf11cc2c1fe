package com.privanor.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Last reply of a screen's request, kept as json under the name of the operation
 * ("front", "channel", service tables, weather), so that the screen can show it offline.
 */
@Entity
public class NetCacheBean {
    @Id
    private String operate;
    private String json;

    public NetCacheBean(String operate, String json) {
        this.operate = operate;
        this.json = json;
    }

    public NetCacheBean() {
    }

    public String getOperate() {
        return this.operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
