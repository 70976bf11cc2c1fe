/*
 * Keeps at most one conversation fetch per key in a concurrent map and answers each request as
 * soon as it is made. prepareToRequest copies the caller's id lists into a new ConvEntity, stores
 * it under its key and hands it to the callback with the FAILED code through
 * ConfigChecker.doCallback. GetMessageContentCallback turns that untyped result back into the
 * entity. clearCache drops every stored entity.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fetches of message contents for the conversation sync, one per conversation key. The contents come from the
 * IM server, which is not reachable from this library part: a fetch is kept and answered {@link AbstractTask#FAILED}.
 */
public final class GetChatMsgTaskMng {
    private static final GetChatMsgTaskMng INSTANCE = new GetChatMsgTaskMng();
    /**
     * A second request with the same key replaces the stored entity; the concurrent map lets
     * requests and clearCache come from different threads.
     */
    private final Map<String, ConvEntity> pending = new ConcurrentHashMap<>();

    /** A conversation's fetch: the message ids asked and the contents answered. */
    public static class ConvEntity {
        public final String key;
        public final List<Long> msgIds = new ArrayList<>();
        public final List<Long> extraMsgIds = new ArrayList<>();
        public final List<Long> selfMsgIds = new ArrayList<>();
        /**
         * Nothing in this class adds to it, so the entity handed back has an empty contents list.
         */
        public final List<String> contents = new ArrayList<>();

        ConvEntity(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return "ConvEntity{" + key + ", msgIds=" + msgIds + ", extra=" + extraMsgIds + "}";
        }
    }

    public abstract static class GetMessageContentCallback extends BasicCallback {
        protected GetMessageContentCallback() {
            super(false);
        }

        public abstract void gotResult(int code, String message, ConvEntity entity);

        @Override
        public void gotResult(int code, String message) {
            gotResult(code, message, (ConvEntity) null);
        }

        @Override
        public void gotResult(int code, String message, Object... result) {
            // An empty result gives a null entity; a first element of any other type throws
            // ClassCastException.
            gotResult(code, message, result.length > 0 ? (ConvEntity) result[0] : null);
        }
    }

    private GetChatMsgTaskMng() {
    }

    public static GetChatMsgTaskMng getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        pending.clear();
    }

    public void prepareToRequest(long userId, String token, String key, GetMessageContentCallback callback,
                                 List<Long> msgIds, List<Long> extraMsgIds, Collection<Long> selfMsgIds) {
        // The lists are copied, so later changes to the caller's lists do not reach the stored
        // entity; a null list throws NullPointerException before anything is stored.
        ConvEntity entity = new ConvEntity(key);
        entity.msgIds.addAll(msgIds);
        entity.extraMsgIds.addAll(extraMsgIds);
        entity.selfMsgIds.addAll(selfMsgIds);
        pending.put(key, entity);
        // The entity is stored before the callback runs, so the callback can already find it under
        // its key.
        ConfigChecker.doCallback(callback, AbstractTask.FAILED, "no IM server", entity);
    }
}
