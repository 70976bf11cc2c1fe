/*
 * Maps the library's many level methods onto android.util.Log. Several of them are aliases for one
 * level: verbose and trace go to v; debug and d go to d; log, info, i and notice go to i; warn and
 * w go to w; error and logThrowable go to e; critical goes to wtf. Each message goes through
 * String.valueOf, so a null message is logged as the text null instead of being passed to Log as
 * null.
 */
package cn.jpush.im.android.util;

import android.util.Log;

/** The library's log, written to the Android log under the caller's tag. */
public final class Logger {
    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Logs at debug level and adds the throwable's stack trace.
     */
    public static void debugWithError(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void notice(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Log.wtf reports a condition that should never happen, and on some system settings it can end
     * the process.
     */
    public static void critical(String tag, String msg) {
        Log.wtf(tag, String.valueOf(msg));
    }
}
