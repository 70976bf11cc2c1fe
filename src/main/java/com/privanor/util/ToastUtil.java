/*
 * Shows toasts from any thread. Each show call resolves an application context, then shows the
 * toast at once on the main thread or posts it there. The last toast is kept in a static field so
 * the next one cancels it first.
 */
package com.privanor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.privanor.base.BaseApplication;

/**
 * Short messages on screen. A new message replaces the one still showing; calls from other
 * threads are moved to the main thread.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and written only in showNow, which runs on the main thread in both paths, so it needs
     * no lock.
     */
    private static Toast current;

    private ToastUtil() {
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        // The context is resolved before getString so that a null context can fall back to the
        // application instance.
        Context ctx = appContext(context);
        if (ctx == null) {
            return;
        }
        show(ctx, ctx.getString(resId), duration);
    }

    private static void show(Context context, final String msg, final int duration) {
        final Context ctx = appContext(context);
        if (ctx == null || msg == null) {
            return;
        }
        // On the main thread the toast is shown at once, without a post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(ctx, msg, duration);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(ctx, msg, duration);
                }
            });
        }
    }

    private static void showNow(Context ctx, String msg, int duration) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(ctx, msg, duration);
        current.show();
    }

    private static Context appContext(Context context) {
        if (context != null) {
            // The application context is used so that a toast does not hold on to an activity.
            Context app = context.getApplicationContext();
            return app != null ? app : context;
        }
        return BaseApplication.getInstances();
    }
}
