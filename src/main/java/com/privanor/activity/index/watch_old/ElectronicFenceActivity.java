/*
 * Shows a tracked device's position on an AMap map and lets the user view, draw, save and delete
 * up to three fences for it, numbered 1 to 3. Device id, position, phone number and the fence to
 * show come from intent extras in onCreate or onNewIntent. The activity then asks the presenter
 * for the device marker and stored fences, and draws them in showDeviceMarkerOnMap and
 * showPolygon. In edit mode each map tap goes through addPloygonData, which caps a shape at six
 * vertices and rejects a point whose new edges would cross old ones; tapping vertex 0 confirms,
 * and setEfence sends the points as JSON through getNattyClient. Replies and broadcasts arrive
 * through EventBus in onCommonNattyData, where the shared currentCommand and currentEfence fields
 * say which request is answered and which fence entry to change.
 */
package com.privanor.activity.index.watch_old;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.privanor.activity.index.watch_old.mvp.EFencePresenter;
import com.privanor.activity.index.watch_old.mvp.EFenceView;
import com.privanor.base.BaseApplication;
import com.privanor.base.old_mvp.BaseMvpActivity;
import com.privanor.business.watch.tool.EfenceUtil;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.EfenceBean;
import com.privanor.entity.WatchEfenceBroadcastAdd;
import com.privanor.entity.WatchEfenceDelete;
import com.privanor.entity.WatchEfenceResult;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.util.CheckUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.util.ToastUtil;
import com.privanor.util.UIHandler;
import com.privanor.util.entity_util.SerialUtil;
import com.privanor.util.entity_util.UnitUtil;
import com.privanor.util.map.MapUtil;
import com.privanor.util.map.NaviMapUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.text.StrBuilder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own EFenceView and as the listener for the back button, markers, info windows,
 * own-location updates, reverse geocoding and map taps. Three fields steer behaviour:
 * currentStatus (show or edit), currentEfence (which of fences 1 to 3 is selected or drawn) and
 * currentCommand (which reply onCommonNattyData expects). Any change that switches fences or modes
 * has to keep all three consistent.
 */
