package com.privanor.util.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.privanor.base.BaseApplication;
import com.privanor.database.TableWatchProvider;
import com.privanor.entity.VoiceMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores voice chat messages in the device_voice_info table. Columns: user_id the sender,
 * device_id, direction (0 sent, 1 received), voice_path; backup1 time, backup2 duration,
 * backup3 sender name, backup4 sender image, backup5 unread flag.
 */
public class VoiceDbUtil {

    private static final int PAGE_SIZE = 20;

    public static VoiceDbUtil getInstance() {
        return VoiceDbUtilHolder.instance;
    }

    private VoiceDbUtil() {
    }

    private static class VoiceDbUtilHolder {
        private static VoiceDbUtil instance = new VoiceDbUtil();
    }

    private ContentResolver getResolver() {
        return BaseApplication.getInstances().getContentResolver();
    }

    private ContentValues toValues(VoiceMsg msg) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", msg.getUserId());
        cv.put("device_id", msg.getDeviceId());
        cv.put("direction", String.valueOf(msg.getDirection()));
        cv.put("voice_path", msg.getFilePath());
        cv.put("backup1", String.valueOf(msg.getTime()));
        cv.put("backup2", String.valueOf(msg.getDuration()));
        cv.put("backup3", msg.getName());
        cv.put("backup4", msg.getImageUrl());
        cv.put("backup5", String.valueOf(msg.getUnread()));
        return cv;
    }

    private VoiceMsg readMsg(Cursor c) {
        VoiceMsg msg = new VoiceMsg();
        msg.setId(c.getLong(c.getColumnIndex("_id")));
        msg.setUserId(c.getString(c.getColumnIndex("user_id")));
        msg.setDeviceId(c.getString(c.getColumnIndex("device_id")));
        msg.setDirection((int) parseLong(c.getString(c.getColumnIndex("direction"))));
        msg.setFilePath(c.getString(c.getColumnIndex("voice_path")));
        msg.setTime(parseLong(c.getString(c.getColumnIndex("backup1"))));
        msg.setDuration((int) parseLong(c.getString(c.getColumnIndex("backup2"))));
        msg.setName(c.getString(c.getColumnIndex("backup3")));
        msg.setImageUrl(c.getString(c.getColumnIndex("backup4")));
        msg.setUnread((int) parseLong(c.getString(c.getColumnIndex("backup5"))));
        return msg;
    }

    private static long parseLong(String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Stores a new message and gives it the id of its row.
     */
    public boolean insert(VoiceMsg msg) {
        Uri uri = getResolver().insert(TableWatchProvider.DEVICE_VOICE_INFO_URI, toValues(msg));
        if (uri == null) {
            return false;
        }
        msg.setId(ContentUris.parseId(uri));
        return true;
    }

    /**
     * Saves all fields of a message read from here or inserted before (matched by id).
     */
    public boolean update(VoiceMsg msg) {
        if (msg == null || msg.getId() == null) {
            return false;
        }
        int count = getResolver().update(TableWatchProvider.DEVICE_VOICE_INFO_URI, toValues(msg),
                "_id=?", new String[]{String.valueOf(msg.getId())});
        return count > 0;
    }

    /**
     * All messages of all devices, oldest first.
     */
    public List<VoiceMsg> getAll() {
        List<VoiceMsg> list = new ArrayList<VoiceMsg>();
        Cursor c = getResolver().query(TableWatchProvider.DEVICE_VOICE_INFO_URI, null, null, null,
                "_id asc");
        if (c != null) {
            while (c.moveToNext()) {
                list.add(readMsg(c));
            }
            c.close();
        }
        return list;
    }

    /**
     * One page of a device's messages, 20 to a page counted back from the newest: page 1 holds
     * the newest 20, page 2 the 20 before them. The page is returned oldest first; a page past
     * the oldest message is empty.
     */
    public List<VoiceMsg> getWXTwentyMsg(int page, String deviceId) {
        List<VoiceMsg> list = new ArrayList<VoiceMsg>();
        if (page < 1) {
            return list;
        }
        Cursor c = getResolver().query(TableWatchProvider.DEVICE_VOICE_INFO_URI, null,
                "device_id=?", new String[]{deviceId == null ? "" : deviceId}, "_id desc");
        if (c != null) {
            int start = (page - 1) * PAGE_SIZE;
            if (c.moveToPosition(start)) {
                do {
                    list.add(readMsg(c));
                } while (list.size() < PAGE_SIZE && c.moveToNext());
            }
            c.close();
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * The message stored last, or null when there is none.
     */
    public VoiceMsg getLastMsg() {
        VoiceMsg msg = null;
        Cursor c = getResolver().query(TableWatchProvider.DEVICE_VOICE_INFO_URI, null, null, null,
                "_id desc");
        if (c != null) {
            if (c.moveToFirst()) {
                msg = readMsg(c);
            }
            c.close();
        }
        return msg;
    }
}
