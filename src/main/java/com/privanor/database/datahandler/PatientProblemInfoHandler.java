/*
 * Keeps the signed-in user's patient problem records in the content provider at
 * TableWatchProvider.PATIENT_PROBLEM_INFO_URI, and reads them back as PatientProblemInfoEntity
 * objects. Every query, update and delete filters on user_id, using the value from
 * BaseApplication's getUserId_2, so another user's rows are never read or changed. Writes are
 * upserts. Empty fields are first replaced with defaults. Then a lookup on user_id and problem_id
 * decides whether to update or insert. Reads copy the columns name, sex, age, target_doctor_id,
 * title, date and clinic back onto the entity. On each normal return path, the method closes the
 * cursor it opened.
 */
package com.privanor.database.datahandler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.privanor.base.BaseApplication;
import com.privanor.database.TableWatchProvider;
import com.privanor.entity.PatientProblemInfoEntity;
import com.privanor.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless static helpers. The only state shared between calls is the provider's table and the
 * current user id, which is read again on every call rather than cached.
 */
public class PatientProblemInfoHandler {
    /**
     * Deletes the current user's rows whose problem_id equals problemID and returns how many were
     * deleted. If nothing matches, it returns 0 without calling delete. Unlike the write methods,
     * it passes problemID to the query unchanged, with no empty-string substitution.
     */
    public static final int remove(String problemID) {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        Uri uri = TableWatchProvider.PATIENT_PROBLEM_INFO_URI;
        int count = 0;
        
        // Only the row count of this query is used. It acts as an existence check on the same
        // selection the delete uses.
        Cursor cursor = resolver.query(uri, null, "user_id=? and problem_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), problemID}, "_id asc");
        // A null cursor and an empty result are treated the same way: count stays 0.
        if (cursor != null && cursor.getCount() > 0) {
            count = resolver.delete(uri, "user_id=? and problem_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), problemID});
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }
    
    /**
     * Deletes all of the current user's rows in this table, whatever their problem_id. For
     * example, a user with 3 stored problems gets 3 back, and a user with none gets 0.
     */
    public static final int removeAll() {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        Uri uri = TableWatchProvider.PATIENT_PROBLEM_INFO_URI;
        int count = 0;
        
        Cursor cursor = resolver.query(uri, null, "user_id=? ", new String[]{BaseApplication.getInstances().getUserId_2()}, "_id asc");
        if (cursor != null && cursor.getCount() > 0) {
            count = resolver.delete(uri, "user_id=? ", new String[]{BaseApplication.getInstances().getUserId_2()});
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }
    
    /**
     * Upsert by user and problem id. Calling it twice with "p1" inserts a row the first time; the
     * second call finds that row and updates it, so the table still holds one row for "p1".
     */
    public static final void insertValue(String problemID, String caller, String sex, String age, String target_doctor_id, String title, String datetime, String content) {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        // Empty values become "" rather than null, so the selection arguments below never carry a
        // null and the stored columns hold empty strings instead.
        problemID = CheckUtil.isEmpty(problemID) ? "" : problemID;
        caller = CheckUtil.isEmpty(caller) ? "" : caller;
        // An empty sex falls back to the fixed literal shown rather than "", so a stored row
        // always has a non-empty sex value.
        sex = CheckUtil.isEmpty(sex) ? "男" : sex;
        age = CheckUtil.isEmpty(age) ? "" : age;
        target_doctor_id = CheckUtil.isEmpty(target_doctor_id) ? "" : target_doctor_id;
        title = CheckUtil.isEmpty(title) ? "" : title;
        // An empty datetime is replaced with the current epoch milliseconds written as a decimal
        // string. A write without a date therefore stamps the row with the time of the call.
        datetime = CheckUtil.isEmpty(datetime) ? ("" + System.currentTimeMillis()) : datetime;
        content = CheckUtil.isEmpty(content) ? "" : content;
        
        Uri uri = TableWatchProvider.PATIENT_PROBLEM_INFO_URI;
        // The selection must match the one used in update below. Otherwise the existence check and
        // the update could target different rows.
        Cursor cursor = resolver.query(uri, null, "user_id=? and problem_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), problemID}, "_id asc");
        // Any count above zero takes the update path, so if several rows share this user and
        // problem id, all of them are overwritten.
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("name", caller);
            cv.put("sex", sex);
            cv.put("age", age);
            cv.put("problem_id", problemID);
            cv.put("target_doctor_id", target_doctor_id);
            cv.put("title", title);
            cv.put("date", datetime);
            cv.put("clinic", content);
            // Every column is rewritten, including the defaulted ones. Passing an empty title, for
            // example, clears a stored title to "".
            resolver.update(uri, cv, "user_id=? and problem_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), problemID});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("name", caller);
            cv.put("sex", sex);
            cv.put("age", age);
            cv.put("problem_id", problemID);
            cv.put("target_doctor_id", target_doctor_id);
            cv.put("title", title);
            cv.put("date", datetime);
            cv.put("clinic", content);
            // No row exists yet, so a new one is added with the same nine columns the update
            // branch writes.
            resolver.insert(uri, cv);
        }

        // The cursor stays open until after the write, then is closed on both branches.
        if (cursor != null) {
            cursor.close();
        }
    }
    
    /**
     * Same upsert as the field-based overload, with fields taken from the entity. getId supplies
     * problem_id, getName supplies name, getTarget_id supplies target_doctor_id, and getClinic
     * supplies clinic. The entity must not be null, because its getters are called straight away.
     */
    public static final void insertValue(PatientProblemInfoEntity entity) {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        String caller = entity.getName();
        String sex = entity.getSex();
        String age = entity.getAge();
        String problemID = entity.getId();
        String target_doctor_id = entity.getTarget_id();
        String title = entity.getTitle();
        String datetime = entity.getDate();
        String content = entity.getClinic();
        
        // Defaults are applied after reading the entity. The entity object itself keeps its
        // original empty or null values.
        problemID = CheckUtil.isEmpty(problemID) ? "" : problemID;
        caller = CheckUtil.isEmpty(caller) ? "" : caller;
        sex = CheckUtil.isEmpty(sex) ? "男" : sex;
        age = CheckUtil.isEmpty(age) ? "" : age;
        target_doctor_id = CheckUtil.isEmpty(target_doctor_id) ? "" : target_doctor_id;
        title = CheckUtil.isEmpty(title) ? "" : title;
        datetime = CheckUtil.isEmpty(datetime) ? ("" + System.currentTimeMillis()) : datetime;
        content = CheckUtil.isEmpty(content) ? "" : content;
        
        Uri uri = TableWatchProvider.PATIENT_PROBLEM_INFO_URI;
        Cursor cursor = resolver.query(uri, null, "user_id=? and problem_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), problemID}, "_id asc");
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("name", caller);
            cv.put("sex", sex);
            cv.put("age", age);
            cv.put("problem_id", problemID);
            cv.put("target_doctor_id", target_doctor_id);
            cv.put("title", title);
            cv.put("date", datetime);
            cv.put("clinic", content);
            resolver.update(uri, cv, "user_id=? and problem_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), problemID});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("name", caller);
            cv.put("sex", sex);
            cv.put("age", age);
            cv.put("problem_id", problemID);
            cv.put("target_doctor_id", target_doctor_id);
            cv.put("title", title);
            cv.put("date", datetime);
            cv.put("clinic", content);
            resolver.insert(uri, cv);
        }

        if (cursor != null) {
            cursor.close();
        }
    }
    
    /**
     * Upserts each entity in list order, one query and one write per element. An empty list does
     * nothing, and a null list throws when iteration starts.
     */
    public static final void insertValue(List<PatientProblemInfoEntity> list) {
        for (PatientProblemInfoEntity entity : list) {
            insertValue(entity);
        }
    }

    /**
     * Despite its name, this behaves exactly like the field-based insertValue. If no row matches
     * the user and problem id, it inserts one instead of doing nothing.
     */
    public static final void updateValue(String problemID, String caller, String sex, String age, String target_doctor_id, String title, String datetime, String content) {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        problemID = CheckUtil.isEmpty(problemID) ? "" : problemID;
        caller = CheckUtil.isEmpty(caller) ? "" : caller;
        sex = CheckUtil.isEmpty(sex) ? "男" : sex;
        age = CheckUtil.isEmpty(age) ? "" : age;
        target_doctor_id = CheckUtil.isEmpty(target_doctor_id) ? "" : target_doctor_id;
        title = CheckUtil.isEmpty(title) ? "" : title;
        datetime = CheckUtil.isEmpty(datetime) ? ("" + System.currentTimeMillis()) : datetime;
        content = CheckUtil.isEmpty(content) ? "" : content;
        
        Uri uri = TableWatchProvider.PATIENT_PROBLEM_INFO_URI;
        Cursor cursor = resolver.query(uri, null, "user_id=? and problem_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), problemID}, "_id asc");
        // An existing row is overwritten in full, with the same defaulting rules as insertValue,
        // including the current-time date when datetime is empty.
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("name", caller);
            cv.put("sex", sex);
            cv.put("age", age);
            cv.put("problem_id", problemID);
            cv.put("target_doctor_id", target_doctor_id);
            cv.put("title", title);
            cv.put("date", datetime);
            cv.put("clinic", content);
            resolver.update(uri, cv, "user_id=? and problem_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), problemID});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("name", caller);
            cv.put("sex", sex);
            cv.put("age", age);
            cv.put("problem_id", problemID);
            cv.put("target_doctor_id", target_doctor_id);
            cv.put("title", title);
            cv.put("date", datetime);
            cv.put("clinic", content);
            resolver.insert(uri, cv);
        }

        if (cursor != null) {
            cursor.close();
        }
    }
    
    /**
     * Entity form of updateValue. It is also an upsert, with the same field mapping as the entity
     * form of insertValue.
     */
    public static final void updateValue(PatientProblemInfoEntity entity) {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        String caller = entity.getName();
        String sex = entity.getSex();
        String age = entity.getAge();
        String problemID = entity.getId();
        String target_doctor_id = entity.getTarget_id();
        String title = entity.getTitle();
        String datetime = entity.getDate();
        String content = entity.getClinic();
        
        problemID = CheckUtil.isEmpty(problemID) ? "" : problemID;
        caller = CheckUtil.isEmpty(caller) ? "" : caller;
        sex = CheckUtil.isEmpty(sex) ? "男" : sex;
        age = CheckUtil.isEmpty(age) ? "" : age;
        target_doctor_id = CheckUtil.isEmpty(target_doctor_id) ? "" : target_doctor_id;
        title = CheckUtil.isEmpty(title) ? "" : title;
        datetime = CheckUtil.isEmpty(datetime) ? ("" + System.currentTimeMillis()) : datetime;
        content = CheckUtil.isEmpty(content) ? "" : content;
        
        Uri uri = TableWatchProvider.PATIENT_PROBLEM_INFO_URI;
        Cursor cursor = resolver.query(uri, null, "user_id=? and problem_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), problemID}, "_id asc");
        // Update and insert write identical column sets. Only the presence of a matching row
        // chooses between them.
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("name", caller);
            cv.put("sex", sex);
            cv.put("age", age);
            cv.put("problem_id", problemID);
            cv.put("target_doctor_id", target_doctor_id);
            cv.put("title", title);
            cv.put("date", datetime);
            cv.put("clinic", content);
            resolver.update(uri, cv, "user_id=? and problem_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), problemID});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("name", caller);
            cv.put("sex", sex);
            cv.put("age", age);
            cv.put("problem_id", problemID);
            cv.put("target_doctor_id", target_doctor_id);
            cv.put("title", title);
            cv.put("date", datetime);
            cv.put("clinic", content);
            resolver.insert(uri, cv);
        }

        if (cursor != null) {
            cursor.close();
        }
    }
    
    /**
     * Returns the first row, in _id order, for the current user and problemID, or null when there
     * is none or the query yields no cursor. An empty problemID is looked up as "", which matches
     * rows stored with an empty problem id by the write methods.
     */
    public static final PatientProblemInfoEntity getValue(String problemID) {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        problemID = CheckUtil.isEmpty(problemID) ? "" : problemID;
        
        // Sorting by _id ascending makes "first row" mean the earliest inserted matching row when
        // duplicates exist.
        Cursor cursor = resolver.query(TableWatchProvider.PATIENT_PROBLEM_INFO_URI, null, "user_id=? and problem_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), problemID}, "_id asc");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PatientProblemInfoEntity entity = new PatientProblemInfoEntity();
                String caller = cursor.getString(cursor.getColumnIndex("name"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                String age = cursor.getString(cursor.getColumnIndex("age"));
                String target_doctor_id = cursor.getString(cursor.getColumnIndex("target_doctor_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String datetime = cursor.getString(cursor.getColumnIndex("date"));
                String content = cursor.getString(cursor.getColumnIndex("clinic"));
                entity.setUser_id(BaseApplication.getInstances().getUserId_2());
                // The id is taken from the argument, not from the problem_id column. The two are
                // equal because the selection filtered on it.
                entity.setId(problemID);
                entity.setSex(sex);
                entity.setName(caller);
                entity.setAge(age);
                entity.setClinic(content);
                entity.setDate(datetime);
                entity.setTitle(title);
                entity.setTarget_id(target_doctor_id);
                // The cursor must be closed here, because the method returns from inside the loop
                // after one row.
                cursor.close();
                return entity;
            }
            cursor.close();
            return null;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
    
    /**
     * Returns every problem row for the current user in _id order. When nothing is found or the
     * cursor is null, it returns an empty list, never null.
     */
    public static final List<PatientProblemInfoEntity> getAllValue() {
        List<PatientProblemInfoEntity> list = new ArrayList<PatientProblemInfoEntity>();
        
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        Cursor cursor = resolver.query(TableWatchProvider.PATIENT_PROBLEM_INFO_URI, null, "user_id=? ", new String[]{BaseApplication.getInstances().getUserId_2()}, "_id asc");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PatientProblemInfoEntity entity = new PatientProblemInfoEntity();
                // Unlike getValue, the id comes from each row's problem_id column, because the
                // query does not filter on it.
                String problem_id = cursor.getString(cursor.getColumnIndex("problem_id"));
                String caller = cursor.getString(cursor.getColumnIndex("name"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                String age = cursor.getString(cursor.getColumnIndex("age"));
                String target_doctor_id = cursor.getString(cursor.getColumnIndex("target_doctor_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String datetime = cursor.getString(cursor.getColumnIndex("date"));
                String content = cursor.getString(cursor.getColumnIndex("clinic"));
                // user_id is filled from the current user rather than read from the row. It
                // matches anyway, because the selection filters on it.
                entity.setUser_id(BaseApplication.getInstances().getUserId_2());
                entity.setId(problem_id);
                entity.setSex(sex);
                entity.setName(caller);
                entity.setAge(age);
                entity.setClinic(content);
                entity.setDate(datetime);
                entity.setTitle(title);
                entity.setTarget_id(target_doctor_id);
                list.add(entity);
            }
            cursor.close();
            return list;
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
}
