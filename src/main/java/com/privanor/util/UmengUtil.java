package com.privanor.util;

import android.content.Context;
import android.util.Log;

/**
 * Usage statistics events. The analytics SDK is not part of the app, so the events are only
 * written to the log.
 */
public class UmengUtil {

    private static final String TAG = "UmengUtil";
    private static final String EVENT_SUB_SERVICE = "sub_service";
    private static final String EVENT_SUB_DEVICE_DETAIL = "sub_device_detail";

    private UmengUtil() {
    }

    /**
     * A service screen was opened; serviceType names the service ("service_" + its menu code).
     */
    public static void umengSubService(Context context, String serviceType) {
        onEvent(EVENT_SUB_SERVICE, serviceType);
    }

    /**
     * A device detail screen was opened from the map.
     */
    public static void umengSubDeviceDetail(Context context) {
        onEvent(EVENT_SUB_DEVICE_DETAIL, null);
    }

    private static void onEvent(String event, String value) {
        Log.i(TAG, "event " + event + (value != null ? " type=" + value : ""));
    }
}
