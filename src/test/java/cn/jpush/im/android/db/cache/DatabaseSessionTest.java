/*
 * Takes one row through insert, update, query and two deletes on a DatabaseSession over an
 * in-memory SQLite database. Each asynchronous call continues from an already completed Task, and
 * await blocks the test thread until the returned task finishes, so the steps run strictly in
 * order.
 */
package cn.jpush.im.android.db.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jpush.im.android.task.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session runs SQL on the database thread and hands results on as tasks. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseSessionTest {
    /**
     * Blocks the calling thread until the task completes, then returns its result.
     */
    private static <T> T await(Task<T> task) throws InterruptedException {
        task.waitForCompletion();
        return task.getResult();
    }

    @Test
    public void asyncInsertUpdateQueryDelete() throws Exception {
        // A null database name makes SQLiteOpenHelper use an in-memory database, so each run
        // starts with the empty note table that onCreate creates.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE note (_id INTEGER PRIMARY KEY, body TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        DatabaseSession session = DatabaseSession.open(helper);
        ContentValues values = new ContentValues();
        values.put("body", "first");
        // The inserted row id is turned into a string for the selection arguments of the later
        // calls.
        String id = String.valueOf(await(session.insertAsync(Task.<Void>forResult(null), "note", values)));

        values.put("body", "second");
        // The update is expected to report true because the row with that id was changed.
        assertTrue(await(session.updateAsync(Task.<Void>forResult(null), "note", values, "_id = ?", new String[]{id})));
        Cursor cursor = await(session.rawQueryAsync(Task.<Void>forResult(null), "SELECT body FROM note WHERE _id = ?",
                new String[]{id}));
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("second", cursor.getString(0));
        cursor.close();

        assertTrue(await(session.deleteAsync(Task.<Void>forResult(null), "note", "_id = ?", new String[]{id})));
        // Running the same delete again finds no row, so it must report false.
        assertFalse(await(session.deleteAsync(Task.<Void>forResult(null), "note", "_id = ?", new String[]{id})));
        session.close();
    }
}
