/*
 * Request bean adding a meterDate string to BaseDeviceRequestBean. The date is stored without
 * parsing.
 */
package com.privanor.entity;

import com.privanor.net.BaseDeviceRequestBean;

public class HealthTemperatureReq extends BaseDeviceRequestBean {
    private String meterDate;

    public String getMeterDate() {
        return meterDate;
    }

    public void setMeterDate(String meterDate) {
        this.meterDate = meterDate;
    }
}
