/*
 * Plain holder for one contact of a device: numeric ids, name, image reference, phone number, an
 * admin marker and a group label.
 */
package com.privanor.entity.result;

/**
 * 设备联系人列表中的一项
 */
public class ContactsListBean {

    /**
     * id and userid are primitive ints and read 0 until set, so 0 cannot be told apart from a
     * missing value.
     */
    private int id;
    private int userid;
    private String name;
    private String image;
    private String pnum;
    /**
     * Kept as text, not a boolean; comparisons must use its string value.
     */
    private String admin;
    private String group;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