public class ElectronicFenceActivity extends BaseMvpActivity<EFenceView, EFencePresenter> implements EFenceView,
        View.OnClickListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
        AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener {

    /**
     * Zoom level applied by moveCamera when the activity opens on a device position, both in
     * onCreate and in onNewIntent.
     */
    private static final int ZOOM_SCALE = 16;
    /**
     * Maximum vertices in a drawn fence: addPloygonData accepts a tap only while tempList holds
     * fewer than six points. So isValidPoint only ever sees lists of three, four or five points,
     * exactly the sizes it has cases for.
     */
    private static final int SIZE_LIMIT = 6;
    /**
     * Outline and fill of the accuracy circle around the user's own location in
     * setupLocationStyle; fence polygons and circles use their own colours in showPloygon.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * 三个围栏的序号
     */
    public static final int FIRST = 1;
    /**
     * Fence indices 1 to 3 are sent as the Index of set and delete commands and compared with
     * EfenceBean.getIndex and with broadcast indices, so these values must match what the device
     * side stores.
     */
    public static final int SECOND = 2;
    public static final int THIRD = 3;

    /**
     * 删除围栏的指令标示
     */
    public static final int WHICH_DEFAULT = 6;

    /**
     * 两种显示状态
     */
    public static final int STATUS_SHOW = 4;// 正常显示电子围栏
    /**
     * STATUS_EDIT also serves as the currentCommand value for a pending set request, beside
     * WHICH_DEFAULT for a pending delete; the two values differ so onCommonNattyData can tell the
     * replies apart.
     */
    public static final int STATUS_EDIT = 5;// 编辑模式

    /**
     * 获取地址的标示位
     */
    public static final int INFOR_ADDRESS = 101;

    /**
     * This MapView needs every lifecycle call forwarded; onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy below each pass through to it.
     */
    @BindView(R.id.map)
    MapView map;

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.ibtn_menu)
    ImageButton ibtnMenu;
    @BindView(R.id.rlt_foot_record)
    RelativeLayout rltFootRecord;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Device position from the intent. -200 is the default for an absent extra and lies outside
     * any valid latitude or longitude, so onCreate treats it as missing and stops the activity.
     */
    public double mLat = 0;
    public double mLon = 0;
    private String deviceType;
    private String deviceModel;
    private String device_id;
    private LatLng latLng;
    private String addressName;// 逆编码得到的地址
    private String phoneNumberString;// 设备的电话号码
    /**
     * User's own position, filled by onMyLocationChange. -1000 means no fix has arrived yet, and
     * both navigation buttons check for it before starting navigation.
     */
    private double myself_latitude = -1000;
    private double myself_longitude = -1000;
    private boolean isOnline;// 获取在线状态
    private boolean fanceAlert; // 是否告警
    /**
     * Set to STATUS_EDIT by setEfence or to WHICH_DEFAULT by deleteEfence just before sending, so
     * the next type-66 event is parsed as that kind of reply. It is not cleared afterwards, so
     * later type-66 events without authorization data are handled the same way.
     */
    private int currentCommand; // 设置指令或删除的记录
    /**
     * STATUS_SHOW displays the stored fence; STATUS_EDIT turns map taps into vertices and lets a
     * tap on vertex 0 open the save confirmation.
     */
    private int currentStatus = STATUS_SHOW; // 当前电子围栏的状态
    /**
     * Index 1 to 3 of the fence shown or being drawn. setEfence sends it as the Index, and the
     * reply handlers update or remove the efences entry with this index, so it must not change
     * while a request is pending.
     */
    private int currentEfence = FIRST; // 当前点击的电子栏

    /**
     * Created on the first showPopupMenu call and then reused, with its content view replaced by a
     * freshly built menu each time.
     */
    private PopupWindow popupWindow;

    private Dialog confirmDialog;// 二次确认Dialog
    private Dialog submitDialog;// 提交Dialog
    /**
     * Drawing-hint dialog from showEfenceTipsDialog; kept so onDestroy can dismiss it.
     */
    private Dialog etDialog;

    /**
     * 电子围栏的相关数据
     */
    private List<EfenceBean> efences = new ArrayList<>();//围栏的历史记录列表
    /**
     * Vertices tapped in the current edit session, in tap order. Created lazily by addPloygonData,
     * cleared when a new drawing starts, and sent by setEfence once confirmed.
     */
    private List<LatLng> tempList;//本次绘制的围栏数据

    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    /**
     * Only this marker shows the address and phone info window; its position is latLng, the device
     * position.
     */
    private Marker deviceMarker;// 手表的MarKer
    /**
     * These four views are reassigned whenever an info window is built, so MyHandler writes the
     * geocoded address into the most recently built window.
     */
    private TextView info_location;// 手表的地址信息
    private TextView phone;// 电话号码
    private TextView call;// 拨打电话
    private TextView guide;// 规划路径

    /**
     * Carries the reverse-geocoded address to info_location; its pending messages are removed in
     * onDestroy.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected EFenceView createView() {
        return this;
    }

    @Override
    protected EFencePresenter createPresenter() {
        return new EFencePresenter();
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(this, error);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_child_digital_fance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any use of map, tvTitle or the menu buttons, because those
        // fields stay null until ButterKnife fills them.
        ButterKnife.bind(this);

        device_id = getIntent().getStringExtra("device_id");//获取设备的DeviceID
        deviceType = getIntent().getStringExtra("device_type");//获取设备的机型
        deviceModel = getIntent().getStringExtra("device_model");//获取设备的机型
        mLat = getIntent().getDoubleExtra("location_lat", -200);//获取设备坐标纬度
        mLon = getIntent().getDoubleExtra("location_lng", -200);//获取设备坐标经度
        phoneNumberString = getIntent().getStringExtra("device_phone");//获取设备号码
        currentStatus = getIntent().getIntExtra("page_state", STATUS_SHOW);//获取页面状态
        currentEfence = getIntent().getIntExtra("page_which", FIRST);//获取围栏类型
        fanceAlert = getIntent().getBooleanExtra("fance_alert", false);//获取是否有报警
        isOnline = getIntent().getBooleanExtra("device_online", false);//获取在线状态

        // A missing device id, or either position extra left at -200, ends the activity with a
        // toast before any map setup. The rest of the class therefore relies on device_id and
        // latLng being set.
        if (device_id == null || mLat == -200 || mLon == -200) {
            ToastUtil.show(this, getString(R.string.error_transmit_parameter));
            finish();
            return;
        }

        initTitleBar();//初始化标题

        // The MapView must receive onCreate before initMap calls getMap, otherwise the map object
        // is not ready.
        map.onCreate(savedInstanceState);
        initMap();//初始化地图信息

        latLng = new LatLng(mLat, mLon);
        moveCamera(latLng, ZOOM_SCALE);
        // The device marker is requested before the stored fences. The online flag is passed to
        // the presenter as 1 or 0.
        getPresenter().addDeviceMarkerOnMap(isOnline ? 1 : 0, deviceType);
        getPresenter().getEfenceData(this, device_id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reloads every extra read in onCreate, so the same instance can switch to another device
        // or fence without being recreated.
        device_id = intent.getStringExtra("device_id");//获取设备的DeviceID
        deviceType = intent.getStringExtra("device_type");//获取设备的机型
        deviceModel = intent.getStringExtra("device_model");//获取设备的机型
        isOnline = intent.getBooleanExtra("device_online", false);//获取在线状态
        mLat = intent.getDoubleExtra("location_lat", -200);//获取设备坐标纬度
        mLon = intent.getDoubleExtra("location_lng", -200);//获取设备坐标经度
        phoneNumberString = intent.getStringExtra("device_phone");//获取设备号码
        currentStatus = intent.getIntExtra("page_state", STATUS_SHOW);//获取页面状态
        currentEfence = intent.getIntExtra("page_which", FIRST);//获取围栏类型
        fanceAlert = intent.getBooleanExtra("fance_alert", false);//获取是否有报警

        latLng = new LatLng(mLat, mLon);
        // Clearing removes the previous device marker and fence overlays before new ones are
        // requested. The null check covers an intent that arrives before initMap has run.
        if (aMap != null) {
            aMap.clear();
        }
        moveCamera(latLng, ZOOM_SCALE);

        getPresenter().addDeviceMarkerOnMap(isOnline ? 1 : 0, deviceType);
        getPresenter().getEfenceData(ElectronicFenceActivity.this, device_id);

        // The title shows the selected fence number; page_which 2, for example, puts the number 2
        // into the title.
        tvTitle.setText("围栏" + (currentEfence) + "报警");

    }

    /**
     * 初始化地图对象，加载真实点集合，在可视范围内显示形状覆盖物
     */
    private void initMap() {
        // getMap is fetched only once; later calls keep the existing map object.
        if (aMap == null) {
            aMap = map.getMap();
        }

        // These registrations route marker taps, info-window taps and content, and empty-map taps
        // to the overrides in this class.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);

        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
        aMap.getUiSettings().setCompassEnabled(false);//指南针
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//定位按钮

        setupLocationStyle();//定位图标

        //初始化逆编码
        geocoderSearch = new GeocodeSearch(this);
        // Reverse-geocode answers to queries from getAddressByLatlng come back to
        // onRegeocodeSearched through this listener.
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 定义一个UI样式
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.anchor(0.5f, 0.5f);

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        myLocationStyle.interval(30000); // 设置定位的时间间隔为30000毫秒
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(2f);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        // Follow mode without centring keeps the own-location dot updating every 30 seconds
        // without pulling the camera away from the device position set by moveCamera.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMyLocationChangeListener(this);
        // Enabling my-location starts the updates delivered to onMyLocationChange, which fills
        // myself_latitude and myself_longitude for navigation.
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 头部标题栏
     */
    private void initTitleBar() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        menuText.setVisibility(View.GONE);
        ibtnMenu.setVisibility(View.GONE);
        tvTitle.setText(R.string.digital_fence_title);

        ibtnBack.setImageResource(R.drawable.app_back);
        ibtnBack.setOnClickListener(this);
    }

    /**
     * 标题栏点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, in initTitleBar.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
        }
    }

    /**
     * Geocode搜索实现地理编码功能回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * 逆编码方法
     */
    public void getAddressByLatlng(final LatLng latlng) {
        // Asks for the address within 200 metres of the point, in the map's own coordinate system.
        // The call returns at once, and the answer arrives in onRegeocodeSearched.
        LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 显示导航地图选择Dialog
     */
    public void openGudieDialog(final LatLng latLng) {
        // Bottom sheet listing installed navigation apps for routing to latLng. Each app row
        // appears only when its package is installed, and a fallback row appears when neither is.
        final Dialog selectNaviDialog = new Dialog(ElectronicFenceActivity.this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(ElectronicFenceActivity.this).inflate(R.layout.dialog_select_navimap, null);
        if (NaviMapUtil.isAvilible(ElectronicFenceActivity.this, "com.autonavi.minimap")) {
            TextView gaodeMap = (TextView) view.findViewById(R.id.tv_gaodenavi);

            gaodeMap.setVisibility(View.VISIBLE);
            view.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            gaodeMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation needs the user's own fix, so -1000 in either coordinate shows a
                    // toast instead. Only the destination is passed to this app.
                    if (myself_latitude != -1000 && myself_longitude != -1000) {// 可正常规划路径
                        NaviMapUtil.toGaodeMap(mContext, latLng.latitude, latLng.longitude);
                    } else {
                        BaseApplication.getInstances().toast(mContext, getString(R.string.toast_no_location_info));
                    }
                    selectNaviDialog.dismiss();
                }
            });
        }

        if (NaviMapUtil.isAvilible(ElectronicFenceActivity.this, "com.baidu.BaiduMap")) {
            TextView baiduMap = (TextView) view.findViewById(R.id.tv_baidunavi);
            baiduMap.setVisibility(View.VISIBLE);
            view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
            baiduMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myself_latitude != -1000 && myself_longitude != -1000) {
                        // For the second app both the own position and the destination go through
                        // MapUtil.bd_encrypt. Each result's mgLat and mgLon are joined as
                        // "lat,lon" origin and destination strings, with driving mode.
                        Map<String, String> mysel_map = MapUtil.bd_encrypt(myself_latitude, myself_longitude);
                        Map<String, String> cild_map = MapUtil.bd_encrypt(latLng.latitude, latLng.longitude);
                        String myself_huxing_lat = mysel_map.get("mgLat");
                        String myself_huxing_lon = mysel_map.get("mgLon");
                        String child_huxing_lat = cild_map.get("mgLat");
                        String child_huxing_lon = cild_map.get("mgLon");

                        NaviMapUtil.toBaiduApp(mContext, myself_huxing_lat + "," + myself_huxing_lon, child_huxing_lat + "," + child_huxing_lon, "driving");
                    } else {
                        BaseApplication.getInstances().toast(mContext, getString(R.string.toast_no_location_info));
                    }
                    selectNaviDialog.dismiss();

                }
            });
        }

        // Reached only when neither package is installed; the extra row just closes the dialog.
        if (!NaviMapUtil.isAvilible(ElectronicFenceActivity.this, "com.baidu.BaiduMap") && !NaviMapUtil.isAvilible(ElectronicFenceActivity.this, "com.autonavi.minimap")) {
            TextView no_map = (TextView) view.findViewById(R.id.tv_no_map);
            no_map.setVisibility(View.VISIBLE);
            view.findViewById(R.id.line3).setVisibility(View.VISIBLE);
            no_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectNaviDialog.dismiss();
                }
            });
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNaviDialog.dismiss();
            }
        });

        // The sheet is 300 dp wide, wraps its height, sits at the bottom of the screen, and cannot
        // be dismissed by touching outside it.
        WindowManager.LayoutParams params = selectNaviDialog.getWindow().getAttributes();
        params.width = UnitUtil.dp_To_px(ElectronicFenceActivity.this, 300);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        selectNaviDialog.setContentView(view, params);
        selectNaviDialog.setCanceledOnTouchOutside(false);
        selectNaviDialog.show();
    }

    /**
     * Save confirmation shown when vertex 0 is tapped in edit mode. A second call while it is
     * showing closes it instead of stacking another.
     */
    public void openConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        } else {
            confirmDialog = new Dialog(this, R.style.dialog_loading);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_draw_digital_rail_confirm, null);

            TextView confirm = (TextView) view.findViewById(R.id.confirm);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // Confirming sends the vertices drawn so far for the fence being edited.
                    // Nothing is saved locally until the reply reports success.
                    setEfence(device_id,tempList,currentEfence);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });

            WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;

            confirmDialog.setContentView(view, params);
            confirmDialog.show();
        }
    }

    /**
     * 设置电子围栏,首先判断设备连接,然后提交相关命令数据
     */
    public void setEfence(String deviceId, List<LatLng> geoList, int index) {
        // Without a connection to the device server the request is dropped with a toast, and edit
        // mode and tempList stay as they are.
        if (!BaseApplication.getInstances().isSDKConnected()) {
            Toast.makeText(ElectronicFenceActivity.this, getString(R.string.hint_loss_device_server_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        showSubmitDialog(getString(R.string.http_wait_return));

        // Marks the pending request as a set, so the next type-66 reply is parsed as a set result.
        this.currentCommand = STATUS_EDIT;
        // device_id is read as hexadecimal; "1A", for example, gives 26. This parse sits before
        // the try block, so a non-hex id throws out of the method instead of reaching the failure
        // toast.
        long phone_my = Long.parseLong(deviceId, 16);

        JSONObject jsonObject = new JSONObject();
        JSONObject efenceObject = new JSONObject();
        JSONArray pointsArray = new JSONArray();

        try {
            jsonObject.put("IMEI", deviceId);
            jsonObject.put("Category", "Efence");
            jsonObject.put("Action", "Add");
            jsonObject.put("Index", index + "");
            jsonObject.put("DeviceModel", deviceModel);

            // Num holds the vertex count as a string, and Points holds one string per vertex.
            efenceObject.put("Num", geoList.size() + "");

            for (LatLng item : geoList) {
                // Each vertex is written longitude first, as "lon,lat", the same order
                // StringToListPoint reads back.
                pointsArray.put(item.longitude + "," + item.latitude);
            }
            efenceObject.put("Points", pointsArray);
            jsonObject.put("Efence", efenceObject);

            // The JSON text is sent as bytes together with the text's length; the reply arrives
            // later as a CommonNattyData event.
            BaseApplication.getInstances().getNattyClient().ntyCommonReqClient(phone_my, jsonObject.toString().getBytes(), jsonObject.toString().length());
        } catch (Exception e) {
            e.printStackTrace();
            closeDialog();
            ToastUtil.show(this, getString(R.string.hint_device_set_fence_failure));
        }
    }

    /**
     * markKer的单击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Fence vertices carry titles "0" to "5" and the device marker carries "DEVICE". Only
        // vertex 0 in edit mode does anything: it closes the shape by opening the save
        // confirmation.
        String id = marker.getTitle();
        if ("0".equals(id) && currentStatus == STATUS_EDIT) {
            openConfirmDialog();
        }
        // Returning true consumes the tap, so the map skips its default marker handling, such as
        // opening an info window.
        return true;
    }

    /**
     * infoWindow点击事件
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * infoWindow自定义布局
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getInfoWindow(final Marker marker) {
        // Builds the device info window with the address, a phone label, and call and route
        // buttons. The views are stored in fields so MyHandler can fill in the address later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_watch_child_infowindow, null);

        info_location = (TextView) view.findViewById(R.id.info_location);
        phone = (TextView) view.findViewById(R.id.phone);
        call = (TextView) view.findViewById(R.id.tv_phone);
        guide = (TextView) view.findViewById(R.id.tv_guide);

        // With no cached address, a lookup starts and the line is left blank. onRegeocodeSearched
        // caches addressName, so later windows show it at once.
        if (TextUtils.isEmpty(addressName)) {
            getAddressByLatlng(marker.getPosition());
            info_location.setText("");
        } else {
            info_location.setText(addressName);
        }

        // The phone label and call button appear only for a non-empty number that passes
        // CheckUtil.isPhoneNumber; otherwise the call button is hidden.
        if (phoneNumberString != null && phoneNumberString.length() > 0 && CheckUtil.isPhoneNumber(phoneNumberString)) {
            phone.setText(getString(R.string.pingantong_infowindow_tel_text) + phoneNumberString);
            call.setVisibility(View.VISIBLE);
        } else {
            call.setVisibility(View.GONE);
        }

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions(getString(R.string.housekeeper_detail_call_phone_permission), new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The number is recovered from the label by dropping everything up to and
                        // including the first ':'. If the label has no ':', indexOf gives -1 and
                        // the whole label text is dialled.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.getText().toString().substring(phone.getText().toString().indexOf(":") + 1)));
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied() {
                        ToastUtil.show(mContext, getString(R.string.phone_call_denied_hint));
                    }
                });
            }
        });

        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing needs both coarse and fine location permission already granted. This
                // only checks them and shows a hint otherwise; it does not request them.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    openGudieDialog(marker.getPosition());
                } else {
                    showTipsDialog(getString(R.string.permission_tips_no_location));
                }
            }
        });

        return view;
    }

    /**
     * infoWindow自定义显示内容
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getInfoContents(final Marker marker) {
        // Builds the same view with the same bindings as getInfoWindow, so both adapter paths look
        // and behave alike.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_watch_child_infowindow, null);

        info_location = (TextView) view.findViewById(R.id.info_location);
        phone = (TextView) view.findViewById(R.id.phone);
        call = (TextView) view.findViewById(R.id.tv_phone);
        guide = (TextView) view.findViewById(R.id.tv_guide);

        if (TextUtils.isEmpty(addressName)) {
            getAddressByLatlng(marker.getPosition());
            info_location.setText("");
        } else {
            info_location.setText(addressName);
        }

        if (phoneNumberString != null && phoneNumberString.length() > 0 && CheckUtil.isPhoneNumber(phoneNumberString)) {
            phone.setText(getString(R.string.pingantong_infowindow_tel_text) + phoneNumberString);
            call.setVisibility(View.VISIBLE);
        } else {
            call.setVisibility(View.GONE);
        }

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions(getString(R.string.housekeeper_detail_call_phone_permission), new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.getText().toString().substring(phone.getText().toString().indexOf(":") + 1)));
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied() {
                        ToastUtil.show(mContext, getString(R.string.phone_call_denied_hint));
                    }
                });
            }
        });

        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    openGudieDialog(marker.getPosition());
                } else {
                    showTipsDialog(getString(R.string.permission_tips_no_location));
                }
            }
        });

        return view;
    }

    /**
     * 地图的点击事件
     */
    @Override
    public void onMapClick(LatLng latLng) {
        //编辑状态下
        if (this.currentStatus == STATUS_EDIT) {
            // Only edit mode turns taps into vertices; in show mode map taps do nothing.
            addPloygonData(latLng);
        }
    }

    /**
     * 向列表中增加控制点
     */
    private void addPloygonData(LatLng latLng) {
        // Adds a tapped vertex to tempList and redraws the whole edit state. The first three
        // points go in unchecked, since no edge can cross another yet; from the fourth on,
        // isValidPoint must accept the point.
        if (tempList == null) {
            tempList = new ArrayList<>();
        }

        if (tempList.size() < SIZE_LIMIT) {
            // A rejected point is dropped silently, but the map is still redrawn below.
            if (tempList.size() >= 3) {//需要做相交判断
                if (isValidPoint(tempList, latLng)) {
                    tempList.add(latLng);
                }
            } else if (tempList.size() < 3) {
                tempList.add(latLng);
            }

            // Clearing removes every marker and overlay, so the device marker is requested again
            // before the vertices and shape are redrawn from tempList.
            aMap.clear();
            getPresenter().addDeviceMarkerOnMap(isOnline ? 1 : 0, deviceType);
            showPloygon(tempList);
        } else {
            // At six points further taps only show the limit hint; the user saves by tapping
            // vertex 0.
            BaseApplication.getInstances().toastLong(this, getString(R.string.digital_fence_hint_1));
        }
    }

    /**
     * 判断一个点是否可以加入到数据列表中
     */
    public boolean isValidPoint(List<LatLng> myList, LatLng newPoint) {
        // Tests whether adding newPoint after the last vertex would make two non-adjacent edges
        // cross, with the shape closing back to vertex 0. For points A, B, C it tests A-B against
        // the new edge C-N, and B-C against the closing edge N-A; any hit returns false.
        if (myList.size() == 3) {
            boolean at = judgeIntersect(myList.get(0), myList.get(1), myList.get(2), newPoint);

            if (at) {
                return !at;
            }

            boolean bt = judgeIntersect(myList.get(1), myList.get(2), newPoint, myList.get(0));

            return !bt;
        } else if (myList.size() == 4) {
            boolean at1 = judgeIntersect(myList.get(0), myList.get(1), myList.get(2), myList.get(3));
            if (at1) {
                return !at1;
            }

            boolean at = judgeIntersect(myList.get(0), myList.get(1), myList.get(3), newPoint);

            if (at) {
                return !at;
            }

            boolean bt = judgeIntersect(myList.get(1), myList.get(2), myList.get(3), newPoint);

            if (bt) {
                return !bt;
            }

            boolean ct = judgeIntersect(myList.get(1), myList.get(2), newPoint, myList.get(0));

            if (ct) {
                return !ct;
            }

            boolean dt = judgeIntersect(myList.get(2), myList.get(3), newPoint, myList.get(0));

            return !dt;
        } else if (myList.size() == 5) {
            boolean at1 = judgeIntersect(myList.get(0), myList.get(1), myList.get(2), myList.get(3));
            if (at1) {
                return !at1;
            }

            boolean at2 = judgeIntersect(myList.get(0), myList.get(1), myList.get(3), myList.get(4));
            if (at2) {
                return !at2;
            }

            boolean at = judgeIntersect(myList.get(0), myList.get(1), myList.get(4), newPoint);

            if (at) {
                return !at;
            }

            boolean bt1 = judgeIntersect(myList.get(1), myList.get(2), myList.get(3), myList.get(4));

            if (bt1) {
                return !bt1;
            }

            boolean bt2 = judgeIntersect(myList.get(1), myList.get(2), myList.get(4), newPoint);

            if (bt2) {
                return !bt2;
            }

            boolean bt = judgeIntersect(myList.get(1), myList.get(2), newPoint, myList.get(0));

            if (bt) {
                return !bt;
            }

            boolean ct2 = judgeIntersect(myList.get(2), myList.get(3), myList.get(4), newPoint);

            if (ct2) {
                return !ct2;
            }

            boolean ct = judgeIntersect(myList.get(2), myList.get(3), newPoint, myList.get(0));

            if (ct) {
                return !ct;
            }

            boolean dt = judgeIntersect(myList.get(3), myList.get(4), newPoint, myList.get(0));

            return !dt;
        }

        // Lists of any other size are accepted; addPloygonData only calls this with three, four or
        // five points.
        return true;
    }

    /**
     * 判断线段之间是否有交点
     *
     * @param InPoint1 表示线段1的始点坐标
     * @param InPoint2 表示线段1的终点坐标
     * @param InPoint3 表示线段2的始点坐标
     * @param InPoint4 表示线段2的终点坐标
     * @return true表示相交
     */
    public boolean judgeIntersect(LatLng InPoint1, LatLng InPoint2, LatLng InPoint3, LatLng InPoint4) {
        //情况1.1,L1,L2都垂直于Y轴（纬度值相同）
        if (InPoint1.latitude == InPoint2.latitude && InPoint3.latitude == InPoint4.latitude) {
            //判断L1,L2是否在同一条直线上(L1,L2都垂直于Y轴,判断Y值是否相等)
            if (InPoint1.latitude == InPoint3.latitude) {
                // These helpers treat latitude as the x axis and longitude as y. Here both
                // segments lie at constant latitude. When the latitudes match, the branches below
                // together return true exactly when P3 or P4 has a longitude within the closed
                // range between P1 and P2. Different latitudes mean parallel lines, giving false.
                if ((InPoint1.longitude >= InPoint2.longitude)
                       && (InPoint3.longitude <= InPoint1.longitude) && (InPoint3.longitude >= InPoint2.longitude)
                            || (InPoint4.longitude <= InPoint1.longitude) && (InPoint4.longitude >= InPoint2.longitude)) {
                    return true;
                }
                else if ((InPoint1.longitude <= InPoint2.longitude)
                        && (InPoint3.longitude >= InPoint1.longitude) && (InPoint3.longitude <= InPoint2.longitude)
                        || (InPoint4.longitude >= InPoint1.longitude) && (InPoint4.longitude <= InPoint2.longitude)) {
                    return true;
                }
                else {
                    return false;
                }
            } else {
                return false;
            }
        }
        //情况1.2,仅L1纬度值相同
        else if (InPoint1.latitude == InPoint2.latitude) {
            //求两条线段所在直线的交点
            List<LatLng> mList = pointOnLine(InPoint1, InPoint2, InPoint3, InPoint4);
            // Segment 1 has constant latitude, so pointOnLine gives the point on segment 2's line
            // at that latitude, or null.
            if (mList != null && mList.size() > 0) {
                if (mList.size() > 1) {
                    return true;
                }
                else {
                    LatLng fPt = mList.get(0);
                    // That point counts only if its longitude lies within both segments' longitude
                    // ranges, inclusive. Example: segment 1 at latitude 2 from longitude 0 to 4,
                    // and segment 2 from (0, 1) to (4, 3), meet at (2, 2). Longitude 2 is within
                    // 0..4 and 1..3, so the result is true.
                    if (InPoint1.longitude > InPoint2.longitude) {
                        if ((fPt.longitude <= InPoint1.longitude) && (fPt.longitude >= InPoint2.longitude)) {
                            if (((fPt.longitude <= InPoint3.longitude) && (fPt.longitude >= InPoint4.longitude))
                                    || ((fPt.longitude >= InPoint3.longitude) && (fPt.longitude <= InPoint4.longitude))) {
                                return true;
                            }
                            return false;
                        }
                        return false;
                    } else {
                        if ((fPt.longitude >= InPoint1.longitude) && (fPt.longitude <= InPoint2.longitude)) {
                            if (((fPt.longitude <= InPoint3.longitude) && (fPt.longitude >= InPoint4.longitude))
                                    || ((fPt.longitude >= InPoint3.longitude) && (fPt.longitude <= InPoint4.longitude))) {
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                }
            }
            return false;
        }

        //情况2.1,仅L2纬度值相同
        else if (InPoint3.latitude == InPoint4.latitude) {
            //求两条线段所在直线的交点
            List<LatLng> mList = pointOnLine(InPoint1, InPoint2, InPoint3, InPoint4);
            // Mirror case: segment 2 has constant latitude, so the point lies on segment 1's line
            // at segment 2's latitude, and the same inclusive longitude-range test follows.
            if (mList != null && mList.size() > 0) {
                if (mList.size() > 1) {
                    return true;
                } else {
                    LatLng fPt = mList.get(0);
                    if (InPoint1.longitude > InPoint2.longitude) {
                        if ((fPt.longitude <= InPoint1.longitude) && (fPt.longitude >= InPoint2.longitude)) {
                            if (((fPt.longitude <= InPoint3.longitude) && (fPt.longitude >= InPoint4.longitude))
                                    || ((fPt.longitude >= InPoint3.longitude) && (fPt.longitude <= InPoint4.longitude))) {
                                return true;
                            }
                            return false;
                        }
                        return false;
                    } else {
                        if ((fPt.longitude >= InPoint1.longitude) && (fPt.longitude <= InPoint2.longitude)) {
                            if (((fPt.longitude <= InPoint3.longitude) && (fPt.longitude >= InPoint4.longitude))
                                    || ((fPt.longitude >= InPoint3.longitude) && (fPt.longitude <= InPoint4.longitude))) {
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                }
            }
            return false;
        }
        //情况2.2,一般情况
        //求两条线段所在直线的交点
        List<LatLng> mList = pointOnLine(InPoint1, InPoint2, InPoint3, InPoint4);
        // General case, where neither segment has constant latitude. pointOnLine returns null for
        // parallel or non-touching collinear segments, two elements for overlapping collinear
        // ones, or the single crossing of the two lines.
        if (mList != null && mList.size() > 0) {
            if (mList.size() > 1) {
                return true;
            }
            else {
                LatLng fPt = mList.get(0);
                // The single point must lie within both segments' latitude ranges, inclusive.
                // Example: (0, 0)-(2, 2) and (0, 2)-(2, 0) meet at (1, 1). Latitude 1 is within
                // 0..2 for both, so the result is true.
                if (InPoint1.latitude > InPoint2.latitude) {
                    if ((fPt.latitude <= InPoint1.latitude) && (fPt.latitude >= InPoint2.latitude)) {
                        if (((fPt.latitude <= InPoint3.latitude) && (fPt.latitude >= InPoint4.latitude))
                                || ((fPt.latitude >= InPoint3.latitude) && (fPt.latitude <= InPoint4.latitude))) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                } else {
                    if ((fPt.latitude >= InPoint1.latitude) && (fPt.latitude <= InPoint2.latitude)) {
                        if (((fPt.latitude <= InPoint3.latitude) && (fPt.latitude >= InPoint4.latitude))
                                || ((fPt.latitude >= InPoint3.latitude) && (fPt.latitude <= InPoint4.latitude))) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 计算线段1和线段2之间的交点
     *
     * @param InPoint1 表示线段1的始点坐标
     * @param InPoint2 表示线段1的终点坐标
     * @param InPoint3 表示线段2的始点坐标
     * @param InPoint4 表示线段2的终点坐标
     * @return 返回两条线段的交点坐标
     */
    public List<LatLng> pointOnLine(LatLng InPoint1, LatLng InPoint2, LatLng InPoint3, LatLng InPoint4) {
        // Lines are taken as longitude = k * latitude + b, with k from countLineDelta and b from
        // countLineValue. The returned list encodes a result as well as a point. Null means no
        // common point, one element is the single meeting point, and two placeholder (0, 0)
        // elements mean collinear segments that overlap.
        List<LatLng> linePoint = new ArrayList<LatLng>();
        //x=b(水平或垂直直线)
        if (InPoint1.latitude == InPoint2.latitude && InPoint3.latitude == InPoint4.latitude) {
            //判断L1,L2是否在同一条直线上(L1,L2都垂直于Y轴,判断Y值是否相等)
            if (InPoint1.latitude == InPoint3.latitude) {
                if (InPoint1.longitude > InPoint2.longitude) {
                    if ((InPoint3.longitude < InPoint1.longitude) && (InPoint3.longitude > InPoint2.longitude) ||
                            (InPoint4.longitude < InPoint1.longitude) && (InPoint4.longitude > InPoint2.longitude)) {
                        // Strict overlap of collinear segments. The two placeholders only make the
                        // size exceed one for judgeIntersect and carry no position.
                        linePoint.clear();
                        linePoint.add(new LatLng(0, 0));
                        linePoint.add(new LatLng(0, 0));
                        return linePoint;
                    }
                } else {
                    if ((InPoint3.longitude > InPoint1.longitude) && (InPoint3.longitude < InPoint2.longitude)
                            || (InPoint4.longitude > InPoint1.longitude) && (InPoint4.longitude < InPoint2.longitude)) {
                        linePoint.clear();
                        linePoint.add(new LatLng(0, 0));
                        linePoint.add(new LatLng(0, 0));
                        return linePoint;
                    }
                }
                // Collinear segments touching only at an endpoint return that shared endpoint;
                // other same-line cases without overlap give null.
                if (InPoint4.longitude == InPoint2.longitude) {
                    linePoint.clear();
                    linePoint.add(InPoint2);
                    return linePoint;
                } else if (InPoint4.longitude == InPoint1.longitude) {
                    linePoint.clear();
                    linePoint.add(InPoint1);
                    return linePoint;
                } else if (InPoint3.longitude == InPoint2.longitude) {
                    linePoint.clear();
                    linePoint.add(InPoint2);
                    return linePoint;
                } else if (InPoint3.longitude == InPoint1.longitude) {
                    linePoint.clear();
                    linePoint.add(InPoint1);
                    return linePoint;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        // Only segment 1 has constant latitude, so that latitude is kept and the longitude comes
        // from segment 2's line. For latitude 2 on the line through (0, 1) and (4, 3), k = 0.5 and
        // b = 1, giving longitude 2.
        if (InPoint1.latitude == InPoint2.latitude) {
            double pY1 = InPoint1.latitude;
            double pX2 = (InPoint3.longitude - InPoint4.longitude) / (InPoint3.latitude - InPoint4.latitude) * (pY1) + countLineValue(InPoint3, InPoint4);
            linePoint.add(new LatLng(pY1, pX2));
            return linePoint;
        } else if (InPoint3.latitude == InPoint4.latitude) {
            double pY1 = InPoint3.latitude;
            double pX2 = (InPoint1.longitude - InPoint2.longitude) / (InPoint1.latitude - InPoint2.latitude) * (pY1) + countLineValue(InPoint1, InPoint2);
            linePoint.add(new LatLng(pY1, pX2));
            return linePoint;
        }

        Double pDel1 = countLineDelta(InPoint1, InPoint2);
        Double pDel2 = countLineDelta(InPoint3, InPoint4);
        // Equal slopes mean parallel lines. They share points only when the intercepts also match,
        // and then the same overlap and shared-endpoint rules apply as in the constant-latitude
        // case. Double.equals compares exact values, so slopes that differ only by rounding count
        // as different.
        if (pDel1.equals(pDel2)) {
            if (countLineValue(InPoint1, InPoint2).equals(countLineValue(InPoint3, InPoint4))) {//线段1和线段2在一条直线上
                if (InPoint1.longitude > InPoint2.longitude) {
                    if ((InPoint3.longitude < InPoint1.longitude) && (InPoint3.longitude > InPoint2.longitude) ||
                            (InPoint4.longitude < InPoint1.longitude) && (InPoint4.longitude > InPoint2.longitude)) {
                        linePoint.clear();
                        linePoint.add(new LatLng(0, 0));
                        linePoint.add(new LatLng(0, 0));
                        return linePoint;
                    }
                } else {
                    if ((InPoint3.longitude > InPoint1.longitude) && (InPoint3.longitude < InPoint2.longitude)
                            || (InPoint4.longitude > InPoint1.longitude) && (InPoint4.longitude < InPoint2.longitude)) {
                        linePoint.clear();
                        linePoint.add(new LatLng(0, 0));
                        linePoint.add(new LatLng(0, 0));
                        return linePoint;
                    }
                }
                if (InPoint4.longitude == InPoint2.longitude) {
                    linePoint.clear();
                    linePoint.add(InPoint2);
                    return linePoint;
                } else if (InPoint4.longitude == InPoint1.longitude) {
                    linePoint.clear();
                    linePoint.add(InPoint1);
                    return linePoint;
                } else if (InPoint3.longitude == InPoint2.longitude) {
                    linePoint.clear();
                    linePoint.add(InPoint2);
                    return linePoint;
                } else if (InPoint3.longitude == InPoint1.longitude) {
                    linePoint.clear();
                    linePoint.add(InPoint1);
                    return linePoint;
                } else {
                    return null;
                }
            } else {//线段1和线段2在一条平行线上（无交点）
                return null;
            }
        } else {
            linePoint.clear();
            // With distinct slopes, the lines meet at latitude (b2 - b1) / (k1 - k2) and longitude
            // k2 * latitude + b2. Example: (0, 0)-(2, 2) gives k1 = 1, b1 = 0, and (0, 2)-(2, 0)
            // gives k2 = -1, b2 = 2. Latitude = 2 / 2 = 1 and longitude = -1 + 2 = 1. This is the
            // crossing of the infinite lines; judgeIntersect checks it against the segments.
            Double pX = (countLineValue(InPoint3, InPoint4) - countLineValue(InPoint1, InPoint2)) 
                    / (((InPoint1.longitude - InPoint2.longitude) / (InPoint1.latitude - InPoint2.latitude)) 
                    - ((InPoint3.longitude - InPoint4.longitude) / (InPoint3.latitude - InPoint4.latitude)));
            Double pY = (InPoint3.longitude - InPoint4.longitude) / (InPoint3.latitude - InPoint4.latitude) * pX
                    + countLineValue(InPoint3, InPoint4);
            linePoint.add(new LatLng(pX, pY));
            return linePoint;
        }
    }

    //计算线段的斜率
    public Double countLineDelta(LatLng InPoint1, LatLng InPoint2) {
        //纬度相同时斜率无法计算
        if (InPoint1.latitude == InPoint2.latitude) {
            // Slope is the longitude change per latitude change. Equal latitudes would divide by
            // zero, so null comes back. Example: (1, 3) and (3, 7) give (3 - 7) / (1 - 3) = 2.
            return null;
        } else {
            return (InPoint1.longitude - InPoint2.longitude) / (InPoint1.latitude - InPoint2.latitude);
        }
    }

    //求线段与Y轴交点
    public Double countLineValue(LatLng InPoint1, LatLng InPoint2) {
        // Intercept b of longitude = k * latitude + b; null for equal latitudes. Equal longitudes
        // give k = 0, so b is that longitude. Example: (1, 3) and (3, 7) give k = 2 and b = 3 - 2
        // * 1 = 1.
        if (InPoint1.latitude == InPoint2.latitude) {
            return null;
        } else if (InPoint1.longitude == InPoint2.longitude) {
            return InPoint1.longitude;
        } else {
            double pK = (InPoint1.longitude - InPoint2.longitude) / (InPoint1.latitude - InPoint2.latitude);
            return InPoint1.longitude - pK * InPoint1.latitude;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fence replies and broadcasts reach onCommonNattyData only between onStart and onStop.
        // Events posted while the activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();

        // Dialogs still showing are closed and queued address messages are dropped, so nothing
        // writes to the views after destruction.
        if (etDialog != null) {
            if (etDialog.isShowing()) {
                etDialog.dismiss();
            }
            etDialog = null;
        }
        closeDialog();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取自身位置
     */
    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if (location != null) {
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                int errorCode = bundle.getInt(MyLocationStyle.ERROR_CODE);//定位错误码
                String errorInfo = bundle.getString(MyLocationStyle.ERROR_INFO);

                // A fix is accepted when the error code is 0 or the info is "success".
                // Bundle.getInt returns 0 for a missing key, so a bundle without an error code
                // also counts as success. A null bundle leaves the previous position unchanged.
                if (errorCode == 0 || errorInfo.equals("success")) {
                    myself_latitude = location.getLatitude();
                    myself_longitude = location.getLongitude();
                }
            }
        }
    }

    /**
     * 获取逆编码地址信息
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only result code 1000 with a non-null formatted address is used. The address is cached
        // in addressName and passed to MyHandler, which writes it into the most recently built
        // info window.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress(); // 逆转地里编码不是每次都可以得到相对的地址信息
                if (addressName != null) {
                    Message message = mHandler.obtainMessage();
                    message.what = INFOR_ADDRESS;
                    message.obj = addressName;
                    mHandler.sendMessage(message);

                    LogUtil.e("onRegeocodeSearched(ElectronicFenceActivity.java:570---------)" + addressName);
                }
            }
        }
    }

    @Override
    public void showDeviceMarkerOnMap(ArrayList<BitmapDescriptor> icons) {
        // The icons list with period 2 animates the marker through the given icons. Its title
        // DEVICE is ignored by onMarkerClick, and the marker is kept so the set-reply handler can
        // reopen its info window.
        deviceMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .title("DEVICE")
                .icons(icons)
                .period(2)
                .draggable(false));

        // The info window opens only in show mode, so it does not cover the drawing in edit mode.
        if(currentStatus==STATUS_SHOW){
            deviceMarker.showInfoWindow();
        }
    }

    @Override
    public void showPolygon(List<EfenceBean> listData) {
        // Replaces the local fence list with the loaded one, updates the menu button, and draws
        // the fence for currentEfence if it exists.
        efences.clear();
        efences.addAll(listData);

        notifyDataChange2Menu();//绑定菜单与数据
        addPloygonOnMap(currentEfence);
    }

    /**
     * 将本地数据绑定到菜单
     */
    private void notifyDataChange2Menu() {
        LogUtil.e("notifyDataChange2Menu(ElectronicFenceActivity.java:1145---------)");
        // With no fences, the menu button becomes an add button that starts drawing fence 1;
        // otherwise it opens the fence menu built by showPopupMenu.
        if (efences == null || efences.size() < 1) {
            ibtnMenu.setVisibility(View.VISIBLE);
            ibtnMenu.setImageResource(R.drawable.crawl_ico_add_nor);
            ibtnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears overlays, redraws the device marker and resets to fence 1 before
                    // showing the drawing hint; edit mode starts only when the hint is confirmed.
                    aMap.clear();
                    getPresenter().addDeviceMarkerOnMap(isOnline ? 1 : 0, deviceType);
                    currentEfence = FIRST;
                    showEfenceTipsDialog(getString(R.string.digital_fence_1));
                }
            });
        } else {
            ibtnMenu.setVisibility(View.VISIBLE);
            ibtnMenu.setImageResource(R.drawable.crawl_ico_pull_nor);
            ibtnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu();
                }
            });
        }
    }

    /**
     * 地图上显示编辑好的本地电子围栏
     */
    private void addPloygonOnMap(int fenceType) {
        // Draws every stored entry with the given index. A missing index draws nothing. Points
        // that StringToListPoint cannot turn into a list give null, which showPloygon ignores.
        for (EfenceBean item : efences) {
            if (item.getIndex() == fenceType) {
                showPloygon(StringToListPoint(item.getPoints()));
            }
        }
    }

    /**
     * 向地图上添加多边形
     */
    private void showPloygon(List<LatLng> dataList) {
        // Adds one marker per point, then an outline chosen by point count: three or more draw a
        // polygon, exactly two draw a circle, and one point draws just its marker.
        if (dataList == null || dataList.size() < 1) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            LatLng latLng = dataList.get(i);
            // Vertex 0 gets the small icon and the title "0", the one onMarkerClick reacts to;
            // later vertices get the large icon and titles "1" upward.
            if (i == 0) {
                aMap.addMarker(new MarkerOptions().
                        anchor(0.5f, 0.5f).position(latLng).title(i + "")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.crawl_ico_click_small))
                        .draggable(false));
            } else {
                aMap.addMarker(new MarkerOptions().
                        anchor(0.5f, 0.5f).position(latLng).title(i + "")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.crawl_ico_click_big))
                        .draggable(false));
            }
        }

        if (dataList.size() > 2) {
            aMap.addPolygon(new PolygonOptions().addAll(dataList)
                    .fillColor(Color.argb(80, 198, 246, 246))
                    .strokeColor(Color.argb(255, 22, 169, 168))
                    .strokeWidth(5));
        } else if (dataList.size() == 2) {
            // Two points describe a circle centred at the first, with the distance to the second
            // in metres as its radius; points 300 m apart give a 300 m radius.
            double circumferenceRadius = AMapUtils.calculateLineDistance(dataList.get(0), dataList.get(1));
            aMap.addCircle(new CircleOptions().center(dataList.get(0))
                    .radius(circumferenceRadius)
                    .strokeColor(Color.argb(255, 22, 169, 168))
                    .fillColor(Color.argb(80, 198, 246, 246))
                    .strokeWidth(5));
        }
    }

    /**
     * 校验字符串，返回多边形点集合
     */
    public List<LatLng> StringToListPoint(String latLngList) {
        List<LatLng> resultList = new ArrayList<>();

        // Parses "lon,lat;lon,lat;...". Returns null for null input, for input without ';', for
        // input of at most seven characters after trimming, or when fewer than two points parse.
        // Example: "1.5,2.5;3.5,4.5" gives (lat 2.5, lon 1.5) and (lat 4.5, lon 3.5).
        if (latLngList == null
                || !latLngList.contains(";")
                || latLngList.trim().length() <= 7) {
            return null;
        }

        String[] pointArr = latLngList.split(";");

        for (String item : pointArr) {
            // Parts without a comma, or with other than two comma fields, are skipped. A
            // non-numeric field makes parseDouble throw NumberFormatException out of this method.
            if (item == null
                    || !item.contains(",")) {
                continue;
            }

            String[] latLngArr = item.split(",");

            if (latLngArr.length != 2) {
                continue;
            }
            // Longitude comes first in the stored text, so field 1 becomes the latitude.
            resultList.add(new LatLng(Double.parseDouble(latLngArr[1]), Double.parseDouble(latLngArr[0])));
        }

        if (resultList.size() > 1) {
            return resultList;
        }
        return null;
    }

    /**
     * 显示PopupWindows
     */
    private void showPopupMenu() {
        // Builds the fence menu anew on each call, with one row per index 1 to 3. A stored fence
        // gets a name row that switches to it, plus a delete icon; a missing one gets an add row
        // that starts drawing it. The row for currentEfence is shown in the highlight colour.
        EfenceBean firstEntity = null;
        EfenceBean secondEntity = null;
        EfenceBean thirdEntity = null;
        // If efences holds duplicates of an index, the last one wins; only presence matters here.
        for (EfenceBean item : efences) {
            if (item.getIndex() == FIRST) {
                firstEntity = item;
            } else if (item.getIndex() == SECOND) {
                secondEntity = item;
            } else if (item.getIndex() == THIRD) {
                thirdEntity = item;
            }
        }

        View menu = LayoutInflater.from(this).inflate(R.layout.dialog_watch_child, null);
        RelativeLayout parent = (RelativeLayout) menu.findViewById(R.id.parent);
        // Tapping the transparent backdrop closes the menu.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        LinearLayout container = (LinearLayout) menu.findViewById(R.id.real_container);

        if (firstEntity != null) {
            View item1 = LayoutInflater.from(this).inflate(R.layout.item_watch_digitalrail, null);
            final TextView name1 = (TextView) item1.findViewById(R.id.name);
            ImageView delete1 = (ImageView) item1.findViewById(R.id.delete);
            View div1 = item1.findViewById(R.id.div);

            name1.setText(R.string.digital_fence__1);
            if (currentEfence == FIRST) {
                name1.setTextColor(getResources().getColor(R.color.color_title_green));
            }

            delete1.setVisibility(View.VISIBLE);
            delete1.setImageResource(R.drawable.crawl_ico_delete);
            div1.setVisibility(View.VISIBLE);

            name1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    // Choosing the fence already shown does nothing; otherwise show mode is
                    // restored and the map is redrawn for the new index.
                    if (currentEfence == FIRST) {
                        return;
                    }
                    name1.setTextColor(getResources().getColor(R.color.color_title_green));

                    currentStatus = STATUS_SHOW;
                    currentEfence = FIRST;
                    updateMap();
                }
            });
            delete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    // currentEfence is set before the delete is sent, because the success reply
                    // removes the entry at currentEfence.
                    currentEfence = FIRST;

                    LogUtil.e("删除围栏1");
                    currentStatus = STATUS_SHOW;
                    deleteEfence("1");
                }
            });

            container.addView(item1);
        } else {
            View item = LayoutInflater.from(this).inflate(R.layout.item_watch_digitalrail, null);
            TextView name = (TextView) item.findViewById(R.id.name);
            ImageView delete = (ImageView) item.findViewById(R.id.delete);
            View div = item.findViewById(R.id.div);

            name.setText(R.string.digital_fence_add);
            if (currentEfence == FIRST) {
                name.setTextColor(getResources().getColor(R.color.color_title_green));
            }

            delete.setVisibility(View.VISIBLE);
            delete.setImageResource(R.drawable.crawl_ico_add);
            div.setVisibility(View.VISIBLE);

            // Adding fence 1 sets the index and shows the drawing hint; edit mode begins when the
            // hint is confirmed.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    currentEfence = FIRST;
                    showEfenceTipsDialog(getString(R.string.digital_fence_1));
                }
            });

            container.addView(item);
        }

        if (secondEntity != null) {
            View item2 = LayoutInflater.from(this).inflate(R.layout.item_watch_digitalrail, null);
            final TextView name2 = (TextView) item2.findViewById(R.id.name);
            ImageView delete2 = (ImageView) item2.findViewById(R.id.delete);
            View div2 = item2.findViewById(R.id.div);

            name2.setText(R.string.digital_fence__2);
            if (currentEfence == SECOND) {
                name2.setTextColor(getResources().getColor(R.color.color_title_green));
            }

            delete2.setVisibility(View.VISIBLE);
            delete2.setImageResource(R.drawable.crawl_ico_delete);
            div2.setVisibility(View.VISIBLE);

            name2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    if (currentEfence == SECOND) {
                        return;
                    }
                    name2.setTextColor(getResources().getColor(R.color.color_title_green));

                    currentStatus = STATUS_SHOW;
                    currentEfence = SECOND;
                    updateMap();
                }
            });
            delete2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    currentEfence = SECOND;

                    LogUtil.e("删除围栏2");
                    currentStatus = STATUS_SHOW;
                    deleteEfence("2");
                }
            });

            container.addView(item2);
        } else {
            View item = LayoutInflater.from(this).inflate(R.layout.item_watch_digitalrail, null);
            TextView name = (TextView) item.findViewById(R.id.name);
            ImageView delete = (ImageView) item.findViewById(R.id.delete);
            View div = item.findViewById(R.id.div);

            name.setText(R.string.digital_fence_add);
            if (currentEfence == SECOND) {
                name.setTextColor(getResources().getColor(R.color.color_title_green));
            }

            delete.setVisibility(View.VISIBLE);
            delete.setImageResource(R.drawable.crawl_ico_add);
            div.setVisibility(View.VISIBLE);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    currentEfence = SECOND;
                    showEfenceTipsDialog(getString(R.string.digital_fence_2));
                }
            });

            container.addView(item);
        }

        if (thirdEntity != null) {
            View item3 = LayoutInflater.from(this).inflate(R.layout.item_watch_digitalrail, null);
            final TextView name3 = (TextView) item3.findViewById(R.id.name);
            ImageView delete3 = (ImageView) item3.findViewById(R.id.delete);
            View div3 = item3.findViewById(R.id.div);

            name3.setText(R.string.digital_fence__3);
            if (currentEfence == THIRD) {
                name3.setTextColor(getResources().getColor(R.color.color_title_green));
            }

            delete3.setVisibility(View.VISIBLE);
            delete3.setImageResource(R.drawable.crawl_ico_delete);
            // Row 3 is the last row, so its divider is hidden but keeps its space.
            div3.setVisibility(View.INVISIBLE);

            name3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    if (currentEfence == THIRD) {
                        return;
                    }
                    name3.setTextColor(getResources().getColor(R.color.color_title_green));

                    currentStatus = STATUS_SHOW;
                    currentEfence = THIRD;
                    updateMap();
                }
            });
            delete3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    LogUtil.e("删除围栏3");
                    currentEfence = THIRD;

                    currentStatus = STATUS_SHOW;
                    deleteEfence("3");
                }
            });

            container.addView(item3);
        } else {
            View item = LayoutInflater.from(this).inflate(R.layout.item_watch_digitalrail, null);
            TextView name = (TextView) item.findViewById(R.id.name);
            ImageView delete = (ImageView) item.findViewById(R.id.delete);
            View div = item.findViewById(R.id.div);

            name.setText(R.string.digital_fence_add);
            if (currentEfence == THIRD) {
                name.setTextColor(getResources().getColor(R.color.color_title_green));
            }

            delete.setVisibility(View.VISIBLE);
            delete.setImageResource(R.drawable.crawl_ico_add);
            div.setVisibility(View.INVISIBLE);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    currentEfence = THIRD;
                    showEfenceTipsDialog(getString(R.string.digital_fence_3));
                }
            });

            container.addView(item);
        }

        // The window is focusable and fills the screen, so the backdrop catches outside taps;
        // later calls replace only its content.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(
                    menu,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
        } else {
            popupWindow.setContentView(menu);
        }

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.selecter_common_dialog_bg_transparent));
        // Offsets of -100 and 100 pixels place the menu relative to the title bar's menu text.
        popupWindow.showAsDropDown(menuText, -100, 100);

    }

    /**
     * 删除接口的请求（实现删除某一段围栏的请求）
     */
    public void deleteEfence(String which) {
        // Sends a delete for fence which ("1" to "3"). As in setEfence, a lost server connection
        // drops the request with a toast, and device_id is parsed as hexadecimal before the try
        // block.
        if (!BaseApplication.getInstances().isSDKConnected()) {
            Toast.makeText(ElectronicFenceActivity.this, getString(R.string.hint_loss_device_server_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        // The reply to this request is parsed as a delete result and applied to currentEfence,
        // which callers set first.
        currentCommand = WHICH_DEFAULT;
        long phone_my = Long.parseLong(device_id, 16);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IMEI", device_id);
            jsonObject.put("Category", "Efence");
            jsonObject.put("Action", "Delete");
            jsonObject.put("Index", which);
            jsonObject.put("DeviceModel", deviceModel);

            LogUtil.e("Efence" + jsonObject.toString());

            BaseApplication.getInstances().getNattyClient().ntyCommonReqClient(phone_my, jsonObject.toString().getBytes(), jsonObject.toString().length());

            // The waiting dialog opens only after sending. If building or sending throws, it never
            // opens and only the stack trace is printed.
            showSubmitDialog(getString(R.string.http_wait_return));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSubmitDialog(String message) {
        // Keeps the loading dialog from the shared dialog helper so closeDialog can dismiss it
        // when a reply or error arrives. Each call replaces the stored reference.
        submitDialog = QuanjiakanDialog.getInstance().getLoadingDialog(this, message);
    }

    /**
     * 显示围栏绘制提示,确认后进入编辑模式
     */
    @SuppressLint("SetTextI18n")
    private void showEfenceTipsDialog(String which) {
        // Shows the drawing hint with which appended to the hint text. A new dialog is built on
        // each call and kept in etDialog.
        etDialog = new Dialog(this, R.style.dialog_loading);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_digital_fance_hint, null);

        TextView content = (TextView) view.findViewById(R.id.tv_content);
        content.setText(getString(R.string.digital_fence_hint_2) + which);

        TextView confirm = (TextView) view.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming enters edit mode with an empty tempList and a map holding only the
                // device marker, so taps start a new shape for currentEfence.
                currentStatus = STATUS_EDIT;

                if (tempList != null) {
                    tempList.clear();
                }

                aMap.clear();
                getPresenter().addDeviceMarkerOnMap(isOnline ? 1 : 0, deviceType);

                etDialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = etDialog.getWindow().getAttributes();
        params.width = QuanjiakanUtil.dip2px(ElectronicFenceActivity.this, 300);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        etDialog.setContentView(view, params);
        etDialog.show();
    }

    protected void moveCamera(LatLng latlng, int zoom) {
        // A null position leaves the camera where it is.
        if (latlng == null) {
            return;
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));
    }

    /**
     * 全局通讯广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData event) {
        // Type 66 carries replies to requests sent from here, and type 68 carries change
        // broadcasts; other types are ignored.
        switch (event.getType()) {
            case 66:// 接口对接反馈
                String data_result = event.getData();
                // Replies whose text contains AuthorizePerson are skipped before currentCommand is
                // consulted.
                if (data_result.contains("AuthorizePerson")) {
                    // 授权相关数据不在此处理
                } else if (this.currentCommand == STATUS_EDIT) {// 设置电子围栏
                    // Set reply: the waiting dialog and the menu close before the result code is
                    // examined.
                    LogUtil.e("DATA_RESULT  SET_EFENCE：" + data_result);
                    closeDialog();
                    closePopupWindow();

                    WatchEfenceResult wer = (WatchEfenceResult) SerialUtil.jsonToObject(data_result, new TypeToken<WatchEfenceResult>() {}.getType());

                    // Code "200" saves the drawn points locally for currentEfence, returns to show
                    // mode and reopens the device info window. "10001" and "10009" open
                    // explanation dialogs. Anything else, including an unparsable reply, shows the
                    // failure toast. In every non-200 case, edit mode and tempList remain.
                    if (wer != null && "200".equals(wer.getResults().getCode())) {
                        // The stored point string comes from EfenceUtil.ReListPointToString, and
                        // the point count comes from tempList, which still holds the confirmed
                        // shape.
                        String pointString = EfenceUtil.ReListPointToString(tempList);
                        addDataByIndex(currentEfence, pointString, tempList.size());
                        currentStatus = STATUS_SHOW;
                        if(deviceMarker!=null){
                            deviceMarker.showInfoWindow();
                        }

                        LogUtil.e("onCommonNattyData(ElectronicFenceActivity.java:1592---------)Toast");
                        ToastUtil.show(ElectronicFenceActivity.this, R.string.hint_device_set_fence_hint, Toast.LENGTH_LONG);
                    } else if (wer != null && "10001".equals(wer.getResults().getCode())) {
                        QuanjiakanDialog.getInstance().getCommonConfirmDialog(this, getString(R.string.hint_common_title_hint), getString(R.string.hint_device_save_fence_fail_reason_10001), true);
                    } else if (wer != null && "10009".equals(wer.getResults().getCode())) {//已经存在指定的围栏
                        QuanjiakanDialog.getInstance().getCommonConfirmDialog(this, getString(R.string.hint_common_title_hint), getString(R.string.hint_device_set_fence_already_exist), true);
                    } else {
                        ToastUtil.show(this, getString(R.string.hint_device_set_fence_failure));
                    }
                } else if (this.currentCommand == WHICH_DEFAULT) {// 用于删除指定围栏
                    // Delete reply: on "200" the entry for currentEfence is removed and the map
                    // keeps only the device marker; "10001" and other failures only show a toast.
                    LogUtil.e("DATA_RESULT  DEL_EFENCE：" + data_result);
                    closeDialog();
                    closePopupWindow();
                    WatchEfenceResult wer = (WatchEfenceResult) SerialUtil.jsonToObject(data_result, new TypeToken<WatchEfenceResult>() {}.getType());

                    if (wer != null && "200".equals(wer.getResults().getCode())) {
                        deleteDataByIndex(currentEfence);
                        aMap.clear();
                        getPresenter().addDeviceMarkerOnMap(isOnline ? 1 : 0, deviceType);
                    } else if (wer != null && "10001".equals(wer.getResults().getCode())) {
                        ToastUtil.show(this, getString(R.string.natty_error_hint_10001));
                    } else {
                        ToastUtil.show(this, getString(R.string.hint_device_set_fence_failure));
                    }
                }
                break;
            case 68:// 广播
                String broadcast = event.getData();
                // Add broadcasts are recognised by substring, and only those whose IMEI matches
                // device_id are applied. The map redraws only when the changed index is the one
                // shown.
                if (broadcast != null && broadcast.contains("Efence") && broadcast.contains("Add")) {//电子围栏广播
                    closePopupWindow();

                    WatchEfenceBroadcastAdd broadcastAdd = (WatchEfenceBroadcastAdd) SerialUtil.jsonToObject(broadcast, new TypeToken<WatchEfenceBroadcastAdd>() {}.getType());

                    if (broadcastAdd != null && device_id.equals(broadcastAdd.getResults().getIMEI())) {
                        String[] pointArr = broadcastAdd.getResults().getEfence().getPoints().toArray(new String[0]);

                        // The broadcast's point strings are joined with ';' into the stored
                        // format, and the array length becomes the point count.
                        String pointsString = ListPointToString(pointArr);
                        addDataByIndex(Integer.parseInt(broadcastAdd.getResults().getIndex()), pointsString, pointArr.length);
                        if (currentEfence == Integer.parseInt(broadcastAdd.getResults().getIndex())) {
                            updateMap();
                        }
                    }
                } else if (broadcast != null && broadcast.contains("Efence") && broadcast.contains("Delete")) {//电子围栏广播
                    closePopupWindow();

                    // Any delete broadcast returns to show mode, even before the IMEI is compared;
                    // overlays clear only when the deleted index is the one shown.
                    currentStatus = STATUS_SHOW;
                    WatchEfenceDelete broadcastDelete = (WatchEfenceDelete) SerialUtil.jsonToObject(broadcast, new TypeToken<WatchEfenceDelete>() {}.getType());

                    if (broadcastDelete != null && device_id.equals(broadcastDelete.getResults().getIMEI())) {
                        deleteDataByIndex(Integer.parseInt(broadcastDelete.getResults().getIndex()));
                        if(currentEfence==Integer.parseInt(broadcastDelete.getResults().getIndex())){
                            aMap.clear();
                            getPresenter().addDeviceMarkerOnMap(isOnline ? 1 : 0, deviceType);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新地图,清空Marker,增加Marker,显示对应的多边形
     */
    private void updateMap() {
        // The order matters: clear everything, request the device marker again, then draw the
        // selected fence.
        aMap.clear();
        getPresenter().addDeviceMarkerOnMap(isOnline ? 1 : 0, deviceType);
        addPloygonOnMap(currentEfence);
    }

    /**
     * 增加当前Index的多边形
     */
    private void addDataByIndex(int index, String pointStr, int poinNum) {
        // Inserts or updates the entry for index. An existing entry gets new points, a new count
        // and a runtime of the current milliseconds as text, and the method returns without
        // touching the menu. A new entry is appended and the menu is refreshed, since its icon
        // depends on whether the list is empty.
        if (efences == null) {
            efences = new ArrayList<>();
        }

        if (efences.size() > 0) {
            for (EfenceBean item : efences) {
                if (item.getIndex() == index) {
                    item.setPoints(pointStr);
                    item.setPnum(poinNum);
                    item.setRuntime(System.currentTimeMillis() + "");
                    return;
                }
            }
        }

        EfenceBean entity = new EfenceBean();
        entity.setDeviceid(device_id);
        entity.setRuntime(System.currentTimeMillis() + "");
        entity.setPnum(poinNum);
        entity.setPoints(pointStr);
        entity.setIndex(index);

        efences.add(entity);
        notifyDataChange2Menu();
    }

    // 删除指定Index的多边形
    private void deleteDataByIndex(int index) {
        if (efences == null) {
            return;
        }

        if (efences.size() > 0) {
            // Removes every entry with the index through the iterator, which avoids
            // ConcurrentModificationException. The menu refresh afterwards turns the button back
            // into an add button once the list is empty.
            Iterator<EfenceBean> iterator = efences.iterator();
            while (iterator.hasNext()) {
                if (index == iterator.next().getIndex()) {
                    iterator.remove();
                }
            }
        }
        notifyDataChange2Menu();
    }

    /**
     * 点集合的转化
     */
    private String ListPointToString(String[] points) {
        // Joins point strings with ';' and drops the trailing one, so ["1,2", "3,4"] gives
        // "1,2;3,4". An empty array makes substring(0, -1) throw StringIndexOutOfBoundsException.
        StrBuilder builder = new StrBuilder();
        for (String item : points) {
            builder.append(item).append(";");
        }
        return builder.toString().substring(0, builder.length() - 1);
    }

    public void closePopupWindow() {
        // Both close helpers do nothing when the window or dialog was never created or is already
        // closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void closeDialog() {
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
    }

    /**
     * 地址显示
     */
    private static class MyHandler extends UIHandler<ElectronicFenceActivity> {
        /**
         * Delivers the geocoded address to the activity's info window; the base UIHandler supplies
         * ref, used below to reach the activity.
         */
        public MyHandler(ElectronicFenceActivity cls) {
            super(cls);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages are ignored when the activity is gone or finishing, so no view of a closing
            // screen is written.
            Activity ac = ref.get();
            if (ac != null) {
                if (ac.isFinishing()) {
                    return;
                }

                int whatwhat = msg.what;
                switch (whatwhat) {
                    case INFOR_ADDRESS:
                        // INFOR_ADDRESS messages carry the address string as obj, and it goes to
                        // whichever info_location view was built last.
                        String addressName = (String) msg.obj;
                        ((ElectronicFenceActivity) ac).info_location.setText(addressName);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
