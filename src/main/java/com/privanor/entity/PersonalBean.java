/*
 * Holds the personal part of a health record as six strings: name, age, gender, height, weight and
 * image.
 */
package com.privanor.entity;

/**
 * 健康档案中的个人信息
 */
public class PersonalBean {

    private String name;
    private String age;
    private String gender;
    /**
     * height and weight are text with no unit attached, so a caller computing anything from them
     * must parse them and supply the unit itself.
     */
    private String height;
    private String weight;
    private String image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
