/*
 * Holds one patient's id, name, sex and age, all as strings; age is text, so a value like "65"
 * must be parsed before any numeric comparison.
 */
package com.privanor.entity;

/**
 * 在线问诊的患者信息
 */
public class PatientInfoEntity {

    private String id;
    private String name;
    private String sex;
    private String age;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
