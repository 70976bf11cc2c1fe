/*
 * Serializable holder for step count, calorie and mileage values.
 */
package com.privanor.entity;

import java.io.Serializable;

public class HealthRealBean implements Serializable {
    private double calorie;
    private double mileage;
    /**
     * steps is a long while calorie and mileage are doubles, so the count stays whole and the
     * other two allow fractions.
     */
    private long steps;

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public long getSteps() {
        return steps;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }
}
