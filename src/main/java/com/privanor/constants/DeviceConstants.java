package com.privanor.constants;

/**
 * 设备推送/指令数据中的通用键名
 */

public class DeviceConstants {

    private static final String RESULTS = "Results";
    private static final String CATEGORY = "Category";

    public static String getRESULTS() {
        return RESULTS;
    }

    public static String getCATEGORY() {
        return CATEGORY;
    }
}
