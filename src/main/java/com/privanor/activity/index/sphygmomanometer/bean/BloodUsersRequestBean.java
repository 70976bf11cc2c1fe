/*
 * Request payload carrying one int, using, which stays 0 unless set.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class BloodUsersRequestBean extends BaseDeviceRequestBean {
    private int using;

    public int getUsing() {
        return using;
    }

    public void setUsing(int using) {
        this.using = using;
    }
}
