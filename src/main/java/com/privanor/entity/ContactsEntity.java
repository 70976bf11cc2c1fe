package com.privanor.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A member of a device's contact list (an element of the contacts list reply), cached by
 * ContactsDbUtil and looked up by userid to show the sender of a voice message.
 */
@Entity
public class ContactsEntity {
    @Id
    private String userid;
    private String name;
    private String image;
    private String pnum;

    public ContactsEntity(String userid, String name, String image, String pnum) {
        this.userid = userid;
        this.name = name;
        this.image = image;
        this.pnum = pnum;
    }

    public ContactsEntity() {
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
