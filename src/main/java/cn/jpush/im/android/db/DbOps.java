/*
 * Gives package-private access to the SQL calls the conversation store needs. Each method forwards
 * its arguments unchanged to the DbExecutor method of the same kind, so results, threading and
 * failures are exactly those of DbExecutor.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.jpush.im.android.task.Task;

/** The SQL calls the conversation store makes: those of {@link DbExecutor}. */
final class DbOps {
    /**
     * This class has only static methods and is never instantiated.
     */
    private DbOps() {
    }

    static Cursor query(String table, String[] columns, String where, String[] args, String orderBy, String limit) {
        return DbExecutor.query(table, columns, where, args, orderBy, limit);
    }

    static Cursor rawQuery(String sql, String[] args) {
        return DbExecutor.rawQuery(sql, args);
    }

    static Task<Cursor> rawQueryAsync(String sql, String[] args) {
        return DbExecutor.rawQueryAsync(sql, args);
    }

    static long insert(String table, ContentValues values) {
        return DbExecutor.insert(table, values);
    }

    static boolean update(String table, ContentValues values, String where, String[] args) {
        return DbExecutor.update(table, values, where, args);
    }

    /**
     * Returns DbExecutor's task unchanged, so the boolean arrives only when that task completes.
     */
    static Task<Boolean> updateAsync(String table, ContentValues values, String where, String[] args) {
        return DbExecutor.updateAsync(table, values, where, args);
    }

    /**
     * execSql is spelled differently from DbExecutor.execSQL, but it does the same thing.
     */
    static void execSql(String sql) {
        DbExecutor.execSQL(sql);
    }
}
