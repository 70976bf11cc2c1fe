/*
 * Reports whether a network connection is available by passing the context straight to NetUtil.
 */
package com.privanor.util;

import android.content.Context;

import com.privanor.util.entity_util.NetUtil;

/**
 * Network state; see NetUtil.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvalible(Context context) {
        return NetUtil.isNetworkAvailable(context);
    }
}
