/*
 * Fetches the bound-device list and per-device status from the server, merges device locations
 * with the rows kept by BindDeviceHandler, and builds the map marker bitmaps for a device.
 * getDevices parses the list and copies usable stored locations onto the parsed devices through
 * refreshLocation. It then hands the raw JSON to addDataToDB, which rebuilds the stored rows on a
 * ThreadPoolManager thread, and reports the list to the caller. The marker methods map an online
 * flag and a numeric type to one BitmapDescriptor or to a 45-frame list. The runnable field links
 * addDataToDB to onDestroy, and the list field is shared by every call to getSelectTwinkerMarker.
 */
package com.privanor.activity.main.fragment.mvp;

import android.text.TextUtils;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.privanor.base.BaseApplication;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.entity.BaseListData;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.entity.DeviceStatusEntity;
import com.privanor.entity.devicelist.net.DeviceListEntity;
import com.privanor.interfaces.IListCallBack;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.ThreadPoolManager;
import com.privanor.util.device.DeviceUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no view or presenter reference; results reach callers only through the callback objects
 * passed in. The only instance state is the last database save task and the reused frame list, so
 * one instance can serve repeated requests as long as callers respect how the frame list is
 * shared.
 */
public class PingAnTongModel {

    /**
     * Last task built by addDataToDB. Each successful getDevices response overwrites it, so
     * onDestroy can hand only the most recent task to ThreadPoolManager.remove. It stays null
     * until the first successful list response arrives.
     */
    private Runnable runnable;
    /**
     * Frame list reused by getSelectTwinkerMarker: it is cleared and refilled on each call and the
     * same instance is returned, so a caller still holding an earlier result sees its contents
     * replaced. getMarkerSOSTwinkle declares its own local list and never touches this field.
     */
    private ArrayList<BitmapDescriptor> list = new ArrayList<>();

