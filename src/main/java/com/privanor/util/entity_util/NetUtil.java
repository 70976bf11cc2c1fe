/*
 * Reports whether the device has a connected active network through ConnectivityManager. When no
 * context is given, it falls back to the application instance.
 */
package com.privanor.util.entity_util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privanor.base.BaseApplication;

/**
 * Network state.
 */
public class NetUtil {

    private NetUtil() {
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        Context ctx = context != null ? context : BaseApplication.getInstances();
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, read as offline; a network that is still connecting also
        // counts as unavailable.
        return info != null && info.isConnected();
    }
}
