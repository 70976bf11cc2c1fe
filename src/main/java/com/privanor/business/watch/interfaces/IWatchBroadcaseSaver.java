/*
 * Contract for handlers that act on a device broadcast's raw JSON text.
 */
package com.privanor.business.watch.interfaces;

import android.content.Context;

/**
 * 处理设备发送的广播数据
 **/
public interface IWatchBroadcaseSaver {

	void doWatchBusiness(String json, Context context);
}
