package cn.jpush.im.android;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.api.JCoreInterface;

/** The signed-in user's id and the sync marks the library keeps for that user. */
public final class Timestamps {
    private static final String PREFS = "im_sync_marks";

    private Timestamps() {
    }

    public static long getMyUserId() {
        return JCoreInterface.getUid();
    }

    public static long getCurrentUid() {
        return getMyUserId();
    }

    public static long getCurrentId() {
        return getMyUserId();
    }

    public static long getCurrentUserId() {
        return getMyUserId();
    }

    public static long current() {
        return System.currentTimeMillis();
    }

    /** The id the local cache database is named after: the signed-in user's. */
    public static long getCacheId() {
        return getMyUserId();
    }

    /** Whether the contact lists still need a full fetch (1) or are up to date (0). */
    public static void setFlag(int flag) {
        prefs().edit().putInt("contact_flag_" + getMyUserId(), flag).apply();
    }

    public static int getFlag() {
        return prefs().getInt("contact_flag_" + getMyUserId(), 1);
    }

    /** The newest message id the user's conversations were synced to. */
    public static void setLatestMsgId(long uid, long msgId) {
        prefs().edit().putLong("latest_msg_" + uid, msgId).apply();
    }

    public static long getLatestMsgId(long uid) {
        return prefs().getLong("latest_msg_" + uid, 0L);
    }

    private static SharedPreferences prefs() {
        return AppGlobals.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
