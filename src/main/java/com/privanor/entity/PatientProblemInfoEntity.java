/*
 * Carries a question's id, title, date and clinic together with a patient's name, sex and age and
 * the user_id and target_id strings.
 */
package com.privanor.entity;

/**
 * 在线问诊的问题信息（patient_problem_info 表）
 */
public class PatientProblemInfoEntity {

    /**
     * Field names keep their underscores and the getters follow them (getUser_id, getTarget_id),
     * so any mapping by field name or bean property expects "user_id" and "target_id"; renaming
     * them to camelCase changes that mapping.
     */
    private String user_id;
    private String id;
    private String name;
    private String sex;
    private String age;
    private String target_id;
    private String title;
    /**
     * date is plain text; no format is enforced here.
     */
    private String date;
    private String clinic;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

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

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClinic() {
        return clinic;
    }

    public void setClinic(String clinic) {
        this.clinic = clinic;
    }
}
