/*
 * Converts dp to pixels by delegating to DensityUtil.dip2px; only the method name differs.
 */
package com.privanor.util.entity_util;

import android.content.Context;

import com.privanor.util.DensityUtil;

/**
 * dp to pixels; see DensityUtil.
 */
public class UnitUtil {

    private UnitUtil() {
    }

    public static int dp_To_px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
