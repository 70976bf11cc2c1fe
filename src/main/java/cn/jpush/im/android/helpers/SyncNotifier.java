package cn.jpush.im.android.helpers;

import android.content.Context;
import android.content.Intent;

/** Tells the application (a broadcast in its own package) how far the user's conversations are synced. */
public final class SyncNotifier {
    public static final String ACTION_LATEST_MSG_ID = "cn.jpush.im.android.action.LATEST_MSG_ID";
    public static final String EXTRA_LATEST_MSG_ID = "latest_msg_id";

    private SyncNotifier() {
    }

    public static void notifyLatestMsgId(long latestMsgId, Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_LATEST_MSG_ID);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_LATEST_MSG_ID, latestMsgId);
        context.sendBroadcast(intent);
    }
}
