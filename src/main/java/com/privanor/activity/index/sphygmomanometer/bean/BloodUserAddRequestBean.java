/*
 * Request that adds a blood user with a name, a birth date string and an int sex code, on top of
 * BaseDeviceRequestBean. The birth format noted below is not checked here, and sex is 0 until set.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class BloodUserAddRequestBean extends BaseDeviceRequestBean {
    private String customerName;
    // 出生日期 yyyy-MM-dd
    private String birth;
    private int sex;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
