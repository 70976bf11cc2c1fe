/*
 * Holds one delivery address: an id, the receiver's name and mobile number, the address text and a
 * status, all strings kept as set.
 */
package com.privanor.entity;

/**
 * 收货地址（default_receive_address 表）
 */
public class DeliverAddressEntity {

    private String id;
    private String name;
    private String mobile;
    private String address;
    /**
     * status is a free string; this class fixes no set of values and does not check what it is
     * given.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
