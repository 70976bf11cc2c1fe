/*
 * Tracks upload progress and progress callbacks per message in two static concurrent maps. Both
 * maps use the same composite key. register and getCallback manage the callback, updateProgress
 * records the latest fraction, and remove clears both entries once the upload is done.
 */
package cn.jpush.im.android.download;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The uploads of messages in progress: their progress and the callback that wants to hear it. */
public final class UploadRegistry {
    /**
     * Holds only the latest value per message, because each update overwrites the one before it.
     */
    private static final Map<String, Double> PROGRESS = new ConcurrentHashMap<>();
    private static final Map<String, ProgressUpdateCallback> CALLBACKS = new ConcurrentHashMap<>();

    private UploadRegistry() {
    }

    private static String key(String targetId, String appKey, int msgId) {
        // For example, target u1, app key k1 and message 7 give the key "u1|k1|7".
        return targetId + "|" + appKey + "|" + msgId;
    }

    public static void register(String targetId, String appKey, int msgId, ProgressUpdateCallback callback) {
        CALLBACKS.put(key(targetId, appKey, msgId), callback);
    }

    public static ProgressUpdateCallback getCallback(String targetId, String appKey, int msgId) {
        return CALLBACKS.get(key(targetId, appKey, msgId));
    }

    /**
     * Stores the value without calling the registered callback.
     */
    public static void updateProgress(String targetId, String appKey, int msgId, double progress) {
        PROGRESS.put(key(targetId, appKey, msgId), progress);
    }

    public static void remove(String targetId, String appKey, int msgId) {
        PROGRESS.remove(key(targetId, appKey, msgId));
        // Both maps are cleared under the same key, so neither a stale progress value nor a stale
        // callback survives the message.
        CALLBACKS.remove(key(targetId, appKey, msgId));
    }
}
