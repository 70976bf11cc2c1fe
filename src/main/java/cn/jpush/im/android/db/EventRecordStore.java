/*
 * Remembers which sync events each user has already handled so that repeats can be skipped. The
 * table is created lazily on first use. isRecorded checks for a (uid, event_id) row, and record or
 * recordAll insert rows through DbExecutor's synchronous calls, which block the calling thread.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.jpush.im.android.proto.sync.event.EventNotification;
import cn.jpush.im.android.protocol.im.SyncProtos.SyncEventEntity;

import java.util.List;

/** The sync events already handled, per user, so that an event the server sends again is not handled twice. */
public final class EventRecordStore {
    private static final String TABLE = "im_event_record";
    private static final EventRecordStore INSTANCE = new EventRecordStore();
    /**
     * Set once the CREATE TABLE has run in this process. After that, later calls skip the
     * statement.
     */
    private boolean tableReady;

    private EventRecordStore() {
    }

    public static EventRecordStore getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls run the CREATE at most once. IF NOT EXISTS keeps
     * it harmless when the table is already in the database.
     */
    private synchronized void ensureTable() {
        if (!tableReady) {
            DbExecutor.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (uid INTEGER NOT NULL, event_id INTEGER NOT NULL, ctime INTEGER, PRIMARY KEY (uid, event_id))");
            tableReady = true;
        }
    }

    public boolean isRecorded(long uid, long eventId) {
        ensureTable();
        Cursor cursor = DbExecutor.rawQuery("SELECT 1 FROM " + TABLE + " WHERE uid = ? AND event_id = ?",
                new String[]{String.valueOf(uid), String.valueOf(eventId)});
        try {
            // True exactly when at least one matching row exists. The cursor is closed in every
            // case, including when moveToFirst throws.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public long record(long uid, long eventId, long ctime) {
        ensureTable();
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("event_id", eventId);
        values.put("ctime", ctime);
        // Returns whatever DbExecutor.insert reports for the row.
        return DbExecutor.insert(TABLE, values);
    }

    /** Records a batch of sync events ({@link EventNotification}s or {@link SyncEventEntity}s). */
    public void recordAll(long uid, List<?> events) {
        // Events of any other type are passed over silently. For SyncEventEntity, getCreateTime is
        // stored as ctime.
        for (Object event : events) {
            if (event instanceof EventNotification) {
                record(uid, ((EventNotification) event).getEventId(), ((EventNotification) event).getCtime());
            } else if (event instanceof SyncEventEntity) {
                record(uid, ((SyncEventEntity) event).getEventId(), ((SyncEventEntity) event).getCreateTime());
            }
        }
    }
}