    /**
     * Requests the bound-device list and reports it through callBack. On success the steps run in
     * a fixed order: stored locations are copied onto the parsed devices first, so the list given
     * to onSuccess already carries them. The database rewrite is only queued, so it may finish
     * after onSuccess returns, and callers should not assume the stored rows are updated yet.
     * Network errors go to onFail unchanged.
     */
    public void getDevices(final IListCallBack<DeviceListEntity> callBack) {
        // The request goes through the HttpHelper singleton with a mode argument of 2 and no
        // parameters; what that argument selects is decided inside HttpHelper.
        HttpHelper.getInstance().doRequest(HttpUrls.getBindDevicesListNew(), 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String json) {
                // An anonymous TypeToken subclass passes the full generic type, BaseListData of
                // DeviceListEntity, to the parser, so the list elements come back as
                // DeviceListEntity objects rather than generic maps.
                BaseListData allDatas = (BaseListData) SerialUtil.jsonToObject(json, new TypeToken<BaseListData<DeviceListEntity>>() {
                }.getType());
                // Mutates the parsed WatchsBean objects in place, so it has to run before
                // onSuccess for the caller to see the stored locations on the beans.
                refreshLocation(allDatas);
                // Receives the raw JSON string rather than allDatas: the background task parses
                // its own copy. The location changes made by refreshLocation therefore never reach
                // the stored rows, and the worker thread never touches the beans handed to the
                // caller.
                addDataToDB(json);
                // Passes the list from the same allDatas that refreshLocation just updated.
                callBack.onSuccess(allDatas.getList());
            }

            @Override
            public void onErro(String msg) {
                // The error text from the network layer is forwarded as is; no parsing or database
                // work happens on this path, so the stored rows stay as they were.
                callBack.onFail(msg);
            }
        });
    }

    /**
     * Fetches per-device status through the MyHandler task queue rather than HttpHelper, and
     * checks the response code itself because this path hands back the raw body. Package-private,
     * like the marker methods, so it is reached only from classes in this package.
     */
    void getDeviceStatus(final IListCallBack<DeviceStatusEntity> callBack) {
        // Handler that receives the raw response body and decides between onSuccess and onFail by
        // reading the body's code member.
        HttpResponseInterface httpResponseInterface = new HttpResponseInterface() {
            @Override
            public void handMsg(String json) {
                // TextUtils.isEmpty is true for both null and a zero-length body, so either one
                // skips every branch: neither onSuccess nor onFail is called, and the caller gets
                // no reply at all.
                if (!TextUtils.isEmpty(json)) {
                    // The body is parsed once as a JsonObject only to read code and message; the
                    // full typed parse follows only on success.
                    GsonParseUtil gpp = new GsonParseUtil(json);
                    JsonObject jsonObject = gpp.getJsonObject();
                    // Success needs a code member whose string form equals 200. Gson returns the
                    // string form of a number too, so both a numeric 200 and a quoted "200" pass,
                    // while a missing code, a 201 or a quoted "0200" go to onFail.
                    if (jsonObject.has("code") && jsonObject.get("code").getAsString().equals("200")) {
                        // Reparses the whole body into BaseListData of DeviceStatusEntity; the
                        // JsonObject read above is not reused for this typed parse.
                        BaseListData allDatas = (BaseListData) SerialUtil.jsonToObject(json, new TypeToken<BaseListData<DeviceStatusEntity>>() {
                        }.getType());
                        callBack.onSuccess(allDatas.getList());

                    } else {
                        // Any response other than code 200 reports the text of the server's
                        // message member to onFail.
                        callBack.onFail(jsonObject.get("message").getAsString());
                    }
                }

            }
        };
        // The URL comes from HttpUrls as is; no query parameters are added here.
        String url = HttpUrls.getDeviceStatus();
        // Queues the request; the Task carries the handler, the URL, two null arguments and 0,
        // whose meanings are set by Task and MyHandler.
        MyHandler.putTask(new Task(httpResponseInterface, url, null, 0, null));
    }

    /**
     *  刷新网络获取数据的位置信息
     */
    private void refreshLocation(BaseListData<DeviceListEntity> allDatas) {
        // Nothing to merge when the response or its list is null or empty; returning here also
        // keeps the loops below from calling size() on a null list, and the database is not read
        // at all.
        if (allDatas == null || allDatas.getList() == null || allDatas.getList().size()<1){
            return;
        }
        // Reads every stored device row. Rows are removed from this list as they are matched, so
        // each stored row is applied to at most one device.
        List<BindDeviceEntity> allDbs = BindDeviceHandler.getAllValue();
        // Walks the stored rows from last to first so that remove(i) inside the loop only shifts
        // rows that were already visited; a forward loop would skip the row after each removal.
        for (int i = allDbs.size() - 1; i > -1; i--) {
            // For each stored row, the users in the response are also scanned from last to first,
            // and the scan stops at the first device whose id matches.
            for (int j = allDatas.getList().size() - 1; j > -1; j--) {
                // Set once the current stored row has been matched and removed, so the user loop
                // stops instead of reading allDbs.get(i) again, which after the removal would be a
                // different row or past the end.
                boolean isFind=false;
                // DeviceUtil.getAllDevicesByUserIndex supplies the WatchsBean list for user index
                // j of the response, and each bean is compared with the stored row.
                for (DeviceListEntity.WatchsBean watchsBean : DeviceUtil.getAllDevicesByUserIndex(j,allDatas.getList())) {
                    // A stored location is copied only if it holds exactly two comma-separated
                    // parts. For "30.5,120.1" split gives two parts and the bean takes it;
                    // "30.5,120.1,8" gives three and "30.5," gives one, because split drops
                    // trailing empty strings, so neither is copied. The bean's imei goes through
                    // toDeviceId first so it is compared in the same form that addDataToDB stores.
                    if (toDeviceId(watchsBean.getImei()).equals(allDbs.get(i).getDeviceid())  &&allDbs.get(i).getLocation()!=null &&allDbs.get(i).getLocation().contains(",")  && allDbs.get(i).getLocation().split(",").length==2){
                        watchsBean.setLocation(allDbs.get(i).getLocation());
                        // The matched row is removed after its location is copied, so a later bean
                        // with the same id under another user is not given it again; only the
                        // first bean found, highest user index first, gets it.
                        allDbs.remove(i);
                        isFind = true;
                        break;
                    }else if (toDeviceId(watchsBean.getImei()).equals(allDbs.get(i).getDeviceid())){
                        allDbs.remove(i);
                        isFind = true;
                        break;
                    }
                }
                // Leaves the user loop once this stored row is consumed; the outer loop then moves
                // to row i-1, whose index is unaffected by the removal.
                if(isFind){
                    break;
                }
            }
        }
    }
    /**
     * imei长度不是15或16位时转换为16进制的deviceId
     */
    private static String toDeviceId(String imei) {
        // Lengths 15 and 16 are returned unchanged; any other length is read as a decimal long and
        // rewritten in lowercase hex. For "12345" the result is "3039", since 12345 = 3*4096 +
        // 3*16 + 9. A negative decimal such as "-10" becomes the two's-complement form
        // "fffffffffffffff6".
        if (imei.length() != 15 && imei.length() != 16) {
            try {
                // Long.toHexString treats the value as unsigned and emits no leading zeros and no
                // 0x prefix, so "255" becomes "ff".
                return Long.toHexString(Long.parseLong(imei));
            } catch (NumberFormatException e) {
                return imei;
            }
        }
        // Also the path for exactly 15 or 16 characters, whatever those characters are; no digit
        // check is made on them.
        return imei;
    }

    /**
     * 存储网络获取到的数据
     *
     * @param  json
     */
    private void addDataToDB(final String json) {
        // Builds the parse-and-store work as a task and keeps it in the field so onDestroy can
        // hand it to ThreadPoolManager.remove. A second call before the first task runs replaces
        // the field, leaving only the newer task reachable from here.
        runnable = new Runnable() {
            @Override
            public void run() {
                // The JSON is parsed again on the worker thread into fresh objects, so nothing
                // built here is shared with the beans that were passed to the caller.
                BaseListData allDatas = (BaseListData) SerialUtil.jsonToObject(json, new TypeToken<BaseListData<DeviceListEntity>>() {
                }.getType());
                /** 网络最新获取到的设备集合 **/
                List<BindDeviceEntity> newBindDevices = new ArrayList<>();
                /** 合并本地信息后待存储的设备集合 **/
                List<BindDeviceEntity> dataFromNet = new ArrayList<>();
                // With a null or empty list, newBindDevices stays empty; the code below still
                // runs, so the stored rows are cleared and insertValue receives an empty list.
                if (allDatas.getList() != null && allDatas.getList().size() > 0) {
                    for (int i = 0; i < allDatas.getList().size(); i++) {
                        // Flattens every user's devices into one list, user index 0 first, keeping
                        // the order returned by DeviceUtil within each user.
                        List<DeviceListEntity.WatchsBean> allDevices = DeviceUtil.getAllDevicesByUserIndex(i, allDatas.getList());
                        for (DeviceListEntity.WatchsBean watchsBean : allDevices) {
                            // One new BindDeviceEntity per device; the stored objects read below
                            // are never written back, and only their location and alarm time
                            // values are copied into these.
                            BindDeviceEntity temp = new BindDeviceEntity();
                            // The numeric type is stored as its decimal string, so a type of 7
                            // becomes "7".
                            temp.setW_TYPE(watchsBean.getType() + "");
                            // Creation time is the current epoch milliseconds as a string, and it
                            // is not merged from the stored row, so each rewrite gives every row a
                            // new createtime even when the device was already stored.
                            temp.setCreatetime(System.currentTimeMillis() + "");
                            // Every row is tagged with the user id held by BaseApplication at the
                            // moment the task runs, not when getDevices was called.
                            temp.setUser_id(BaseApplication.getInstances().getUserId_2());
                            temp.setIcon(watchsBean.getImage());
                            temp.setName(watchsBean.getName());
                            // The online state is taken from the server as sent and is never
                            // merged with the stored value.
                            temp.setOnline(watchsBean.getOnline());
                            //imei长度不是15或16位时转换为16进制的deviceId
                            if (watchsBean.getImei().length() != 15 && watchsBean.getImei().length() != 16) {
                                temp.setDeviceid(Long.toHexString(Long.parseLong(watchsBean.getImei())));
                            } else {
                                temp.setDeviceid(watchsBean.getImei());
                            }
                            temp.setPhoneNumber(watchsBean.getPhone());
                            // Starts from the server location; the merge below may replace it with
                            // the stored one.
                            temp.setLocation(watchsBean.getLocation());
                            // Alarm time starts at 0, so any positive stored alarm time is larger
                            // and wins in the merge below.
                            temp.setAlarmTime(0L);
                            // These mattress and counter fields get fixed values and are not
                            // merged from the stored row, so whatever was stored for them before
                            // is replaced on every rewrite.
                            temp.setMattressIMEI("");
                            temp.setMattressNum(0);
                            temp.setWatchNum(1);
                            newBindDevices.add(temp);
                        }
                    }
                }
                // Reads the stored rows before removeAll; reading after it would leave nothing to
                // merge, and locations and alarm times held only in the database would be lost.
                List<BindDeviceEntity> allDatas1 = BindDeviceHandler.getAllValue();
                // Clears the table so the insert below leaves exactly the rows in dataFromNet; a
                // device the server no longer lists is dropped from storage.
                BindDeviceHandler.removeAll();
                // Walks the new devices from last to first, so dataFromNet ends up in reverse
                // server order: devices A, B, C from the server are inserted as C, B, A.
                for (int i = newBindDevices.size() - 1; i > -1; i--) {
                    BindDeviceEntity temp1 = newBindDevices.get(i);
                    // With no stored rows, every new device is kept as built, with the server
                    // location and an alarm time of 0.
                    if (allDatas1.size() > 0) {
                        // Stored rows are scanned from last to first and the first id match wins,
                        // so with two stored rows of the same id the later one in the list is
                        // used.
                        for (int j = allDatas1.size() - 1; j > -1; j--) {
                            BindDeviceEntity temp2 = allDatas1.get(j);
                            // Ids are compared with String.equals, so case matters: a stored "ABC"
                            // does not match a new "abc".
                            if (temp1.getDeviceid().equals(temp2.getDeviceid())) {
                                // A server location counts as missing when it is null or has no
                                // comma; the stored location is then used as is, even if it is
                                // null too, and no part count is checked here the way
                                // refreshLocation checks it.
                                if (temp1.getLocation() == null || !temp1.getLocation().contains(",")) { //如果服务器获取到的位置为空，则本地获取
                                    temp1.setLocation(temp2.getLocation());
                                } else {
                                    //如果本地获取的数据有报警时间，并且本地已经报警，那么则用本地的位置更新远程的位置。
                                    if (temp2.getAlarmTime() > 0) {
                                        temp1.setLocation(temp2.getLocation());   //以本地已有的设备信息为基础信息，替换服务器信息
                                    }
                                }
                                // 如果本地数据的报警时间大于服务器的报警时间，使用本地的报警时间
                                if (temp2.getAlarmTime() > 0 && temp2.getAlarmTime() > temp1.getAlarmTime()) {
                                    temp1.setAlarmTime(temp2.getAlarmTime());
                                }
                                // Adds the merged row and stops scanning, which also skips the j
                                // == 0 check below, so a match at index 0 is not added twice.
                                dataFromNet.add(temp1);
                                break;
                            }
                            // Reached only after the last stored row has been compared without a
                            // match; the new device is then kept unmerged, exactly once.
                            if (j == 0) {
                                dataFromNet.add(temp1);
                            }
                        }
                    } else {
                        dataFromNet.add(temp1);
                    }
                }
                // A single insert of the whole merged list once every new device has been
                // processed.
                BindDeviceHandler.insertValue(dataFromNet);//存储设备列表信息到数据库
            }
        };
        // Runs the task on the shared pool, so getDevices goes on to invoke its callback without
        // waiting for the database.
        ThreadPoolManager.getInstance().execute(runnable);
    }


    /**
     * Chooses a static marker icon: online == 1 selects the online_ drawables and any other value,
     * 0 or otherwise, the offline_ ones. Types 0, 3 and 7 pick the watch, sleep and phone
     * drawables; every other type, 9 included, falls back to the watch drawable of the same state.
     */
    BitmapDescriptor getNormalDescriptorByType(int online, int type) {
        if (online == 1) {
            switch (type) {
                case 0:
                    return BitmapDescriptorFactory.fromResource(R.drawable.online_watch);
                case 3:
                    return BitmapDescriptorFactory.fromResource(R.drawable.online_sleep);
                case 7:
                    return BitmapDescriptorFactory.fromResource(R.drawable.online_phone);
                // Unknown types, such as 9 or 1, show the online watch icon.
                default:
                    return BitmapDescriptorFactory.fromResource(R.drawable.online_watch);
            }
        } else {
            switch (type) {
                case 0:
                    return BitmapDescriptorFactory.fromResource(R.drawable.offline_watch);
                case 3:
                    return BitmapDescriptorFactory.fromResource(R.drawable.offline_sleep);
                case 7:
                    return BitmapDescriptorFactory.fromResource(R.drawable.offline_phone);
                default:
                    // The offline fallback mirrors the online one and uses the offline watch icon.
                    return BitmapDescriptorFactory.fromResource(R.drawable.offline_watch);
            }
        }
    }

    /**
     * Returns the 45-frame list for a selected marker, frames 00000 to 00044 in order. Online has
     * four frame sets: types 3, 7 and 9, plus watch_green for 0 and anything else. Offline has
     * three, and type 9 there falls to the watch_off default because the offline switch has no
     * case 9. The returned list is the shared field, not a copy.
     */
    ArrayList<BitmapDescriptor> getSelectTwinkerMarker(int online, int type) {
        // Clearing first stops the previous call's frames from staying in front of the new ones;
        // without it the list would grow by 45 on every call.
        if (list != null) {
            list.clear();
        }
        // Only the exact value 1 counts as online.
        if (online == 1) {
            switch (type) {
                case 0:
                // default shares the case 0 body, so online types such as 1 or 5 also yield the
                // watch_green frames.
                default:
                    // The list index equals the frame number in the resource name, 0 to 44; keep
                    // that order when adding or removing frames.
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00044));

                    // Ends the shared case 0 and default body; without it execution would fall
                    // into case 3 and append the sleep_on frames as well, giving 90 frames.
                    break;
                // Type 3 online uses the sleep_on set, with the same 45-frame length.
                case 3:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00044));
                    break;
                // Type 7 online uses the phone_on set.
                case 7:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00044));
                    break;
                // Type 9 has frames of its own only in the online branch, the green_ set; offline
                // it takes the watch_off default.
                case 9:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00044));
                    // Each case ends with break, so exactly one 45-frame set is added per call.
                    break;
            }
        } else {
            // Offline branch: any online value other than 1, including 0 and negative values.
            switch (type) {
                case 0:
                // As in the online branch, default shares the case 0 body, here with the watch_off
                // frames, and it also catches type 9.
                default:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00044));
                    break;
                // Type 3 offline uses the sleep_off set.
                case 3:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00044));
                    break;
                // Type 7 offline uses the phone_off set.
                case 7:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00044));
                    break;
            }

        }
        // Always 45 entries after any call, since both switches have a default and every path adds
        // one full set to the cleared list.
        return list;
    }


    /**
     * Returns the alarm frame list, 45 frames per set from 00000 to 00044, chosen by the same
     * online == 1 test and type codes 0, 3 and 7. Unlike getSelectTwinkerMarker it builds a new
     * list on each call, so a caller may keep the result while other calls are made. There is no
     * separate set for type 9, which takes the watch default.
     */
    ArrayList<BitmapDescriptor> getMarkerSOSTwinkle(int online, int type) {
        /** 当设备处于报警状态时，刷新地图上添加Marker点的方法 * */
        ArrayList<BitmapDescriptor> list = new ArrayList<>();
        // Any value but 1 selects the offline frame sets below.
        if (1 == online) { //在线显示在线图标
            switch (type) {
                // Type 0 and the default case add the same sos_watch_on frames through separate
                // bodies, so a change to one has to be copied to the other.
                case 0:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00044));
                    break;
                // Type 3 online uses the sos_sleep_on set.
                case 3:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_on_00044));
                    break;
                // Type 7 online uses the sos_phone_on set.
                case 7:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_on_00044));
                    break;
                // Covers every other online type, 9 included, with the sos_watch_on frames,
                // identical to case 0.
                default:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_on_00044));
                    break;
            }
        } else { //否则显示离线图标
            // Offline sets mirror the online ones, with _off in the resource names in place of
            // _on.
            switch (type) {
                case 0:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00044));
                    break;
                // Type 3 offline uses the sos_sleep_off set.
                case 3:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_sleep_off_00044));
                    break;
                // Type 7 offline uses the sos_phone_off set.
                case 7:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_phone_off_00044));
                    break;
                // Other offline types get the sos_watch_off frames, repeating case 0.
                default:
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sos_watch_off_00044));
                    break;
            }
        }
        // A fresh list of 45 descriptors on every path; the list field is left untouched.
        return list;
    }
    /**
     * Gives the last task from addDataToDB to ThreadPoolManager.remove; runnable is still null if
     * getDevices never succeeded, and earlier tasks already replaced in the field are not passed.
     * Whether a task that has already started is affected depends on ThreadPoolManager.
     */
    public void onDestroy(){
        ThreadPoolManager.getInstance().remove(runnable);
    }
}
