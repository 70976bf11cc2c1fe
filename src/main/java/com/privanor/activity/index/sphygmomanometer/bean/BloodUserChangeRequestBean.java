/*
 * Request that ties customerId to a device user slot given by bindNum. Neither value is checked,
 * so a bindNum other than 1 or 2 is passed on unchanged.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class BloodUserChangeRequestBean extends BaseDeviceRequestBean {
    private int customerId;
    // 设备上的用户位（1 或 2）
    private int bindNum;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getBindNum() {
        return bindNum;
    }

    public void setBindNum(int bindNum) {
        this.bindNum = bindNum;
    }
}
