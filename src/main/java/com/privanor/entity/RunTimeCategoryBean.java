/*
 * greenDAO persists this bean as a table row holding a watch imei and four switch values, all
 * stored as strings.
 */
package com.privanor.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The RunTime switches of a watch (auto connection, light panel, loss report, power saving).
 */
@Entity
public class RunTimeCategoryBean {
    /**
     * With autoincrement the id must be a Long; leaving it null on insert lets the database assign
     * the next row id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Nothing here marks imei unique, so several rows may carry the same imei.
     */
    private String imei;
    /**
     * The four switches are strings, so their on and off values are whatever text the writer
     * stores and must be compared as text.
     */
    private String autoConnection;
    private String lightPanel;
    private String lossReport;
    private String powerSaving;

    public RunTimeCategoryBean(Long id, String imei, String autoConnection, String lightPanel,
                               String lossReport, String powerSaving) {
        this.id = id;
        this.imei = imei;
        this.autoConnection = autoConnection;
        this.lightPanel = lightPanel;
        this.lossReport = lossReport;
        this.powerSaving = powerSaving;
    }

    /**
     * The empty constructor lets a bean be made first and filled through setters.
     */
    public RunTimeCategoryBean() {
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

    public String getAutoConnection() {
        return this.autoConnection;
    }

    public void setAutoConnection(String autoConnection) {
        this.autoConnection = autoConnection;
    }

    public String getLightPanel() {
        return this.lightPanel;
    }

    public void setLightPanel(String lightPanel) {
        this.lightPanel = lightPanel;
    }

    public String getLossReport() {
        return this.lossReport;
    }

    public void setLossReport(String lossReport) {
        this.lossReport = lossReport;
    }

    public String getPowerSaving() {
        return this.powerSaving;
    }

    public void setPowerSaving(String powerSaving) {
        this.powerSaving = powerSaving;
    }
}
