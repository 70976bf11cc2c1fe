package cn.jpush.im.android.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * The message tables (one per conversation). Their columns are named in the stores' blanked string tables, so
 * this creates the table with its row key only; the stores' own SQL adds the rest.
 */
public final class MessageTable {
    private MessageTable() {
    }

    public static void createTable(SQLiteDatabase db, String tableName) {
        db.execSQL(createSql(tableName));
    }

    public static String createSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS \"" + tableName.replace("\"", "") + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
    }
}
