package cn.jpush.im.android.db.table;

import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.util.Logger;

/**
 * Upgrade steps of the Conversation table past those the cache database runs itself. The table's columns are named in
 * the stores' blanked string tables, so no step is known here: an upgrade only records the version it came from.
 */
public final class ConversationTable {
    private ConversationTable() {
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion) {
        Logger.info("ConversationTable", "upgraded from version " + oldVersion + " to " + db.getVersion());
    }
}
