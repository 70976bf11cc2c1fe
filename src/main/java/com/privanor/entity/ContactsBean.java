/*
 * Holds a contact of a device as a greenDAO entity: greenDAO maps the fields to table columns and
 * uses the two constructors to build rows.
 */
package com.privanor.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A contact of a bound device.
 */
@Entity
public class ContactsBean {
    /**
     * id is a Long so it can be null; with autoincrement, greenDAO assigns it on insert, so new
     * rows are created with a null id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Only id is a key, so the same imei and userid pair can be stored more than once.
     */
    private String imei;
    private String userid;
    private String name;
    private String image;
    private String pnum;

    /**
     * Arguments follow the field order; swapping two String parameters would still compile but
     * would store the values in the wrong columns.
     */
    public ContactsBean(Long id, String imei, String userid, String name, String image,
                        String pnum) {
        this.id = id;
        this.imei = imei;
        this.userid = userid;
        this.name = name;
        this.image = image;
        this.pnum = pnum;
    }

    public ContactsBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPnum() {
        return this.pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }
}
