/*
 * Stores and reads the current user's bound-device rows at TableWatchProvider.BIND_DEVICE_INFO_URI
 * through the app's content resolver. Every query, update and delete filters on the user id from
 * BaseApplication, so each call only touches rows whose user_id matches. Writes are upserts: a
 * query by user and device id decides whether to update the matching row or insert a new one.
 * Entity fields are packed as strings into the generic backup columns, and the readers parse them
 * back into numbers. Every method closes its cursor before it returns.
 */
package com.privanor.database.datahandler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.privanor.base.BaseApplication;
import com.privanor.database.TableWatchProvider;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceHandler {

	/**
	 * Returns the number of rows deleted for this user and device id. The query beforehand only
	 * gates the delete, so a null or empty cursor gives 0 without calling delete.
	 */
	public static final int remove(String device_id) {
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		Cursor c = cr.query(TableWatchProvider.BIND_DEVICE_INFO_URI, null,
				"user_id=? and device_id=?", new String[] {
						BaseApplication.getInstances().getUserId_2(), device_id },
				BaseColumns._ID + " asc");
		int removeConut = 0;
		if (c != null && c.getCount() > 0) {
			removeConut = cr.delete(TableWatchProvider.BIND_DEVICE_INFO_URI,
					"user_id=? and device_id=?", new String[] {
							BaseApplication.getInstances().getUserId_2(),
							device_id });
		}
		if (c != null) {
			c.close();
		}
		return removeConut;
	}
	
	/**
	 * Deletes all of the current user's rows, whatever their device, and returns how many were
	 * removed; this is 0 when the user has none.
	 */
	public static final int removeAll() {
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		Cursor c = cr.query(TableWatchProvider.BIND_DEVICE_INFO_URI, null,
				"user_id=? ", new String[] {
						BaseApplication.getInstances().getUserId_2()},
				BaseColumns._ID + " asc");
		int removeConut = 0;
		if (c != null && c.getCount() > 0) {
			removeConut = cr.delete(TableWatchProvider.BIND_DEVICE_INFO_URI,
					"user_id=? ", new String[] {
							BaseApplication.getInstances().getUserId_2()});
		}
		if (c != null) {
			c.close();
		}
		return removeConut;
	}

	/**
	 * Upserts a minimal device row. Arguments that CheckUtil.isEmpty reports as empty are stored,
	 * and matched, as '', and backup1 is set to "0". The entity overload copies the entity's
	 * W_TYPE into backup1 instead.
	 */
	public static final void insertValue(String device_id, String user_name,
			String pic_url) {
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		String mDevice_id = device_id;
		String mUser_name = user_name;
		String mPic_url = pic_url;
		if (CheckUtil.isEmpty(device_id)) {
			mDevice_id = "";
		}
		if (CheckUtil.isEmpty(user_name)) {
			mUser_name = "";
		}
		if (CheckUtil.isEmpty(pic_url)) {
			mPic_url = "";
		}
		Cursor c = cr.query(TableWatchProvider.BIND_DEVICE_INFO_URI, null,
				"user_id=? and device_id=?", new String[] {
						BaseApplication.getInstances().getUserId_2(),
						mDevice_id }, BaseColumns._ID + " asc");
		// An existing row for this user and device is updated in place. A null cursor or zero rows
		// falls through to insert.
		if (c != null && c.getCount() > 0) {
			ContentValues cv = new ContentValues();
			cv.put("user_id", BaseApplication.getInstances().getUserId_2());
			cv.put("device_id", mDevice_id);
			cv.put("device_user_name", mUser_name);
			cv.put("device_user_headimg", mPic_url);
			cv.put("backup1", "0");
			cr.update(
					TableWatchProvider.BIND_DEVICE_INFO_URI, cv,
					"user_id=? and device_id=?", new String[] {
							BaseApplication.getInstances().getUserId_2(),
							mDevice_id });
		} else {
			ContentValues cv = new ContentValues();
			cv.put("user_id", BaseApplication.getInstances().getUserId_2());
			cv.put("device_id", mDevice_id);
			cv.put("device_user_name", mUser_name);
			cv.put("device_user_headimg", mPic_url);
			cv.put("backup1", "0");
			cr.insert(TableWatchProvider.BIND_DEVICE_INFO_URI, cv);
		}
		if (c != null) {
			c.close();
		}
	}
	
	/**
	 * Upserts a row the same way as the string overload, and also maps entity getters onto the
	 * backup columns: 1 W_TYPE, 2 PhoneNumber, 3 Location, 4 AlarmTime, 5 MattressIMEI, 6
	 * MattressNum, 7 WatchNum and 8 Online. getAllValue reads them back from the same columns.
	 */
	public static final void insertValue(BindDeviceEntity bean) {
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		String mDevice_id = bean.getDeviceid();
		String mUser_name = bean.getName();
		String mPic_url = bean.getIcon();
		if (CheckUtil.isEmpty(bean.getDeviceid())) {
			mDevice_id = "";
		}
		if (CheckUtil.isEmpty(bean.getName())) {
			mUser_name = "";
		}
		if (CheckUtil.isEmpty(bean.getIcon())) {
			mPic_url = "";
		}
		Cursor c = cr.query(TableWatchProvider.BIND_DEVICE_INFO_URI, null,
				"user_id=? and device_id=?", new String[] {
						BaseApplication.getInstances().getUserId_2(),
						mDevice_id }, BaseColumns._ID + " asc");
		if (c != null && c.getCount() > 0) {
			ContentValues cv = new ContentValues();
			cv.put("user_id", BaseApplication.getInstances().getUserId_2());
			cv.put("device_id", mDevice_id);
			cv.put("device_user_name", mUser_name);
			cv.put("device_user_headimg", mPic_url);
			cv.put("backup1", bean.getW_TYPE());
			cv.put("backup2", bean.getPhoneNumber());
			// Location is only written when it contains a comma. Otherwise the key is left out of
			// the values, so a location of "" or "abc" leaves backup3 unchanged on update and
			// leaves the column at its table default on insert.
			if (bean.getLocation()!=null&&bean.getLocation().length()>0&&bean.getLocation().contains(",")) {
				cv.put("backup3",bean.getLocation());
			}
			// Numeric fields are stored as decimal text through +"", so a watch count of 2 becomes
			// "2". The readers parse that text back.
			cv.put("backup4", bean.getAlarmTime()+"");
			// A null mattress IMEI is stored as an empty string, not the text "null" that
			// concatenation would produce.
			cv.put("backup5", bean.getMattressIMEI() == null ? "" : bean.getMattressIMEI()+"");
			cv.put("backup6", bean.getMattressNum()+"");
			cv.put("backup7", bean.getWatchNum()+"");
			cv.put("backup8", bean.getOnline()+"");
			
			cr.update(
					TableWatchProvider.BIND_DEVICE_INFO_URI, cv,
					"user_id=? and device_id=?", new String[] {
							BaseApplication.getInstances().getUserId_2(),
							mDevice_id });
		} else {
			ContentValues cv = new ContentValues();
			cv.put("user_id", BaseApplication.getInstances().getUserId_2());
			cv.put("device_id", mDevice_id);
			cv.put("device_user_name", mUser_name);
			cv.put("device_user_headimg", mPic_url);
			cv.put("backup1", bean.getW_TYPE());
			cv.put("backup2", bean.getPhoneNumber());
			if (bean.getLocation()!=null&&bean.getLocation().length()>0&&bean.getLocation().contains(",")) {
				cv.put("backup3",bean.getLocation());
			}
			cv.put("backup4", bean.getAlarmTime()+"");
			cv.put("backup5", bean.getMattressIMEI() == null ? "" : bean.getMattressIMEI()+"");
			cv.put("backup6", bean.getMattressNum()+"");
			cv.put("backup7", bean.getWatchNum()+"");
			cv.put("backup8", bean.getOnline()+"");
			
			cr.insert(TableWatchProvider.BIND_DEVICE_INFO_URI, cv);
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Upserts each entity in list order, with a separate query and write for each. When the list
	 * repeats a device id, the last entry's values are the ones that stay.
	 */
	public static final void insertValue(List<BindDeviceEntity> data) {
		for (BindDeviceEntity bindDeviceEntity : data) {
			insertValue(bindDeviceEntity);
		}
	}

	/**
	 * Returns the first row, in _ID order, for this user and device id. It returns null when no
	 * row matches or the query returns null, and the cursor is closed on both paths.
	 */
	public static final BindDeviceEntity getValue(String device_id) {
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		String mDevice_id = device_id;
		if (CheckUtil.isEmpty(device_id)) {
			mDevice_id = "";
		}
		Cursor c = cr.query(TableWatchProvider.BIND_DEVICE_INFO_URI, null,
				"user_id=? and device_id=?", 
				new String[] {BaseApplication.getInstances().getUserId_2(),
						mDevice_id}, BaseColumns._ID + " asc");
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				BindDeviceEntity bean = new BindDeviceEntity();
				String device_user_name = c.getString(c
						.getColumnIndex("device_user_name"));
				String device_user_headimg = c.getString(c
						.getColumnIndex("device_user_headimg"));
				String backup1 = c
						.getString(c.getColumnIndex("backup1"));
				String backup5 = c
						.getString(c.getColumnIndex("backup5"));
				String backup6 = c
						.getString(c.getColumnIndex("backup6"));
				String backup7 = c
						.getString(c.getColumnIndex("backup7"));
				String backup8 = c
						.getString(c.getColumnIndex("backup8"));
				// The device id is taken from the normalised argument rather than from the row;
				// the two are equal because the query matched on that id.
				bean.setDeviceid(mDevice_id);
				bean.setName(device_user_name);
				bean.setIcon(device_user_headimg);
				bean.setW_TYPE(backup1);
				bean.setMattressIMEI(backup5);
				// A null count column parses as 0. For the online flag, an empty string is also
				// treated as 0.
				bean.setMattressNum(Integer.parseInt(backup6 == null ? "0"
						: backup6));
				bean.setWatchNum(Integer.parseInt(backup7 == null ? "0"
						: backup7));
				bean.setOnline(Integer.parseInt(backup8 == null||"".equals(backup8) ? "0"
						: backup8));
				c.close();
				return bean;
			}
		}
		if (c != null) {
			c.close();
		}
		return null;
	}

	/**
	 * Builds one entity for each of the current user's rows, in _ID order. The result is an empty
	 * list, not null, when there are no rows or the query returns null.
	 */
	public static final List<BindDeviceEntity> getAllValue() {
		List<BindDeviceEntity> bindDeviceEntities=new ArrayList<BindDeviceEntity>();
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		Cursor c = cr.query(TableWatchProvider.BIND_DEVICE_INFO_URI, null,
				"user_id=? ",
				new String[] {BaseApplication.getInstances().getUserId_2()},
				BaseColumns._ID + " asc");
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				BindDeviceEntity bean = new BindDeviceEntity();
				String device_id = c.getString(c
						.getColumnIndex("device_id"));
				String device_user_name = c.getString(c
						.getColumnIndex("device_user_name"));
				String device_user_headimg = c.getString(c
						.getColumnIndex("device_user_headimg"));
				String backup1 = c
						.getString(c.getColumnIndex("backup1"));
				String backup2 = c
						.getString(c.getColumnIndex("backup2"));
				String backup3 = c
						.getString(c.getColumnIndex("backup3"));
				String backup4 = c
						.getString(c.getColumnIndex("backup4"));
				String backup5 = c
						.getString(c.getColumnIndex("backup5"));
				String backup6 = c
						.getString(c.getColumnIndex("backup6"));
				String backup7 = c
						.getString(c.getColumnIndex("backup7"));
				String backup8 = c
						.getString(c.getColumnIndex("backup8"));
				// Null or empty numeric columns are set to "0" before parsing, so a backup7 of ""
				// gives a watch count of 0 instead of a parse error.
				if (backup4==null||backup4.length()<1) {
					backup4="0";
				}
				if (backup6==null||backup6.length()<1) {
					backup6="0";
				}
				if (backup7==null||backup7.length()<1) {
					backup7="0";
				}
				bean.setDeviceid(device_id);
				bean.setName(device_user_name);
				bean.setIcon(device_user_headimg);
				bean.setW_TYPE(backup1);
				bean.setPhoneNumber(backup2);
				bean.setLocation(backup3);
				bean.setAlarmTime(Long.parseLong(backup4 == null ? "0"
						: backup4));
				bean.setMattressIMEI(backup5);
				bean.setMattressNum(Integer.parseInt(backup6));
				bean.setWatchNum(Integer.parseInt(backup7));
				bean.setOnline(Integer.parseInt(backup8 == null||"".equals(backup8) ? "0"
						: backup8));
				bindDeviceEntities.add(bean);
			}
			c.close();
			return bindDeviceEntities;
		}
		if (c != null) {
			c.close();
		}
		return bindDeviceEntities;
	}

	/**
	 * Counts the current user's bound devices and returns 0 when the cursor is null or empty.
	 */
	public static final int getCount() {

		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();

		Cursor c = cr.query(TableWatchProvider.BIND_DEVICE_INFO_URI, null,
				"user_id=? ", new String[] {
						BaseApplication.getInstances().getUserId_2()},
				BaseColumns._ID + " asc");

		if (c != null && c.getCount() > 0) {
			// read the count before the cursor is closed
			int count = c.getCount();
			c.close();
			return count;
		}
		if (c != null) {
			c.close();
		}
		return 0;
	}

}
