package com.privanor.util;

import com.privanor.constants.AgreementEnum;

/**
 * Model checks of the newer (4G) devices.
 */
public class NewDeviceUtil {

    /** Models that are phones: the 4G senior phone and the two smart phones. */
    private static final String[] PHONE_MODELS = {
            AgreementEnum.ECELLPHONE.getModel(),
            AgreementEnum.JAIDEV_W3.getModel(),
            AgreementEnum.MILAN_A1.getModel()
    };

    private NewDeviceUtil() {
    }

    /**
     * True when the model is not one of the phone models (Z7F, W3, A1), e.g. a watch or an alarm.
     */
    public static boolean checkNotPhoneModel(String model) {
        if (model == null) {
            return true;
        }
        for (String phone : PHONE_MODELS) {
            if (phone.equalsIgnoreCase(model.trim())) {
                return false;
            }
        }
        return true;
    }
}
