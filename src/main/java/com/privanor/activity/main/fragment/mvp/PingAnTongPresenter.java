/*
 * Loads the user's devices through PingAnTongModel and turns each device entity into a flat list
 * of device beans plus one group summary. The heavy conversion runs on ThreadPoolManager, and the
 * results are posted back to the main thread before they reach PingAnTongView. Later calls take
 * the lists that the view received. getDeviceStatus fills in online flags in place,
 * getDeviceGroups derives per-group online state, and getNavigationBarData and getMarkerData build
 * titles and map markers from one group's beans. The view is checked for null before each callback
 * because it may already be detached when an async step finishes.
 */
package com.privanor.activity.main.fragment.mvp;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.privanor.base.BaseApplication;
import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.DeviceGroupBean;
import com.privanor.entity.DeviceStatusEntity;
import com.privanor.entity.devicelist.net.DeviceListEntity;
import com.privanor.interfaces.IListCallBack;
import com.privanor.util.ThreadPoolManager;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

public class PingAnTongPresenter extends BaseMvpPresenter<PingAnTongView> {

    private PingAnTongModel model;
    /**
     * Bound to the main looper so that results built on pool threads are handed to the view on the
     * UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the most recently submitted conversion task; each getConvertDevice* call
     * overwrites it, so dettachView can remove only the latest one.
     */
    Runnable runnable;
    /**
     * Latest status-merge task from getDeviceStatus, kept so that dettachView can ask the pool to
     * drop it.
     */
    private Runnable runnable1;

    public PingAnTongPresenter() {
        model = new PingAnTongModel();
    }

