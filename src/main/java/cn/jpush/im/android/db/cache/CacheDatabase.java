/*
 * Keeps one process-wide SQLite cache database whose file name comes from a cache id, and shares
 * one DatabaseSession among callers through a reference count. getInstance builds the helper
 * lazily with the id from Timestamps. reset switches to another id: it closes any open session,
 * rebuilds the helper and opens it once, so the create, upgrade and open hooks run and a pending
 * OpenCallback fires. release clears all static state. acquireSession opens a session only for the
 * first caller after the count is zeroed. Every static field is guarded by the class lock.
 */
package cn.jpush.im.android.db.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.AppGlobals;
import cn.jpush.im.android.Timestamps;
import cn.jpush.im.android.db.table.ConversationTable;
import cn.jpush.im.android.db.table.MessageTable;
import cn.jpush.im.android.db.table.UserTable;
import cn.jpush.im.android.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 缓存信息数据库
 */
public final class CacheDatabase extends BaseDatabaseHelper {
    private static final String[] STRINGS;

    /**
     * Number of acquireSession calls since the last reset or release; only the step from 0 to 1
     * opens a new session.
     */
    private static AtomicInteger refCount;
    private static long cacheId;
    private static CacheDatabase instance;
    private static DatabaseSession session;
    private static String dbName;
    /**
     * One-shot listener run by the next onOpen, then cleared.
     */
    private static CacheDatabase.OpenCallback openCallback;

    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        String[] decoded = new String[37];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
        refCount = new AtomicInteger();
    }

    // XORs each character with a repeating five-value key; expects a non-empty input
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        do {
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 22 : k == 1 ? 55 : k == 2 ? 64 : k == 3 ? 21 : 89));
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }

    public static synchronized CacheDatabase getInstance(Context context) {
        if (instance == null) {
            cacheId = Timestamps.getCacheId();
            // The name is STRINGS[36] when the id is 0, and the decimal id otherwise, followed by
            // STRINGS[19]; for example, id 42 gives "42" plus STRINGS[19]. It must be set before
            // the constructor runs, because the constructor reads the static dbName.
            dbName = new StringBuilder().append(cacheId == 0L ? (Object) STRINGS[36] : (Object) Long.valueOf(cacheId)).append(STRINGS[19]).toString();
            Logger.log(STRINGS[11], (new StringBuilder()).append(STRINGS[35]).append(dbName).toString());
            instance = new CacheDatabase(context);
        }

        return instance;
    }

    /**
     * Unlike getInstance, this always uses the given id, even when it is 0.
     */
    public static synchronized void reset(long cId, CacheDatabase.OpenCallback callback) {
        openCallback = callback;
        cacheId = cId;
        dbName = (new StringBuilder()).append(cacheId).append(STRINGS[19]).toString();
        // A transaction is ended before closing, so the old session is never closed in the middle
        // of one.
        if (null != session && session.isOpen()) {
            if (session.inTransaction()) {
                session.endTransaction();
            }

            session.close();
        }

        instance = new CacheDatabase(AppGlobals.context);
        // Opening once here makes the create or upgrade hooks and onOpen run against the new file
        // now. The session is then closed and the count zeroed, so the next acquireSession opens a
        // fresh session.
        session = instance.openSession();
        refCount.set(0);
        session.close();
    }

    public static synchronized void release() {
        if (null != session && session.isOpen()) {
            if (session.inTransaction()) {
                session.endTransaction();
            }

            session.close();
        }

        refCount.set(0);
        // Nulling instance makes the next getInstance read a new cache id from Timestamps.
        instance = null;
        session = null;
        cacheId = 0L;
        dbName = null;
        openCallback = null;
    }

    /**
     * Private so that instances come only from getInstance and reset, which set dbName first.
     */
    private CacheDatabase(Context context) {
        super(context, dbName);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The statements run in this order, then the message table is created under the name in
        // STRINGS[3].
        db.execSQL(STRINGS[6]);
        db.execSQL(STRINGS[4]);
        db.execSQL(STRINGS[5]);
        db.execSQL(STRINGS[1]);
        db.execSQL(STRINGS[7]);
        db.execSQL(STRINGS[0]);
        db.execSQL(STRINGS[2]);
        MessageTable.createTable(db, STRINGS[3]);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log(STRINGS[11], (new StringBuilder()).append(STRINGS[17]).append(dbName).append(STRINGS[9]).append(oldVersion).append(STRINGS[10]).append(newVersion).toString());
        // Runs the fixed statements and one statement built from STRINGS[12] and the message table
        // name, then onCreate rebuilds the schema from scratch.
        db.execSQL(STRINGS[18]);
        db.execSQL(STRINGS[8]);
        db.execSQL(STRINGS[15]);
        db.execSQL(STRINGS[13]);
        db.execSQL(STRINGS[16]);
        String messageTableName = STRINGS[3];
        db.execSQL((new StringBuilder()).append(STRINGS[12]).append(messageTableName).append("").toString());
        this.onCreate(db);
        Logger.log(STRINGS[11], STRINGS[14]);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log(STRINGS[11], (new StringBuilder()).append(STRINGS[29]).append(dbName).append(STRINGS[9]).append(oldVersion).append(STRINGS[10]).append(newVersion).toString());
        // Steps run in three separate transactions, each gated on the old version. For example,
        // with oldVersion 4, the first transaction runs 30, 28 and 23, the second runs nothing,
        // and the third runs all six of its statements.
        db.beginTransaction();
        if (2 > oldVersion) {
            db.execSQL(STRINGS[26]);
            db.execSQL(STRINGS[25]);
        }

        if (5 > oldVersion) {
            db.execSQL(STRINGS[30]);
        }

        if (12 > oldVersion) {
            db.execSQL(STRINGS[28]);
            db.execSQL(STRINGS[23]);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();
        if (2 > oldVersion) {
            db.execSQL(STRINGS[2]);
        }

        if (3 > oldVersion) {
            db.execSQL(STRINGS[20]);
        }

        if (4 > oldVersion) {
            db.execSQL(STRINGS[24]);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();
        // The gates here use >=, so each step also runs when the old version equals the bound.
        if (4 >= oldVersion) {
            db.execSQL(STRINGS[33]);
        }

        if (5 >= oldVersion) {
            db.execSQL(STRINGS[21]);
        }

        if (7 >= oldVersion) {
            db.execSQL(STRINGS[27]);
        }

        if (8 >= oldVersion) {
            db.execSQL(STRINGS[32]);
        }

        if (9 >= oldVersion) {
            db.execSQL(STRINGS[34]);
        }

        if (11 >= oldVersion) {
            db.execSQL(STRINGS[31]);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        // The user and conversation tables apply their own version-gated steps after the three
        // transactions.
        UserTable.upgrade(db, oldVersion);
        ConversationTable.upgrade(db, oldVersion);
        Logger.log(STRINGS[11], STRINGS[22]);
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Clearing the callback after calling it makes it fire once per reset.
        if (null != openCallback) {
            openCallback.onComplete();
            openCallback = null;
        }

    }

    public final DatabaseSession acquireSession() {
        // Takes the same class lock as the static synchronized methods, so it cannot interleave
        // with reset or release. It expects instance to be already set.
        synchronized (CacheDatabase.class) {
            int count = refCount.incrementAndGet();
            if (count == 1) {
                session = instance.openSession();
            }

            return session;
        }
    }

    public interface OpenCallback {
        void onComplete();
    }
}
