/*
 * Shows the user's bound devices on an AMap map and lets the user pick one of them in a spinner.
 * The presenter delivers devices as per-group lists through the getConvertDeviceData callbacks.
 * They are copied into convertDeviceLists and groupList and flattened into deviceList for the
 * spinner. setSelUserTitle then records the chosen group index and device index and asks the
 * presenter for markers, whose show*MarkerOnMap callbacks draw them and wire the action buttons.
 * Location pushes from EventBus patch a device's location in place, redraw the selected group and
 * store the record, except while the SOS timer is pending. Reverse geocoding runs on a single
 * worker thread and posts to MyHandler, which fills the static address views; a change of city
 * starts a live weather query.
 */
package com.privanor.activity.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.privanor.activity.common.CommonWebChartEntryActivity;
import com.privanor.activity.index.bind.DevicesBindStepOneActivity;
import com.privanor.activity.index.sphygmomanometer.BloodActivity;
import com.privanor.activity.index.watch_child.WatchChildEntryActivity;
import com.privanor.activity.index.watch_child.WatchChildFreshLocationActivity;
import com.privanor.activity.index.watch_old.WatchOldFragmentEntryActivity;
import com.privanor.activity.main.fragment.mvp.PingAnTongModel;
import com.privanor.activity.main.fragment.mvp.PingAnTongPresenter;
import com.privanor.activity.main.fragment.mvp.PingAnTongView;
import com.privanor.adapter.PingAnTongUserAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.VisitorManager;
import com.privanor.base.old_mvp.BaseMvpFragment;
import com.privanor.constants.DeviceEnum;
import com.privanor.constants.WeatherEnum;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.dialog.BindTipsDialog;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.DeviceGroupBean;
import com.privanor.entity.DeviceListBean;
import com.privanor.entity.WatchLocationBroadcase;
import com.privanor.entity.devicelist.net.DeviceListEntity;
import com.privanor.interfaces.IShowDialog;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.net.HttpUrls;
import com.privanor.util.CheckUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.StatusBarUtil;
import com.privanor.util.UIHandler;
import com.privanor.util.UmengUtil;
import com.privanor.util.entity_util.NetUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.privanor.util.entity_util.UnitUtil;
import com.privanor.util.map.MapUtil;
import com.privanor.util.map.NaviMapUtil;
import com.privanor.view.HorizontalNavigationBar;
import com.privanor.view.MaterialBadgeTextView;
import com.privanor.view.MyHorizontalNavigationBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @describe 平安通
 */
public class PingAnTongFragment extends BaseMvpFragment<PingAnTongView, PingAnTongPresenter> implements PingAnTongView, HorizontalNavigationBar.OnHorizontalNavigationSelectListener, WeatherSearch.OnWeatherSearchListener {
    /**
     * Message code that MyHandler answers by reloading the device data from the presenter; the
     * one-shot SOS timer sends it when it fires.
     */
    public static final int FRESH_MARK_LIST = 16;
    /**
     * Request code for the device detail screens; onActivityResult resets clickPositionUser to -1
     * when one of them returns RESULT_OK.
     */
    private final static int REQUEST_ENTRY = 10020;
    private static final int REQUEST_BIND = 10021;//绑定
    /**
     * Request code used when opening the location refresh screen from the refresh button wired in
     * setPluginUnit.
     */
    public static final int REQUEST_FRESH = 1202;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    /**
     * Static so the static MyHandler can reach it without a fragment reference; onCreateView
     * reassigns it each time a view is built, so it points at the most recently created view.
     */
    private static RelativeLayout addressPos;
    private static TextView addressText;
    /**
     * Last address name from reverse geocoding, written by MyHandler and passed as the destination
     * name to the AMap navigation option, or "" while still null.
     */
    private static String tag;

    public PingAnTongFragment() {
    }

    /**
     * The IShowDialog goes into a static field shared by every instance: MyHandler calls
     * toHideDialog after each message and onHiddenChanged calls toShowDialog, so it must be set
     * before either can run. The argument bundle is empty.
     */
    public static PingAnTongFragment newInstance(IShowDialog showDialog1) {
        PingAnTongFragment fragment = new PingAnTongFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        showDialog = showDialog1;
        return fragment;
    }

    /**
     * Packs the SOS device id and coordinates under the same keys that specificPoint reads, then
     * runs it at once.
     */
    public void thisInstance(String SOSDevice, double mlat, double mlng) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", SOSDevice);
        bundle.putDouble("location_lat", mlat);
        bundle.putDouble("location_lng", mlng);
        specificPoint(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_main_conmon_map;
    }

    @Override
    protected PingAnTongView createView() {
        return this;
    }

    /**
     * 地图缩放到最小范围
     */
    private final int SOLID_ZOOM = 18;

    /**
     * Stored in currentCommand by getLocation; case 67 in onCommonNattyData is handled only while
     * currentCommand equals this value. Nothing in this class resets currentCommand, so after the
     * first request later case 67 replies are always examined.
     */
    public static final int GET_LOCATION = 2;

    private int currentCommand = 0;

    /**
     * -1 means no own fix yet; the navigation options in openGudieDialog refuse to start while
     * either value is still -1. Only locationListener fills these.
     */
    private double selfLatitude = -1;
    private double selfLongitude = -1;
    private String selfAdress;

    /**
     * Group index of the selected device; -1 means no selection, and resetDefaultDevice turns it
     * into 0. clickPositionDevice is the index inside that group, so together they address
     * convertDeviceLists.get(user).get(device).
     */
    private int clickPositionUser = -1;
    private int clickPositionDevice = 0;

    private AMap aMap;
    @BindView(R.id.map)
    MapView map;

    /**
     * Alpha 0, so the accuracy circle around the own-location dot is invisible.
     */
    private static final int FILL_COLOR = Color.argb(0, 0, 0, 0);

    /**
     * Set true once onResume or onHiddenChanged sees the network as available, and never set back
     * to false here, so the reload in onHiddenChanged can happen at most once.
     */
    private boolean mNetworkStatus;
    /**
     * Mirrors onHiddenChanged; while true, onResume skips loading device data.
     */
    private boolean mHidden;

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    @BindView(R.id.refresh_pos)
    ImageView refreshPos;


    @BindView(R.id.navigationBar)
    MyHorizontalNavigationBar navigationBar;

    /**
     * Outer index is the group and inner index the device, in the same order as groupList;
     * setDeviceList reads this list by group index, so it needs at least groupList.size() entries.
     */
    private ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists;

    private BindTipsDialog tipsDialog;

