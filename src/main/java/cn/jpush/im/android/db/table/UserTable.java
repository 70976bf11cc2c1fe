package cn.jpush.im.android.db.table;

import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.util.Logger;

/**
 * Upgrade steps of the User table past those the cache database runs itself. The table's columns are named in
 * the stores' blanked string tables, so no step is known here: an upgrade only records the version it came from.
 */
public final class UserTable {
    private UserTable() {
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion) {
        Logger.info("UserTable", "upgraded from version " + oldVersion + " to " + db.getVersion());
    }
}
