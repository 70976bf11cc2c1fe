/*
 * Stores one scene model string per device for the signed-in user, in the content provider at
 * TableWatchProvider.DEVICE_SCENE_MODEL_URI, and reads it back as SceneModelEntity. Every
 * operation filters on user_id, from BaseApplication's getUserId_2, together with device_id,
 * except getAllValue, which filters on user_id alone. Writes first check whether a row exists for
 * the device, then update it or insert a new one. Empty device ids and models are stored as "".
 */
package com.privanor.database.datahandler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.privanor.base.BaseApplication;
import com.privanor.database.TableWatchProvider;
import com.privanor.entity.SceneModelEntity;
import com.privanor.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers with no fields. The table and the current user id are the only state shared
 * across calls.
 */
public class SceneModelHandler {
    /**
     * Deletes the current user's rows for deviceID and returns the number removed, or 0 without
     * calling delete when none exist. deviceID is passed through as given, without the ""
     * substitution the writes apply.
     */
    public static final int remove(String deviceID) {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        Uri uri = TableWatchProvider.DEVICE_SCENE_MODEL_URI;
        int count = 0;
        
        Cursor cursor = resolver.query(uri, null, "user_id=? and device_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), deviceID}, "_id asc");
        if (cursor != null && cursor.getCount() > 0) {
            count = resolver.delete(uri, "user_id=? and device_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), deviceID});
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }
    
    /**
     * Upsert of the scene model for one device. Saving "d1" with one model and then another leaves
     * a single row for "d1" holding the second model.
     */
    public static final void insertValue(String deviceID, String model) {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        deviceID = CheckUtil.isEmpty(deviceID) ? "" : deviceID;
        // An empty model is stored as "", so a later getValue returns "" rather than null for that
        // device.
        model = CheckUtil.isEmpty(model) ? "" : model;
        
        Uri uri = TableWatchProvider.DEVICE_SCENE_MODEL_URI;
        Cursor cursor = resolver.query(uri, null, "user_id=? and device_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), deviceID}, "_id asc");
        // If several rows match, the update rewrites all of them. If none match, a single row is
        // inserted.
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("device_id", deviceID);
            cv.put("scene_model", model);
            resolver.update(uri, cv, "user_id=? and device_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), deviceID});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("device_id", deviceID);
            cv.put("scene_model", model);
            resolver.insert(uri, cv);
        }

        if (cursor != null) {
            cursor.close();
        }
    }
    
    /**
     * Entity form of the upsert above, reading getDeviceID and getModel. The entity must be
     * non-null, because its getters are called first.
     */
    public static final void insertValue(SceneModelEntity entity) {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        String deviceID = entity.getDeviceID();
        String model = entity.getModel();
        
        deviceID = CheckUtil.isEmpty(deviceID) ? "" : deviceID;
        model = CheckUtil.isEmpty(model) ? "" : model;
        
        Uri uri = TableWatchProvider.DEVICE_SCENE_MODEL_URI;
        Cursor cursor = resolver.query(uri, null, "user_id=? and device_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), deviceID}, "_id asc");
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("device_id", deviceID);
            cv.put("scene_model", model);
            resolver.update(uri, cv, "user_id=? and device_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), deviceID});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("device_id", deviceID);
            cv.put("scene_model", model);
            resolver.insert(uri, cv);
        }

        if (cursor != null) {
            cursor.close();
        }
    }
    
    /**
     * Upserts each entity in order, one query and one write per element. An empty list does
     * nothing.
     */
    public static final void insertValue(List<SceneModelEntity> list) {
        for (SceneModelEntity entity : list) {
            insertValue(entity);
        }
    }

    /**
     * Behaves the same as insertValue(String, String). A device with no stored row gets one
     * inserted instead of being skipped.
     */
    public static final void updateValue(String deviceID, String model) {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        deviceID = CheckUtil.isEmpty(deviceID) ? "" : deviceID;
        model = CheckUtil.isEmpty(model) ? "" : model;
        
        Uri uri = TableWatchProvider.DEVICE_SCENE_MODEL_URI;
        Cursor cursor = resolver.query(uri, null, "user_id=? and device_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), deviceID}, "_id asc");
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("device_id", deviceID);
            cv.put("scene_model", model);
            resolver.update(uri, cv, "user_id=? and device_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), deviceID});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("user_id", BaseApplication.getInstances().getUserId_2());
            cv.put("device_id", deviceID);
            cv.put("scene_model", model);
            resolver.insert(uri, cv);
        }

        if (cursor != null) {
            cursor.close();
        }
    }
    
    /**
     * Returns the earliest matching row by _id for the current user and deviceID, or null when
     * there is none or the cursor is null.
     */
    public static final SceneModelEntity getValue(String deviceID) {
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        deviceID = CheckUtil.isEmpty(deviceID) ? "" : deviceID; 
        
        Cursor cursor = resolver.query(TableWatchProvider.DEVICE_SCENE_MODEL_URI, null, "user_id=? and device_id=?", new String[]{BaseApplication.getInstances().getUserId_2(), deviceID}, "_id asc");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SceneModelEntity entity = new SceneModelEntity();
                String model = cursor.getString(cursor.getColumnIndex("scene_model"));
                // The device id is copied from the argument, after "" substitution, rather than
                // from the row, because the selection already fixed it.
                entity.setDeviceID(deviceID);
                entity.setModel(model);
                // The cursor is closed before the early return, since only the first row is read.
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
     * Lists every device's scene model for the current user, in _id order. The result is empty,
     * not null, when nothing is stored.
     */
    public static final List<SceneModelEntity> getAllValue() {
        List<SceneModelEntity> list = new ArrayList<SceneModelEntity>();
        
        ContentResolver resolver = BaseApplication.getInstances().getContentResolver();
        Cursor cursor = resolver.query(TableWatchProvider.DEVICE_SCENE_MODEL_URI, null, "user_id=?", new String[]{BaseApplication.getInstances().getUserId_2()}, "_id asc");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SceneModelEntity entity = new SceneModelEntity();
                // Here device_id is read from each row, because the query spans all of the user's
                // devices.
                String deviceID = cursor.getString(cursor.getColumnIndex("device_id"));
                String model = cursor.getString(cursor.getColumnIndex("scene_model"));
                entity.setDeviceID(deviceID);
                entity.setModel(model);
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
