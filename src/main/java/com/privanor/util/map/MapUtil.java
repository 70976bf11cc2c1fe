package com.privanor.util.map;

import java.util.HashMap;
import java.util.Map;

/**
 * Map coordinate conversion.
 */
public class MapUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private MapUtil() {
    }

    /**
     * Converts a GCJ-02 position (the one AMap uses) to BD-09 (the one Baidu Maps uses). The
     * result has "mgLat" and "mgLon", as decimal texts.
     */
    public static Map<String, String> bd_encrypt(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        Map<String, String> result = new HashMap<>();
        result.put("mgLat", String.valueOf(bdLat));
        result.put("mgLon", String.valueOf(bdLon));
        return result;
    }
}
