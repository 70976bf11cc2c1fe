/*
 * Maps order status codes to display labels, with 0 meaning all statuses.
 */
package com.privanor.constants;

public enum OrderStatusEnum {

    ALL(0, "全部"),
    FINISH(1, "已完成"),
    RUNNING(2, "进行中");


    int code;
    /**
     * Despite its name, this field holds the status label.
     */
    String week;

    OrderStatusEnum(int code, String week) {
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
     * Scans in declaration order and returns the label for a matching code, or an empty string,
     * never null, for unknown codes such as 5.
     */
    public static String getNameByCode(int code) {
        for (OrderStatusEnum ose:OrderStatusEnum.values()) {
            if(ose.code == code) {
                return ose.week;
            }
        }
        return "";
    }
}
