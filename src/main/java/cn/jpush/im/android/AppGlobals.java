package cn.jpush.im.android;

import android.content.Context;

/** The application context the library runs in and the conversation the user has open. */
public final class AppGlobals {
    public static Context context;
    /** The target id of the conversation on screen: its messages raise no notification. */
    public static String activeTargetId;

    private AppGlobals() {
    }

    /** The user changed a no-disturb setting: the next notification reads the settings afresh. */
    public static void onNoDisturbChanged() {
        JPushTimestamps.reload();
    }
}
