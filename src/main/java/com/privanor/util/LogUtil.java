package com.privanor.util;

import android.util.Log;

/**
 * Debug logging of the app, under one tag.
 */
public class LogUtil {

    private static final String TAG = "privanor";

    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
