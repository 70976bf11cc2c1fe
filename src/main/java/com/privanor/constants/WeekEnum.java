/*
 * Maps day numbers 1 (Monday) through 7 (Sunday) to short Chinese day labels.
 */
package com.privanor.constants;

public enum WeekEnum {

    MONDAY(1, "周一"),
    TUESDAY(2, "周二"),
    Wednesday(3, "周三"),
    Thursday(4, "周四"),
    Friday(5, "周五"),
    Saturday(6, "周六"),
    Sunday(7, "周日");


    int code;
    String week;

    WeekEnum(int code, String week) {
        this.code = code;
        this.week = week;
    }

    public int getCode() {
        return code;
    }

    public String getWeek() {
        return week;
    }

    /**
     * Scans the constants in order. For example, 7 gives "周日", while 0 or 8 gives an empty string.
     */
    public static String getNameByCode(int code) {
        for (WeekEnum we:WeekEnum.values()) {
            if(we.code == code) {
                return we.week;
            }
        }
        return "";
    }
}
