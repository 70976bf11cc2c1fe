/*
 * Handles a device broadcast that adds an electronic fence. The raw JSON must parse as a
 * JSONObject and contain the literal Efence category and Add action, after which it is
 * deserialized into a WatchEfenceBroadcastAdd. The Index field picks a fence slot: "1", "2" or "3"
 * map to FIRST, SECOND or THIRD. The point strings become LatLng values, and when there are at
 * least two of them a DeviceRailEntity is built and handed to DeviceRailHandler.insertValue with
 * that slot key. Every failure is caught and printed, so the caller never sees an error.
 */
package com.privanor.business.watch;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.privanor.base.BaseApplication;
import com.privanor.business.watch.interfaces.IWatchBroadcaseSaver;
import com.privanor.business.watch.tool.EfenceUtil;
import com.privanor.database.datahandler.DeviceRailHandler;
import com.privanor.entity.DeviceRailEntity;
import com.privanor.entity.WatchEfenceBroadcastAdd;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 监听设备发送的保存设备电子围栏广播
 **/
public class WatchEfenceBroadcaseSaverImpl implements IWatchBroadcaseSaver {

	/**
	 * Implements the interface by ignoring context, since only the JSON text is read; bad or
	 * unrelated input returns quietly without saving anything.
	 */
	@Override
	public void doWatchBusiness(String json, Context context) {
		try {

			// Parsing first makes malformed text throw JSONException into the catch below before
			// any string matching runs; the parsed object itself is not used afterwards.
			JSONObject object = new JSONObject(json);
			// The match is on exact substrings with no spaces around the colon, so JSON formatted
			// as "Category" : "Efence" is not treated as a fence broadcast.
			if (json != null && json.contains("\"Category\":\"Efence\"".replace("\\", "")) && json.contains("\"Action\":\"Add\"".replace("\\", ""))) {
				// The anonymous TypeToken subclass captures the full target type for SerialUtil's
				// JSON conversion.
				Type type = new TypeToken<WatchEfenceBroadcastAdd>() {
				}.getType();
				// A null result from deserialization skips the message without an error.
				WatchEfenceBroadcastAdd readentity_add = (WatchEfenceBroadcastAdd) SerialUtil.jsonToObject(json, type);
				if (readentity_add != null) {
					// 添加电子围拦
					DeviceRailEntity firstone = new DeviceRailEntity();
					// Any Index other than "1", "2" or "3" falls through every branch and nothing
					// is saved.
					if ("1".equals(readentity_add.getResults().getIndex())) {
						List<LatLng> listpoints = new ArrayList<LatLng>();
						// A null points list throws NullPointerException here, which the catch
						// turns into a skipped message.
						for (String itempoints : readentity_add.getResults().getEfence().getPoints()) {
							// Only entries with exactly two comma-separated parts are kept, so
							// "113.9,22.5" passes while "113.9" or "1,2,3" are dropped.
							if (itempoints != null && itempoints.contains(",") && itempoints.trim().split(",").length == 2) {
								String[] itempoint = itempoints.split(",");
								// The first part is taken as longitude and the second as latitude,
								// so "113.9,22.5" becomes LatLng(22.5, 113.9); a non-numeric part
								// throws NumberFormatException and abandons the whole message.
								listpoints.add(new LatLng(Double.parseDouble(itempoint[1]),
										Double.parseDouble(itempoint[0])));
							}
						}
						int i = listpoints.size();
						// A single point cannot outline a fence, so zero or one valid point saves
						// nothing.
						if (i > 1) {
							if (firstone.getTime() != null && firstone.getTime().length() > 0) {
								// 如果不为空的话,在更新电子围栏
								firstone.setUserid(BaseApplication.getInstances().getUserId_2());
								firstone.setDeviceid(readentity_add.getResults()
										.getIMEI());
								// The stored count is the number of accepted points as a decimal
								// string, e.g. "4" for four valid entries.
								firstone.setNumber("" + i);
								firstone.setPath(EfenceUtil
										.ListPointToString(listpoints));
								// The time is the save moment in epoch milliseconds as a string,
								// not a value taken from the broadcast.
								firstone.setTime("" + System.currentTimeMillis());
								firstone.setPosition("FIRST");
							} else {
								firstone = new DeviceRailEntity();
								// 第一次添加电子围栏
								firstone.setUserid(BaseApplication.getInstances().getUserId_2());
								firstone.setDeviceid(readentity_add.getResults()
										.getIMEI());
								firstone.setNumber("" + i);
								firstone.setPath(EfenceUtil
										.ListPointToString(listpoints));
								firstone.setTime("" + System.currentTimeMillis());
								firstone.setPosition("FIRST");
							}
							//保存到本地数据库的电子围栏
							DeviceRailHandler.insertValue(firstone, "FIRST");
						}
					}else if("2".equals(readentity_add.getResults().getIndex())) {
						// Same point parsing and two-point minimum as slot one, differing only in
						// the SECOND slot key.
						List<LatLng> listpoints = new ArrayList<LatLng>();
						for(String itempoints : readentity_add.getResults().getEfence().getPoints()) {
							if(itempoints != null && itempoints.contains(",") && itempoints.trim().split(",").length == 2) {
								String[] itempoint = itempoints.split(",");
								listpoints.add(new LatLng(Double.parseDouble(itempoint[1]), Double.parseDouble(itempoint[0])));
							}
						}
						int i = listpoints.size();
						if(i >1) {
							if(firstone.getTime() != null && firstone.getTime().length() >0) {
								firstone.setUserid(BaseApplication.getInstances().getUserId_2());
								firstone.setDeviceid(readentity_add.getResults().getIMEI());
								firstone.setNumber(""+i);
								firstone.setPath(EfenceUtil.ListPointToString(listpoints));
								firstone.setTime(""+System.currentTimeMillis());
								firstone.setPosition("SECOND");
							}else {
								firstone = new DeviceRailEntity();
								//第一次添加
								firstone.setUserid(BaseApplication.getInstances().getUserId_2());
								firstone.setDeviceid(readentity_add.getResults().getIMEI());
								firstone.setNumber(""+i);
								firstone.setPath(EfenceUtil.ListPointToString(listpoints));
								firstone.setTime(""+System.currentTimeMillis());
								firstone.setPosition("SECOND");
							}
							// The slot key passed here matches the position set on the entity.
							DeviceRailHandler.insertValue(firstone, "SECOND");
						}
					}else if("3".equals(readentity_add.getResults().getIndex())) {
						// Same handling as the other slots, stored under THIRD.
						List<LatLng> listpoints = new ArrayList<LatLng>();
						for(String itempoints : readentity_add.getResults().getEfence().getPoints()) {
							if(itempoints != null && itempoints.contains(",") && itempoints.trim().split(",").length == 2) {
								String[] itempoint = itempoints.split(",");
								listpoints.add(new LatLng(Double.parseDouble(itempoint[1]), Double.parseDouble(itempoint[0])));
							}
						}
						int i = listpoints.size();
						if(i >1) {
							if(firstone.getTime() != null && firstone.getTime().length() >0) {
								firstone.setUserid(BaseApplication.getInstances().getUserId_2());
								firstone.setDeviceid(readentity_add.getResults().getIMEI());
								firstone.setNumber(""+i);
								firstone.setPath(EfenceUtil.ListPointToString(listpoints));
								firstone.setTime(""+System.currentTimeMillis());
								firstone.setPosition("THIRD");
							}else {
								firstone = new DeviceRailEntity();
								//第一次添加
								firstone.setUserid(BaseApplication.getInstances().getUserId_2());
								firstone.setDeviceid(readentity_add.getResults().getIMEI());
								firstone.setNumber(""+i);
								firstone.setPath(EfenceUtil.ListPointToString(listpoints));
								firstone.setTime(""+System.currentTimeMillis());
								firstone.setPosition("THIRD");
							}
							DeviceRailHandler.insertValue(firstone, "THIRD");
						}
					}
				}
			}
		} catch(Exception e) {
			// Errors are only printed; the method still returns normally, so callers cannot tell
			// whether a fence was stored.
			e.printStackTrace();
		}
	}

}
