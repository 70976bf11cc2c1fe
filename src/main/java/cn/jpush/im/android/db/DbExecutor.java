/*
 * Gives the library's stores one place to run SQL against the signed-in user's cache database.
 * Each call fetches a session from CacheDatabase and delegates to it, with no state kept here. The
 * plain methods block the caller. The Async ones return tasks, and runInTransaction queues whole
 * units of work on the database executor.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.jpush.im.android.AppGlobals;
import cn.jpush.im.android.db.cache.CacheDatabase;
import cn.jpush.im.android.db.cache.DatabaseSession;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;

/**
 * The library's stores run their SQL here: on the signed-in user's cache database, synchronously or as tasks on
 * the database thread (results handed on on the callback pool).
 */
public final class DbExecutor {
    /**
     * Work passed to runInTransaction. It runs on the database executor, and its return value
     * becomes the task's result.
     */
    public interface TransactionTask {
        Object execInTransaction();
    }

    private DbExecutor() {
    }

    /**
     * A session is acquired again on every call, using the application context held in AppGlobals,
     * rather than being cached in a field.
     */
    private static DatabaseSession session() {
        return CacheDatabase.getInstance(AppGlobals.context).acquireSession();
    }

    public static Cursor query(String table, String[] columns, String where, String[] args, String orderBy,
                               String limit) {
        return session().query(table, columns, where, args, orderBy, limit);
    }

    public static Cursor rawQuery(String sql, String[] args) {
        return session().rawQuery(sql, args);
    }

    /**
     * Each Async variant passes an already finished Task as the one to follow, so the operation
     * has nothing earlier to wait on.
     */
    public static Task<Cursor> rawQueryAsync(String sql, String[] args) {
        return session().rawQueryAsync(Task.<Void>forResult(null), sql, args);
    }

    public static long insert(String table, ContentValues values) {
        return session().insert(table, values);
    }

    public static Task<Long> insertAsync(String table, ContentValues values) {
        return session().insertAsync(Task.<Void>forResult(null), table, values);
    }

    public static boolean update(String table, ContentValues values, String where, String[] args) {
        return session().update(table, values, where, args);
    }

    public static Task<Boolean> updateAsync(String table, ContentValues values, String where, String[] args) {
        return session().updateAsync(Task.<Void>forResult(null), table, values, where, args);
    }

    public static boolean delete(String table, String where, String[] args) {
        return session().delete(table, where, args);
    }

    public static Task<Boolean> deleteAsync(String table, String where, String[] args) {
        return session().deleteAsync(Task.<Void>forResult(null), table, where, args);
    }

    public static void execSQL(String sql) {
        session().execSQL(sql);
    }

    /** Runs the work in one transaction on the database thread; the task ends with what the work returned. */
    @SuppressWarnings("unchecked")
    public static <T> Task<T> runInTransaction(final TransactionTask work) {
        // Because the starting task is already complete, continueWith schedules the continuation
        // on DatabaseSession.dbExecutor as soon as it is called.
        return Task.<Void>forResult(null).continueWith(new Continuation<Void, T>() {
            @Override
            public T then(Task<Void> task) {
                DatabaseSession s = session();
                // The transaction is marked successful only after the work returns. If the work
                // throws, that step is skipped, but endTransaction in the finally block still
                // runs.
                s.beginTransaction();
                try {
                    Object result = work.execInTransaction();
                    s.setTransactionSuccessful();
                    // The cast is unchecked and is erased at runtime. A wrong T therefore fails
                    // only where the caller uses the result, with a ClassCastException.
                    return (T) result;
                } finally {
                    s.endTransaction();
                }
            }
        }, DatabaseSession.dbExecutor);
    }
}
