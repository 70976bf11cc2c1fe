package com.privanor.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * ContentProvider over the tables of DBHelper. Each table is reached through its own Uri
 * (content://com.pingantong.main.provider/&lt;table&gt;); selections and their arguments are
 * passed on to SQLite unchanged.
 */
public class TableWatchProvider extends ContentProvider {

    public static final String AUTHORITY = "com.pingantong.main.provider";

    private static final String TABLE_TEMP = "temp";
    private static final String TABLE_BIND_DEVICE_INFO = "bind_device_info";
    private static final String TABLE_DEVICE_SCENE = "device_scene";
    private static final String TABLE_DEFAULT_RECEIVE_ADDRESS = "default_receive_address";
    private static final String TABLE_ONLINE_DOCTOR_PATIENT_INFO = "online_doctor_patient_info_address";
    private static final String TABLE_PATIENT_PROBLEM_INFO = "patient_problem_info";
    private static final String TABLE_DEVICE_RAIL_INFO = "device_rail_info";
    private static final String TABLE_DEVICE_VOICE_INFO = "device_voice_info";

    public static final Uri TEMP_URI = tableUri(TABLE_TEMP);
    public static final Uri BIND_DEVICE_INFO_URI = tableUri(TABLE_BIND_DEVICE_INFO);
    public static final Uri DEVICE_SCENE_MODEL_URI = tableUri(TABLE_DEVICE_SCENE);
    public static final Uri DEFAULT_RECEIVE_ADDRESS_URI = tableUri(TABLE_DEFAULT_RECEIVE_ADDRESS);
    public static final Uri ONLINE_DOCTOR_PATIENT_INFO_URI = tableUri(TABLE_ONLINE_DOCTOR_PATIENT_INFO);
    public static final Uri PATIENT_PROBLEM_INFO_URI = tableUri(TABLE_PATIENT_PROBLEM_INFO);
    public static final Uri DEVICE_RAIL_INFO_URI = tableUri(TABLE_DEVICE_RAIL_INFO);
    public static final Uri DEVICE_VOICE_INFO_URI = tableUri(TABLE_DEVICE_VOICE_INFO);

    // The UriMatcher code of a table is its index here.
    private static final String[] TABLES = {
            TABLE_TEMP,
            TABLE_BIND_DEVICE_INFO,
            TABLE_DEVICE_SCENE,
            TABLE_DEFAULT_RECEIVE_ADDRESS,
            TABLE_ONLINE_DOCTOR_PATIENT_INFO,
            TABLE_PATIENT_PROBLEM_INFO,
            TABLE_DEVICE_RAIL_INFO,
            TABLE_DEVICE_VOICE_INFO
    };

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    private DBHelper dbHelper;

    private static Uri tableUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    private static String getTable(Uri uri) {
        int code = MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return TABLES[code];
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table = getTable(uri);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null && getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + getTable(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(table, null, values);
        if (rowId < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete(table, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(table, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
