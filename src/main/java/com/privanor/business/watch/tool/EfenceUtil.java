package com.privanor.business.watch.tool;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Electronic fence outlines as text: points separated by ";", the two numbers of a point by ",".
 */
public class EfenceUtil {

    private EfenceUtil() {
    }

    /**
     * "lat,lng;lat,lng;..." for the points in order; "" for no points.
     */
    public static String ListPointToString(List<LatLng> points) {
        return join(points, false);
    }

    /**
     * "lng,lat;lng,lat;..." (longitude first, the order of the device and of the fence list);
     * "" for no points.
     */
    public static String ReListPointToString(List<LatLng> points) {
        return join(points, true);
    }

    private static String join(List<LatLng> points, boolean lngFirst) {
        StringBuilder builder = new StringBuilder();
        if (points == null) {
            return "";
        }
        for (LatLng point : points) {
            if (point == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(';');
            }
            if (lngFirst) {
                builder.append(point.longitude).append(',').append(point.latitude);
            } else {
                builder.append(point.latitude).append(',').append(point.longitude);
            }
        }
        return builder.toString();
    }
}
