/*
 * Collects a status bar colour through a fluent builder and applies it with StatusBarUtil.setColor
 * only when init is called.
 */
package com.privanor.util;

import android.app.Activity;

/**
 * Builder form of the status bar colouring: with(activity).setColor(color).init(); see
 * StatusBarUtil.
 */
public class StatusBarUtils {

    private final Activity activity;
    private int color;
    /**
     * Needed because every int, including 0 (transparent), is a valid colour, so the colour field
     * alone cannot show whether setColor ran.
     */
    private boolean colorSet;

    private StatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtils with(Activity activity) {
        return new StatusBarUtils(activity);
    }

    public StatusBarUtils setColor(int color) {
        this.color = color;
        this.colorSet = true;
        return this;
    }

    public void init() {
        if (colorSet) {
            StatusBarUtil.setColor(activity, color);
        }
    }
}
