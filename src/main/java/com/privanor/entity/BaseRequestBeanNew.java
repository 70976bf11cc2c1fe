/*
 * Adds a mobile field to BaseRequestBean, filled from BaseApplication when each instance is built.
 */
package com.privanor.entity;

import com.privanor.base.BaseApplication;

public class BaseRequestBeanNew extends BaseRequestBean {
    /**
     * This value is read once, when the instance is constructed. Later changes in BaseApplication
     * are not seen unless setMobile is called.
     */
    private String mobile = BaseApplication.getInstances().getMobile();

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getMobile() {
        return mobile;
    }
}
