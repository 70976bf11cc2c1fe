package cn.jpush.im.android.db.cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/** An open helper for one of the library's databases, at the schema version this library writes. */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    static final int VERSION = 13;

    protected BaseDatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    public DatabaseSession openSession() {
        return DatabaseSession.open(this);
    }
}
