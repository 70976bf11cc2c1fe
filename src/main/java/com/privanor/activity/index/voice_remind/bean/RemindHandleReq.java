/*
 * Request naming one reminder by id. The id is 0 until set.
 */
package com.privanor.activity.index.voice_remind.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class RemindHandleReq extends BaseDeviceRequestBean {

    // 提醒id
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
