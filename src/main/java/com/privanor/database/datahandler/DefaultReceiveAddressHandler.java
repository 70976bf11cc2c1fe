/*
 * Keeps the current user's default delivery address at
 * TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, read and written through the app's content
 * resolver. Every operation filters on the user id from BaseApplication. The write methods match
 * on that user id alone: if the user has any row, all of that user's rows are overwritten with the
 * new values, otherwise one row is inserted. As a result, repeated writes replace the stored
 * address rather than adding more. getAllValue turns the rows back into DeliverAddressEntity
 * objects.
 */
package com.privanor.database.datahandler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.privanor.base.BaseApplication;
import com.privanor.database.TableWatchProvider;
import com.privanor.entity.DeliverAddressEntity;
import com.privanor.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultReceiveAddressHandler {

	/**
	 * Deletes the current user's rows whose phone number and name both match, and returns how many
	 * were removed. It returns 0 when the query finds nothing or returns null.
	 */
	public static final int remove(String phonenumber,String name) {
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		Cursor c = cr.query(TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, null,
				"user_id=? and phone_number=? and name=?", new String[] {
						BaseApplication.getInstances().getUserId_2(), phonenumber,name },
				BaseColumns._ID + " asc");
		int removeConut = 0;
		if (c != null && c.getCount() > 0) {
			removeConut = cr.delete(TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI,
					"user_id=? and phone_number=? and name=?", new String[] {
							BaseApplication.getInstances().getUserId_2(),
							phonenumber,name });
		}
		if (c != null) {
			c.close();
		}
		return removeConut;
	}
	
	/**
	 * Removes all of the current user's address rows and returns how many were deleted.
	 */
	public static final int remove() {
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		Cursor c = cr.query(TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, null,
				"user_id=?", new String[] {
						BaseApplication.getInstances().getUserId_2()},
				BaseColumns._ID + " asc");
		int removeConut = 0;
		if (c != null && c.getCount() > 0) {
			removeConut = cr.delete(TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI,
					"user_id=?", new String[] {
							BaseApplication.getInstances().getUserId_2()});
		}
		if (c != null) {
			c.close();
		}
		return removeConut;
	}

	/**
	 * Upsert keyed only on the user: the address id is written but never matched. Calling with
	 * address A and then address B leaves the user's rows holding B. Arguments that
	 * CheckUtil.isEmpty reports as empty are stored as ''.
	 */
	public static final void insertValue(String address_id, String phone_number,
			String name,String address) {
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		String mAddress_id = address_id;
		String mPhone_number = phone_number;
		String mName= name;
		String mAddress = address;
		if (CheckUtil.isEmpty(address_id)) {
			mAddress_id = "";
		}
		if (CheckUtil.isEmpty(phone_number)) {
			mPhone_number = "";
		}
		if (CheckUtil.isEmpty(name)) {
			mName = "";
		}
		if (CheckUtil.isEmpty(address)) {
			mAddress = "";
		}
		Cursor c = cr.query(TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, null,
				"user_id=? ", new String[] {
						BaseApplication.getInstances().getUserId_2(),
						}, BaseColumns._ID + " asc");
		// The update rewrites every row of this user, not one chosen row. A null cursor falls
		// through to insert.
		if (c != null && c.getCount() > 0) {
			ContentValues cv = new ContentValues();
			cv.put("user_id", BaseApplication.getInstances().getUserId_2());
			cv.put("address_id", mAddress_id);
			cv.put("phone_number", mPhone_number);
			cv.put("name", mName);
			cv.put("address", mAddress);
			cr.update(
					TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, cv,
					"user_id=? ", new String[] {BaseApplication.getInstances().getUserId_2(),
							});
		} else {
			ContentValues cv = new ContentValues();
			cv.put("user_id", BaseApplication.getInstances().getUserId_2());
			cv.put("address_id", mAddress_id);
			cv.put("phone_number", mPhone_number);
			cv.put("name", mName);
			cv.put("address", mAddress);
			cr.insert(TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, cv);
		}
		if (c != null) {
			c.close();
		}
	}
	
	/**
	 * Same upsert as the string overload, taking the id, mobile, name and address from the entity.
	 */
	public static final void insertValue(DeliverAddressEntity entity) {
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		String mDeliverAddressEntity_id = entity.getId();
		String mDeliverAddressEntity_number = entity.getMobile();
		String mDeliverAddressEntity_name= entity.getName();
		String mDeliverAddressEntity_address = entity.getAddress();
		if (CheckUtil.isEmpty(entity.getId())) {
			mDeliverAddressEntity_id = "";
		}
		if (CheckUtil.isEmpty(entity.getMobile())) {
			mDeliverAddressEntity_number = "";
		}
		if (CheckUtil.isEmpty(entity.getName())) {
			mDeliverAddressEntity_name = "";
		}
		if (CheckUtil.isEmpty(entity.getAddress())) {
			mDeliverAddressEntity_address = "";
		}
		Cursor c = cr.query(TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, null,
				"user_id=? ", new String[] {
						BaseApplication.getInstances().getUserId_2(),
						}, BaseColumns._ID + " asc");
		if (c != null && c.getCount() > 0) {
			ContentValues cv = new ContentValues();
			cv.put("user_id", BaseApplication.getInstances().getUserId_2());
			cv.put("address_id", mDeliverAddressEntity_id);
			cv.put("phone_number", mDeliverAddressEntity_number);
			cv.put("name", mDeliverAddressEntity_name);
			cv.put("address", mDeliverAddressEntity_address);
			cr.update(
					TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, cv,
					"user_id=? ", new String[] {BaseApplication.getInstances().getUserId_2(),
							});
		} else {
			ContentValues cv = new ContentValues();
			cv.put("user_id", BaseApplication.getInstances().getUserId_2());
			cv.put("address_id", mDeliverAddressEntity_id);
			cv.put("phone_number", mDeliverAddressEntity_number);
			cv.put("name", mDeliverAddressEntity_name);
			cv.put("address", mDeliverAddressEntity_address);
			cr.insert(TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, cv);
		}
		if (c != null) {
			c.close();
		}
	}
	

	/**
	 * Each call overwrites the user's rows, so a list of three addresses ends with only the third
	 * stored. For a user with no rows, the first call inserts and the next two update that row.
	 */
	public static final void insertValue(List<DeliverAddressEntity> data) {
		for (DeliverAddressEntity bindDeviceEntity : data) {
			insertValue(bindDeviceEntity);
		}
	}

	/**
	 * Works like insertValue but leaves address_id out of the values. An update therefore keeps
	 * the stored address id, and an insert leaves that column at its table default.
	 */
	public static final void updateValue(String phonenumber,String name,String address) {
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		String mPhonenuber = phonenumber;
		String mName = name;
		String mAddress= address;
		if (CheckUtil.isEmpty(phonenumber)) {
			mPhonenuber = "";
		}
		if (CheckUtil.isEmpty(name)) {
			mName = "";
		}
		if (CheckUtil.isEmpty(address)) {
			mAddress = "";
		}
			Cursor c = cr.query(TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, null,
					"user_id=? ", new String[] {
							BaseApplication.getInstances().getUserId_2() }, BaseColumns._ID + " asc");
			if (c != null && c.getCount() > 0) {
				ContentValues cv = new ContentValues();
				cv.put("user_id", BaseApplication.getInstances().getUserId_2());
				cv.put("phone_number", mPhonenuber);
				cv.put("name", mName);
				cv.put("address", mAddress);
				cr.update(
						TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, cv,
						"user_id=? ", new String[] {BaseApplication.getInstances().getUserId_2(),
								});
			} else {
				ContentValues cv = new ContentValues();
				cv.put("user_id", BaseApplication.getInstances().getUserId_2());
				cv.put("phone_number", mPhonenuber);
				cv.put("name", mName);
				cv.put("address", mAddress);
				cr.insert(TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, cv);
			}
			if (c != null) {
				c.close();
			}

	}
	
	/**
	 * Maps each of the current user's rows to an entity, in _ID order. The result is an empty
	 * list, not null, when nothing is found or the query returns null.
	 */
	public static final List<DeliverAddressEntity> getAllValue() {
		List<DeliverAddressEntity> deliverAddressEntities=new ArrayList<DeliverAddressEntity>();
		ContentResolver cr = BaseApplication.getInstances()
				.getContentResolver();
		Cursor c = cr.query(TableWatchProvider.DEFAULT_RECEIVE_ADDRESS_URI, null,
				"user_id=? ", new String[] {
						BaseApplication.getInstances().getUserId_2()},
				BaseColumns._ID + " asc");
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				DeliverAddressEntity bean = new DeliverAddressEntity();
				String id = c.getString(c
						.getColumnIndex("address_id"));
				String name = c.getString(c
						.getColumnIndex("name"));
				String phonenumber = c.getString(c
						.getColumnIndex("phone_number"));
				String address = c
						.getString(c.getColumnIndex("address"));
				bean.setId(id);
				bean.setName(name);
				bean.setMobile(phonenumber);
				bean.setAddress(address);
				// No status column is read, so every entity returned gets the fixed status "2".
				bean.setStatus("2");
				deliverAddressEntities.add(bean);
			}
			c.close();
			return deliverAddressEntities;
		}
		if (c != null) {
			c.close();
		}
		return deliverAddressEntities;
	}
}
