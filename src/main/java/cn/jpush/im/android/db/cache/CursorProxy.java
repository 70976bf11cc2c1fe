/*
 * Wraps a cursor so that its database-touching calls run on the database thread even when another
 * thread holds the cursor. Only getCount, moveToPosition and close are rerouted. Every other call,
 * such as a column read, goes straight to the wrapped cursor on the caller's thread.
 */
package cn.jpush.im.android.db.cache;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/** A cursor handed to other threads: the calls that touch the database run on the database thread. */
public final class CursorProxy extends CursorWrapper {
    private final ExecutorService executor;
    private final Thread dbThread;

    /** Wraps a cursor on the database thread (the thread that calls this). */
    private CursorProxy(Cursor cursor, ExecutorService executor) {
        super(cursor);
        this.executor = executor;
        // The thread that built the proxy is taken as the database thread. Later calls compare
        // against it.
        this.dbThread = Thread.currentThread();
    }

    public static Cursor wrap(Cursor cursor, ExecutorService executor) {
        // A null cursor stays null instead of being wrapped.
        return cursor == null ? null : new CursorProxy(cursor, executor);
    }

    private <T> T onDbThread(Callable<T> call) {
        try {
            // On the database thread the call runs in place. On any other thread it is submitted
            // to the executor, and the caller blocks in get() until it finishes.
            return Thread.currentThread() == dbThread ? call.call() : executor.submit(call).get();
        } catch (Exception e) {
            // A checked failure, an interruption, or an exception thrown by the call itself all
            // surface as an IllegalStateException wrapping the cause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getCount() {
        return onDbThread(new Callable<Integer>() {
            @Override
            public Integer call() {
                return CursorProxy.super.getCount();
            }
        });
    }

    @Override
    public boolean moveToPosition(final int position) {
        return onDbThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CursorProxy.super.moveToPosition(position);
            }
        });
    }

    @Override
    public void close() {
        onDbThread(new Callable<Void>() {
            @Override
            public Void call() {
                CursorProxy.super.close();
                return null;
            }
        });
    }
}
