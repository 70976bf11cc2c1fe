package cn.jpush.im.android.helpers.sync.receipt;

import cn.jpush.im.android.protocol.im.SyncProtos.SyncEventEntity;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.api.BasicCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** A handler of read-state sync events: it merges them ({@link #applyUpdates}), then updates the conversations. */
public abstract class ReadStateBase {
    protected final List<SyncEventEntity> messages;
    private final AtomicBoolean finished = new AtomicBoolean();

    protected ReadStateBase(List<SyncEventEntity> messages) {
        this.messages = messages;
    }

    public abstract void applyUpdates();

    public abstract void notifyConversations(BasicCallback callback);

    /** Reports the outcome once: the first conversation that finishes answers for the batch. */
    protected final void finish(BasicCallback callback, int code, String desc) {
        if (finished.compareAndSet(false, true)) {
            ConfigChecker.doCallback(callback, code, desc);
        }
    }
}
