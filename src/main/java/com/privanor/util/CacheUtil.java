/*
 * Stores the last reply text per url in a SQLite table keyed by url, so each url has at most one
 * row. One instance is made lazily through a holder class on the first getInstance call, opening
 * its database with BaseApplication's instance, which must already exist then. queryDataBy reads a
 * row back, saveData inserts or replaces it, and updateData only rewrites a row that is already
 * there.
 */
package com.privanor.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privanor.base.BaseApplication;
import com.privanor.entity.NetWorkResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of GET replies keyed by their full url, kept in a database of its own, so that the
 * last reply can be shown offline.
 * favorMapD / favorMapL carry favourite changes (news id -> favourite flag) from one screen to
 * the lists that show the same news.
 */
public class CacheUtil {

    /**
     * Shared static maps with no clearing here; entries stay until some caller removes them.
     */
    public static Map<String, String> favorMapD = new HashMap<String, String>();
    public static Map<String, String> favorMapL = new HashMap<String, String>();

    private static final String DATABASE_FILE_NAME = "net_cache.db";
    /**
     * Raising this makes onUpgrade drop the table, so every cached reply is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "net_result";

    private final CacheDbHelper dbHelper;

    public static CacheUtil getInstance() {
        return CacheUtilHolder.instance;
    }

    private CacheUtil() {
        dbHelper = new CacheDbHelper(BaseApplication.getInstances());
    }

    private static class CacheUtilHolder {
        /**
         * Built when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static CacheUtil instance = new CacheUtil();
    }

    private static class CacheDbHelper extends SQLiteOpenHelper {
        CacheDbHelper(Context context) {
            super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "url text primary key,"
                    + "result text,"
                    + "time integer"
                    + " );");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    /**
     * The cached reply of the url, or null when there is none.
     */
    public NetWorkResult queryDataBy(String url) {
        if (url == null) {
            return null;
        }
        NetWorkResult result = null;
        Cursor c = dbHelper.getReadableDatabase().query(TABLE, new String[]{"url", "result", "time"},
                "url=?", new String[]{url}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                // Column order url, result, time matches the projection above; with url as primary
                // key at most one row can match.
                result = new NetWorkResult(c.getString(0), c.getString(1), c.getLong(2));
            }
            c.close();
        }
        return result;
    }

    public void saveData(NetWorkResult result) {
        if (result == null || result.getUrl() == null) {
            return;
        }
        // CONFLICT_REPLACE swaps out any existing row for the same url, so two calls keep only the
        // later reply.
        dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(result),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateData(NetWorkResult result) {
        if (result == null || result.getUrl() == null) {
            return;
        }
        // Changes nothing when no row has this url; saveData creates one.
        dbHelper.getWritableDatabase().update(TABLE, toValues(result), "url=?",
                new String[]{result.getUrl()});
    }

    private ContentValues toValues(NetWorkResult result) {
        ContentValues cv = new ContentValues();
        cv.put("url", result.getUrl());
        cv.put("result", result.getResult());
        cv.put("time", result.getTime());
        return cv;
    }
}
