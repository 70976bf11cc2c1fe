package com.privanor.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small app helpers: dp to pixels (see DensityUtil) and the installed version name.
 */
public class QuanjiakanUtil {

    private QuanjiakanUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * The versionName of the installed app, "" when it cannot be read.
     */
    public static String getCurrVersion(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
