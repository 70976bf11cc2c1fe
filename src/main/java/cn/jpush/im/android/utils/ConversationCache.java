/*
 * Keeps conversation objects in one static concurrent map, so every thread reads and writes the
 * same entries. Each entry is keyed by type, target id and, for single conversations only, the app
 * key. put takes its key from the conversation itself, so get and remove must pass the same three
 * values to hit it. all returns a copy of the values.
 */
package cn.jpush.im.android.utils;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.chatroom.ConversationImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The conversations in memory, by type, target id and target app key. */
public final class ConversationCache {
    private static final Map<String, ConversationImpl> CONVERSATIONS = new ConcurrentHashMap<>();

    private ConversationCache() {
    }

    private static String key(ConversationType type, String targetId, String appKey) {
        // A null app key and any non-single type both leave the third part empty, so a non-single
        // conversation gets the same key whatever app key is passed.
        return type + "|" + targetId + "|" + (type == ConversationType.single && appKey != null ? appKey : "");
    }

    public static ConversationImpl getConversation(ConversationType type, String targetId, String appKey) {
        return CONVERSATIONS.get(key(type, targetId, appKey));
    }

    public static void putConversation(ConversationImpl conv) {
        CONVERSATIONS.put(key(conv.getType(), conv.getTargetId(), conv.getTargetAppKey()), conv);
    }

    public static ConversationImpl removeConversation(ConversationType type, String targetId, String appKey) {
        return CONVERSATIONS.remove(key(type, targetId, appKey));
    }

    public static List<ConversationImpl> all() {
        // The new list is a snapshot: later puts and removes do not change it, and changing it
        // does not touch the map.
        return new ArrayList<>(CONVERSATIONS.values());
    }

    public static void clear() {
        CONVERSATIONS.clear();
    }
}
