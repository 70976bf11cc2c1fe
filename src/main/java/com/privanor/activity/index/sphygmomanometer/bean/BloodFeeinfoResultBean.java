/*
 * Response whose object holds two strings. getBeginDate and setBeginDate work on paymentStart, and
 * getEndDate and setEndDate work on paymentStop. Neither string is parsed as a date here.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseResultBean;

public class BloodFeeinfoResultBean extends BaseResultBean {

    private Date object;

    public Date getObject() {
        return object;
    }

    public void setObject(Date object) {
        this.object = object;
    }

    /**
     * This Date is the inner class, not java.util.Date. Inside this file the simple name Date
     * refers to it, so importing java.util.Date would clash with it.
     */
    public class Date {
        String paymentStart;
        String paymentStop;

        public String getBeginDate() {
            return paymentStart;
        }

        public void setBeginDate(String paymentStart) {
            this.paymentStart = paymentStart;
        }

        public String getEndDate() {
            return paymentStop;
        }

        public void setEndDate(String paymentStop) {
            this.paymentStop = paymentStop;
        }
    }

}
