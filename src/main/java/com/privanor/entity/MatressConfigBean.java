/*
 * Serializable holder for eleven string values tied to one IMEI: battery, breath rate, category,
 * heart rate, humidity, light, noise, temperature, turnover and in-bed status. Every value,
 * including numeric-looking ones, is a String, so callers must parse before comparing or
 * computing. A null means the value was never set.
 */
package com.privanor.entity;

import java.io.Serializable;

public class MatressConfigBean implements Serializable {
    private String Battery;
    /**
     * Readings are text, so a heart rate of "72" must go through something like Integer.parseInt
     * before any threshold check. A non-numeric string would make that call throw
     * NumberFormatException.
     */
    private String BreathRate;
    private String Category;
    private String HeartRate;
    private String Humidity;
    private String IMEI;
    private String Light;
    private String Noise;
    private String Temperature;
    private String Turnover;
    /**
     * Unlike the other fields this one starts lowercase. Its accessors are getInbedStatus and
     * setInbedStatus.
     */
    private String inbedStatus;

    public String getBattery() {
        return Battery;
    }

    public void setBattery(String Battery) {
        this.Battery = Battery;
    }

    public String getBreathRate() {
        return BreathRate;
    }

    public void setBreathRate(String BreathRate) {
        this.BreathRate = BreathRate;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getHeartRate() {
        return HeartRate;
    }

    public void setHeartRate(String HeartRate) {
        this.HeartRate = HeartRate;
    }

    public String getHumidity() {
        return Humidity;
    }

    public void setHumidity(String Humidity) {
        this.Humidity = Humidity;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getLight() {
        return Light;
    }

    public void setLight(String Light) {
        this.Light = Light;
    }

    public String getNoise() {
        return Noise;
    }

    public void setNoise(String Noise) {
        this.Noise = Noise;
    }

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String Temperature) {
        this.Temperature = Temperature;
    }

    public String getTurnover() {
        return Turnover;
    }

    public void setTurnover(String Turnover) {
        this.Turnover = Turnover;
    }

    public String getInbedStatus() {
        return inbedStatus;
    }

    public void setInbedStatus(String inbedStatus) {
        this.inbedStatus = inbedStatus;
    }
}
