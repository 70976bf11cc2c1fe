/*
 * Result wrapper whose object payload carries a reminder in the same RemindEditReq shape used for
 * editing, on top of BaseResultBean's fields.
 */
package com.privanor.activity.index.voice_remind.bean;

import com.privanor.net.BaseResultBean;

public class RemindDetailRes extends BaseResultBean {

    private RemindEditReq object;

    public RemindEditReq getObject() {
        return object;
    }

    public void setObject(RemindEditReq object) {
        this.object = object;
    }
}
