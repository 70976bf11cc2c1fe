/*
 * One row of a medical history as three strings (number, time and detail); nothing here parses the
 * time or checks that number is numeric.
 */
package com.privanor.entity;

/**
 * 病史记录中的一行
 */
public class MedicalHistoryBean {

    private String number;
    private String time;
    private String detail;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
