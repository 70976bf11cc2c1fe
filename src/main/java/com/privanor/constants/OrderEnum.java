/*
 * Maps each recharge order type code to a display name.
 */
package com.privanor.constants;

/**
 * 描述：充值订单信息
 */

public enum OrderEnum {

    PHONE_CHARGE(1, "话费充值"),
    FLOW_CHARGE(2, "流量充值");

    int code;
    String typeName;

    OrderEnum(int code, String typeName) {
        this.code = code;
        this.typeName = typeName;
    }

    public int getCode() {
        return code;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Scans every constant in declaration order and returns the first name whose code matches. For
     * example, 2 gives FLOW_CHARGE's name, while an unknown code such as 3 gives a generic order
     * label instead of null.
     */
    public static String getNameByCode(int code) {
        for (OrderEnum oe:OrderEnum.values()) {
            if(oe.code == code) {
                return oe.typeName;
            }
        }
        return "充值订单";
    }
}
