/*
 * Request payload built on BaseDeviceRequestBean for adding a record, with an int enteringId and
 * four strings: medicalName, diseaseTime, details and medicalRecord. Nothing is validated or
 * parsed, so diseaseTime is sent as text in whatever format the caller set. Each string stays null
 * and enteringId stays 0 unless set.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class BloodHealthRecordAddRequestBean extends BaseDeviceRequestBean{
    private int enteringId;
    private String medicalName;
    private String diseaseTime;
    private String details;
    private String medicalRecord;

    public int getEnteringId() {
        return enteringId;
    }

    public void setEnteringId(int enteringId) {
        this.enteringId = enteringId;
    }

    public String getDiseaseTime() {
        return diseaseTime;
    }

    public void setDiseaseTime(String diseaseTime) {
        this.diseaseTime = diseaseTime;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }

    public String getMedicalRecord() {
        return medicalRecord;
    }

    public void setMedicalRecord(String medicalRecord) {
        this.medicalRecord = medicalRecord;
    }
}
