package cn.jpush.im.android;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's notification settings: global no-disturb and the notification flags, read once and cached. */
public final class JPushTimestamps {
    private static final String PREFS = "im_notification";
    private static Integer noDisturbGlobal;
    private static Integer notificationFlags;

    private JPushTimestamps() {
    }

    public static synchronized int getNoDisturbGlobal() {
        if (noDisturbGlobal == null) {
            noDisturbGlobal = prefs().getInt("no_disturb_global", 0);
        }
        return noDisturbGlobal;
    }

    /** Bit 31 set: the user turned notifications off; the low bits: sound and vibration already played. */
    public static synchronized int getNotificationFlags() {
        if (notificationFlags == null) {
            notificationFlags = prefs().getInt("notification_flags", 0);
        }
        return notificationFlags;
    }

    static synchronized void reload() {
        noDisturbGlobal = null;
        notificationFlags = null;
    }

    private static SharedPreferences prefs() {
        return AppGlobals.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
