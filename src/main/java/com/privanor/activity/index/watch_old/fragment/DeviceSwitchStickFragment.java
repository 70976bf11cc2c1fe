/*
 * Shows a smart walking stick's home page. On each resume and each swipe-refresh it asks the
 * device server for the stick's Config, and EventBus delivers the replies to onCommonNattyData on
 * the main thread. That method updates the offline banner, two battery icons, the fall-detection
 * icon and the stick's phone number. A type 66 reply with code 10001 triggers a second online
 * check against the bound-device list. Device id, name, coordinates, phone, type and avatar come
 * in through the setters; initView reads the avatar path in onCreateView and getConfig parses the
 * id. Entry taps open screens that carry these values, and results from management, location
 * refresh and voice chat are handled in onActivityResult.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.activity.index.contact.WatchContactesActivity;
import com.privanor.activity.index.oldcare.HealthRecordsActivity;
import com.privanor.activity.index.watch.CallsTrafficQueryActivity;
import com.privanor.activity.index.watch_child.WatchChildFreshLocationActivity;
import com.privanor.activity.index.watch_child.elder.CareRemindActivity;
import com.privanor.activity.index.watch_old.ElectronicFenceActivity;
import com.privanor.activity.index.watch_old.HealthDynamicsTabActivity;
import com.privanor.activity.index.watch_old.VoiceChatActivity;
import com.privanor.activity.index.watch_old.WatchManager_oldActivity;
import com.privanor.activity.index.watch_old.WearStatusCheckActivity;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.entity.BaseListData;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.WatchCommonResult;
import com.privanor.entity.WatchGetConfig;
import com.privanor.entity.devicelist.net.DeviceListEntity;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.CheckUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.ToastUtil;
import com.privanor.util.device.DeviceUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.privanor.view.CircleTransformation;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 智能拐杖首页：电量、跌倒检测、在线状态与功能入口
 */
public class DeviceSwitchStickFragment extends BaseFragment {

    /**
     * Not started as a request here; it is the value written under RESULT_TYPE when the management
     * screen returns OK.
     */
    public static final int REQUEST_UNBIND = 1200;
    public static final int REQUEST_MANAGE = 1201;
    public static final int REQUEST_FRESH = 1202;
    public static final int REQUEST_CHILD_VOICE_CHAT = 1203;
    public static final String RESULT_TYPE = "TYPE";

