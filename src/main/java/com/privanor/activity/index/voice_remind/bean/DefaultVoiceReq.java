/*
 * Request body that adds a ringtone number to the common device request fields of
 * BaseDeviceRequestBean.
 */
package com.privanor.activity.index.voice_remind.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class DefaultVoiceReq extends BaseDeviceRequestBean {

    // 铃声编号
    private int defaultId;


    public int getDefaultId() {
        return defaultId;
    }

    public void setDefaultId(int defaultId) {
        this.defaultId = defaultId;
    }
}
