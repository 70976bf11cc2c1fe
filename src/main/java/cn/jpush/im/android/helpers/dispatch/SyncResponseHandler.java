/*
 * Routes a synced read-state batch to the handler for its event kind and runs that handler in two
 * steps. onResponse finds the event kind and builds a ReadCountHandler for 200 or a
 * ReadReceiptHandler for 201, then applies its updates at once. process then lets the stored
 * handler update conversations and answer the callback, so onResponse must come first.
 */
package cn.jpush.im.android.helpers.dispatch;

import cn.jpush.im.android.helpers.sync.receipt.ReadCountHandler;
import cn.jpush.im.android.helpers.sync.receipt.ReadReceiptHandler;
import cn.jpush.im.android.helpers.sync.receipt.ReadStateBase;
import cn.jpush.im.android.protocol.im.SyncProtos.SyncEventEntity;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class SyncResponseHandler extends SyncTask<SyncEventEntity> {

    private static final String[] STRINGS = {
            decode(""),
            decode("")
    };

    private final static String TAG = SyncResponseHandler.class.getSimpleName();

    private ReadStateBase handler = null;

    // XOR with a repeating five-value key; the first character is always processed
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int k = index % 5;
            chars[index] = (char) (chars[index] ^ (k == 0 ? 91 : k == 1 ? 110 : k == 2 ? 43 : k == 3 ? 98 : 26));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    protected final void onResponse(String rid, List<SyncEventEntity> message, int index) {
        // The event kind comes from the rid's second split piece when a rid is given, otherwise
        // from the first message's event type; a rid that does not parse logs an error and leaves
        // 0, which falls to the default branch.
        int event = 0;
        try {
            if (rid != null) {
                event = Integer.parseInt(rid.split("")[1]);
            } else if (message != null && !message.isEmpty()) {
                event = (int) message.get(0).getEventType();
            }
        } catch (NumberFormatException nfe) {
            Logger.error(TAG, STRINGS[0]);
        }
        switch (event) {
            case 200:
                handler = new ReadCountHandler(message);
                break;
            case 201:
                handler = new ReadReceiptHandler(message);
                break;
            // Any other kind only logs a warning with the event number and builds no handler here.
            default:
                Logger.warn(TAG, STRINGS[1] + event);
        }
        if (handler != null) handler.applyUpdates();
    }

    /**
     * True for exactly 200 and 201, the two kinds the switch above handles.
     */
    static boolean isSuccessCode(int code) {
        return code >= 200 && code <= 201;
    }

    @Override
    protected final void process(List<SyncEventEntity> message, BasicCallback callback) {
        if (handler != null) handler.notifyConversations(callback);
    }
}
