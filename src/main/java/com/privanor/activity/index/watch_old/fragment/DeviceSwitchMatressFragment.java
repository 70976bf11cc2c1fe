/*
 * Shows the live readings of a bed sensor device (heart rate, breath rate, turnover count,
 * temperature, humidity, battery, online and in-bed state) and opens a detail screen for each
 * reading when it is tapped. Readings come from an HTTP request made by getData(). Its handler
 * parses the reply into a RealTimeData object, keeps it in the data field, and pushes each value
 * through the setter methods that update the views. The navigation methods then read that same
 * data object. Separately, getConfig() sends a request through the Natty client, and
 * onCommonNattyData() receives CommonNattyData events over EventBus while the fragment is started,
 * showing or hiding the disconnected banner.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.activity.index.watch_old.sleep.SleepBodyMoveCheckActivity;
import com.privanor.activity.index.watch_old.sleep.SleepBreathCheckActivity;
import com.privanor.activity.index.watch_old.sleep.SleepHeartRateCheckActivity;
import com.privanor.activity.index.watch_old.sleep.SleepReportActivity;
import com.privanor.activity.index.watch_old.sleep.SleepStateCheckActivity;
import com.privanor.activity.index.watch_old.sleep.SleepTemperatureHumitureCheckActivity;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.WatchCommonResult;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.MyHandler;
import com.privanor.net.HttpUrls;
import com.privanor.net.Task;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DeviceSwitchMatressFragment extends BaseFragment {

    @BindView(R.id.no_device_img)
    ImageView noDeviceImg;
    @BindView(R.id.no_device_hint_msg)
    TextView noDeviceHintMsg;
    @BindView(R.id.no_device)
    RelativeLayout noDevice;
    @BindView(R.id.user_header_img)
    ImageView userHeaderImg;
    @BindView(R.id.relate_equipment_name)
    TextView relateEquipmentName;
    @BindView(R.id.relate_equipment_icon)
    ImageView relateEquipmentIcon;
    @BindView(R.id.relate_equipment)
    LinearLayout relateEquipment;
    @BindView(R.id.watch_battery_text)
    TextView watchBatteryText;
    @BindView(R.id.watch_battery_img)
    ImageView watchBatteryImg;
    @BindView(R.id.watch_battery_line)
    LinearLayout watchBatteryLine;

    /**
     * Caller-supplied display values with plain getters and setters. None of the views shown here
     * reads them.
     */
    private String phone;
    private String name;
    private String headimagePath;
    private String deviceType;

    @BindView(R.id.state_img)
    ImageView stateImg;
    @BindView(R.id.hint_msg)
    TextView hintMsg;
    @BindView(R.id.disconnect_img)
    ImageView disconnectImg;
    @BindView(R.id.status)
    RelativeLayout status;
    @BindView(R.id.status_line_4)
    ImageView statusLine4;
    @BindView(R.id.disconnected)
    LinearLayout disconnected;
    @BindView(R.id.fall_battery_img)
    ImageView fallBatteryImg;
    @BindView(R.id.fall_battery_text)
    TextView fallBatteryText;
    @BindView(R.id.fall_battery_line)
    LinearLayout fallBatteryLine;
    @BindView(R.id.wear_state_line)
    LinearLayout wearStateLine;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.state_line)
    LinearLayout stateLine;
    @BindView(R.id.step_value2)
    TextView stepValue2;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.fance_line)
    LinearLayout fanceLine;
    @BindView(R.id.health_value)
    TextView healthValue;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.plan_line)
    LinearLayout planLine;
    @BindView(R.id.health_value2)
    TextView healthValue2;
    @BindView(R.id.tv_health2)
    TextView tvHealth2;
    @BindView(R.id.contact_line)
    LinearLayout contactLine;
    @BindView(R.id.wet_value)
    TextView wetValue;
    @BindView(R.id.tv_health)
    TextView tvHealth;
    @BindView(R.id.contact_line3)
    LinearLayout contactLine3;
    @BindView(R.id.tv_heartrate)
    TextView tvHeartrate;
    @BindView(R.id.health_line)
    LinearLayout healthLine;
    @BindView(R.id.health_line2)
    LinearLayout healthLine2;
    @BindView(R.id.health_dynamic_line2)
    LinearLayout healthDynamicLine2;
    @BindView(R.id.health_dynamic_line)
    LinearLayout healthDynamicLine;
    @BindView(R.id.divider_line)
    View dividerLine;
    @BindView(R.id.function_items)
    LinearLayout functionItems;
    @BindView(R.id.normal_device)
    RelativeLayout normalDevice;
    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;
    @BindView(R.id.functionline1)
    LinearLayout functionline1;
    @BindView(R.id.functionline2)
    LinearLayout functionline2;
    /**
     * Hex device identifier. It must be set before onCreateView, because initView calls getData(),
     * which appends it to the query; a null value would be concatenated as the text "null".
     */
    private String device_id;

    @SuppressWarnings("ConstantConditions") @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView touches bound views such as
        // fresh; calling it in the other order would throw NullPointerException.
        View rootView = inflater.inflate(R.layout.layout_201708_fragment_mattress_old, container, false);
        ButterKnife.bind(this, rootView);
        initView(rootView);
        return rootView;
    }

    /**
     * The two panels are mutually exclusive: exactly one of the device panel and the no-device
     * panel is visible after this call.
     */
    public void showDevice(boolean isShow) {
        if(isShow){
            normalDevice.setVisibility(View.VISIBLE);
            noDevice.setVisibility(View.GONE);
        }else{
            normalDevice.setVisibility(View.GONE);
            noDevice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means CommonNattyData events are delivered
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public double getmLat() {
        return mLat;
    }

    public void setmLat(double mLat) {
        // The setter writes the same value to both mLat and mLatParam; clickBackButton compares
        // the pair.
        this.mLatParam = mLat;
        this.mLat = mLat;
    }

    public double getmLon() {
        return mLon;
    }

    public void setmLon(double mLon) {
        // Same pairing as setmLat, for longitude.
        this.mLonParam = mLon;
        this.mLon = mLon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimagePath() {
        return headimagePath;
    }

    public void setHeadimagePath(String headimagePath) {
        this.headimagePath = headimagePath;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    private void initView(View rootView) {

        //刷新视图初始化
        fresh.setColorSchemeResources(R.color.color_title_green, R.color.holo_green_light, R.color.holo_orange_light);
        // The spinner is turned off as soon as getData() returns, not when the HTTP reply arrives.
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                fresh.setRefreshing(false);
            }
        });

        // Placeholder state shown until the first reply: offline, battery level 5 (83%), the worn
        // icon with out-of-bed text, then the first fetch starts.
        setOnlineStatus(OFFLINE);
        setBatteryWear(BATTERY5);
        setWearStatus(STATUS_WEAR,"");
        getData();

        relateEquipmentName.setText(R.string.bind_device_relate_title2);
    }

    @SuppressLint("SetTextI18n")
    public void setHearRate(int value){
        tvHeartrate.setText(value+"");
    }

    @SuppressLint("SetTextI18n")
    public void setBreath(int value){
        healthValue.setText(value+"");
    }

    @SuppressLint("SetTextI18n")
    public void setMove(int value){
        stepValue2.setText(value+"");
    }

    @SuppressLint("SetTextI18n")
    public void setTemperature(int value){
        healthValue2.setText(value+"");
    }

    @SuppressLint("SetTextI18n")
    public void setWet(int value){
        wetValue.setText(value+"");
    }

    /**
     * Tcp server config
     */
    public void getConfig() {
        try {
            // Returns early with a toast when the SDK is not connected, so nothing is sent in that
            // case.
            if (!BaseApplication.getInstances().isSDKConnected()) {
                LogUtil.e("SDK 断联");
                BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_loss_device_server_connection));
                return;
            }
            JSONObject jo = new JSONObject();
            // device_id is read as a base-16 number for the route destination, for example "1F"
            // gives 31. A null or non-hex id throws, which the catch below only prints.
            long destId = Long.parseLong(device_id, 16);
            jo.put("IMEI", device_id);
            jo.put("Action", "Get");
            jo.put("Category", "Config");
            LogUtil.e("Config:" + jo.toString());
            // Sends the JSON bytes to the device id parsed above. The reply is not returned here;
            // any answer must arrive asynchronously.
            BaseApplication.getInstances().getNattyClient().ntyDataRouteClient(destId, jo.toString().getBytes(), jo.toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /********************************     以下是点击跳转（主动）事件     *************************************************/
    @OnClick({R.id.contact_line, R.id.fance_line, R.id.contact_line3, R.id.wear_state_line, R.id.plan_line, R.id.relate_equipment})
    public void onClick(View view) {
        // Routes each bound row to its detail screen. The relate_equipment row opens the sleep
        // report directly and passes only the IMEI.
        switch (view.getId()) {
            case R.id.contact_line:
                toContact();
                break;
            case R.id.fance_line:
                toFance();
                break;
            case R.id.contact_line3:
                toContact3();
                break;
            case R.id.wear_state_line:
                toWearStatus();
                break;
            case R.id.plan_line:
                toPlan();
                break;
            case R.id.relate_equipment:
                Intent reportIntent = new Intent(getActivity(), SleepReportActivity.class);
                // data stays null until a successful getData reply, so before that the report
                // opens without a device_id extra.
                if (data != null) {
                    reportIntent.putExtra("device_id", data.getIMEI());
                }
                startActivity(reportIntent);
                break;
        }
    }


    /**
     * 获取Config 结果 == 影响状态显示
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData event) {
        // Only events of type 66 are handled; every other CommonNattyData event is ignored.
        // ThreadMode.MAIN delivers the event on the main thread, so the views can be touched
        // directly.
        if (event.getType() == 66) {
            WatchCommonResult watchCommonResult = (WatchCommonResult) SerialUtil.jsonToObject(event.getData(), new TypeToken<WatchCommonResult>() {
            }.getType());
            // Result code "200" hides the banner. Code "10001" shows both the dialog and the
            // banner. Anything else, including a reply that fails to parse to a non-null result,
            // shows a toast and the banner.
            if (watchCommonResult != null && "200".equals(watchCommonResult.getResult().getCode())) {//正常
                disconnected.setVisibility(View.GONE);
            } else if (watchCommonResult != null && "10001".equals(watchCommonResult.getResult().getCode())) {//不正常
                showDisconnectedDialog();
                disconnected.setVisibility(View.VISIBLE);
            } else {
                BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_fail));
                disconnected.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 状态断联对话框
     */
    public void showDisconnectedDialog() {
        // A new dialog is built on every call, so repeated "10001" results can stack several
        // dialogs on top of each other.
        final Dialog mDialog = new Dialog(getActivity(), R.style.dialog_loading);//加载自定义样式dialog
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_watch_disconnect_hint, null);
        TextView cancel = (TextView) root.findViewById(com.jph.takephoto.R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // The window size is set to wrap the content and centred. Because touches outside are
        // ignored, the dialog closes only through the cancel button or the back key.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(root, params);
        mDialog.show();
    }

    /**
     * Values passed to setOnlineStatus. Any other value is treated like OFFLINE.
     */
    private final int ONLINE = 1, OFFLINE = 2;

    /**
     * 是否在线
     *
     * @param onLine 是否在线
     */
    public void setOnlineStatus(int onLine) {
        // ONLINE makes the banner INVISIBLE, which keeps its layout space. OFFLINE and any unknown
        // value make it VISIBLE and show the no-network icon and text.
        switch (onLine) {
            case ONLINE:
                watchBatteryImg.setImageResource(R.drawable.watch_201708_mattress_net_well);
                watchBatteryText.setText(R.string.connection_status_connected);
                disconnected.setVisibility(View.INVISIBLE);
                break;
            case OFFLINE:
                watchBatteryImg.setImageResource(R.drawable.watch_201708_mattress_no_net);
                watchBatteryText.setText(R.string.connection_status_unconnected);
                disconnected.setVisibility(View.VISIBLE);
                break;
            default:
                watchBatteryImg.setImageResource(R.drawable.watch_201708_mattress_no_net);
                watchBatteryText.setText(R.string.connection_status_unconnected);
                disconnected.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Battery levels produced by getBattery and consumed by setBatteryWear.
     */
    private final int BATTERY1 = 1, BATTERY2 = 2, BATTERY3 = 3, BATTERY4 = 4, BATTERY5 = 5, BATTERY6 = 6;

    @SuppressLint("SetTextI18n")
    public void setBatteryWear(int battery) {
        // Each level from 1 to 6 maps to a fixed icon and a percentage in steps of about one
        // sixth, for example BATTERY3 gives "50%". Any other number shows the level-2 icon with
        // the text "很差".
        switch (battery) {
            case BATTERY1:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi01_iocn);
                fallBatteryText.setText("17%");
                break;
            case BATTERY2:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi02_iocn);
                fallBatteryText.setText("33%");
                break;
            case BATTERY3:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi03_iocn);
                fallBatteryText.setText("50%");
                break;
            case BATTERY4:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi04_iocn);
                fallBatteryText.setText("67%");
                break;
            case BATTERY5:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi05_iocn);
                fallBatteryText.setText("83%");
                break;
            case BATTERY6:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi06_iocn);
                fallBatteryText.setText("100%");
                break;
            default:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi02_iocn);
                fallBatteryText.setText("很差");
                break;
        }
    }


    private final int STATUS_WEAR = 1, STATUS_UNWEAR = 2;

    /**
     * The text depends only on inbedStatus: "1" gives the in-bed string, while null or any other
     * value gives out-of-bed. The status argument picks only the icon: STATUS_WEAR uses the
     * connected icon, and every other value uses the not-connected icon.
     */
    public void setWearStatus(int status, String inbedStatus) {
        switch (status) {
            case STATUS_UNWEAR:
                if(inbedStatus != null && "1".equals(inbedStatus)){
                    stateText.setText(R.string.bed_status_in);
                }else{
                    stateText.setText(R.string.bed_status_out);
                }
                disconnectImg.setVisibility(View.VISIBLE);
                disconnectImg.setImageResource(R.drawable.old_ico_no_connect_down);
                break;
            case STATUS_WEAR:
                if(inbedStatus != null && "1".equals(inbedStatus)){
                    stateText.setText(R.string.bed_status_in);
                }else{
                    stateText.setText(R.string.bed_status_out);
                }
                disconnectImg.setVisibility(View.VISIBLE);
                disconnectImg.setImageResource(R.drawable.old_ico_connect_down);
                break;
            default:
                if(inbedStatus != null && "1".equals(inbedStatus)){
                    stateText.setText(R.string.bed_status_in);
                }else{
                    stateText.setText(R.string.bed_status_out);
                }
                disconnectImg.setVisibility(View.VISIBLE);
                disconnectImg.setImageResource(R.drawable.old_ico_no_connect_down);
                break;
        }
    }


    public void toWearStatus() {
        // Heart rate is passed on as the raw string from the last reply, not as the int shown in
        // the view. The IMEI and value extras are added only when data is loaded.
        Intent heartIntent = new Intent(getActivity(), SleepHeartRateCheckActivity.class);
        if (data != null) {
            heartIntent.putExtra("device_id", data.getIMEI());
            heartIntent.putExtra("data", data.getHeartRate());
        }
        startActivity(heartIntent);
    }

    public void toPlan() {
        // The breath-rate detail screen receives the raw BreathRate string from the last reply.
        Intent breathRateCheckActivity = new Intent(getActivity(), SleepBreathCheckActivity.class);
        if (data != null) {
            breathRateCheckActivity.putExtra("device_id", data.getIMEI());
            breathRateCheckActivity.putExtra("data", data.getBreathRate());
        }
        startActivity(breathRateCheckActivity);
    }

    public void toContact() {
        // Temperature and humidity are sent as two separate string extras, matching the single row
        // that displays both.
        Intent temperatureHumitureCheckActivityIntent = new Intent(getActivity(), SleepTemperatureHumitureCheckActivity.class);
        if (data != null) {
            temperatureHumitureCheckActivityIntent.putExtra("device_id", data.getIMEI());
            temperatureHumitureCheckActivityIntent.putExtra("temperature", data.getTemperature());
            temperatureHumitureCheckActivityIntent.putExtra("humidity", data.getHumidity());
        }
        startActivity(temperatureHumitureCheckActivityIntent);
    }

    public void toContact3() {
        // Only the IMEI is passed; the sleep-state screen gets no reading values.
        Intent sleepStateCheck = new Intent(getActivity(), SleepStateCheckActivity.class);
        if (data != null) {
            sleepStateCheck.putExtra("device_id", data.getIMEI());
        }
        startActivity(sleepStateCheck);
    }


    public void toFance() {
        // The turnover count is passed as "data" to the body-movement screen.
        Intent sleepStateCheck = new Intent(getActivity(), SleepBodyMoveCheckActivity.class);
        if (data != null) {
            sleepStateCheck.putExtra("device_id", data.getIMEI());
            sleepStateCheck.putExtra("data", data.getTurnover());
        }
        startActivity(sleepStateCheck);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Current coordinates, and the copies written by setmLat and setmLon; clickBackButton compares
     * the two sets.
     */
    private double mLat;
    private double mLon;
    private double mLatParam;
    private double mLonParam;
    /**
     * Optional point text. It is forwarded only when it is non-empty and contains a comma.
     */
    private String locationPoint;

    public void clickBackButton() {

        // When the coordinates match their copies, the activity finishes with no result. Otherwise
        // it returns RESULT_OK with the device id and the coordinates.
        if (mLatParam == mLat && mLonParam == mLon) {
            getActivity().finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("device_id", device_id);
            intent.putExtra("location_lat", mLat);
            intent.putExtra("location_lng", mLon);
            if (locationPoint != null && locationPoint.length() > 0 && locationPoint.contains(",")) {
                intent.putExtra("location_point", locationPoint);
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Holds one realtime reply. The field names mirror the JSON keys listed below, and every value
     * is kept as a String; toInt converts them for display.
     */
    private class RealTimeData {

        /**
         * IMEI : 000000000000001
         * Category : DataByTime
         * HeartRate: 0,心率
         * BreathRate: 0,呼吸率
         * Turnover: 0,翻身次数
         * Temperature: 0,体温
         * Humidity: 0,湿度
         * Light: 0,光感
         * Noise: 0,噪声
         * Battery: 0
         */

        private String IMEI;
        private String Category;
        private String HeartRate;
        private String BreathRate;
        private String Turnover;
        private String Temperature;
        private String Humidity;
        private String Light;
        private String Noise;
        private String Battery;
        /**
         * The value "1" selects the in-bed text in setWearStatus.
         */
        private String inbedStatus;

        public String getIMEI() {
            return IMEI;
        }

        public void setIMEI(String IMEI) {
            this.IMEI = IMEI;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String Category) {
            this.Category = Category;
        }

        public String getInbedStatus() {
            return inbedStatus;
        }

        public void setInbedStatus(String inbedStatus) {
            this.inbedStatus = inbedStatus;
        }

        public String getHeartRate() {
            return HeartRate;
        }

        public void setHeartRate(String HeartRate) {
            this.HeartRate = HeartRate;
        }

        public String getBreathRate() {
            return BreathRate;
        }

        public void setBreathRate(String BreathRate) {
            this.BreathRate = BreathRate;
        }

        public String getTurnover() {
            return Turnover;
        }

        public void setTurnover(String Turnover) {
            this.Turnover = Turnover;
        }

        public String getTemperature() {
            return Temperature;
        }

        public void setTemperature(String Temperature) {
            this.Temperature = Temperature;
        }

        public String getHumidity() {
            return Humidity;
        }

        public void setHumidity(String Humidity) {
            this.Humidity = Humidity;
        }

        public String getLight() {
            return Light;
        }

        public void setLight(String Light) {
            this.Light = Light;
        }

        public String getNoise() {
            return Noise;
        }

        public void setNoise(String Noise) {
            this.Noise = Noise;
        }

        public String getBattery() {
            return Battery;
        }

        public void setBattery(String Battery) {
            this.Battery = Battery;
        }
    }

    /**
     * The last successful reply. It stays null until then, and the navigation methods check for
     * that before reading it.
     */
    private RealTimeData data;

    /**
     * Maps a percentage to a level using the upper bounds 20, 50, 70, 90 and 100. For example, 65
     * gives BATTERY3 ("50%") and 95 gives BATTERY5 ("83%"). Values of 100 or more give BATTERY6,
     * and anything below 20, including negatives, gives BATTERY1.
     */
    private int getBattery(int battery) {
        return battery < 20 ? BATTERY1 : battery < 50 ? BATTERY2 : battery < 70 ? BATTERY3 : battery < 90 ? BATTERY4 : battery < 100 ? BATTERY5 : BATTERY6;
    }

    private int toInt(String value) {
        try {
            // Parses as a double and truncates toward zero, so "36.8" becomes 36 and "-0.5"
            // becomes 0. Non-numeric or null input is caught and becomes 0.
            return (int) Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public void getData() {
        // The params map is left empty; the only query value is deviceID, built into the URL.
        HashMap<String, String> params = new HashMap<>();
        MyHandler.putTask(getActivity(), new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String ret) {
                JsonObject jsonObject = new GsonParseUtil(ret).getJsonObject();
                // A reply counts as success only when its root JSON has "code" equal to "200". The
                // same root object is then mapped into RealTimeData, so the readings are expected
                // as top-level keys beside "code".
                if (ret != null && jsonObject.has("code") && "200".equals(jsonObject.get("code").getAsString())) {
                    data = (RealTimeData) SerialUtil.jsonToObject(ret, new TypeToken<RealTimeData>() {
                    }.getType());

                    // On success, every reading is shown through toInt, so a missing field
                    // displays as 0. The status is always set to online and worn, while the in-bed
                    // text still follows inbedStatus.
                    showDevice(true);
                    setHearRate(toInt(data.getHeartRate()));
                    setBreath(toInt(data.getBreathRate()));
                    setMove(toInt(data.getTurnover()));
                    setTemperature(toInt(data.getTemperature()));
                    setWet(toInt(data.getHumidity()));
                    setOnlineStatus(ONLINE);
                    setBatteryWear(getBattery(toInt(data.getBattery())));
                    setWearStatus(STATUS_WEAR,data.getInbedStatus());
                }else{
                    // On failure, data keeps its previous value, but the view switches to the
                    // no-device panel with zeros, battery level 1 (17%), offline status and the
                    // out-of-bed text.
                    showDevice(false);
                    setOnlineStatus(OFFLINE);
                    setBatteryWear(BATTERY1);
                    setWearStatus(STATUS_UNWEAR,"");
                    setHearRate(0);
                    setBreath(0);
                    setMove(0);
                    setTemperature(0);
                    setWet(0);
                }
            }
        }, HttpUrls.local("http://realtime-api.example:8889/realtime?deviceID=" + device_id), params, 0, null));
    }
}
