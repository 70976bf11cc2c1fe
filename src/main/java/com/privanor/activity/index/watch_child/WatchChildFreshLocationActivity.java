/*
 * Shows a device's position on an AMap view and asks the device for a fresh fix. refresh() chooses
 * one of two paths. For models listed in AgreementEnum it posts a refresh command, waits that
 * model's delay after a "200" reply, then fetches the location. For other devices it sends a JSON
 * request through the client and takes the answer from CommonNattyData events. The refreshing
 * flag, set by startRefreshing and cleared by stopRefreshing, keeps one request in flight, and a
 * timeout ends it. updateLocation stores the new point, redraws the map and sets the activity
 * result. Events are received only between onStart and onStop.
 */
package com.privanor.activity.index.watch_child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.constants.AgreementEnum;
import com.privanor.entity.CommonNattyData;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.LogUtil;
import com.pingantong.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 刷新设备位置：在地图上显示设备的位置，并让设备重新定位。命令服务器的设备（device_model 属于
 * AgreementEnum）先请求 COMMAND_LOCATOR_REFRESH，等待该型号的刷新时间后用 COMMAND_LOCATOR_GET 取回位置；
 * 其他设备经设备服务器发送 {IMEI, Action:"Get", Category:"Location"}，位置 "lng,lat" 随回复或位置上报到达。
 * 参数：device_id、device_type、device_model（可无）、devicelat、devicelng、device_online_status（0 离线）。
 * 返回：RESULT_OK，带最新的 devicelat、devicelng。
 */
