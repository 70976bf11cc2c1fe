/*
 * Request that creates a health file, carrying name, cardNo, height, weight and customerId on top
 * of BaseDeviceRequestBean. Height and weight are whole ints, so a caller with fractional input
 * must round or truncate before setting them. Unset ints stay 0 and strings null.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class CreateHealthFileRequestBean extends BaseDeviceRequestBean {
    private String name;
    private String cardNo;
    private int height;
    private int weight;
    private int customerId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
