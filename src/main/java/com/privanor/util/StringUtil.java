package com.privanor.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * The value with exactly the given number of decimals, rounded half up, e.g. (1.005, 2) ->
     * "1.01", (3, 2) -> "3.00". NaN and infinities give "0" with those decimals.
     */
    public static String getDecimalString(double value, int decimals) {
        int scale = Math.max(0, decimals);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