public class WatchChildFreshLocationActivity extends BaseActivity implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Base wait for a fix; the command path adds the model's refresh delay on top.
     */
    private static final long TIMEOUT_MS = 30000;

    private MapView mapView;
    private AMap aMap;
    private Marker marker;
    private GeocodeSearch geocodeSearch;
    private TextView tvAddress, tvTime;

    private String device_id;
    private String device_model;
    /**
     * Both start at -200 when the extras are absent, which isValid rejects, so the map shows no
     * point.
     */
    private double lat, lng;
    /**
     * Defaults to 1, so only an explicit 0 skips the automatic refresh.
     */
    private int onlineStatus;
    /**
     * True from startRefreshing until stopRefreshing; it blocks a second refresh and makes late
     * replies be ignored.
     */
    private boolean refreshing;

    /**
     * Created while the activity is built on the main thread, so posted tasks run there and may
     * touch views.
     */
    private final Handler handler = new Handler();
    private final Runnable getLocationTask = new Runnable() {
        @Override
        public void run() {
            getCommandLocation();
        }
    };
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Acts only if a refresh is still pending; stopRefreshing normally removes this task
            // first.
            if (refreshing) {
                stopRefreshing();
                showToast("定位超时，请稍后重试");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_child_fresh_location);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("设备位置");
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_location_time);
        Button btnRefresh = (Button) findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);

        Intent intent = getIntent();
        device_id = intent.getStringExtra("device_id");
        device_model = intent.getStringExtra("device_model");
        lat = intent.getDoubleExtra("devicelat", -200);
        lng = intent.getDoubleExtra("devicelng", -200);
        onlineStatus = intent.getIntExtra("device_online_status", 1);
        if (TextUtils.isEmpty(device_id)) {
            BaseApplication.getInstances().toast(this, getString(R.string.error_transmit_parameter));
            finish();
            return;
        }

        aMap = mapView.getMap();
        // The map and its UI settings may be null, so each is checked before use.
        if (aMap != null && aMap.getUiSettings() != null) {
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setCompassEnabled(false);
        }
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        // Shows the last known point without a fix time.
        if (isValid(lat, lng)) {
            showLocation(false);
        } else {
            tvAddress.setText(R.string.toast_no_location_info);
        }
        // An offline device only gets a toast, but the refresh button still works later.
        if (onlineStatus == 0) {
            showToast(getString(R.string.natty_error_hint_10001));
        } else {
            refresh();
        }
    }

    private static boolean isValid(double lat, double lng) {
        // Rejects out-of-range values and exactly (0, 0); for example, (-200, -200) and (0, 0) are
        // both invalid, while (31.2, 0) passes.
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && !(lat == 0 && lng == 0);
    }

    /**
     * 命令服务器管理的型号（4G 手机、手表、报警器等）
     */
    private boolean isCommandDevice() {
        // A missing model always takes the refreshByNatty path.
        if (TextUtils.isEmpty(device_model)) {
            return false;
        }
        for (AgreementEnum item : AgreementEnum.values()) {
            if (item.getModel().equals(device_model)) {
                return true;
            }
        }
        return false;
    }

    private void refresh() {
        // Ignores taps while a request is pending.
        if (refreshing) {
            return;
        }
        if (isCommandDevice()) {
            refreshByCommand();
        } else {
            refreshByNatty();
        }
    }

    private void startRefreshing(long timeout) {
        refreshing = true;
        showLoading();
        // Every start schedules its own timeout, which stopRefreshing cancels.
        handler.postDelayed(timeoutTask, timeout);
    }

    private void stopRefreshing() {
        refreshing = false;
        // Drops a scheduled location fetch so a stopped or timed-out refresh sends nothing more.
        handler.removeCallbacks(getLocationTask);
        handler.removeCallbacks(timeoutTask);
        hideLoading();
    }

    private Map<String, String> commandParams() {
        Map<String, String> map = new HashMap<>();
        map.put("imei", device_id);
        // The server gets the agreement name for the model, not the model itself.
        map.put("agreement", AgreementEnum.getNameByModel(device_model));
        return map;
    }

    private void refreshByCommand() {
        // The timeout covers the model delay D plus 30000 ms from the start, so the fetch fired D
        // after the reply has roughly 30 s minus the reply latency.
        startRefreshing(AgreementEnum.getRefreshDelay(device_model) + TIMEOUT_MS);
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                // A reply that arrives after a timeout or stop is discarded.
                if (!refreshing) {
                    return;
                }
                JSONObject object = parse(val);
                if (object != null && "200".equals(object.getString("code"))) {
                    // Waits the model's refresh delay so the device has time to locate itself
                    // before the fetch.
                    handler.postDelayed(getLocationTask, AgreementEnum.getRefreshDelay(device_model));
                } else {
                    stopRefreshing();
                    // Shows the server's message when there is one, otherwise a generic failure
                    // text.
                    showToast(object != null && object.getString("message") != null ? object.getString("message") : "定位失败");
                }
            }
        }, HttpUrls.COMMAND_LOCATOR_REFRESH, commandParams(), 9, null));
    }

    private void getCommandLocation() {
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                if (!refreshing) {
                    return;
                }
                // Stopping first ensures that every outcome below clears the loading state and the
                // timeout.
                stopRefreshing();
                JSONObject object = parse(val);
                if (object == null || !"200".equals(object.getString("code"))) {
                    showToast(object != null && object.getString("message") != null ? object.getString("message") : "定位失败");
                    return;
                }
                Object data = object.get("object");
                // Location data that is not a JSON object counts as having no position.
                double[] point = data instanceof JSONObject ? readPoint((JSONObject) data) : null;
                if (point == null) {
                    showToast(getString(R.string.toast_no_location_info));
                    return;
                }
                updateLocation(point[0], point[1]);
            }
        }, HttpUrls.COMMAND_LOCATOR_GET, commandParams(), 9, null));
    }

    /**
     * Returns null for empty or malformed text, so callers treat both as failure.
     */
    private static JSONObject parse(String val) {
        if (TextUtils.isEmpty(val)) {
            return null;
        }
        try {
            return JSON.parseObject(val);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 位置对象中的 {纬度, 经度}：字段 location（"lng,lat"），或 lat/lng（latitude/longitude、lon）
     */
    static double[] readPoint(JSONObject object) {
        // A location string wins over separate fields; if it is present but unreadable, the result
        // is null and no lat/lng keys are tried.
        String location = object.getString("location");
        if (location == null) {
            location = object.getString("Location");
        }
        if (location != null) {
            return parseLngLat(location);
        }
        // Keys are tried in order; {"latitude":31.2,"lon":121.5} yields {31.2, 121.5}.
        Double la = firstDouble(object, "lat", "latitude");
        Double ln = firstDouble(object, "lng", "lon", "longitude");
        if (la != null && ln != null && isValid(la, ln)) {
            return new double[]{la, ln};
        }
        return null;
    }

    private static Double firstDouble(JSONObject object, String... keys) {
        for (String key : keys) {
            try {
                // A value that cannot be read as a number is skipped and the next key is tried.
                Double value = object.getDouble(key);
                if (value != null) {
                    return value;
                }
            } catch (RuntimeException e) {
                // not a number
            }
        }
        return null;
    }

    /**
     * "lng,lat" 转为 {纬度, 经度}
     */
    static double[] parseLngLat(String location) {
        if (location == null || !location.contains(",")) {
            return null;
        }
        // The order is longitude first: "121.5, 31.2" gives {31.2, 121.5}, while "1,2,3" or an
        // out-of-range pair gives null.
        String[] parts = location.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double ln = Double.parseDouble(parts[0].trim());
            double la = Double.parseDouble(parts[1].trim());
            return isValid(la, ln) ? new double[]{la, ln} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void refreshByNatty() {
        if (!BaseApplication.getInstances().isSDKConnected()) {
            showToast(getString(R.string.hint_loss_device_server_connection));
            return;
        }
        long deviceId;
        try {
            // The client needs the id as a number, so device_id is read as hexadecimal; a non-hex
            // id stops here.
            deviceId = Long.parseLong(device_id, 16);
        } catch (NumberFormatException e) {
            showToast(getString(R.string.error_transmit_parameter));
            return;
        }
        JSONObject content = new JSONObject();
        content.put("IMEI", device_id);
        content.put("Action", "Get");
        content.put("Category", "Location");
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] bytes = content.toJSONString().getBytes();
        // Started before the send so a failure below can undo it through stopRefreshing.
        startRefreshing(TIMEOUT_MS);
        // Any non-zero return is treated as a failed send.
        if (BaseApplication.getInstances().getNattyClient().ntyDataRouteClient(deviceId, bytes, bytes.length) != 0) {
            stopRefreshing();
            showToast(getString(R.string.hint_loss_device_server_connection));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData msg) {
        String data = msg.getData();
        // A cheap text check skips unrelated events before parsing.
        if (data == null || !data.contains("Location")) {
            return;
        }
        // Cuts anything after the last closing brace; "{...}xx" becomes "{...}" so it parses.
        if (data.length() > data.lastIndexOf("}") + 1) {
            data = data.substring(0, data.lastIndexOf("}") + 1);
        }
        JSONObject content = parse(data);
        if (content == null) {
            return;
        }
        JSONObject results = content.getJSONObject("results");
        // Accepts both spellings of the key.
        if (results == null) {
            results = content.getJSONObject("Results");
        }
        // Ignores events that belong to other devices.
        if (results == null || !device_id.equals(results.getString("IMEI"))) {
            return;
        }
        String location = null;
        // A direct reply carries Location at the top level, while a pushed report nests it under
        // LocationReport.
        if ("Location".equals(results.getString("Category"))) {
            location = results.getString("Location");
        } else if (results.getJSONObject("LocationReport") != null) {
            location = results.getJSONObject("LocationReport").getString("Location");
        }
        double[] point = parseLngLat(location);
        if (point == null) {
            return;
        }
        // For command devices a pushed report moves the map but leaves the pending command request
        // running.
        if (!isCommandDevice()) {
            stopRefreshing();
        }
        updateLocation(point[0], point[1]);
    }

    private void updateLocation(double newLat, double newLng) {
        lat = newLat;
        lng = newLng;
        LogUtil.e("device location " + device_id + ": " + lat + "," + lng);
        showLocation(true);
        Intent data = new Intent();
        data.putExtra("devicelat", lat);
        data.putExtra("devicelng", lng);
        // The result is replaced on every fix, so the caller receives the latest one.
        setResult(RESULT_OK, data);
    }

    private void showLocation(boolean fresh) {
        LatLng latLng = new LatLng(lat, lng);
        if (aMap != null) {
            // Keeps a single marker by removing the previous one.
            if (marker != null) {
                marker.remove();
            }
            marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker()));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
        if (fresh) {
            // Only new fixes get a timestamp; the point passed in at start shows none.
            tvTime.setText("定位时间 " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        }
        // The coordinates stay visible until the reverse geocode returns an address.
        tvAddress.setText(String.format(Locale.US, "%.6f, %.6f", lat, lng));
        // Asks for the address within 200 m in AMap's coordinate system; the answer comes back in
        // onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, lng), 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any other code or an empty address leaves the coordinate text in place.
        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                && !TextUtils.isEmpty(result.getRegeocodeAddress().getFormatAddress())) {
            tvAddress.setText(result.getRegeocodeAddress().getFormatAddress());
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_refresh:
                refresh();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so a location event sent while the screen is stopped is
        // missed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Clears the pending fetch and the timeout so neither runs after the map is destroyed.
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        super.onDestroy();
    }
}
