/*
 * Response with two parts: a list of RecentList rows and an Admin object holding one int admin
 * value. Each RecentList row holds a customer name, an idcard string, sys, dia and pul readings,
 * meterTime as a string, and the customerId, enteringId and bindNum ints. getList returns the
 * stored list itself, which stays null until set. The int fields default to 0, so a missing
 * reading appears as 0.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseResultBean;

import java.util.List;

public class BloodRecentResultBean extends BaseResultBean {

    private List<RecentList> list;
    private Admin object;

    public List<RecentList> getList() {
        return list;
    }

    public void setList(List<RecentList> list) {
        this.list = list;
    }

    public Admin getObject() {
        return object;
    }

    public void setObject(Admin object) {
        this.object = object;
    }

    /**
     * Admin is a non-static inner class, so it needs an enclosing BloodRecentResultBean instance,
     * and admin stays 0 when absent.
     */
    public class Admin {
        int admin;

        public int getAdmin() {
            return admin;
        }

        public void setAdmin(int admin) {
            this.admin = admin;
        }
    }

    public class RecentList {
        private String customerName;
        private String idcard;
        private int sys;
        private int dia;
        private int pul;
        private String meterTime;
        private int customerId;
        private int enteringId;
        private int bindNum;

        public int getBindNum() {
            return bindNum;
        }

        public void setBindNum(int bindNum) {
            this.bindNum = bindNum;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        /**
         * The accessor names use IdCard, while the field they read and write is idcard.
         */
        public String getIdCard() {
            return idcard;
        }

        public void setIdCard(String idcard) {
            this.idcard = idcard;
        }

        public int getSys() {
            return sys;
        }

        public void setSys(int sys) {
            this.sys = sys;
        }

        public int getDia() {
            return dia;
        }

        public void setDia(int dia) {
            this.dia = dia;
        }

        public int getPul() {
            return pul;
        }

        public void setPul(int pul) {
            this.pul = pul;
        }

        public String getMeterTime() {
            return meterTime;
        }

        public void setMeterTime(String meterTime) {
            this.meterTime = meterTime;
        }

        public int getCustomerId() {
            return customerId;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public int getEnteringId() {
            return enteringId;
        }

        public void setEnteringId(int enteringId) {
            this.enteringId = enteringId;
        }
    }
}
