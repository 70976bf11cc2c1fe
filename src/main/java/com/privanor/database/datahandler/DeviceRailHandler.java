package com.privanor.database.datahandler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.privanor.base.BaseApplication;
import com.privanor.database.TableWatchProvider;
import com.privanor.entity.DeviceRailEntity;
import com.privanor.util.CheckUtil;

/**
 * DeviceRailHandler
 * <p/>
 * Stores the electronic fences of the current user's devices: up to three per device, told apart
 * by position FIRST / SECOND / THIRD. point_number keeps the point count, point_data the point
 * string, backup1 the position and backup2 the time saved.
 */
public class DeviceRailHandler {

    /**
     * Removes the fence of a device at the given position. The third argument is not used to
     * match rows.
     */
    public static final int remove(String device_id, String position, String reserve) {
        ContentResolver cr = BaseApplication.getInstances().getContentResolver();
        Uri uri = TableWatchProvider.DEVICE_RAIL_INFO_URI;
        String mDevice_id = CheckUtil.isEmpty(device_id) ? "" : device_id;
        String mPosition = CheckUtil.isEmpty(position) ? "" : position;

        Cursor cursor = cr.query(uri, null, "user_id=? and device_id=? and backup1=?",
                new String[]{BaseApplication.getInstances().getUserId_2(), mDevice_id, mPosition},
                "_id asc");
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            count = cr.delete(uri, "user_id=? and device_id=? and backup1=?",
                    new String[]{BaseApplication.getInstances().getUserId_2(), mDevice_id, mPosition});
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Saves the fence of the entity's device at the given position, replacing the one stored
     * there before.
     */
    public static final void insertValue(DeviceRailEntity entity, String position) {
        ContentResolver cr = BaseApplication.getInstances().getContentResolver();
        Uri uri = TableWatchProvider.DEVICE_RAIL_INFO_URI;
        String mDevice_id = CheckUtil.isEmpty(entity.getDeviceid()) ? "" : entity.getDeviceid();
        String mNumber = CheckUtil.isEmpty(entity.getNumber()) ? "" : entity.getNumber();
        String mPath = CheckUtil.isEmpty(entity.getPath()) ? "" : entity.getPath();
        String mTime = CheckUtil.isEmpty(entity.getTime()) ? "" : entity.getTime();
        String mPosition = CheckUtil.isEmpty(position) ? "" : position;

        ContentValues cv = new ContentValues();
        cv.put("user_id", BaseApplication.getInstances().getUserId_2());
        cv.put("device_id", mDevice_id);
        cv.put("point_number", mNumber);
        cv.put("point_data", mPath);
        cv.put("backup1", mPosition);
        cv.put("backup2", mTime);

        Cursor cursor = cr.query(uri, null, "user_id=? and device_id=? and backup1=?",
                new String[]{BaseApplication.getInstances().getUserId_2(), mDevice_id, mPosition},
                "_id asc");
        if (cursor != null && cursor.getCount() > 0) {
            cr.update(uri, cv, "user_id=? and device_id=? and backup1=?",
                    new String[]{BaseApplication.getInstances().getUserId_2(), mDevice_id, mPosition});
        } else {
            cr.insert(uri, cv);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