    /**
     * Same conversion as getConvertDeviceData, but the result goes to the view's timer callback.
     */
    public void getConvertDeviceDataTimer() {
        model.getDevices(new IListCallBack<DeviceListEntity>() {
            @Override
            public void onSuccess(final List<DeviceListEntity> listData) {
                // A null or empty device list skips the background work entirely and shows the
                // empty view at once.
                if (null != listData && listData.size() > 0) {
                    // These two lists are filled together and stay index-aligned: entry k of each
                    // comes from the same entity. getDeviceGroups relies on this pairing.
                    final ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists = new ArrayList<>();
                    final List<DeviceGroupBean> groupList = new ArrayList<>();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < listData.size(); i++) {

                                DeviceListEntity deviceListEntity = listData.get(i);
                                List<DeviceListEntity.WatchsBean> watchsBeans = convertDevices(deviceListEntity);
                                // Entities with no beans or no group are skipped in both lists, so
                                // for three entities where the second has a null group, both lists
                                // end up with two entries (first and third).
                                if (null != watchsBeans && watchsBeans.size() > 0 && null != deviceListEntity.getGroup()) {
                                    //给手表类型赋值

                                    setWatchTypes(watchsBeans);

                                    convertDeviceLists.add(watchsBeans);

                                    DeviceListEntity.GroupBean deviceGroupBean = deviceListEntity.getGroup();
                                    DeviceGroupBean mDeviceGroupBean = new DeviceGroupBean();
                                    mDeviceGroupBean.setDevImage(deviceGroupBean.getDevImage());
                                    mDeviceGroupBean.setIdCard(deviceGroupBean.getIdCard());
                                    mDeviceGroupBean.setName(deviceGroupBean.getName());
                                    mDeviceGroupBean.setNickName(deviceGroupBean.getNickName());
                                    // Blood-device presence is computed from the raw entity, not
                                    // from the merged bean list.
                                    boolean haveBloods = haveBloods(deviceListEntity);
                                    mDeviceGroupBean.setHaveBloods(haveBloods);
                                    groupList.add(mDeviceGroupBean);
                                }
                            }
                            // Posted only after every entity has been processed, so the view gets
                            // the complete lists in a single callback.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null)
                                        getView().getConvertDeviceDataTimer(convertDeviceLists, groupList);
                                }
                            });
                        }
                    };
                    ThreadPoolManager.getInstance().execute(runnable);
                } else {
                    if (getView() != null) {
                        getView().showEmptyView();
                    }
                }
            }

            @Override
            public void onFail(String errorInfo) {
                // On failure the navigation bar is given null rather than an empty list, and then
                // the empty view is shown.
                if (getView() != null) {
                    getView().showNavigationView(null);
                    getView().showEmptyView();
                }
            }
        });
    }

    /**
     * Converts the device list exactly like the timer variant and differs only in which view
     * callback receives the result.
     */
    public void getConvertDeviceData() {
        model.getDevices(new IListCallBack<DeviceListEntity>() {
            @Override
            public void onSuccess(final List<DeviceListEntity> listData) {
                if (null != listData && listData.size() > 0) {
                    final ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists = new ArrayList<>();
                    final List<DeviceGroupBean> groupList = new ArrayList<>();
                    // Replaces any earlier task held in runnable, so only this one remains
                    // removable on detach.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < listData.size(); i++) {

                                DeviceListEntity deviceListEntity = listData.get(i);
                                List<DeviceListEntity.WatchsBean> watchsBeans = convertDevices(deviceListEntity);
                                // Same skip rule as the other variants: no beans or a null group
                                // drops the entity from both aligned lists.
                                if (null != watchsBeans && watchsBeans.size() > 0 && null != deviceListEntity.getGroup()) {
                                    //给手表类型赋值
                                    setWatchTypes(watchsBeans);

                                    convertDeviceLists.add(watchsBeans);
                                    DeviceListEntity.GroupBean deviceGroupBean = deviceListEntity.getGroup();
                                    DeviceGroupBean mDeviceGroupBean = new DeviceGroupBean();
                                    mDeviceGroupBean.setDevImage(deviceGroupBean.getDevImage());
                                    mDeviceGroupBean.setIdCard(deviceGroupBean.getIdCard());
                                    mDeviceGroupBean.setName(deviceGroupBean.getName());
                                    mDeviceGroupBean.setNickName(deviceGroupBean.getNickName());
                                    boolean haveBloods = haveBloods(deviceListEntity);
                                    mDeviceGroupBean.setHaveBloods(haveBloods);
                                    groupList.add(mDeviceGroupBean);
                                }
                            }
                            // Hands the finished lists to the UI thread; the view may have
                            // detached while the loop ran, hence the null check inside.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null)
                                        getView().getConvertDeviceData(convertDeviceLists, groupList);
                                }
                            });
                        }
                    };
                    ThreadPoolManager.getInstance().execute(runnable);
                } else {
                    if (getView() != null) {
                        getView().showEmptyView();
                    }
                }
            }

            @Override
            public void onFail(String errorInfo) {
                if (getView() != null) {
                    getView().showNavigationView(null);
                    getView().showEmptyView();
                }
            }
        });
    }

    /**
     * Same conversion again, with the SOS device id and coordinates carried through unchanged to
     * the view's SOS callback.
     */
    public void getConvertDeviceDataSOS(final String deviceId, final double mlat, final double mlng) {
        model.getDevices(new IListCallBack<DeviceListEntity>() {
            @Override
            public void onSuccess(final List<DeviceListEntity> listData) {
                if (null != listData && listData.size() > 0) {
                    final ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists = new ArrayList<>();
                    final List<DeviceGroupBean> groupList = new ArrayList<>();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Iterates the callback's list on the pool thread; the lists passed to
                            // the view are built only inside this task.
                            for (int i = 0; i < listData.size(); i++) {

                                DeviceListEntity deviceListEntity = listData.get(i);
                                List<DeviceListEntity.WatchsBean> watchsBeans = convertDevices(deviceListEntity);
                                if (null != watchsBeans && watchsBeans.size() > 0 && null != deviceListEntity.getGroup()) {
                                    //给手表类型赋值
                                    setWatchTypes(watchsBeans);

                                    convertDeviceLists.add(watchsBeans);
                                    DeviceListEntity.GroupBean deviceGroupBean = deviceListEntity.getGroup();
                                    DeviceGroupBean mDeviceGroupBean = new DeviceGroupBean();
                                    mDeviceGroupBean.setDevImage(deviceGroupBean.getDevImage());
                                    mDeviceGroupBean.setIdCard(deviceGroupBean.getIdCard());
                                    mDeviceGroupBean.setName(deviceGroupBean.getName());
                                    mDeviceGroupBean.setNickName(deviceGroupBean.getNickName());
                                    boolean haveBloods = haveBloods(deviceListEntity);
                                    mDeviceGroupBean.setHaveBloods(haveBloods);
                                    groupList.add(mDeviceGroupBean);
                                }
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // deviceId, mlat and mlng are captured from the method
                                    // arguments and are not used in the conversion itself.
                                    if (getView() != null)
                                        getView().getConvertDeviceDataSOS(convertDeviceLists, groupList, deviceId, mlat, mlng);
                                }
                            });
                        }
                    };
                    ThreadPoolManager.getInstance().execute(runnable);
                } else {
                    if (getView() != null) {
                        getView().showEmptyView();
                    }
                }
            }

            @Override
            public void onFail(String errorInfo) {
                if (getView() != null) {
                    getView().showNavigationView(null);
                    getView().showEmptyView();
                }
            }
        });
    }

    /**
     * Public entry to haveBloods for callers outside this package.
     */
    public boolean haveBloodsPublic(DeviceListEntity mDeviceListEntity) {
        return haveBloods(mDeviceListEntity);
    }

    final boolean haveBloods(DeviceListEntity mDeviceListEntity) {
        // True only when the bloods list is non-null and holds at least one entry; a null or empty
        // list gives false.
        return null != mDeviceListEntity.getBloods() && mDeviceListEntity.getBloods().size() > 0 ? true : false;
    }

    /**
     * Expects the two aligned lists produced by the conversion: watchsUserList needs at least as
     * many entries as groupList, since group i reads beans i. If either list is null or empty,
     * nothing is set and the view is not called.
     */
    public void getDeviceGroups(List<DeviceGroupBean> groupList, ArrayList<List<DeviceListEntity.WatchsBean>> watchsUserList) {
        if (null != groupList && groupList.size() > 0 && null != watchsUserList && watchsUserList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                DeviceGroupBean deviceGroupBean = groupList.get(i);
                List<DeviceListEntity.WatchsBean> watchsBeans = watchsUserList.get(i);
                // A group counts as online (1) if any of its beans reports online == 1; otherwise
                // it gets 0.
                deviceGroupBean.setOnline(getOnLineResult(watchsBeans));
            }
            if (getView() != null)
                getView().showDeviceGroupList(groupList);
        }
    }

    /**
     * Fetches live status and copies each matching online flag into the given beans in place, so
     * the view gets back the same lists it passed in, now updated.
     */
    public void getDeviceStatus(final ArrayList<List<DeviceListEntity.WatchsBean>> watchsUserList) {
        model.getDeviceStatus(new IListCallBack<DeviceStatusEntity>() {
            @Override
            public void onSuccess(final List<DeviceStatusEntity> listData) {
                runnable1 = new Runnable() {
                    @Override
                    public void run() {
                        // If either list is null or empty, the task ends without posting anything,
                        // and the view receives no update.
                        if (null != watchsUserList && null != listData && watchsUserList.size() > 0 && listData.size() > 0) {
                            List<DeviceStatusEntity.WatchsBean> sortStatusList = convertStatus(listData);
                            if (null != sortStatusList && sortStatusList.size() > 0) {
                                for (List<DeviceListEntity.WatchsBean> watchsBeans : watchsUserList) {
                                    for (int i = 0; i < watchsBeans.size(); i++) {
                                        DeviceListEntity.WatchsBean watchsBean = watchsBeans.get(i);
                                        // Scans the flattened status list from the end so that a
                                        // matched entry can be removed without shifting the
                                        // indices still to be visited.
                                        for (int j = sortStatusList.size() - 1; j >= 0; j--) {
                                            // Matching is by IMEI only; the status entry's IMEI is
                                            // checked for null, but the bean's IMEI is compared
                                            // directly.
                                            if (null != sortStatusList.get(j).getImei() && null != watchsBean && watchsBean.getImei().equals(sortStatusList.get(j).getImei())) {
                                                watchsBean.setOnline(sortStatusList.get(j).getOnline());
                                                // Each status entry is consumed by its first
                                                // matching bean. If two beans share an IMEI, only
                                                // the first one visited gets the status; the second
                                                // keeps its old value.
                                                sortStatusList.remove(j);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Posted only when the flattened status list was non-empty at the
                                // start, even if no bean ended up matching.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getView() != null)
                                            getView().updateDeviceStatus(watchsUserList);
                                    }
                                });
                            }
                        }
                    }
                };
                ThreadPoolManager.getInstance().execute(runnable1);
            }

            @Override
            public void onFail(final String errorInfo) {
                if (getView() != null)
                    getView().showError(errorInfo);
            }
        });
    }

    /**
     * Flattens every status entity's eight category lists into one list, in the same category
     * order convertDevices uses. Null entities and null or empty categories are skipped, and a
     * null or empty input yields an empty list, never null.
     */
    private List<DeviceStatusEntity.WatchsBean> convertStatus(final List<DeviceStatusEntity> listData) {
        List<DeviceStatusEntity.WatchsBean> sortStatusList = new ArrayList<>();
        if (null != listData && listData.size() > 0) {
            for (DeviceStatusEntity deviceStatusEntity : listData) {

                if (null != deviceStatusEntity) {
                    List<DeviceStatusEntity.WatchsBean> watchsStatus = deviceStatusEntity.getWatchs();
                    if (null != watchsStatus && watchsStatus.size() > 0) {
                        sortStatusList.addAll(watchsStatus);
                    }

                    List<DeviceStatusEntity.WatchsBean> sticks = deviceStatusEntity.getSticks();
                    if (null != sticks && sticks.size() > 0) {
                        sortStatusList.addAll(sticks);
                    }

                    List<DeviceStatusEntity.WatchsBean> sleeps = deviceStatusEntity.getSleeps();
                    if (null != sleeps && sleeps.size() > 0) {
                        sortStatusList.addAll(sleeps);
                    }

                    List<DeviceStatusEntity.WatchsBean> respires = deviceStatusEntity.getRespires();
                    if (null != respires && respires.size() > 0) {
                        sortStatusList.addAll(respires);
                    }

                    List<DeviceStatusEntity.WatchsBean> phones = deviceStatusEntity.getPhones();
                    if (null != phones && phones.size() > 0) {
                        sortStatusList.addAll(phones);
                    }

                    List<DeviceStatusEntity.WatchsBean> falldowns = deviceStatusEntity.getFalldowns();
                    if (null != falldowns && falldowns.size() > 0) {
                        sortStatusList.addAll(falldowns);
                    }

                    List<DeviceStatusEntity.WatchsBean> postures = deviceStatusEntity.getPostures();
                    if (null != postures && postures.size() > 0) {
                        sortStatusList.addAll(postures);
                    }

                    List<DeviceStatusEntity.WatchsBean> bloods = deviceStatusEntity.getBloods();
                    if (null != bloods && bloods.size() > 0) {
                        sortStatusList.addAll(bloods);
                    }
                }
            }
        }
        return sortStatusList;
    }

    /**
     * Builds one title per bean in list order, so title i belongs to bean i. A null or empty list
     * sends nothing to the view.
     */
    public void getNavigationBarData(List<DeviceListEntity.WatchsBean> watchsBeans) {
        ArrayList<String> navigationDataList = new ArrayList<>();
        if (null != watchsBeans && watchsBeans.size() > 0) {

            for (int i = 0; i < watchsBeans.size(); i++) {
                DeviceListEntity.WatchsBean watchsBean = watchsBeans.get(i);
                // Types 0 and 1 share the watch title.
                if (watchsBean.getType() == 0 || watchsBean.getType() == 1) {
                    navigationDataList.add(BaseApplication.getInstances().getString(R.string.device_navigationbar_title_watch));
                } else if (watchsBean.getType() == 2) {
                    navigationDataList.add(BaseApplication.getInstances().getString(R.string.device_navigationbar_title_locater));
                } else if (watchsBean.getType() == 3) {
                    navigationDataList.add(BaseApplication.getInstances().getString(R.string.device_navigationbar_title_sleep));
                } else if (watchsBean.getType() == 4) {
                    navigationDataList.add(BaseApplication.getInstances().getString(R.string.device_navigationbar_title_stick));
                } else if (watchsBean.getType() == 5) {
                    navigationDataList.add(BaseApplication.getInstances().getString(R.string.device_navigationbar_title_breath));
                } else if (watchsBean.getType() == 6) {
                    navigationDataList.add(BaseApplication.getInstances().getString(R.string.device_navigationbar_title_posture));
                } else if (watchsBean.getType() == 7) {
                    navigationDataList.add(BaseApplication.getInstances().getString(R.string.device_navigationbar_title_phone));
                } else if (watchsBean.getType() == 8) {
                    navigationDataList.add(BaseApplication.getInstances().getString(R.string.device_navigationbar_title_falldown));
                } else if (watchsBean.getType() == 9) {
                    navigationDataList.add(BaseApplication.getInstances().getString(R.string.device_navigationbar_title_sphygmomanometer));
                } else {
                    navigationDataList.add(BaseApplication.getInstances().getString(R.string.device_navigationbar_title_watch));
                }
            }

            if (getView() != null)
                getView().showNavigationView(navigationDataList);
        }
    }

    /**
     * Public entry to convertDevices for callers outside this package.
     */
    public List<DeviceListEntity.WatchsBean> convertDevicesPublic(DeviceListEntity mDeviceListEntity) {
        return convertDevices(mDeviceListEntity);
    }

    /**
     * Concatenates the entity's eight category lists in a fixed order: watchs, sticks, sleeps,
     * respires, phones, falldowns, postures, bloods. ArrayList.addAll copies references, so the
     * returned beans are the entity's own objects, and later changes to type or online are visible
     * through the entity too. A null entity gives an empty list.
     */
    final List<DeviceListEntity.WatchsBean> convertDevices(DeviceListEntity mDeviceListEntity) {
        List<DeviceListEntity.WatchsBean> watchsBeans = new ArrayList<>();
        if (null != mDeviceListEntity) {
            List<DeviceListEntity.WatchsBean> watchs = mDeviceListEntity.getWatchs();
            if (null != watchs && watchs.size() > 0) {
                watchsBeans.addAll(watchs);
            }

            List<DeviceListEntity.WatchsBean> sticks = mDeviceListEntity.getSticks();
            if (null != sticks && sticks.size() > 0) {
                watchsBeans.addAll(sticks);
            }

            List<DeviceListEntity.WatchsBean> sleeps = mDeviceListEntity.getSleeps();
            if (null != sleeps && sleeps.size() > 0) {
                watchsBeans.addAll(sleeps);
            }

            List<DeviceListEntity.WatchsBean> respires = mDeviceListEntity.getRespires();
            if (null != respires && respires.size() > 0) {
                watchsBeans.addAll(respires);
            }

            List<DeviceListEntity.WatchsBean> phones = mDeviceListEntity.getPhones();
            if (null != phones && phones.size() > 0) {
                watchsBeans.addAll(phones);
            }

            List<DeviceListEntity.WatchsBean> falldowns = mDeviceListEntity.getFalldowns();
            if (null != falldowns && falldowns.size() > 0) {
                watchsBeans.addAll(falldowns);
            }

            List<DeviceListEntity.WatchsBean> postures = mDeviceListEntity.getPostures();
            if (null != postures && postures.size() > 0) {
                watchsBeans.addAll(postures);
            }

            List<DeviceListEntity.WatchsBean> bloods = mDeviceListEntity.getBloods();
            if (null != bloods && bloods.size() > 0) {
                watchsBeans.addAll(bloods);
            }
        }
        return watchsBeans;
    }

    /**
     * Returns 1 at the first bean whose online value is exactly 1, and 0 for a null list, an empty
     * list, or a list with no such bean.
     */
    private int getOnLineResult(List<DeviceListEntity.WatchsBean> watchsBeans) {
        int result = 0;
        if (null != watchsBeans && watchsBeans.size() > 0) {
            for (DeviceListEntity.WatchsBean watchsBean : watchsBeans) {
                if (watchsBean.getOnline() == 1) {
                    result = 1;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Places a marker for each bean that has a usable location. The bean at position index gets
     * the selected icon list (or the SOS list when isSOS is true); every other bean gets a single
     * normal icon tagged with its own position.
     */
    public void getMarkerData(List<DeviceListEntity.WatchsBean> mDeviceListEntityWatchBeanList, int index, boolean isSOS) {
        if (null != mDeviceListEntityWatchBeanList && mDeviceListEntityWatchBeanList.size() >= index) {
            for (int i = 0; i < mDeviceListEntityWatchBeanList.size(); i++) {
                DeviceListEntity.WatchsBean watchsBean = mDeviceListEntityWatchBeanList.get(i);

                // Only locations with exactly two comma-separated parts are drawn. Beans without
                // one are skipped, but the marker indices still follow list positions, so gaps are
                // possible.
                if (null != watchsBean.getLocation() && watchsBean.getLocation().split(",").length == 2) {
                    String[] latlngxy = watchsBean.getLocation().split(",");
                    // The stored order is longitude first: "120.1,30.2" becomes LatLng(30.2,
                    // 120.1). A part that is not numeric makes Double.parseDouble throw
                    // NumberFormatException.
                    LatLng latLng = new LatLng(Double.parseDouble(latlngxy[1]), Double.parseDouble(latlngxy[0]));
                    if (getView() != null) {
                        // Icons are chosen by the model from the bean's online value and type, so
                        // a change to either changes the marker drawn.
                        if (i == index) {
                            if (isSOS)
                                getView().showSosMarkerOnMap(latLng, index, model.getMarkerSOSTwinkle(watchsBean.getOnline(), watchsBean.getType()));
                            else
                                getView().showSelectMarkerOnMap(latLng, index, model.getSelectTwinkerMarker(watchsBean.getOnline(), watchsBean.getType()));
                        } else {
                            getView().showNormalMarkerOnMap(latLng, i, model.getNormalDescriptorByType(watchsBean.getOnline(), watchsBean.getType()));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void dettachView() {
        // Detaches the view first, so that callbacks still in flight see getView() as null and
        // skip the UI work.
        super.dettachView();
        // Only the latest task from each field is removed, since earlier ones were overwritten in
        // runnable or runnable1.
        ThreadPoolManager.getInstance().remove(runnable);
        ThreadPoolManager.getInstance().remove(runnable1);
        // The model is released last, after the pending tasks have been handed back to the pool.
        model.onDestroy();
    }

    /** Gives each device its watch type from its model. */
    private static void setWatchTypes(List<DeviceListEntity.WatchsBean> watchsBeans) {
        // Mutates the beans in place. Models that are not listed keep the type they arrived with,
        // and getModel() is compared without a null check.
        for (DeviceListEntity.WatchsBean watchsBean : watchsBeans) {
            // Two different model strings map to the same type value here.
            if (watchsBean.getModel().equals("SFL90R-1") || watchsBean.getModel().equals("K10")) {
                watchsBean.setType(10);
            } else if (watchsBean.getModel().equals("M-01-WG")) {
                watchsBean.setType(11);
            } else if (watchsBean.getModel().equals("S9")) {
                watchsBean.setType(129);
            } else if (watchsBean.getModel().equals("S3")) {
                watchsBean.setType(123);
            } else if (watchsBean.getModel().equals("L01")) {
                watchsBean.setType(1301);
            } else if (watchsBean.getModel().equals("L03")) {
                watchsBean.setType(1303);
            } else if (watchsBean.getModel().equals("L05")) {
                watchsBean.setType(1305);
            } else if (watchsBean.getModel().equals("H67")) {
                watchsBean.setType(1367);
            } else if (watchsBean.getModel().equals("S100")) {
                watchsBean.setType(121);
            } else if (watchsBean.getModel().equals("W3")) {
                watchsBean.setType(1333);
            } else if (watchsBean.getModel().equals("A1")) {
                watchsBean.setType(1334);
            }
        }
    }
}