    /**
     * Also serves as the bound-views marker, because it becomes null once onDestroyView unbinds,
     * and the async handlers check it before touching any view.
     */
    @BindView(R.id.disconnected)
    LinearLayout disconnected;
    @BindView(R.id.status_line_4)
    ImageView statusLine4;
    @BindView(R.id.watch_battery_img)
    ImageView watchBatteryImg;
    @BindView(R.id.watch_battery_text)
    TextView watchBatteryText;
    @BindView(R.id.watch_battery_line)
    LinearLayout watchBatteryLine;
    @BindView(R.id.fall_battery_img)
    ImageView fallBatteryImg;
    @BindView(R.id.fall_battery_text)
    TextView fallBatteryText;
    @BindView(R.id.fall_battery_line)
    LinearLayout fallBatteryLine;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.state_img)
    ImageView stateImg;
    @BindView(R.id.disconnect_img)
    ImageView disconnectImg;
    @BindView(R.id.state_line)
    LinearLayout stateLine;
    @BindView(R.id.user_header_img)
    ImageView userHeaderImg;
    @BindView(R.id.status)
    RelativeLayout status;
    @BindView(R.id.relate_equipment_icon)
    ImageView relateEquipmentIcon;
    @BindView(R.id.relate_equipment_name)
    TextView relateEquipmentName;
    @BindView(R.id.relate_equipment)
    LinearLayout relateEquipment;
    @BindView(R.id.tv_health)
    TextView tvHealth;
    @BindView(R.id.step_value)
    TextView stepValue;
    @BindView(R.id.health_dynamic_line)
    LinearLayout healthDynamicLine;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.health_value)
    TextView healthValue;
    @BindView(R.id.health_line)
    LinearLayout healthLine;
    @BindView(R.id.functionline1)
    LinearLayout functionline1;
    @BindView(R.id.wear_state_line)
    LinearLayout wearStateLine;
    @BindView(R.id.plan_line)
    LinearLayout planLine;
    @BindView(R.id.fance_line)
    LinearLayout fanceLine;
    @BindView(R.id.contact_line)
    LinearLayout contactLine;
    @BindView(R.id.function_items)
    LinearLayout functionItems;
    @BindView(R.id.plan_line2)
    LinearLayout planLine2;
    @BindView(R.id.fance_line2)
    LinearLayout fanceLine2;
    @BindView(R.id.contact_line2)
    LinearLayout contactLine2;
    @BindView(R.id.fare_line2)
    LinearLayout fareLine2;
    @BindView(R.id.manage_line2)
    LinearLayout manageLine2;
    @BindView(R.id.function_items2)
    LinearLayout functionItems2;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.chat)
    ImageView chat;
    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;

    /**
     * Read once by initView for the avatar and passed as an extra to the health, fare and
     * management screens.
     */
    private String headimagePath;
    private String device_id;
    private double mLat;
    private double mLon;
    private String name;
    private String deviceType;
    private String phone;
    /**
     * The stick's own number from the latest Config, kept only when it is a valid phone number;
     * devicePhone prefers it over phone.
     */
    private String stick_phoneNum;
    /**
     * Updated by every Config, common reply and recheck, and passed to the fence and location
     * screens.
     */
    private boolean isOnLine = false;
    /**
     * Stored so that onDestroyView can release the bound views.
     */
    Unbinder unbinder;

    /**
     * Fall-detection states passed to setWear, where any value other than STATUS_WEAR shows the
     * not-worn icon.
     */
    private final int STATUS_WEAR = 1;
    private final int STATUS_UNWEAR = 2;
    /**
     * Battery levels 1 to 6 each select a matching icon in batteryIcon, and any other level uses
     * the level 1 icon.
     */
    private final int BATTERY1 = 1;
    private final int BATTERY2 = 2;
    private final int BATTERY3 = 3;
    private final int BATTERY4 = 4;
    private final int BATTERY5 = 5;
    private final int BATTERY6 = 6;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_201708_fragment_stick_old, container, false);
        // Binding must come before initView, which uses the fresh and userHeaderImg views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checks first so that a fragment started again without an unregister does not register
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the Config on every resume, so values changed on a child screen are shown after
        // returning.
        getConfig();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Replies that arrive while the fragment is stopped are not delivered and are not replayed
        // later.
        EventBus.getDefault().unregister(this);
    }

    public String getDevice_id() {
        return device_id;
    }

    /**
     * If this is still null or not hex when the fragment resumes, the parse in getConfig throws,
     * the exception is caught and no request is sent.
     */
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public double getmLat() {
        return mLat;
    }

    /**
     * Starting coordinates for the fence and location screens, replaced by the coordinates that
     * the location refresh screen returns.
     */
    public void setmLat(double mLat) {
        this.mLat = mLat;
    }

    public double getmLon() {
        return mLon;
    }

    public void setmLon(double mLon) {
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

    /**
     * Only a value set before onCreateView affects the avatar image; later values reach only the
     * intent extras.
     */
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

    /**
     * Fallback number used by devicePhone and callPhone when the Config has not supplied a valid
     * stick number.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    private void initView() {
        fresh.setColorSchemeResources(R.color.color_title_green, R.color.holo_green_light, R.color.holo_orange_light);
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getConfig();
                // The spinner stops at once because the Config reply arrives later through
                // EventBus, not through this call.
                fresh.setRefreshing(false);
            }
        });

        // The avatar is loaded only for paths starting with http in any letter case, and is
        // cropped to a circle; other paths leave the layout's default image.
        if (headimagePath != null && headimagePath.toLowerCase().startsWith("http")) {
            Picasso.with(getActivity()).load(headimagePath).transform(new CircleTransformation()).into(userHeaderImg);
        }
        relateEquipmentName.setText(R.string.device_dev_item_manage);
    }

    /**
     * 通过设备服务器查询拐杖的配置（电量、跌倒检测状态、号码）
     */
    public void getConfig() {
        try {
            // Without a device server connection, a toast is shown and nothing is queued, so the
            // page keeps its last values.
            if (!BaseApplication.getInstances().isSDKConnected()) {
                LogUtil.e("SDK 断联");
                BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_loss_device_server_connection));
                return;
            }
            JSONObject json1 = new JSONObject();
            // The id is read as hexadecimal to form the route address; for example, 1A gives 26.
            // An id that is null, not hex, or larger than a signed long throws here, and the catch
            // swallows it.
            long Src = Long.parseLong(device_id, 16);
            json1.put("IMEI", device_id);
            json1.put("Action", "Get");
            json1.put("Category", "Config");
            LogUtil.e("Config:" + json1.toString());
            // The payload is the JSON text's bytes, and the length passed is the character count
            // of that same text.
            BaseApplication.getInstances().getNattyClient().ntyDataRouteClient(Src, json1.toString().getBytes(), json1.toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each listed view is routed to onClick; an id with no case falls to default and does nothing.
     */
    @OnClick({R.id.relate_equipment, R.id.health_dynamic_line, R.id.health_line, R.id.wear_state_line, R.id.plan_line, R.id.fance_line,
            R.id.contact_line, R.id.function_items, R.id.plan_line2, R.id.location, R.id.call, R.id.chat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relate_equipment:
                toManage();
                break;
            case R.id.health_dynamic_line:
                toHealthDynamic();
                break;
            case R.id.health_line:
                toHealth();
                break;
            case R.id.wear_state_line:
                toWearStatus();
                break;
            case R.id.plan_line:
                toPlan();
                break;
            // plan_line opens care reminders, while plan_line2 opens the calls and traffic query.
            case R.id.plan_line2:
                toFare();
                break;
            case R.id.contact_line:
                toContact();
                break;
            case R.id.fance_line:
                toFance();
                break;
            case R.id.location:
                refreshLocation();
                break;
            case R.id.call:
                // A call is placed only after the CALL_PHONE permission is granted; a denial shows
                // a hint instead.
                checkPermissions(getString(R.string.housekeeper_detail_call_phone_permission), new String[]{Manifest.permission.CALL_PHONE},
                        new PermissionsResultListener() {
                            @Override
                            public void onPermissionGranted() {
                                callPhone();
                            }

                            @Override
                            public void onPermissionDenied() {
                                ToastUtil.show(mContext, getString(R.string.phone_call_denied_hint));
                            }
                        });
                break;
            case R.id.chat:
                toVoiceChat();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData msg) {
        // Skips events once the bound views have been cleared.
        if (disconnected == null) {
            return;
        }
        switch (msg.getType()) {
            // Type 66 carries the result of a common request. Code 200 marks the stick online,
            // 10001 marks it offline and then asks the device list, and any other or unparsable
            // result shows a toast and marks it offline.
            case 66: {
                String dataResp = msg.getData();
                if (dataResp == null || dataResp.contains("AuthorizePerson")) {
                    return;
                }
                WatchCommonResult mWatchCommonResult = (WatchCommonResult) SerialUtil.jsonToObject(dataResp, new TypeToken<WatchCommonResult>() {
                }.getType());
                if (mWatchCommonResult != null && mWatchCommonResult.getResult() != null && "200".equals(mWatchCommonResult.getResult().getCode())) {
                    setOnline(true);
                } else if (mWatchCommonResult != null && mWatchCommonResult.getResult() != null && "10001".equals(mWatchCommonResult.getResult().getCode())) {
                    setOnline(false);
                    reCheckOnlineStatus();
                } else {
                    BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_fail));
                    setOnline(false);
                }
                break;
            }
            case 67: {
                String data = msg.getData();
                // Only text that mentions Results and Config, and mentions neither Fare nor Flow,
                // is parsed. For example, a payload that contains Fare is ignored even if it also
                // contains Config.
                if (data == null || data.contains("Fare") || data.contains("Flow")
                        || !data.contains("Results") || !data.contains("Config")) {
                    return;
                }
                WatchGetConfig mWatchGetConfig = (WatchGetConfig) SerialUtil.jsonToObject(data, new TypeToken<WatchGetConfig>() {
                }.getType());
                // Any parsed Config marks the stick online before its values are applied.
                if (mWatchGetConfig != null && mWatchGetConfig.getResults() != null
                        && "Config".equals(mWatchGetConfig.getResults().getCategory())
                        && mWatchGetConfig.getResults().getConfig() != null) {
                    setOnline(true);
                    WatchGetConfig.ResultsBean.ConfigBean config = mWatchGetConfig.getResults().getConfig();
                    // The power strings are parsed into levels; for example, 4 selects the level 4
                    // icon, while null or non-numeric text falls back to level 1.
                    setBattery(parseLevel(config.getPower()));
                    setBatteryWear(parseLevel(config.getTumblePower()));
                    // The tumble status On or 1 shows the worn icon, and any other value,
                    // including null, shows the not-worn icon.
                    if ("On".equals(config.getTumbleStatus()) || "1".equals(config.getTumbleStatus())) {
                        setWear(STATUS_WEAR);
                    } else {
                        setWear(STATUS_UNWEAR);
                    }
                    // An invalid or missing number clears stick_phoneNum, so devicePhone falls
                    // back to phone.
                    if (config.getPhoneNum() != null && CheckUtil.isPhoneNumber(config.getPhoneNum())) {
                        stick_phoneNum = config.getPhoneNum();
                    } else {
                        stick_phoneNum = null;
                    }
                    // The raw number is stored on the call button even if it is invalid, because
                    // callPhone validates it again.
                    call.setTag(config.getPhoneNum());
                } else {
                    BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_fail));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * parseInt rejects null as well as non-numeric text, so both return BATTERY1.
     */
    private int parseLevel(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return BATTERY1;
        }
    }

    /**
     * The offline banner is visible exactly when the stick is marked offline.
     */
    private void setOnline(boolean online) {
        isOnLine = online;
        disconnected.setVisibility(online ? View.GONE : View.VISIBLE);
    }

    /**
     * 设备服务器回复离线时，通过设备列表接口再确认一次在线状态
     */
    public void reCheckOnlineStatus() {
        // The reply arrives asynchronously, possibly after the views are gone, so handMsg repeats
        // the disconnected null check.
        MyHandler.putTask(getActivity(), new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String msg) {
                if (disconnected == null) {
                    return;
                }
                boolean online = false;
                // Only a response containing the exact text "code":"200", with no spaces, is
                // parsed; every other response leaves online false.
                if (msg != null && msg.contains("\"code\":\"200\"")) {
                    BaseListData<DeviceListEntity> mBaseListData = SerialUtil.jsonToObject(msg, new TypeToken<BaseListData<DeviceListEntity>>() {
                    }.getType());
                    if (mBaseListData != null && mBaseListData.getList() != null) {
                        // Walks the devices of every user index in the list. When the same IMEI
                        // appears more than once, the last match decides, and online means the
                        // value 1.
                        for (int i = 0; i < mBaseListData.getList().size(); i++) {
                            List<DeviceListEntity.WatchsBean> devices = DeviceUtil.getAllDevicesByUserIndex(i, mBaseListData.getList());
                            for (DeviceListEntity.WatchsBean entity : devices) {
                                if (entity != null && device_id.equals(entity.getImei())) {
                                    online = entity.getOnline() == 1;
                                }
                            }
                        }
                    }
                }
                // Runs even when the request failed or the device was not found, so the stick is
                // then shown offline.
                setOnline(online);
            }
        }, HttpUrls.getBindDevicesListNew(), null, 0, null));
    }

    /**
     * The label is reset on every update, so it always sits next to the icon.
     */
    public void setBattery(int battery) {
        watchBatteryText.setText(R.string.watch_battery);
        watchBatteryImg.setImageResource(batteryIcon(battery));
    }

    public void setBatteryWear(int battery) {
        fallBatteryText.setText(R.string.fall_battery);
        fallBatteryImg.setImageResource(batteryIcon(battery));
    }

    private int batteryIcon(int battery) {
        switch (battery) {
            case BATTERY2:
                return R.drawable.baby_dainchi02_iocn;
            case BATTERY3:
                return R.drawable.baby_dainchi03_iocn;
            case BATTERY4:
                return R.drawable.baby_dainchi04_iocn;
            case BATTERY5:
                return R.drawable.baby_dainchi05_iocn;
            case BATTERY6:
                return R.drawable.baby_dainchi06_iocn;
            case BATTERY1:
            default:
                return R.drawable.baby_dainchi01_iocn;
        }
    }

    /**
     * The icon starts hidden in the layout and becomes visible with the first Config that is
     * applied.
     */
    public void setWear(int status) {
        disconnectImg.setVisibility(View.VISIBLE);
        if (status == STATUS_WEAR) {
            disconnectImg.setImageResource(R.drawable.old_ico_connect_down);
        } else {
            disconnectImg.setImageResource(R.drawable.old_ico_no_connect_down);
        }
    }

    /**
     * Prefers the stick number from the latest Config and falls back to phone.
     */
    private String devicePhone() {
        return stick_phoneNum == null ? phone : stick_phoneNum;
    }

    private void toHealthDynamic() {
        Intent intent = new Intent(getActivity(), HealthDynamicsTabActivity.class);
        intent.putExtra("device_id", device_id);
        startActivity(intent);
    }

    public void toHealth() {
        Intent intent = new Intent(getActivity(), HealthRecordsActivity.class);
        intent.putExtra("image", headimagePath);
        intent.putExtra("device_id", device_id);
        startActivity(intent);
    }

    public void toWearStatus() {
        Intent intent = new Intent(getActivity(), WearStatusCheckActivity.class);
        intent.putExtra("device_id", device_id);
        startActivity(intent);
    }

    public void toPlan() {
        Intent intent = new Intent(getActivity(), CareRemindActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_name", name);
        startActivity(intent);
    }

    public void toContact() {
        Intent intent = new Intent(getActivity(), WatchContactesActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", "old");
        intent.putExtra("device_phone", devicePhone());
        intent.putExtra("device_name", name);
        startActivity(intent);
    }

    public void toFare() {
        Intent intent = new Intent(getActivity(), CallsTrafficQueryActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_name", name);
        intent.putExtra("device_phone", devicePhone());
        startActivity(intent);
    }

    /**
     * The online flag passed here reflects the last reply or recheck and may be false before any
     * Config has arrived.
     */
    public void toFance() {
        Intent intent = new Intent(getActivity(), ElectronicFenceActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("location_lat", mLat);
        intent.putExtra("location_lng", mLon);
        intent.putExtra("device_phone", devicePhone());
        intent.putExtra("device_online", isOnLine);
        startActivity(intent);
    }

    /**
     * Started for a result: an OK return makes onActivityResult finish the host with RESULT_TYPE
     * set to REQUEST_UNBIND.
     */
    public void toManage() {
        Intent intent = new Intent(getActivity(), WatchManager_oldActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_name", name);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_phone", devicePhone());
        intent.putExtra("device_type", "old");
        startActivityForResult(intent, REQUEST_MANAGE);
    }

    /**
     * The online state is passed as 1 or 0, and the screen's result updates mLat and mLon.
     */
    public void refreshLocation() {
        Intent intent = new Intent(getActivity(), WatchChildFreshLocationActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("devicelat", mLat);
        intent.putExtra("devicelng", mLon);
        intent.putExtra("device_online_status", isOnLine ? 1 : 0);
        startActivityForResult(intent, REQUEST_FRESH);
    }

    public void callPhone() {
        // Prefers the number stored on the call button by the last Config, trimmed, then falls
        // back to phone.
        String number = call.getTag() == null ? null : call.getTag().toString().trim();
        if (number == null || !CheckUtil.isPhoneNumber(number)) {
            number = phone;
        }
        // When neither number is valid, no dial intent is created and a hint explains that no
        // number is known.
        if (number == null || !CheckUtil.isPhoneNumber(number)) {
            BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_no_phone_number));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    public void toVoiceChat() {
        Intent intent = new Intent(getActivity(), VoiceChatActivity.class);
        intent.putExtra("device_id", device_id);
        startActivityForResult(intent, REQUEST_CHILD_VOICE_CHAT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored for every request code, including the management and
        // voice chat screens.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The returned data is not read; any OK result from management closes the host.
            case REQUEST_MANAGE: {
                Intent intent = new Intent();
                intent.putExtra(RESULT_TYPE, REQUEST_UNBIND);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            }
            case REQUEST_FRESH:
                if (data != null) {
                    // Missing extras keep the current coordinates as defaults.
                    mLat = data.getDoubleExtra("devicelat", mLat);
                    mLon = data.getDoubleExtra("devicelng", mLon);
                }
                break;
            case REQUEST_CHILD_VOICE_CHAT:
                // Resets the unread counter for this user and stick to 0. For example, user 42 and
                // device 3A give the key 42_3A_unread.
                BaseApplication.getInstances().setKeyNumberValue(BaseApplication.getInstances().getUserId_2() + "_" + device_id + "_unread", 0);
                break;
            // No call here starts a request with 1014; an OK result under that code finishes the
            // host with RESULT_OK and no data.
            case 1014:
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, and the null checks on disconnected in the reply
        // handlers rely on that.
        unbinder.unbind();
    }
}
