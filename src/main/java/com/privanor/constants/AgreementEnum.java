/*
 * Maps a device model code to a protocol name and a refresh delay. Both static lookups scan the
 * constants in declaration order and match the model exactly and case-sensitively. Unknown models
 * fall back to the ECELLPHONE values, "ecellPhone" and 3000.
 */
package com.privanor.constants;

public enum AgreementEnum {
    /**老人手机*/
    ECELLPHONE("Z7F", "ecellPhone", 3000),
    /**儿童手表*/
    ECELLWATCH("Z1EH", "ecellWatch", 3000),
    /**报警器*/
    ALARMDEV_S9("S9", "alarmDevice_S9", 30000),
    /**报警器*/
    ALARMDEV_S3("S3", "alarmDevice_S3", 30000),
    /** 佳爱手表新上线设备*/
    JAIDEV_L01("L01", "jiai", 20000),
    /** 佳爱手表新上线设备*/
    JAIDEV_L03("L03", "jiai", 20000),
    /** 佳爱手表新上线设备*/
    JAIDEV_L05("L05", "jiai", 20000),
    /** 佳爱手机新上线设备*/
    JAIDEV_W3("W3", "jiai", 20000),
    /** 米兰手机新上线设备*/
    MILAN_A1("A1", "milan", 20000),
    /** 佳爱手表新上线设备*/
    JAIDEV_H67("H67", "jiai", 20000),
    /** 智能手杖*/
    SZ("SZ", "alarmDevice_S9", 30000),
    /**报警器*/
    S100("S100", "alarmDevice_S9", 15000),
    ;
    String model;
    String agreement;
    /**定时刷新*/
    int refreshDelay;

    /**
     * The name argument is stored as agreement, and several models share one: L01, L03, L05, W3
     * and H67 all map to "jiai".
     */
    private AgreementEnum(String model, String name, int refreshDelay) {
        this.model = model;
        this.agreement = name;
        this.refreshDelay = refreshDelay;
    }

    public String getModel() {
        return model;
    }

    public String getAgreement() {
        return agreement;
    }

    /**
     * A null or unknown model never matches, because equals is called on the constant's model, so
     * it returns the default instead of throwing.
     */
    public static String getNameByModel(String model) {
        for (AgreementEnum itemenum : AgreementEnum.values()) {
            if (itemenum.model.equals(model)) {
                return itemenum.agreement;
            }
        }
        return "ecellPhone";
    }
    
    /**
     * For example "S100" gives 15000, while "XYZ" gives 3000.
     */
    public static int getRefreshDelay(String model) {
        for (AgreementEnum itemenum : AgreementEnum.values()) {
            if (itemenum.model.equals(model)) {
                return itemenum.refreshDelay;
            }
        }
        return 3000;
    }
}
