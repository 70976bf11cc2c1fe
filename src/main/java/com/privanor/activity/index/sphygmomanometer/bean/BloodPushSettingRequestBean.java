/*
 * Request payload carrying one int, isopen, which is read with getIsOpen and written with setOpen.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class BloodPushSettingRequestBean extends BaseDeviceRequestBean {
    private int isopen;

    public int getIsOpen() {
        return isopen;
    }

    public void setOpen(int isopen) {
        this.isopen = isopen;
    }
}
