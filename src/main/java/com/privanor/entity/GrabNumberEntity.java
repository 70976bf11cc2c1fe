/*
 * Serializable holder for one count kept as a String, so callers must parse it before doing
 * arithmetic.
 */
package com.privanor.entity;

import java.io.Serializable;

public class GrabNumberEntity implements Serializable {
    private String grab_service_count;

    public String getGrab_service_count() {
        return grab_service_count;
    }

    public void setGrab_service_count(String grab_service_count) {
        this.grab_service_count = grab_service_count;
    }
}
