package cn.jpush.im.android.helpers.dispatch;

import cn.jpush.im.api.BasicCallback;

import java.util.List;

/**
 * A handler of one kind of sync event the server pushes: it first takes in a batch of events
 * ({@link #onResponse}), then applies them, fetching from the server what they leave unknown ({@link #process}).
 */
public abstract class SyncTask<E> {
    /** The batch replaces the local state instead of changing it. */
    protected boolean fullRefresh;
    /** The events leave the local state unsure: it must be fetched again. */
    protected boolean fetchRequired;

    protected abstract void onResponse(String rid, List<E> events, int code);

    protected abstract void process(List<E> events, BasicCallback callback);

    /** Takes in the batch and applies it; the callback hears when it is applied. */
    public final void handle(String rid, List<E> events, int code, boolean fullRefresh, BasicCallback callback) {
        this.fullRefresh = fullRefresh;
        onResponse(rid, events, code);
        process(events, callback);
    }
}
