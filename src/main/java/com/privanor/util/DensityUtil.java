package com.privanor.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen density and dp to pixel conversion.
 */
public class DensityUtil {

    /** Standard density buckets, dpi. */
    private static final int[] DPI_BUCKETS = {120, 160, 240, 320, 480, 640};

    private DensityUtil() {
    }

    /**
     * Pixels for the given dp value on this screen, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    /**
     * The logical density of the screen (1.0 at 160 dpi).
     */
    public static float getDensity(Context context) {
        DisplayMetrics metrics = context != null
                ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return metrics.density;
    }

    /**
     * The density bucket, in dpi, for a logical density: the smallest of 120, 160, 240, 320, 480
     * and 640 that is not below density * 160 (640 above that).
     */
    public static int getDpiVal(float density) {
        int dpi = Math.round(density * 160);
        for (int bucket : DPI_BUCKETS) {
            if (dpi <= bucket) {
                return bucket;
            }
        }
        return DPI_BUCKETS[DPI_BUCKETS.length - 1];
    }
}
