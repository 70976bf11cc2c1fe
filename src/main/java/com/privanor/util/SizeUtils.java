/*
 * Converts dp to pixels by passing the call straight to DensityUtil.dip2px, with no logic of its
 * own.
 */
package com.privanor.util;

import android.content.Context;

/**
 * dp to pixels; see DensityUtil.
 */
public class SizeUtils {

    private SizeUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
