package cn.jpush.im.android.common;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Messages that arrived while the notifier was not running, in arrival order. */
public class PendingMessageQueue<T> {
    public final ConcurrentLinkedQueue<T> messages = new ConcurrentLinkedQueue<>();

    public void add(T message) {
        messages.add(message);
    }

    public boolean hasMessages() {
        return !messages.isEmpty();
    }

    public T poll() {
        return messages.poll();
    }

    public void clear() {
        messages.clear();
    }
}
