/*
 * Request payload built on BaseDeviceRequestBean that carries one int, delMemberId, which stays 0
 * unless set.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class BloodDelContactsRequestBean extends BaseDeviceRequestBean {
    private int delMemberId;

    public int getDelMemberId() {
        return delMemberId;
    }

    public void setDelMemberId(int delMemberId) {
        this.delMemberId = delMemberId;
    }
}