    @BindView(R.id.alarm_tips)
    TextView alarmTips;//状态报警提示

    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_bind)
    TextView tvBind;

    @BindView(R.id.to_sel)
    ImageView toSel;
    /**
     * 用户选择
     */
    @BindView(R.id.sel_user)
    Spinner selUser;
    /**
     * 用户头像
     */
    @BindView(R.id.user_img)
    ImageView userImg;
    /**
     * 用户描述
     */
    @BindView(R.id.user_des)
    TextView userDes;
    /**
     * 用户设备
     */
    @BindView(R.id.user_device)
    TextView userDevice;
    /**
     * 客服
     */
    @BindView(R.id.btn_kefu)
    Button btnKefu;
    @BindView(R.id.weather_context)
    RelativeLayout weatherContext;
    @BindView(R.id.weather_img)
    ImageView weatherImg;
    @BindView(R.id.weather_temp)
    TextView weatherTemp;
    @BindView(R.id.weather_text)
    TextView weatherText;


    @BindView(R.id.notice)
    MaterialBadgeTextView notice;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;

    /**
     * The adapter is built over the deviceList object itself, so deviceList must be changed in
     * place (clear plus addAll) and never reassigned, or the spinner would keep showing the old
     * list.
     */
    private PingAnTongUserAdapter userAdapter;
    private List<DeviceGroupBean> groupList;
    private List<DeviceListBean> deviceList;

    /**
     * Phone number of the device whose marker was last wired by setPluginUnit; it is set only when
     * CheckUtil accepts the number and is read later by the call button listener.
     */
    private String phone;

    @BindView(R.id.get_pos)
    ImageButton getPos;

    @BindView(R.id.phone_call)
    ImageButton phoneCall;

    @BindView(R.id.to_detail)
    ImageButton toDetail;

    /**
     * City of the last weather query; the geocode worker compares against it so the weather is
     * queried only when the city changes.
     */
    private String nowcity = "";

    /**
     * True until the first spinner callback or the first data callback. While true, the first
     * spinner callback restores the stored group and device pair instead of taking the spinner's
     * reported position.
     */
    private boolean initFlag = true;

    /**
     * Counts up to 2: spinner callbacks only increment it while it is at most 1, and only later
     * callbacks apply the picked entry. The data callbacks also increment it when they find a
     * match, so the first two such events are absorbed.
     */
    private int firstResumeFlag = 0;
    private boolean resumeFlag = false;


    @Override
    protected PingAnTongPresenter createPresenter() {
        return new PingAnTongPresenter();
    }

    @Override
    protected void onInitView(final Bundle savedInstanceState) {
        // map.onCreate has to run before getMap, or no map object is returned.
        map.onCreate(savedInstanceState);// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        aMap = map.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Created here and used later from the executor thread in getAddressByLatlng.
        geocoderSearch = new GeocodeSearch(getActivity());

        setupMyLocationStyle();
        initLocation();

        // The lists are created before the adapter so the adapter holds the same deviceList object
        // that setDeviceList later refills.
        convertDeviceLists = new ArrayList<>();
        groupList = new ArrayList<>();
        deviceList = new ArrayList<>();
        userAdapter = new PingAnTongUserAdapter(mContext, deviceList);
        selUser.setAdapter(userAdapter);
        selUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback maps the stored (clickPositionUser, clickPositionDevice) pair
                // to a flattened index, defaulting to 0, and applies it with a map refresh.
                // Example: entries (0,0),(0,1),(1,0) with a stored pair of (1,0) give initPos 2.
                if (initFlag) {
                    initFlag = false;
                    int initPos = 0;
                    if (deviceList != null && deviceList.size() > 0) {
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (deviceList.get(i).getGroupPos() == clickPositionUser && deviceList.get(i).getDevicePos() == clickPositionDevice) {
                                initPos = i;
                                break;
                            }
                        }
                    }
                    selUser.setSelection(initPos, true);
                    setSelUserTitle(initPos, true);
                } else {
                    // Later callbacks apply the spinner position and redraw the map only once
                    // firstResumeFlag exceeds 1; before that they only count.
                    if (firstResumeFlag > 1) {
                        setSelUserTitle(position, true);
                    } else {
                        firstResumeFlag++;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Chooses which device to select and draws it. The IMEI last chosen on this screen takes
     * precedence over the application's default device. The scan starts from (0,0); the break
     * leaves only the inner loop, so a match in a later group would replace an earlier one.
     * Example: the IMEI found at group 1, index 2 gives (1,2). With no default device, an unset
     * user index -1 becomes 0 and an earlier selection is kept.
     */
    public void resetDefaultDevice() {
        if (BaseApplication.getInstances().getDefaultDevice() != null && BaseApplication.getInstances().getDefaultDevice().length() > 0) {
            String pingAntongDeviceImei = BaseApplication.getInstances().getDefaultDevice();
            String pingAntongImei = BaseApplication.getInstances().getPingAnTongDevice();// 平安通选择的手环
            String tempImei;
            if (pingAntongImei != null) {
                tempImei = pingAntongImei;
            } else {
                tempImei = pingAntongDeviceImei;
            }
            clickPositionUser = 0;
            clickPositionDevice = 0;
            for (int i = 0; i < convertDeviceLists.size(); i++) {
                for (int j = 0; j < convertDeviceLists.get(i).size(); j++) {
                    if (tempImei.equals(convertDeviceLists.get(i).get(j).getImei())) {
                        clickPositionUser = i;
                        clickPositionDevice = j;
                        break;
                    }
                }
            }


        } else {
            if (clickPositionUser == -1) {
                clickPositionUser = 0;
            }
        }

        // The size check keeps get() in range; the navigation bar request ends in
        // showNavigationView, and the map is cleared before markers are requested so old markers
        // do not stack.
        if (convertDeviceLists.size() > clickPositionUser) {
            ((PingAnTongPresenter) getPresenter()).getNavigationBarData(convertDeviceLists.get(clickPositionUser));
            clearMap();
            ((PingAnTongPresenter) getPresenter()).getMarkerData(convertDeviceLists.get(clickPositionUser), clickPositionDevice, false);
        }
    }

    /**
     * Replaces the contents of the cached lists in place, so the objects shared with the adapter
     * and deviceList stay the same. It then rebuilds the flattened list and reapplies the entry
     * that matches the current group and device pair with a map refresh; if no entry matches, the
     * header and map are left as they were. Setting initFlag false stops the first spinner
     * callback from doing its own restore.
     */
    @Override
    public void getConvertDeviceData(ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists, List<DeviceGroupBean> groupList) {
        if (this.convertDeviceLists != null) {
            this.convertDeviceLists.clear();
        }
        this.convertDeviceLists.addAll(convertDeviceLists);
        if (this.groupList != null) {
            this.groupList.clear();
        }
        this.groupList.addAll(groupList);

        // (这里要添加保持以前选中的设备)
        ((PingAnTongPresenter) getPresenter()).getDeviceGroups(this.groupList, this.convertDeviceLists);
        // Must follow the copy above, because setDeviceList reads convertDeviceLists and
        // groupList.
        setDeviceList();
        if (deviceList != null && deviceList.size() > 0) {
            initFlag = false;
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getGroupPos() == clickPositionUser && deviceList.get(i).getDevicePos() == clickPositionDevice) {
                    // (这里要添加保持以前选中的设备)
                    setSelUserTitle(i, true);
                    if (firstResumeFlag <= 1) {
                        firstResumeFlag++;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Same refresh as getConvertDeviceData, driven by deviceTimer; it passes false to
     * setSelUserTitle, so the header and online badge update without clearing the map or
     * requesting markers again.
     */
    @Override
    public void getConvertDeviceDataTimer(ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists, List<DeviceGroupBean> groupList) {
        if (this.convertDeviceLists != null) {
            this.convertDeviceLists.clear();
        }
        this.convertDeviceLists.addAll(convertDeviceLists);
        if (this.groupList != null) {
            this.groupList.clear();
        }
        this.groupList.addAll(groupList);

        // (这里要添加保持以前选中的设备)
        ((PingAnTongPresenter) getPresenter()).getDeviceGroups(this.groupList, this.convertDeviceLists);
        setDeviceList();
        if (deviceList != null && deviceList.size() > 0) {
            initFlag = false;
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getGroupPos() == clickPositionUser && deviceList.get(i).getDevicePos() == clickPositionDevice) {
                    // (这里要添加保持以前选中的设备)
                    setSelUserTitle(i, false);
                    if (firstResumeFlag <= 1) {
                        firstResumeFlag++;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Variant used after an SOS alert: it selects the entry whose IMEI equals SOSDevice, or entry
     * 0 if none does. It overwrites that device's location with "longitude,latitude" before the
     * markers are requested, so the alarm position is drawn. Example: mlat 23.1 and mlng 113.3
     * give "113.3,23.1".
     */
    @Override
    public void getConvertDeviceDataSOS(ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists, List<DeviceGroupBean> groupList, String SOSDevice, double mlat, double mlng) {
        if (this.convertDeviceLists != null) {
            this.convertDeviceLists.clear();
        }
        this.convertDeviceLists.addAll(convertDeviceLists);
        if (this.groupList != null) {
            this.groupList.clear();
        }
        this.groupList.addAll(groupList);
        ((PingAnTongPresenter) getPresenter()).getDeviceGroups(this.groupList, this.convertDeviceLists);
        setDeviceList();
        if (deviceList != null && deviceList.size() > 0) {
            initFlag = false;
            int initPos = 0;
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getWatchBean().getImei().equals(SOSDevice)) {
                    initPos = i;
                    deviceList.get(i).getWatchBean().setLocation(mlng + "," + mlat);
                    break;
                }
            }
            selUser.setSelection(initPos, true);
            // the spinner skips its first selections, so the alarmed device is chosen here
            setSelUserTitle(initPos, true);
        }
    }


    /**
     * The group list argument is not read; this callback only recomputes the selection and
     * redraws.
     */
    @Override
    public void showDeviceGroupList(List<DeviceGroupBean> groupList) {
        resetDefaultDevice();
    }

    @Override
    public void showNavigationView(ArrayList<String> navigationData) {
        // The per-device tab bar is always hidden here, whatever data arrives.
        navigationBar.setVisibility(View.GONE);
    }

    @Override
    public void showNormalMarkerOnMap(LatLng latLng, int systemPos, BitmapDescriptor des) {
        // The title carries systemPos as a string; setPluginUnit and showDetail parse a marker
        // title back into a device index.
        aMap.addMarker(new MarkerOptions().position(latLng).title("" + systemPos)
                .infoWindowEnable(false)
                .icon(des)
                .draggable(false));
    }

    @Override
    public void showSelectMarkerOnMap(LatLng latLng, int systemPos, ArrayList<BitmapDescriptor> desArray) {
        // The title is clickPositionDevice, so setPluginUnit reads the selected device from it; it
        // must be a valid index into the selected group. The icons list plus period(2) makes the
        // marker cycle through frames.
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).title("" + clickPositionDevice)
                .infoWindowEnable(false)
                .icons(desArray)
                .period(2)
                .draggable(false));
        setPluginUnit(marker);
        moveCamera(latLng, SOLID_ZOOM);
    }

    @Override
    public void updateDeviceStatus(ArrayList<List<DeviceListEntity.WatchsBean>> convertDeviceLists) {
        // Null or empty results are ignored so a failed status check does not wipe the devices.
        // Unlike the data callbacks, this assigns a new list object to the field rather than
        // refilling the old one.
        if (convertDeviceLists != null && convertDeviceLists.size() >= 1) {
            this.convertDeviceLists = new ArrayList<>();
            this.convertDeviceLists.addAll(convertDeviceLists);
        }
    }

    @Override
    public void showSosMarkerOnMap(LatLng latLng, int systemPos, ArrayList<BitmapDescriptor> desArray) {
        // Same drawing as showSelectMarkerOnMap, with the SOS frame set passed in by the
        // presenter.
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).title("" + clickPositionDevice)
                .infoWindowEnable(false)
                .icons(desArray)
                .period(2)
                .draggable(false));
        setPluginUnit(marker);
        moveCamera(latLng, SOLID_ZOOM);
    }

    @Override
    public void showEmptyView() {
        // With no devices, it stops location updates, clears the markers and falls back to showing
        // the user's own position.
        stopLocation();
        clearMap();
        setupMyLocationStyle();
        locateMySelfOnMap(true);
        // The cached lists and adapter are emptied only when the adapter still had entries.
        if (userAdapter != null && userAdapter.getCount() > 0) {
            if (convertDeviceLists != null) {
                convertDeviceLists.clear();
            }

            if (groupList != null) {
                groupList.clear();
            }

            userAdapter.removeAll();
        }
        if (VisitorManager.isVisitor()) {
            VisitorManager.showSigninTipDialog(getActivity());
        } else {
            // The bind prompt appears 500 ms later, and only while no value is stored under the
            // "TIPS" key.
            if (TextUtils.isEmpty(BaseApplication.getInstances().getKeyValue("TIPS"))) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTips();
                    }
                }, 500);
            }
        }
    }

    public void specificPoint(Bundle bundle) {
        // The SOS timer is restarted first, so location pushes are ignored for 30 s; when it
        // fires, the device list is reloaded.
        startSOSTimer();
        if (bundle != null) {
            String SOSDevice = bundle.getString("device_id");
            // -200 is outside any valid latitude or longitude and marks a missing value. The
            // request is handled only for a 15-character id with both coordinates present.
            double mlat = bundle.getDouble("location_lat", -200);
            double mlng = bundle.getDouble("location_lng", -200);
            if (SOSDevice != null && SOSDevice.length() == 15 && mlat != -200 && mlng != -200) {
                // With devices already loaded, the SOS device is selected at once and its location
                // patched to "lng,lat". Otherwise the device list is fetched again and
                // SosDeviceListCallBack receives the id and coordinates.
                if (deviceList != null && deviceList.size() > 0) {
                    initFlag = false;
                    int initPos = 0;
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (deviceList.get(i).getWatchBean().getImei().equals(SOSDevice)) {
                            initPos = i;
                            deviceList.get(i).getWatchBean().setLocation(mlng + "," + mlat);
                            break;
                        }
                    }
                    selUser.setSelection(initPos, true);
                    setSelUserTitle(initPos, true);
                    return;
                } else {
                    PingAnTongModel pingAnTongModel = new PingAnTongModel();
                    pingAnTongModel.getDevices(new SosDeviceListCallBack(this, SOSDevice, mlat, mlng));
                }
            }
        }
    }

    /**
     * 初始化AMapLocationClientOption对象
     */
    private void initLocation() {
        // 初始化client
        locationClient = new AMapLocationClient(BaseApplication.getInstances().getApplicationContext());
        // 设置定位参数
        locationOption = getLocationClientOption();
        // locationListener is a field initialiser, so it already exists when this runs from
        // onInitView.
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);

    }

    /**
     * High-accuracy mode with address lookup, so selfAdress is filled for navigation; cached fixes
     * are allowed.
     */
    private AMapLocationClientOption getLocationClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();

        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        option.setNeedAddress(true);
        option.setLocationCacheEnable(true);

        return option;
    }

    /**
     * Requires the client created in initLocation; after destroyLocation has run in onDestroyView
     * the client is null.
     */
    private void startLocation() {
        locationClient.startLocation();
    }

    private void stopLocation() {
        locationClient.stopLocation();
    }

    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Nulling the fields lets the guard above skip a second destroy.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Only fixes with error code 0 update the own position; failed fixes keep the previous
            // values, or the -1 sentinels.
            if (null != location) {
                int errorCode = location.getErrorCode();
                if (errorCode == 0) {
                    selfLatitude = location.getLatitude();
                    selfLongitude = location.getLongitude();

                    selfAdress = location.getAddress();

                }
            }
        }
    };

    // 坐标转换成地址
    private GeocodeSearch geocoderSearch;
    private ExecutorService mExecutorService;

    /**
     * getFromLocation is a blocking call, so it runs on a lazily created single-thread executor
     * and queries run one at a time in submission order. The result is posted to mHandler as
     * INFOR_ADDRESS with province, city and address name, and the weather is queried only when the
     * city differs from nowcity.
     */
    public void getAddressByLatlng(final LatLng latlng) {

        final LatLonPoint point = new LatLonPoint(latlng.latitude, latlng.longitude);

        Log.d("Pingan", "latlng-1");
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Search radius of 200 m around the point, in AMap coordinates.
                    RegeocodeQuery query = new RegeocodeQuery(point, 200f, GeocodeSearch.AMAP);
                    RegeocodeAddress regeocodeAddress = geocoderSearch.getFromLocation(query);
                    if (regeocodeAddress != null && regeocodeAddress.getFormatAddress() != null) {
                        String addressName = regeocodeAddress.getFormatAddress();
                        String addressProvince = regeocodeAddress.getProvince();
                        String nowcytmp = regeocodeAddress.getCity();

                        Message msg = mHandler.obtainMessage();
                        msg.what = INFOR_ADDRESS;
                        Bundle data = new Bundle();
                        data.putString("province", addressProvince);
                        data.putString("city", nowcytmp);
                        data.putString("addressName", addressName);
                        Log.d("Pingan", "sendMessage=" + msg.what);
                        msg.setData(data);

                        mHandler.sendMessage(msg);
                        if (!nowcity.equals(nowcytmp)) {
                            nowcity = nowcytmp;
                            queryWeather(nowcytmp);
                        }
                    } else {
                        //没地址信息，默认为当前实在广州
                        queryWeather("广州");
                    }
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static final int INFOR_ADDRESS = 101;
    MyHandler mHandler = new MyHandler(this);
    private static IShowDialog showDialog;

    /**
     * The fragment is read through ref and may be null, in which case the message is skipped.
     * toHideDialog still runs for every message, so showDialog must already be set by newInstance.
     */
    static class MyHandler extends UIHandler<PingAnTongFragment> {
        public MyHandler(PingAnTongFragment cls) {
            super(cls);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PingAnTongFragment fragment = ref.get();
            Log.d("Pingan", "handleMessage=" + msg.what);
            if (fragment != null) {
                switch (msg.what) {
                    case FRESH_MARK_LIST:
                        // Recreates the presenter if it is missing, so a timer message that
                        // arrives late can still trigger a reload.
                        if (fragment.getPresenter() == null) {
                            fragment.setPresenter(fragment.createPresenter());
                        }
                        fragment.getPresenter().getConvertDeviceData();
                        break;

                    case INFOR_ADDRESS:
                        Bundle data = msg.getData();
                        data.getString("province");
                        String addressName = data.getString("addressName");
                        // Only the address name is used: it is saved in tag for navigation and
                        // shown in the static address bar.
                        tag = addressName;
                        addressPos.setVisibility(View.VISIBLE);
                        addressText.setText(addressName);
                        break;

                    default:
                        break;
                }
            }
            showDialog.toHideDialog();


        }
    }

    /**
     * Asks the device for its position over the Natty client; the reply arrives as case 67 in
     * onCommonNattyData. It stops with a toast when the SDK is not connected.
     */
    public void getLocation(String imei) {
        try {
            if (!BaseApplication.getInstances().isSDKConnected()) {
                BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_loss_device_server_connection));
                return;
            }
            currentCommand = GET_LOCATION;

            JSONObject content = new JSONObject();
            // The IMEI is parsed as hexadecimal into the route id, e.g. "1a" gives 26; a non-hex
            // IMEI throws and is caught below, so nothing is sent.
            long cmdFormat = Long.parseLong(imei, 16);
            content.put("IMEI", imei);// IMEI
            content.put("Action", "Get");// 动作 (当使用命令Set时，此处使用Set)

            content.put("Category", "Location");// 类别
            BaseApplication.getInstances().getNattyClient().ntyDataRouteClient(cmdFormat, content.toString().getBytes(), content.toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the map and requests the markers for the selected group again, after a location has
     * been patched in place.
     */
    private void refreshLocation() {
        if (convertDeviceLists.size() >= clickPositionUser) {
            clearMap();
            ((PingAnTongPresenter) getPresenter()).getMarkerData(convertDeviceLists.get(clickPositionUser), clickPositionDevice, false);
        }
    }

    /**
     * Stores a bind record built from the watch bean, with a fresh creation time and fixed counts
     * of one watch and no mattress.
     */
    private void updateDBLocationData(DeviceListEntity.WatchsBean tempInfo) {
        BindDeviceEntity bindDeviceEntity = new BindDeviceEntity();
        bindDeviceEntity.setW_TYPE("" + tempInfo.getType());
        bindDeviceEntity.setCreatetime("" + System.currentTimeMillis());
        bindDeviceEntity.setUser_id(BaseApplication.getInstances().getUserId_2());
        bindDeviceEntity.setIcon(tempInfo.getImage());
        bindDeviceEntity.setName(tempInfo.getNickName());
        bindDeviceEntity.setOnline(tempInfo.getOnline());//是否在线

        // Ids of 15 or 16 characters are stored as they are; any other id is read as decimal and
        // stored as hex, e.g. "255" becomes "ff". A non-decimal id of another length throws
        // NumberFormatException.
        if (tempInfo.getImei().length() == 15 || tempInfo.getImei().length() == 16) {
            bindDeviceEntity.setDeviceid(tempInfo.getImei());
        } else {
            bindDeviceEntity.setDeviceid(Long.toHexString(Long.parseLong(tempInfo.getImei())));
        }
        bindDeviceEntity.setPhoneNumber(tempInfo.getPhone());
        bindDeviceEntity.setLocation(tempInfo.getLocation());
        bindDeviceEntity.setAlarmTime(0l);
        bindDeviceEntity.setMattressIMEI("");
        bindDeviceEntity.setMattressNum(0);
        bindDeviceEntity.setWatchNum(1);

        BindDeviceHandler.insertValue(bindDeviceEntity);
    }

    /**
     * Also zooms to SOLID_ZOOM, so the own-position view opens at the same scale as device
     * markers.
     */
    private void setupMyLocationStyle() {// 自定义系统定位小蓝点
        MyLocationStyle mylocationStyle = new MyLocationStyle();
        mylocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.poi_marker_pressed));// 设置小蓝点的图标

        mylocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        mylocationStyle.strokeWidth(1);
        mylocationStyle.radiusFillColor(FILL_COLOR);
        mylocationStyle.myLocationType(1);// 定位一次，且将视角移动到地图中心点
        aMap.setMyLocationStyle(mylocationStyle);

        aMap.moveCamera(CameraUpdateFactory.zoomTo(SOLID_ZOOM));
    }

    /**
     * 设置是否可以显示定位按钮，并且可以触发定位并处理定位结果
     */
    private void locateMySelfOnMap(boolean enableLocation) {
        aMap.setMyLocationEnabled(enableLocation);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }


    protected void moveCamera(LatLng latLng, int zoom) {
        // A null position is ignored rather than moving the camera.
        if (latLng == null) {
            return;
        }

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));

    }

    /**
     * Removes every marker; every path that requests markers calls this first so old markers do
     * not pile up.
     */
    private void clearMap() {
        if (aMap != null) {
            aMap.clear();
        }
    }

    /**
     * Resets the device index to 0 and registers this fragment, so taps on the bar reach select().
     */
    private void resetNavigationBar(ArrayList<String> channels) {
        clickPositionDevice = 0;
        navigationBar.setChannelSplit(true);
        navigationBar.setItems(channels);
        navigationBar.addOnHorizontalNavigationSelectListener(this);
        navigationBar.setCurrentChannelItem(clickPositionDevice);
    }

    /**
     * Tab callback: switches the device within the selected group and redraws that group.
     */
    @Override
    public void select(int position) {
        clickPositionDevice = position;
        clearMap();
        ((PingAnTongPresenter) getPresenter()).getMarkerData(convertDeviceLists.get(clickPositionUser), clickPositionDevice, false);

    }

    /**
     * The dialog is created once and reused, while its listener is replaced on each call.
     * Cancelling turns on the own-location dot only when both location permissions are granted.
     */
    public void showTips() {
        if (tipsDialog == null) {
            tipsDialog = new BindTipsDialog(getActivity());
        }
        tipsDialog.setOnViewClickListener(new BindTipsDialog.OnViewClickListener() {
            @Override
            public void onConfirmClick() { //跳转至绑定设备页面
                Intent intent = new Intent(getActivity(), DevicesBindStepOneActivity.class);
                startActivityForResult(intent, REQUEST_BIND);
            }

            @Override
            public void onCancel() {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locateMySelfOnMap(true);
                } else {
                    showTipsDialog(getString(R.string.permission_tips_no_location));
                }
            }
        });

        if (tipsDialog != null && !tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    /**
     * 随时联系我们
     */
    @OnClick({R.id.btn_kefu, R.id.iv_msg})
    public void onViewClicked() {
        // Both the support button and the message icon open the same phone dialog.
        showPhoneDialog();
    }

    private Dialog phoneDialog;
    private String[] callPermission = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * The dialog is built once and cached, so later calls only show it again. The call needs
     * CALL_PHONE already granted; this dialog shows a tip and does not request the permission,
     * unlike the device call button in setPluginUnit.
     */
    private void showPhoneDialog() {
        if (phoneDialog == null) {
            phoneDialog = new Dialog(mContext, R.style.kefu_dialog);
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_kefu_phone, null);
            final RadioButton phoneRadio = (RadioButton) dialogView.findViewById(R.id.tv_phone2);
            final RadioGroup group = (RadioGroup) dialogView.findViewById(R.id.rg);
            phoneRadio.setText(getString(R.string.about_communicate2));
            ImageView cancelButton = (ImageView) dialogView.findViewById(R.id.cancel);
            phoneDialog.setCancelable(true);
            phoneRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phoneRadio.isChecked()) {
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            showTipsDialog(getString(R.string.permission_tips_no_call_phone));
                        } else {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mContext.getString(R.string.about_communicate2)));
                            startActivity(intent);
                        }
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phoneDialog != null && phoneDialog.isShowing()) {
                        phoneDialog.dismiss();
                    }
                }
            });

            phoneDialog.setContentView(dialogView);
        }
        if (phoneDialog != null && !phoneDialog.isShowing()) {
            phoneDialog.show();
        }
    }

    /**
     * 一键导航
     */
    public void openGudieDialog(final LatLng latLngs) {
        // A new dialog is built on each call. An option appears only when its app is installed,
        // and a "no map" entry appears when neither is installed.
        final Dialog selectNaviDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_navimap, null);
        if (NaviMapUtil.isAvilible(getActivity(), "com.autonavi.minimap")) {
            TextView gaode = (TextView) dialogView.findViewById(R.id.tv_gaodenavi);
            View line1 = dialogView.findViewById(R.id.line1);
            line1.setVisibility(View.VISIBLE);
            gaode.setVisibility(View.VISIBLE);
            gaode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs the own fix from locationListener; the destination name is tag, or ""
                    // while unset.
                    if (selfLatitude != -1 && selfLongitude != -1) {
                        NaviMapUtil.GotoGaoDeNaviMap(getActivity(), getString(R.string.app_name), "" + selfLatitude, "" + selfLongitude, selfAdress, latLngs.latitude + "", latLngs.longitude + "", tag != null ? tag : "", "1", "0", "2");
                        stopLocation();
                    } else {
                        BaseApplication.getInstances().toast(getActivity(), getString(R.string.toast_no_location_info));
                    }
                    selectNaviDialog.dismiss();
                }
            });
        }
        if (NaviMapUtil.isAvilible(getActivity(), "com.baidu.BaiduMap")) {
            TextView baidu = (TextView) dialogView.findViewById(R.id.tv_baidunavi);
            baidu.setVisibility(View.VISIBLE);
            View line2 = dialogView.findViewById(R.id.line2);
            line2.setVisibility(View.VISIBLE);
            baidu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selfLatitude != -1 && selfLongitude != -1) {
                        // Both the start and end points are converted with MapUtil.bd_encrypt
                        // before launch; the converted values are read from the "mgLat" and
                        // "mgLon" keys.
                        Map<String, String> mStartMapPoint = MapUtil.bd_encrypt(selfLatitude, selfLongitude);
                        Map<String, String> mEndMapPoint = MapUtil.bd_encrypt(latLngs.latitude, latLngs.longitude);
                        String startlat = mStartMapPoint.get("mgLat");
                        String startlon = mStartMapPoint.get("mgLon");
                        String endlat = mEndMapPoint.get("mgLat");
                        String endlon = mEndMapPoint.get("mgLon");
                        NaviMapUtil.GotoBaiDuNaviMap(getActivity(), startlat + "," + startlon, endlat + "," + endlon, "driving", null, null, null, null, null, "thirdapp.navi.示例公司2131689577");
                        stopLocation();
                    } else {
                        BaseApplication.getInstances().toast(getActivity(), getString(R.string.toast_no_location_info));
                    }
                    selectNaviDialog.dismiss();


                }
            });
        }
        if (!NaviMapUtil.isAvilible(getActivity(), "com.baidu.BaiduMap") && !NaviMapUtil.isAvilible(getActivity(), "com.autonavi.minimap")) {
            TextView noMap = (TextView) dialogView.findViewById(R.id.tv_no_map);
            View line3 = dialogView.findViewById(R.id.line3);
            line3.setVisibility(View.VISIBLE);
            noMap.setVisibility(View.VISIBLE);
            noMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectNaviDialog.dismiss();
                    // Every way out of the dialog stops the location updates started by the
                    // navigation button in setPluginUnit.
                    stopLocation();
                }
            });
        }
        TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNaviDialog.dismiss();
                stopLocation();
            }
        });
        Window dialogWindow = selectNaviDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 300 dp wide at the bottom of the screen; touching outside does not close it, so one of
        // its entries has to be used.
        lp.width = UnitUtil.dp_To_px(getActivity(), 300);
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        selectNaviDialog.setContentView(dialogView, lp);     // 设置布局
        selectNaviDialog.setCanceledOnTouchOutside(false);
        selectNaviDialog.show();

    }

    private Timer sosTimer;
    private Timer checkOnlineTimer;//定时检测登陆设备在线状态
    private TimerTask timerTask;

    /**
     * One-shot 30 s timer that replaces any pending one. When it fires, it posts FRESH_MARK_LIST,
     * then cancels itself and nulls the field. While sosTimer is non-null, onCommonNattyData
     * ignores every location update, so the SOS position is not overwritten.
     */
    public void startSOSTimer() {

        if (sosTimer != null) {
            sosTimer.cancel();
            sosTimer = null;
        }

        sosTimer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(FRESH_MARK_LIST);
                sosTimer.cancel();
                sosTimer = null;
            }
        };
        sosTimer.schedule(timerTask, 30 * 1000);

    }

    /**
     * Stops the SOS and status timers; deviceTimer is stopped separately by stopDeviceTimer in
     * onPause.
     */
    private void stopTimer() {

        if (sosTimer != null) {
            sosTimer.cancel();
            sosTimer = null;
        }

        if (checkOnlineTimer != null) {
            checkOnlineTimer.cancel();
            checkOnlineTimer = null;
        }
    }

    /**
     * 打开在线检测定时器
     */
    public void startOnlineStatusCheckTimer() {
        // Every 30 s after an initial 30 s delay, the task asks the presenter for device statuses
        // from the Timer thread; results come back through updateDeviceStatus.
        stopOnlineStatusCheckTimer();//先关再开
        checkOnlineTimer = new Timer();
        TimerTask task2 = new TimerTask() {
            @Override
            public void run() {
                if (convertDeviceLists != null && convertDeviceLists.size() > 0) {
                    ((PingAnTongPresenter) getPresenter()).getDeviceStatus(convertDeviceLists);
                }
            }
        };
        checkOnlineTimer.schedule(task2, 30 * 1000, 30 * 1000);
    }

    /**
     * 关闭在线检测定时器
     */
    public void stopOnlineStatusCheckTimer() {
        if (checkOnlineTimer != null) {
            checkOnlineTimer.cancel();
            checkOnlineTimer = null;
        }
    }

    Unbinder unbinder1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, paired with unregister in onDestroy, so
        // onCommonNattyData can also run while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The binder is kept so onDestroyView can release the bound views.
        unbinder1 = ButterKnife.bind(this, view);
        notice.setVisibility(View.GONE);//通知数目显示
        // The static address views are looked up here because MyHandler writes to them without a
        // fragment reference.
        addressPos = (RelativeLayout) view.findViewById(R.id.address_pos);
        addressText = (TextView) view.findViewById(R.id.address_text);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        StatusBarUtil.setSrcBarIncludeSysBar(getActivity(), false, false, toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both periodic timers restart on every resume and stop in onPause.
        startOnlineStatusCheckTimer();//检测登录现在设备在线状态
        startDeviceTimer();//启动设备定时器
        map.onResume(); // 在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        // While the fragment is hidden, no load is requested; onHiddenChanged handles showing it
        // again.
        if (!mHidden) {
            if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
                mNetworkStatus = true;
            }

            ((PingAnTongPresenter) getPresenter()).getConvertDeviceData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();// 在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        // The SOS timer is not stopped here, so a pending SOS reload can still fire while the
        // fragment is paused.
        stopDeviceTimer();//暂停定时器
        stopOnlineStatusCheckTimer();//暂停检测登录设备在线状态;


    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops own-location updates that the navigation button may have started.
        stopLocation();

        stopOnlineStatusCheckTimer();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mExecutorService != null) {
            // shutdownNow drops queued geocode jobs and interrupts a running one before the
            // location client and map are destroyed.
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
        destroyLocation();
        map.onDestroy();  // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        stopTimer();
        unbinder1.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        // Reloads when the fragment becomes visible, no network had been seen before, and the
        // network is available now.
        if (!hidden && !mNetworkStatus && NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
            showDialog.toShowDialog();
            mNetworkStatus = true;
            getPresenter().getConvertDeviceData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData msg) {
        switch (msg.getType()) {
            // Device location broadcast. The IMEI, type and location must be present, and the
            // location must be longer than 3 characters and contain a comma, e.g. "113.3,23.1";
            // nothing is done while the SOS timer is pending. The first device with that IMEI is
            // patched, redrawn if it is in the selected group, and stored. The return ends the
            // search at that first match.
            case 65: {
                // 设备位置广播
                WatchLocationBroadcase broadcase = (WatchLocationBroadcase) SerialUtil.jsonToObject(msg.getData(), new TypeToken<WatchLocationBroadcase>() {
                }.getType());
                if (broadcase != null && broadcase.getResults() != null && broadcase.getResults().getIMEI() != null && broadcase.getResults().getIMEI().length() > 0
                        && broadcase.getResults().getType() != null && broadcase.getResults().getLocation() != null
                        && broadcase.getResults().getLocation().length() > 3 && broadcase.getResults().getLocation().contains(",") && sosTimer == null) {
                    for (int i = 0; i < convertDeviceLists.size(); i++) {
                        List<DeviceListEntity.WatchsBean> tempWatch = convertDeviceLists.get(i);
                        if (tempWatch.size() > 0) {
                            for (int j = 0; j < tempWatch.size(); j++) {
                                if (broadcase.getResults().getIMEI().equals(tempWatch.get(j).getImei())) {
                                    tempWatch.get(j).setLocation(broadcase.getResults().getLocation());
                                    if (i == clickPositionUser) {
                                        refreshLocation();
                                    }
                                    updateDBLocationData(tempWatch.get(j));
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 67: {
                // 主动获取位置的返回结果
                String data = msg.getData();
                // Handled only after getLocation has run. A lowercase "results" object is tried
                // first; if it is missing or fails any check, a capitalised "Results" object is
                // tried with the same checks. This path patches and redraws but does not store the
                // record.
                if (currentCommand == GET_LOCATION) {
                    try {
                        JSONObject content = new JSONObject(data);
                        JSONObject results = content.has("results") ? content.getJSONObject("results") : null;
                        if (results != null && results.has("Category") && "Location".equals(results.getString("Category"))
                                && results.has("IMEI") && results.getString("IMEI").length() > 0
                                && results.has("Type") && results.has("Location")
                                && results.getString("Location").length() > 3 && results.getString("Location").contains(",") && sosTimer == null) {
                            for (int i = 0; i < convertDeviceLists.size(); i++) {
                                List<DeviceListEntity.WatchsBean> tempWatch = convertDeviceLists.get(i);
                                if (tempWatch != null && tempWatch.size() > 0) {
                                    for (int j = 0; j < tempWatch.size(); j++) {
                                        if (results.getString("IMEI").equals(tempWatch.get(j).getImei())) {
                                            tempWatch.get(j).setLocation(results.getString("Location"));
                                            if (i == clickPositionUser) {
                                                refreshLocation();
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        } else {
                            JSONObject upperResults = content.has("Results") ? content.getJSONObject("Results") : null;
                            if (upperResults != null && upperResults.has("Category") && "Location".equals(upperResults.getString("Category"))
                                    && upperResults.has("IMEI") && upperResults.getString("IMEI").length() > 0
                                    && upperResults.has("Type") && upperResults.has("Location")
                                    && upperResults.getString("Location").length() > 3 && upperResults.getString("Location").contains(",") && sosTimer == null) {
                                for (int i = 0; i < convertDeviceLists.size(); i++) {
                                    List<DeviceListEntity.WatchsBean> tempWatch = convertDeviceLists.get(i);
                                    if (tempWatch.size() > 0) {
                                        for (int j = 0; j < tempWatch.size(); j++) {
                                            if (upperResults.getString("IMEI").equals(tempWatch.get(j).getImei())) {
                                                tempWatch.get(j).setLocation(upperResults.getString("Location"));
                                                if (i == clickPositionUser) {
                                                    refreshLocation();
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 68: {
                String data = msg.getData();
                try {
                    if (data != null && (data.contains("BindConfirmReq") || data.contains("BindConfirm")) && data.contains(BaseApplication.getInstances().getUsername())) {
                        if (!data.contains("Agree")) {
                            data.toLowerCase().contains("agree");
                        }
                    } else if (data != null && data.contains("Results") && data.contains("IMEI") && data.contains("LocationReport")) {
                        // 设备位置上报
                        JSONObject content = new JSONObject(data);
                        if (content.has("Results")) {
                            JSONObject results = content.getJSONObject("Results");
                            if (results.has("IMEI") && results.has("LocationReport")) {
                                String imei = results.getString("IMEI");
                                JSONObject report = results.getJSONObject("LocationReport");
                                if (report.has("Type") && report.has("Location")) {
                                    String location = report.getString("Location");
                                    if (location.length() > 3 && location.contains(",") && sosTimer == null) {
                                        for (int i = 0; i < convertDeviceLists.size(); i++) {
                                            List<DeviceListEntity.WatchsBean> tempWatch = convertDeviceLists.get(i);
                                            if (tempWatch != null && tempWatch.size() > 0) {
                                                for (int j = 0; j < tempWatch.size(); j++) {
                                                    if (imei.equals(tempWatch.get(j).getImei())) {
                                                        tempWatch.get(j).setLocation(location);
                                                        if (i == clickPositionUser) {
                                                            refreshLocation();
                                                        }
                                                        updateDBLocationData(tempWatch.get(j));
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void showError(String error) {

    }

    /**
     * The marker title is parsed as an index into the selected group, so it must be numeric and in
     * range. Type 9 hides the call and navigation buttons and keeps the detail button. Other types
     * show all three, and phone is set only for a number CheckUtil accepts. Every type
     * reverse-geocodes the marker position, and the detail and refresh listeners are set for all
     * of them.
     */
    public void setPluginUnit(final Marker marker) {
        final List<DeviceListEntity.WatchsBean> tempDeviceList = convertDeviceLists.get(clickPositionUser);
        if (tempDeviceList.get(Integer.parseInt(marker.getTitle())).getType() == 9) {
            phoneCall.setVisibility(View.GONE);
            getPos.setVisibility(View.GONE);
            toDetail.setVisibility(View.VISIBLE);
            getAddressByLatlng(marker.getPosition());
        } else {
            phoneCall.setVisibility(View.VISIBLE);
            getPos.setVisibility(View.VISIBLE);
            toDetail.setVisibility(View.VISIBLE);
            getAddressByLatlng(marker.getPosition());

            phone = null;
            if (tempDeviceList.get(Integer.parseInt(marker.getTitle())) != null && tempDeviceList.get(Integer.parseInt(marker.getTitle())).getPhone() != null && CheckUtil.isPhoneNumber(tempDeviceList.get(Integer.parseInt(marker.getTitle())).getPhone())) {
                phone = tempDeviceList.get(Integer.parseInt(marker.getTitle())).getPhone();
            }
            phoneCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without CALL_PHONE, checkPermissions asks for it and the call is placed once
                    // the permission is granted; a denial does nothing.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        checkPermissions("您拒绝了APP拨打电话的权限，我们无法给您提供拨打电话功能，如您重新需要使用拨打电话功能，请您打开拨打电话权限。", callPermission, new PermissionsResultListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (phone != null) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onPermissionDenied() {

                            }
                        });

                    } else {
                        if (phone != null && tempDeviceList != null && tempDeviceList.get(Integer.parseInt(marker.getTitle())).getPhone() != null && tempDeviceList.get(Integer.parseInt(marker.getTitle())).getPhone().length() > 0) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    }

                }
            });
            getPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both location permissions are needed: own-position updates start first so
                    // openGudieDialog can get a fix for the start point.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        startLocation();
                        openGudieDialog(marker.getPosition());
                    } else {
                        showTipsDialog(getString(R.string.permission_tips_no_location));
                    }
                }
            });
        }

        toDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail(marker);
            }
        });
        refreshPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button reads the current selection indices rather than the marker
                // title, and passes the marker position, online state and model to the refresh
                // screen.
                DeviceListEntity.WatchsBean tempInfo = convertDeviceLists.get(clickPositionUser).get(clickPositionDevice);
                if (tempInfo.getType() != 10 && tempInfo.getType() != 11) {//居家安全设备不刷新位置
                    Intent intent = new Intent(getActivity(), WatchChildFreshLocationActivity.class);
                    intent.putExtra("device_id", tempInfo.getImei());
                    intent.putExtra("device_type", String.valueOf(tempInfo.getType()));

                    intent.putExtra("devicelat", marker.getPosition().latitude);
                    intent.putExtra("devicelng", marker.getPosition().longitude);
                    intent.putExtra("device_online_status", tempInfo.getOnline());
                    intent.putExtra("device_model", tempInfo.getModel());
                    LogUtil.e("---------start-------------" + System.currentTimeMillis());
                    startActivityForResult(intent, REQUEST_FRESH);
                }
            }
        });

    }

    /**
     * Acts only when the marker belongs to the selected device. Type 9 opens the blood screen; 10
     * and 11 open a web chart whose URL HttpUrls builds from the IMEI. Type 1 opens the child
     * watch screen and every other type opens the old watch screen, both with REQUEST_ENTRY so a
     * RESULT_OK return resets the selection.
     */
    public void showDetail(Marker marker) {
        final List<DeviceListEntity.WatchsBean> tempDeviceList = convertDeviceLists.get(clickPositionUser);
        if (marker.getTitle().equals("" + clickPositionDevice)) {
            UmengUtil.umengSubDeviceDetail(getContext());
            //进入详情
            switch (tempDeviceList.get(Integer.parseInt(marker.getTitle())).getType()) {
                case 9:
                    //血压测试
                    Intent intent = new Intent(getActivity(), BloodActivity.class);
                    intent.putExtra("deviceid_imei", tempDeviceList.get(Integer.parseInt(marker.getTitle())).getImei());
                    startActivity(intent);
                    break;
                case 10:
                case 11:
                    Intent intent2 = new Intent(getActivity(), CommonWebChartEntryActivity.class);
                    intent2.putExtra("params_url", HttpUrls.getGetHomesafetyUrl(tempDeviceList.get(Integer.parseInt(marker.getTitle())).getImei()));
                    intent2.putExtra("params_title", "居家安全");
                    startActivity(intent2);
                    break;
                case 1:
                    Intent intent1 = new Intent(getActivity(), WatchChildEntryActivity.class);
                    intent1.putExtra("device_id", tempDeviceList.get(Integer.parseInt(marker.getTitle())).getImei());
                    intent1.putExtra("device_phone", tempDeviceList.get(Integer.parseInt(marker.getTitle())).getPhone());
                    intent1.putExtra("location_lat", marker.getPosition().latitude);
                    intent1.putExtra("location_lng", marker.getPosition().longitude);
                    intent1.putExtra("device_type", "" + (tempDeviceList.get(Integer.parseInt(marker.getTitle())).getType()));
                    intent1.putExtra("imagepath", tempDeviceList.get(Integer.parseInt(marker.getTitle())).getImage());
                    intent1.putExtra("device_name", tempDeviceList.get(Integer.parseInt(marker.getTitle())).getNickName());
                    startActivityForResult(intent1, REQUEST_ENTRY);
                    break;
                default:
                    DeviceListEntity.WatchsBean tempInfo = tempDeviceList.get(Integer.parseInt(marker.getTitle()));
                    Intent intent3 = new Intent(getActivity(), WatchOldFragmentEntryActivity.class);
                    intent3.putExtra("device_id", tempInfo.getImei());
                    intent3.putExtra("device_phone", tempInfo.getPhone());

                    intent3.putExtra("location_lat", marker.getPosition().latitude);
                    intent3.putExtra("location_lng", marker.getPosition().longitude);
                    intent3.putExtra("device_type", "" + tempInfo.getType());
                    intent3.putExtra("imagepath", tempInfo.getImage());
                    intent3.putExtra("device_name", tempInfo.getNickName());
                    intent3.putExtra("device_model",tempInfo.getModel());
                    startActivityForResult(intent3, REQUEST_ENTRY);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // An index of -1 lets resetDefaultDevice fall back to the stored device on its next run.
        if (requestCode == REQUEST_ENTRY && resultCode == Activity.RESULT_OK) {
            clickPositionUser = -1;
        }
    }

    /**
     * Flattens the groups into one entry per device, remembering each entry's group and device
     * index. Example: group sizes [2,1] give (0,0),(0,1),(1,0). Empty or null groups add nothing,
     * and the adapter is notified after deviceList is refilled in place.
     */
    private void setDeviceList() {
        List<DeviceListBean> tempList = new ArrayList<>();
        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                List<DeviceListEntity.WatchsBean> tempWatch = convertDeviceLists.get(i);
                if (tempWatch != null && tempWatch.size() > 0) {
                    for (int j = 0; j < tempWatch.size(); j++) {
                        DeviceListBean tempInfo = new DeviceListBean();
                        tempInfo.setGroupBean(groupList.get(i));
                        tempInfo.setWatchBean(tempWatch.get(j));
                        tempInfo.setGroupPos(i);
                        tempInfo.setDevicePos(j);
                        tempList.add(tempInfo);
                    }
                }
            }
        }
        if (deviceList != null) {
            deviceList.clear();
            deviceList.addAll(tempList);
            userAdapter.notifyDataSetChanged();
        }
    }

    public void setSelUserTitle(int pos, boolean isupRefreshMap) {
        // pos must be a valid deviceList index. The chosen IMEI is saved so resetDefaultDevice
        // prefers it next time.
        DeviceListBean deviceInfo = deviceList.get(pos);
        clickPositionUser = deviceInfo.getGroupPos();
        clickPositionDevice = deviceInfo.getDevicePos();
        BaseApplication.getInstances().setPingAnTongDevice(deviceInfo.getWatchBean().getImei());

        if (isupRefreshMap) {
            clearMap();
            ((PingAnTongPresenter) getPresenter()).getMarkerData(convertDeviceLists.get(clickPositionUser), clickPositionDevice, false);
        }
        String encodeNickName = "";
        // Decoding happens only when the name contains '%': the nickname is decoded if present,
        // otherwise the name, e.g. "Tom%20A" becomes "Tom A". Malformed escapes fall back to the
        // raw text; UnsupportedEncodingException leaves "".
        if (deviceInfo.getWatchBean().getName() != null && deviceInfo.getWatchBean().getName().contains("%")) {
            try {
                if (deviceInfo.getWatchBean().getNickName() != null) {
                    encodeNickName = URLDecoder.decode(deviceInfo.getWatchBean().getNickName(), "utf-8");
                } else {
                    encodeNickName = URLDecoder.decode(deviceInfo.getWatchBean().getName(), "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                encodeNickName = deviceInfo.getWatchBean().getNickName() != null ? deviceInfo.getWatchBean().getNickName() : deviceInfo.getWatchBean().getName();
            }
        } else {
            encodeNickName = deviceInfo.getWatchBean().getNickName();
        }
        String model = "";
        if (!StringUtils.isEmpty(deviceInfo.getWatchBean().getModel())) {
            model = deviceInfo.getWatchBean().getModel();
        }
        // Known models overwrite the bean's type, and setPluginUnit, showDetail and the refresh
        // button read that rewritten type. Unknown models keep the type the server sent.
        if (model.equals("SFL90R-1") || model.equals("K10")) {
            deviceInfo.getWatchBean().setType(10);
        } else if (model.equals("M-01-WG")) {
            deviceInfo.getWatchBean().setType(11);
        } else if (model.equals("S9")) {
            deviceInfo.getWatchBean().setType(129);
        } else if (model.equals("S3")) {
            deviceInfo.getWatchBean().setType(123);
        } else if (model.equals("L01")) {
            deviceInfo.getWatchBean().setType(1301);
        } else if (model.equals("L03")) {
            deviceInfo.getWatchBean().setType(1303);
        } else if (model.equals("L05")) {
            deviceInfo.getWatchBean().setType(1305);
        }else if (model.equals("H67")) {
            deviceInfo.getWatchBean().setType(1367);
        } else if (model.equals("S100")) {
            deviceInfo.getWatchBean().setType(121);
        }
        else if (model.equals("W3")) {
            deviceInfo.getWatchBean().setType(1333);
        }else if (model.equals("A1")) {
            deviceInfo.getWatchBean().setType(1334);
        }
        int type = deviceInfo.getWatchBean().getType();
        // For L03 only the label uses 123; the stored type stays 1303.
        if (model.equals("L03")) {
            type = 123;
        }
        String deviceType = DeviceEnum.getNameByCode(type);
        // The label is the type's name followed by the model string, with nothing between them.
        String deviceStr = deviceType + model;


        userDes.setText(encodeNickName);
        userDevice.setVisibility(View.VISIBLE);
        userDevice.setText(deviceStr);
        // Devices in a group that has blood devices always get the fixed blood icon. Otherwise an
        // http image is loaded with Glide, and any other value uses the default portrait.
        if (deviceInfo.getGroupBean().getHaveBloods()) {//血压仪
            userImg.setImageResource(R.drawable.bloods_online_ico);
        } else {
            if (deviceInfo.getWatchBean().getImage() != null && (deviceInfo.getWatchBean().getImage().toLowerCase().startsWith("http"))) {
                Glide.with(mContext).
                        load(deviceInfo.getWatchBean().getImage())
                        .asBitmap()
                        .placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.ic_launcher)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                userImg.setImageBitmap(resource);
                            }
                        });
            } else {
                userImg.setImageResource(R.drawable.index_portrait_old);
            }
        }
        // Only online == 1 counts as online; every other value shows the gray offline badge.
        if (deviceInfo.getWatchBean().getOnline() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_solid_green);
            alarmTips.setBackground(drawable);
            alarmTips.setText("在线");
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_solid_gray);
            alarmTips.setBackground(drawable);
            alarmTips.setText("离线");
        }
        alarmTips.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_bind, 2131296840, R.id.to_sel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bind:
                if (VisitorManager.isVisitor()) {
                    VisitorManager.showSigninTipDialog(getActivity());
                } else {
                    Intent intent = new Intent(mContext, DevicesBindStepOneActivity.class);
                    startActivityForResult(intent, REQUEST_BIND);
                }
                break;
            // The spinner opens only when it has entries; clearing initFlag keeps its next
            // callback from running the initial restore.
            case R.id.to_sel:
                if (selUser.getCount() > 0) {
                    initFlag = false;
                    selUser.setVisibility(View.VISIBLE);
                    selUser.performClick();
                }
                break;
        }
    }


    private Timer deviceTimer = null;

    /**
     * After a 10 s delay and then every 60 s, the data is reloaded through the timer variant,
     * which updates the header without redrawing the map; nothing is requested while no devices
     * are cached. The task runs on the Timer thread.
     */
    public void startDeviceTimer() {
        stopDeviceTimer();//先关再开

        deviceTimer = new Timer();
        TimerTask deviceTask = new TimerTask() {
            @Override
            public void run() {
                if (convertDeviceLists != null && convertDeviceLists.size() > 0) {
                    getPresenter().getConvertDeviceDataTimer();
                }
            }
        };
        deviceTimer.schedule(deviceTask, 10 * 1000, 60 * 1000);
    }

    // 停止定时器
    public void stopDeviceTimer() {

        if (deviceTimer != null) {
            deviceTimer.cancel();
            deviceTimer = null;
        }
    }

    /**
     * Called from the geocode worker thread; a new search is created for each call and results
     * arrive asynchronously in onWeatherLiveSearched.
     */
    private void queryWeather(final String city) {
        WeatherSearchQuery mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
        WeatherSearch mweathersearch = new WeatherSearch(getContext());
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // 1000 is the AMap search success code; any other code leaves the weather views as they
        // were.
        if (rCode == 1000) {
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                weatherContext.setVisibility(View.VISIBLE);
                LocalWeatherLive weatherlive = localWeatherLiveResult.getLiveResult();
                weatherText.setText(weatherlive.getWeather());
                // The icon is chosen by WeatherEnum from the weather text, and the temperature is
                // shown with a "°c" suffix.
                Drawable tempImg = mContext.getResources().getDrawable(WeatherEnum.getIconByWeather(weatherlive.getWeather()));
                weatherImg.setBackground(tempImg);
                weatherTemp.setText(weatherlive.getTemperature() + "°c");
            }
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }
}
