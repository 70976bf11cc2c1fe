/*
 * Wraps one SQLiteDatabase and offers both direct calls and Task-based async versions. Each async
 * call chains onto an upstream task. It runs its SQL on dbExecutor, a one-thread pool, so database
 * work runs one job at a time in the order it was queued. Results are then handed on through a
 * continuation on callbackExecutor. Inserts use conflict mode 4, SQLiteDatabase.CONFLICT_IGNORE,
 * under which a conflicting row is skipped and -1 is returned.
 */
package cn.jpush.im.android.db.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.task.TaskExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class DatabaseSession {
    public static final ExecutorService dbExecutor = Executors.newFixedThreadPool(1);
    public static final ExecutorService callbackExecutor = TaskExecutors.background();
    SQLiteDatabase database;
    private int flags = 0;

    private DatabaseSession() {
    }

    static DatabaseSession open(SQLiteOpenHelper helper) {
        DatabaseSession ms = new DatabaseSession();
        // flags is still 0 at this point, so the writable database is always chosen here.
        SQLiteDatabase db = (ms.flags & 1) == 1 ? helper.getReadableDatabase() : helper.getWritableDatabase();
        ms.database = db;
        return ms;
    }

    /**
     * Removes queued tasks that have not started yet; tasks already running continue. The cast
     * requires both executors to be ThreadPoolExecutor instances.
     */
    public static void clearQueues() {
        ((ThreadPoolExecutor)callbackExecutor).getQueue().clear();
        ((ThreadPoolExecutor)dbExecutor).getQueue().clear();
    }

    public final long insert(String table, ContentValues cv) {
        return this.database.insertWithOnConflict(table, (String)null, cv, 4);
    }

    public final Cursor rawQuery(String sql, String[] selectionArgs) {
        return this.database.rawQuery(sql, selectionArgs);
    }

    public final Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        Cursor cursor;
        // A null limit selects the query overload that takes no limit argument.
        if(limit != null) {
            cursor = this.database.query(table, projection, selection, selectionArgs, null, null, sortOrder, limit);
        } else {
            cursor = database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        }

        return cursor;
    }

    public final Task<Long> insertAsync(Task<Void> upstream, final String table, final ContentValues cv) {
        return upstream.continueWith(new Continuation() {
            @Override
            public final Long then(Task task) throws Exception {
                return database.insertWithOnConflict(table, null, cv, 4);
            }
         }, dbExecutor).continueWithTask(new Continuation() {
            @Override
            public final Task then(Task task) throws Exception {
                return task;
            }
        }, callbackExecutor);
    }

    public final Task<Boolean> updateAsync(Task<Void> upstream, final String table, final ContentValues values, final String whereClause, final String[] whereArgs) {
        return upstream.continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                return database.update(table, values, whereClause, whereArgs);
            }
        }, dbExecutor).continueWithTask(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                // Maps the affected-row count to a boolean: 3 rows gives true, and 0 gives false.
                return Task.forResult(((Integer)task.getResult()).intValue() > 0);
            }
        }, callbackExecutor);
    }

    public final Task<Boolean> deleteAsync(Task<Void> upstream, final String table, final String whereClause, final String[] whereArgs) {
        return upstream.continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                return database.delete(table, whereClause, whereArgs);
            }
        }, dbExecutor).continueWithTask(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                return Task.forResult(((Integer)task.getResult()).intValue() > 0);
            }
        }, callbackExecutor);
    }

    public final Task<Cursor> rawQueryAsync(Task<Void> upstream, final String sql, final String[] selectionArgs) {
        return upstream.continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                return database.rawQuery(sql, selectionArgs);
            }
        }, dbExecutor).continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                // The cursor is wrapped with dbExecutor. getCount is called on the database thread
                // so the query actually runs there, not later on a callback thread.
                Cursor ms = CursorProxy.wrap((Cursor)task.getResult(), dbExecutor);
                ms.getCount();
                return ms;
            }
        }, dbExecutor).continueWithTask(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                return task;
            }
        }, callbackExecutor);
    }

    public final void execSQL(String sql) {
        database.execSQL(sql);
    }

    public final boolean isOpen() {
        return database != null && database.isOpen();
    }

    /**
     * Returns true when at least one row was changed.
     */
    public final boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs) > 0;
    }

    public final boolean delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs) > 0;
    }

    public final void beginTransaction() {
        database.beginTransaction();
    }

    public final void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public final void endTransaction() {
        // database is null only if open never assigned it; the check makes ending a transaction a
        // no-op in that case.
        if(database != null){
            database.endTransaction();
        }
    }

    public final boolean inTransaction() {
        return database != null && database.inTransaction();
    }

    public final void close() {
        if(database != null) {
            database.close();
        }
    }
}
