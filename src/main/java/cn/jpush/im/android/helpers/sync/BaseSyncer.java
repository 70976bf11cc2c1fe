package cn.jpush.im.android.helpers.sync;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.Timestamps;
import cn.jpush.im.android.protocol.request.Packet;
import cn.jpush.im.android.tasks.GetChatMsgTaskMng;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.api.BasicCallback;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * A sync of the user's data that comes in pages: the pages are collected ({@link #onPacket}), then
 * {@link #startSync} turns them into one task per conversation; when every task has reported, the sync mark moves
 * to the newest message id and the callback hears the outcome.
 */
public abstract class BaseSyncer {
    protected long latestMsgId;
    protected long userId;
    protected final GetChatMsgTaskMng taskManager;
    protected final AtomicInteger requestCounter = new AtomicInteger();
    protected final Map<Integer, Object> responseMap = new TreeMap<>();
    protected final Supplier<String> tokenSupplier = JCoreInterface::getToken;
    private int taskCount;
    private int failures;
    private BasicCallback callback;

    /** What a conversation's task reports when it is done: 0, -100 (nothing to fetch) or an error code. */
    public interface Listener {
        void report(int code);
    }

    protected final Listener syncListener = new Listener() {
        @Override
        public void report(int code) {
            synchronized (BaseSyncer.this) {
                if (code != 0 && code != -100) {
                    failures++;
                }
                if (requestCounter.incrementAndGet() >= taskCount) {
                    finish();
                }
            }
        }
    };

    /** One conversation's part of the sync. */
    public abstract static class SyncTask {
        protected final String targetKey;
        protected final Listener callback;

        protected SyncTask(String targetKey, Listener callback) {
            this.targetKey = targetKey;
            this.callback = callback;
        }

        protected abstract void doSync();
    }

    protected BaseSyncer(GetChatMsgTaskMng taskManager) {
        this.taskManager = taskManager;
    }

    protected abstract int getServerId(Packet packet);

    protected abstract int getContentCount(Packet packet);

    protected abstract long fetchLatestMsgId(Packet packet);

    protected abstract int getConversationCount();

    protected abstract void syncConversation(long latestMsgId);

    /** Keeps a page of the server's answer; returns how many conversations it holds. */
    public final synchronized int onPacket(Packet packet) {
        responseMap.put(getServerId(packet), packet.getPayload());
        fetchLatestMsgId(packet);
        return getContentCount(packet);
    }

    protected void startSync(BasicCallback listener) {
        synchronized (this) {
            callback = listener;
            userId = Timestamps.getMyUserId();
            failures = 0;
        }
    }

    protected final synchronized void setTaskCount(int count) {
        taskCount = count;
        if (count == 0) {
            finish();
        }
    }

    private void finish() {
        Logger.debug("BaseSyncer", "synced " + getConversationCount() + " conversations, failures " + failures);
        if (failures == 0) {
            syncConversation(latestMsgId);
        }
        ConfigChecker.doCallback(callback, failures == 0 ? 0 : 871300, "");
        callback = null;
    }

    public synchronized void reset() {
        responseMap.clear();
        requestCounter.set(0);
        taskCount = 0;
        latestMsgId = 0L;
    }
}
