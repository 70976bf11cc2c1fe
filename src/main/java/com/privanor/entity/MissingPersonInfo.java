/*
 * Holds one missing-person notice as plain fields with getters and setters. It implements
 * Serializable, so a whole notice can be written out and read back through Java serialization;
 * every field is a String, a Long or an int, and all of these serialize. Age, height and weight
 * are strings, so any arithmetic or unit handling is up to the caller.
 */
package com.privanor.entity;

import java.io.Serializable;

/**
 * 走失人员启事，status 为 3 表示已找到
 */
public class MissingPersonInfo implements Serializable {

    private String name;
    private String age;
    private String gender;
    private String height;
    private String weight;
    private String imag;
    /**
     * missingTime and publishTime are boxed Long, so an unset time is null rather than 0, and
     * unboxing one without a null check throws NullPointerException.
     */
    private Long missingTime;
    private Long publishTime;
    private String missingAddress;
    private String missingUserId;
    private String contacts;
    private String contactsPhone;
    private String clothes;
    /**
     * status is a primitive int, so a notice that never set it reads 0, which differs from the
     * found value 3.
     */
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getImag() {
        return imag;
    }

    public void setImag(String imag) {
        this.imag = imag;
    }

    public Long getMissingTime() {
        return missingTime;
    }

    public void setMissingTime(Long missingTime) {
        this.missingTime = missingTime;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public String getMissingAddress() {
        return missingAddress;
    }

    public void setMissingAddress(String missingAddress) {
        this.missingAddress = missingAddress;
    }

    public String getMissingUserId() {
        return missingUserId;
    }

    public void setMissingUserId(String missingUserId) {
        this.missingUserId = missingUserId;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getClothes() {
        return clothes;
    }

    public void setClothes(String clothes) {
        this.clothes = clothes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
