/*
 * Holds device-type string constants, here the identifier for 4G devices.
 */
package com.privanor.util;

public class DeviceAgreement {

    /**
     * 4G设备
     */
    public static final String fourGPhone = "ecellPhone";


}
