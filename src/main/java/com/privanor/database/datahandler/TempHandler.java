/*
 * Stores and reads key/value strings for the current user through the content provider at
 * TEMP_URI. Each row is matched by the pair user_id plus info_key. insertValue queries first, then
 * updates the matching rows or inserts a new one. remove deletes only when that query finds rows,
 * and getValue returns the first match's info_value. Every method reads the user id from the
 * application instance at call time, so results follow whichever user id is current then.
 */
package com.privanor.database.datahandler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.privanor.base.BaseApplication;
import com.privanor.database.TableWatchProvider;
import com.privanor.util.CheckUtil;

/**
 * TempHandler
 * <p/>
 * 临时字段存储处理类，该处理类的职责为
 * 按当前用户保存key-value数据
 */
public class TempHandler {

    /**
     * Returns the number of rows the provider reports deleted. It returns 0 when no row matched or
     * the query gave a null cursor.
     */
    public static final int remove(String w_key) {
        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();
        Uri uri = TableWatchProvider.TEMP_URI;
        Cursor cursor = cr.query(uri, null, "user_id=? and info_key=?",
                new String[] { BaseApplication.getInstances().getUserId_2(),
                        w_key }, "_id asc");
        int op_index = 0;
        // The delete runs only after the query sees at least one row for this user and key. The
        // cursor is still closed afterwards in both cases.
        if (cursor != null && cursor.getCount() > 0) {
            op_index = cr.delete(uri, "user_id=? and info_key=?",
                    new String[] { BaseApplication.getInstances().getUserId_2(),
                            w_key });
        }

        if (cursor != null) {
            cursor.close();
        }
        return op_index;
    }

    public static final void insertValue(String key, String value) {
        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();

        // Any key or value that CheckUtil.isEmpty flags is stored as the empty string, so such
        // keys share one row per user.
        if (CheckUtil.isEmpty(key)) {
            key = "";
        }
        if (CheckUtil.isEmpty(value)) {
            value = "";
        }
        Uri uri = TableWatchProvider.TEMP_URI;
        Cursor cursor = cr.query(uri, null, "user_id=? and info_key=?",
                new String[] { BaseApplication.getInstances().getUserId_2(),
                        key }, "_id asc");
        // The update rewrites every row matching user and key, so any duplicate rows all receive
        // the same value. A new row is inserted only when nothing matched.
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues values = new ContentValues();
            values.put("user_id",
                    BaseApplication.getInstances().getUserId_2());
            values.put("info_key", key);
            values.put("info_value", value);
            cr.update(uri, values, "user_id=? and info_key=?",
                    new String[] { BaseApplication.getInstances().getUserId_2(),
                            key });
        } else {
            ContentValues values = new ContentValues();
            values.put("user_id",
                    BaseApplication.getInstances().getUserId_2());
            values.put("info_key", key);
            values.put("info_value", value);
            cr.insert(uri, values);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    public static final String getValue(String key) {
        // Stays null when the cursor is null or has no rows, which is how callers can tell a
        // missing key from a stored empty string.
        String re_value = null;
        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();

        if (CheckUtil.isEmpty(key)) {
            key = "";
        }
        Uri uri = TableWatchProvider.TEMP_URI;
        Cursor cursor = cr.query(uri, null, "user_id=? and info_key=?",
                new String[] { BaseApplication.getInstances().getUserId_2(),
                        key }, "_id asc");
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first row is read, and with "_id asc" that is the row with the smallest
            // _id.
            if (cursor.moveToNext()) {
                re_value = cursor.getString(cursor
                        .getColumnIndex("info_value"));
                cursor.close();
            } else {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }

        }

        return re_value;
    }

}
