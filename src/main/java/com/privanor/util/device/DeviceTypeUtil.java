package com.privanor.util.device;

import android.content.Context;

import com.privanor.constants.DeviceEnum;

/**
 * Names of device types.
 */
public class DeviceTypeUtil {

    private DeviceTypeUtil() {
    }

    /**
     * The name of the device type given as a number in text (DeviceEnum codes); unknown or
     * unreadable types get the general name DeviceEnum gives.
     */
    public static String getDeviceTypeName(Context context, String type) {
        int code;
        try {
            code = Integer.parseInt(type == null ? "" : type.trim());
        } catch (NumberFormatException e) {
            code = Integer.MIN_VALUE;
        }
        return DeviceEnum.getNameByCode(code);
    }
}
