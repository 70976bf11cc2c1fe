/*
 * Handles a pushed watch message that deletes an electronic fence: it filters the text, parses the
 * JSON into a WatchEfenceDelete, and removes the matching fence slot for the device IMEI via
 * DeviceRailHandler.
 */
package com.privanor.business.watch;

import android.content.Context;

import com.privanor.business.watch.interfaces.IWatchBroadcaseSaver;
import com.privanor.database.datahandler.DeviceRailHandler;
import com.privanor.entity.WatchEfenceDelete;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;

/**
 * 电子围栏删除数据广播推送处理
 */
public class WatchEfenceBroadcaseDeleteImpl implements IWatchBroadcaseSaver {
    @Override
    public void doWatchBusiness(String msg, Context context) {
        try{
            // Both markers are matched as exact text, so a message with a space after the colon is
            // ignored.
            if(msg != null && msg.contains("\"Category\":\"Efence\"".replace("\\", "")) && msg.contains("\"Action\":\"Delete\"".replace("\\", ""))){
                WatchEfenceDelete watchEfenceDelete = (WatchEfenceDelete) SerialUtil.jsonToObject(msg, new TypeToken<WatchEfenceDelete>() {
                }.getType());
                if(watchEfenceDelete != null){
                    // Index 1, 2 or 3 selects the FIRST, SECOND or THIRD slot; any other index
                    // removes nothing, and a missing results object throws into the catch below.
                    if("1".equals(watchEfenceDelete.getResults().getIndex())){
                        DeviceRailHandler.remove(watchEfenceDelete.getResults().getIMEI(), "FIRST","");
                    } else if("2".equals(watchEfenceDelete.getResults().getIndex())){
                        DeviceRailHandler.remove(watchEfenceDelete.getResults().getIMEI(), "SECOND","");
                    } else if("3".equals(watchEfenceDelete.getResults().getIndex())){
                        DeviceRailHandler.remove(watchEfenceDelete.getResults().getIMEI(), "THIRD","");
                    }
                }
            }
        }catch (Exception e){
            // Parse and lookup failures are only printed, never passed to the caller.
            e.printStackTrace();
        }
    }
}
