package com.privanor.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar height, colour and drawing of the screen under the status bar.
 */
public class StatusBarUtil {

    /** Shade behind the status bar icons when the screen runs under a translucent bar. */
    private static final int TRANSLUCENT_SHADE = 0x33000000;
    private static final float DEFAULT_HEIGHT_DP = 24f;
    private static final Object PADDED = new Object();

    private StatusBarUtil() {
    }

    /**
     * Height of the status bar in pixels, from the system resources.
     */
    public static int getStatusHeight() {
        return getStatusHeight(null);
    }

    /**
     * Height of the status bar in pixels (24dp when the system does not say).
     */
    public static int getStatusHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            try {
                int height = res.getDimensionPixelSize(id);
                if (height > 0) {
                    return height;
                }
            } catch (Resources.NotFoundException ignored) {
                // fall through to the default
            }
        }
        return (int) (DEFAULT_HEIGHT_DP * res.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Lets the screen content run under the status bar.
     *
     * @param darkText    dark status bar icons (for light content; Android 6 and later)
     * @param translucent a light shade behind the icons instead of a fully transparent bar
     * @param padView     when not null, it gets the status bar height added to its top padding
     *                    (once), so that it extends under the bar while its content stays below
     */
    public static void setSrcBarIncludeSysBar(Activity activity, boolean darkText, boolean translucent, View padView) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(translucent ? TRANSLUCENT_SHADE : Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (padView != null && padView.getTag() != PADDED) {
            int height = getStatusHeight(activity);
            padView.setPadding(padView.getPaddingLeft(), padView.getPaddingTop() + height,
                    padView.getPaddingRight(), padView.getPaddingBottom());
            ViewGroup.LayoutParams lp = padView.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += height;
                padView.setLayoutParams(lp);
            }
            padView.setTag(PADDED);
        }
    }

    /**
     * Colours the status bar (Android 5 and later); light colours get dark icons on Android 6
     * and later. The screen content stays below the bar.
     */
    static void setColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (isLight(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    private static boolean isLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return Color.alpha(color) > 0x7f && luminance > 0.6;
    }
}
