package com.privanor.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;

/**
 * Number formatting, and names as the server sends them.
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

    /**
     * A name (of a device or a contact) that the server may send URL-encoded: decoded when it holds a
     * "%" and decodes, as given otherwise; "" for null.
     */
    public static String decodeName(String name) {
        if (name == null) {
            return "";
        }
        if (name.contains("%")) {
            try {
                return URLDecoder.decode(name, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return name;
    }
}
