/*
 * Carries the fields of one booking: the chosen service object's int id and name, a contact phone
 * and address, a service time and a remark.
 */
package com.privanor.entity;

/**
 * 平安天使服务预约单
 */
public class PinganServiceBean {

    /**
     * serviceObjectId is a primitive int, so an unset id reads 0 and cannot be told apart from an
     * id of 0.
     */
    private int serviceObjectId;
    private String serviceObjectName;
    private String phone;
    private String address;
    /**
     * serviceTime is text; this class neither parses it nor checks that it lies in the future.
     */
    private String serviceTime;
    private String serviceRemark;

    public int getServiceObjectId() {
        return serviceObjectId;
    }

    public void setServiceObjectId(int serviceObjectId) {
        this.serviceObjectId = serviceObjectId;
    }

    public String getServiceObjectName() {
        return serviceObjectName;
    }

    public void setServiceObjectName(String serviceObjectName) {
        this.serviceObjectName = serviceObjectName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceRemark() {
        return serviceRemark;
    }

    public void setServiceRemark(String serviceRemark) {
        this.serviceRemark = serviceRemark;
    }
}
