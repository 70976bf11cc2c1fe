/*
 * Shows the status dashboard for one bound watch device and opens its feature screens. initView
 * and postDeviceType read device_id and headimagePath, so the host must call the setters before
 * onCreateView runs. onResume and pull-to-refresh send a Config "Get" request over the app's
 * native client. Replies come back as EventBus events, received only between onStart and onStop.
 * They set the online flag, the two battery icons, the wear icon, the watch's own phone number and
 * the last location. A bound-device list request fills a switcher that passes the chosen device
 * back to the host activity, and onActivityResult finishes the host or updates state when an
 * opened screen returns OK.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.privanor.activity.index.voice_remind.VoiceRemindActivity;
import com.privanor.activity.index.voice_remind.bean.DeviceTypeRes;
import com.privanor.activity.index.watch.CallsTrafficQueryActivity;
import com.privanor.activity.index.watch_child.ModifyBindInfoActivity;
import com.privanor.activity.index.watch_child.WatchChildFreshLocationActivity;
import com.privanor.activity.index.watch_child.elder.CareRemindActivity;
import com.privanor.activity.index.watch_old.ElectronicFenceActivity;
import com.privanor.activity.index.watch_old.HealthDynamicsTabActivity;
import com.privanor.activity.index.watch_old.VoiceChatActivity;
import com.privanor.activity.index.watch_old.WatchManager_oldActivity;
import com.privanor.activity.index.watch_old.WatchOldFragmentEntryActivity;
import com.privanor.activity.index.watch_old.WearStatusCheckActivity;
import com.privanor.adapter.AllofDeviceAdapter;
import com.privanor.adapter.base.BaseRecyclerAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.entity.BaseListData;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.CommonVoiceData;
import com.privanor.entity.WatchCommonResult;
import com.privanor.entity.WatchGetConfig;
import com.privanor.entity.devicelist.net.DeviceListEntity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.net.BaseDeviceRequestBean;
import com.privanor.net.HttpHelper;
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
import com.privanor.view.ListDividerDecoration;
import com.privanor.view.MaterialBadgeTextView;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The host must be a WatchOldFragmentEntryActivity, because device switching and the loading
 * indicator cast getActivity() to that type. The fields below hold the state shared between the
 * network callbacks, the event handlers and the screen launchers.
 */
public class DeviceSwitchWatchFragment extends BaseFragment {

    /**
     * Holds the disconnected-hint dialog so that showDisconnectedDialog can refuse to open a
     * second one while the first is showing.
     */
    private Dialog mDialog;

    /**
     * True while the device switcher list is expanded. The menu click flips it, and
     * initAdapterData resets it to false each time the list is loaded.
     */
    private boolean isChecked = false;

    /**
     * REQUEST_UNBIND is never used to start an activity. It is the value put under RESULT_TYPE
     * when the manage screen returns OK, so the host can tell that the device was unbound. The
     * other codes match the startActivityForResult calls below.
     */
    public static final int REQUEST_UNBIND = 1200;
    public static final int REQUEST_MANAGE = 1201;
    public static final int REQUEST_FRESH = 1202;
    public static final int REQUEST_CHILD_VOICE_CHAT = 1203;
    public static final int REQUEST_MODIFY_DEVICE_INFO = 1204;
    public static final String RESULT_TYPE = "TYPE";

    /**
     * ButterKnife fills these views in onCreateView and clears them in onDestroyView. Async
     * callbacks therefore check one of them for null before touching the UI.
     */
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
    @BindView(R.id.wear_state_line)
    LinearLayout wearStateLine;
    @BindView(R.id.health_dynamic_line)
    LinearLayout healthDynamicLine;
    @BindView(R.id.plan_line)
    LinearLayout planLine;
    @BindView(R.id.plan_line2)
    LinearLayout planLine2;
    @BindView(R.id.contact_line)
    LinearLayout contactLine;
    @BindView(R.id.contact_line2)
    LinearLayout contactLine2;
    @BindView(R.id.fare_line2)
    LinearLayout fareLine2;
    @BindView(R.id.fance_line)
    LinearLayout fanceLine;
    @BindView(R.id.fance_line2)
    LinearLayout fanceLine2;
    @BindView(R.id.manage_line2)
    LinearLayout manageLine2;
    @BindView(R.id.state_img)
    ImageView stateImg;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.state_line)
    LinearLayout stateLine;
    @BindView(R.id.status_line_4)
    ImageView statusLine4;
    @BindView(R.id.health_line)
    LinearLayout healthLine;
    @BindView(R.id.disconnected)
    LinearLayout disconnected;
    @BindView(R.id.status)
    RelativeLayout status;
    @BindView(R.id.step_value)
    TextView stepValue;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.health_value)
    TextView healthValue;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.disconnect_img)
    ImageView disconnectImg;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;
    @BindView(R.id.functionline1)
    LinearLayout functionline1;
    @BindView(R.id.function_items)
    LinearLayout functionItems;
    @BindView(R.id.function_items2)
    LinearLayout functionItems2;
    @BindView(R.id.menu)
    TextView menu;
    @BindView(R.id.notice)
    MaterialBadgeTextView notice;
    @BindView(R.id.tv_health)
    TextView tvHealth;
    @BindView(R.id.chat)
    ImageView chat;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.relate_equipment_icon)
    ImageView relateEquipmentIcon;
    @BindView(R.id.relate_equipment_name)
    TextView relateEquipmentName;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.user_header_img)
    ImageView userHeaderImg;

    private String headimagePath;
    /**
     * Mirrors of mLat and mLon. Every write to mLat or mLon in this class writes its mirror too.
     */
    private double mLatParam;
    private double mLonParam;
    /**
     * Must be a hexadecimal string, because getConfig and onCommonVoiceData parse it with
     * Long.parseLong(device_id, 16). For example, "1A" gives 26.
     */
    private String device_id;
    private double mLat;
    private double mLon;
    private String name;
    private String deviceType;
    /**
     * Holds the last Location value received for this device. It is only set when the reply's IMEI
     * equals device_id and the value contains a comma.
     */
    private String locationPoint;
    private String phone;
    /**
     * Holds the phone number reported in the watch config, but only when CheckUtil accepts it;
     * otherwise it is null. Screens that need a number fall back to phone when this is null.
     */
    private String watch_phoneNum;
    Unbinder unbinder;

    /**
     * Wear states passed to setWear. Any value other than STATUS_WEAR shows the not-connected
     * icon.
     */
    private final int STATUS_WEAR = 1;
    private final int STATUS_UNWEAR = 2;
    /**
     * Battery levels 1 to 6, each with its own icon. setBattery and setBatteryWear show the
     * level-1 icon for any other number.
     */
    private final int BATTERY1 = 1;
    private final int BATTERY2 = 2;
    private final int BATTERY3 = 3;
    private final int BATTERY4 = 4;
    private final int BATTERY5 = 5;
    private final int BATTERY6 = 6;

    /**
     * True when the latest config reply or device-list check showed the device online. toFance
     * passes it to the fence screen.
     */
    private boolean isOnLine = false;

    private AllofDeviceAdapter mAdapter;
    private ListDividerDecoration mDividerDecoration;
    /**
     * Holds the devices shown in the switcher, in adapter order. A click's position indexes this
     * list directly, so it must be refilled together with the adapter.
     */
    List<DeviceListEntity.WatchsBean> listForSwitch = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be bound before initView uses them, and postDeviceType
        // sets the tag that toPlan later reads.
        View view = inflater.inflate(R.layout.layout_201708_fragment_watch_old, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        postDeviceType();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means config and voice events sent
        // while the fragment is stopped are missed. onResume then asks for the config again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getConfig();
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

    /**
     * Writes both the mirror and the value that getmLat returns.
     */
    public void setmLat(double mLat) {
        this.mLatParam = mLat;
        this.mLat = mLat;
    }

    public double getmLon() {
        return mLon;
    }

    public void setmLon(double mLon) {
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

    private void initView(View view) {
        fresh.setColorSchemeResources(R.color.color_title_green, R.color.holo_green_light, R.color.holo_orange_light);
        // The spinner is cleared at once, because the config reply arrives later as an EventBus
        // event rather than through this call.
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getConfig();
                fresh.setRefreshing(false);
            }
        });

        // Only remote images are loaded; startsWith("http") after lowercasing also matches https
        // URLs. Other paths leave the default header image in place.
        if (headimagePath != null && headimagePath.toLowerCase().startsWith("http")) {
            Picasso.with(getActivity()).load(headimagePath).transform(new CircleTransformation()).into(userHeaderImg);
        }
        // The unread voice count is stored per user and device under the key
        // userId_deviceId_unread. onActivityResult and onCommonVoiceData read or write the same
        // key.
        showVoiceNotice(BaseApplication.getInstances().getKeyNumberValue(BaseApplication.getInstances().getUserId_2() + "_" + device_id + "_unread"));
        initRelativeDevice();
        initMenu();
    }

    public void initMenu() {
        initAdapterData();
    }

    public void getConfig() {
        try {
            // When the native client is not connected, the user gets a toast and no request is
            // sent. The online indicator stays as it was.
            if (!BaseApplication.getInstances().isSDKConnected()) {
                LogUtil.e("SDK 断联");
                BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_loss_device_server_connection));
                return;
            }
            JSONObject json1 = new JSONObject();
            // The hexadecimal IMEI becomes the numeric route target passed first to
            // ntyDataRouteClient. A non-hex device_id throws here, and the catch below only prints
            // it.
            long Src = Long.parseLong(device_id, 16);
            json1.put("IMEI", device_id);
            json1.put("Action", "Get");
            json1.put("Category", "Config");
            // The request body looks like {"IMEI":"...","Action":"Get","Category":"Config"}. Its
            // reply comes back as a CommonNattyData event of type 66 or 67.
            LogUtil.e("Config:" + json1.toString());
            BaseApplication.getInstances().getNattyClient().ntyDataRouteClient(Src, json1.toString().getBytes(), json1.toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.health_dynamic_line, R.id.health_line, R.id.wear_state_line, R.id.plan_line, R.id.fance_line, R.id.fance_line2, R.id.contact_line, R.id.plan_line2, R.id.location, R.id.call, R.id.chat, 2131297935, R.id.menu, R.id.disconnected})
    public void onClick(View view) {

        // Some ids open screens their names do not suggest: plan_line2 opens the fare query and
        // fance_line2 opens device management.
        switch (view.getId()) {
            case R.id.health_line:
                toHealth();
                break;
            case R.id.wear_state_line:
                toWearStatus();
                break;
            case R.id.plan_line:
                toPlan();
                break;
            case R.id.plan_line2:
                toFare();
                break;
            case R.id.contact_line:
                toContact();
                break;
            case R.id.fance_line:
                toFance();
                break;
            case R.id.fance_line2:
                toManage();
                break;
            case R.id.location:
                refreshLocation();
                break;
            case R.id.disconnected:
                showDisconnectedDialog();
                break;
            case R.id.call:
                // The call is placed only after CALL_PHONE is granted through BaseFragment's
                // checkPermissions. If it is denied, the user just sees a toast.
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
            case R.id.health_dynamic_line:
                toHealthDynamic();
                break;
            case R.id.menu:
                // Toggles the switcher: expanded shows both the card and the list, collapsed hides
                // both. A click on the current device in the list calls performClick here to
                // collapse it.
                isChecked = !isChecked;
                menu.setSelected(isChecked);
                if(isChecked){
                    card.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.VISIBLE);
                }else{
                    card.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void toCard() {
        // A RESULT_OK from this edit screen finishes the host activity through
        // REQUEST_MODIFY_DEVICE_INFO.
        Intent intent = new Intent(getActivity(), ModifyBindInfoActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("name", name);
        intent.putExtra("image", headimagePath);
        startActivityForResult(intent, REQUEST_MODIFY_DEVICE_INFO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData msg) {
        // Handles three event types. Type 66 is a status reply with a result code, 67 is a data
        // reply holding config or location, and 68 is a notice payload.
        switch (msg.getType()) {
            case 66:
                String dataResp = msg.getData();
                WatchCommonResult mWatchCommonResult;
                // Replies that mention AuthorizePerson are ignored here and leave the online state
                // unchanged.
                if (dataResp.contains("AuthorizePerson")) {
                    return;
                }
                mWatchCommonResult = (WatchCommonResult) SerialUtil.jsonToObject(dataResp, new TypeToken<WatchCommonResult>() {
                }.getType());
                // Code "200" marks the device online. Code "10001" marks it offline and then asks
                // the server's device list to confirm. Any other code, or a reply that fails to
                // parse, marks it offline and shows a failure toast.
                if (mWatchCommonResult != null && "200".equals(mWatchCommonResult.getResult().getCode())) {
                    disconnected.setVisibility(View.GONE);
                    isOnLine = true;
                } else if (mWatchCommonResult != null && "10001".equals(mWatchCommonResult.getResult().getCode())) {
                    disconnected.setVisibility(View.VISIBLE);
                    isOnLine = false;
                    reCheckOnlineStatus();
                } else {
                    BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_fail));
                    disconnected.setVisibility(View.VISIBLE);
                    isOnLine = false;
                }
                break;
            case 67:
                String data = msg.getData();
                // Fare and Flow replies share this event type but are not handled here. A null
                // payload is skipped as well.
                if (data != null && !data.contains("Fare") && !data.contains("Flow")) {
                    // A payload with both Results and Config is treated as a config reply. The
                    // device is marked online before parsing, so a reply that parses badly still
                    // hides the disconnected banner.
                    if (data.contains("Results") && data.contains("Config")) {
                        disconnected.setVisibility(View.GONE);
                        isOnLine = true;
                        WatchGetConfig mWatchGetConfig = (WatchGetConfig) SerialUtil.jsonToObject(data, new TypeToken<WatchGetConfig>() {
                        }.getType());
                        if (mWatchGetConfig != null && "Config".equals(mWatchGetConfig.getResults().getCategory())) {
                            disconnected.setVisibility(View.GONE);
                            isOnLine = true;
                            try {
                                // Power is parsed as an integer level for the icon. A non-numeric
                                // value throws NumberFormatException, which is caught, so the old
                                // icon stays.
                                setBattery(Integer.parseInt(mWatchGetConfig.getResults().getConfig().getPower()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                // TumblePower drives the second battery line in the same way and
                                // is parsed in its own try block. A bad value there does not stop
                                // the main battery update.
                                setBatteryWear(Integer.parseInt(mWatchGetConfig.getResults().getConfig().getTumblePower()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // TumbleStatus "On" or "1" shows the worn icon. Any other value,
                            // including null, shows the not-worn icon.
                            if ("On".equals(mWatchGetConfig.getResults().getConfig().getTumbleStatus())
                                    || "1".equals(mWatchGetConfig.getResults().getConfig().getTumbleStatus())) {
                                setWear(STATUS_WEAR);
                            } else {
                                setWear(STATUS_UNWEAR);
                            }
                            if(mWatchGetConfig.getResults() != null
                                    && mWatchGetConfig.getResults().getConfig() != null && mWatchGetConfig.getResults().getConfig().getPhoneNum() != null
                                    && CheckUtil.isPhoneNumber(mWatchGetConfig.getResults().getConfig().getPhoneNum())){
                                watch_phoneNum = mWatchGetConfig.getResults().getConfig().getPhoneNum();
                            }else{
                                watch_phoneNum = null;
                            }
                            // The call button's tag gets the raw number even when it failed
                            // validation. callPhone checks it again before dialing.
                            call.setTag(mWatchGetConfig.getResults().getConfig().getPhoneNum());
                        } else {
                            BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_fail));
                        }
                    } else if ((data.contains("results") || data.contains("Results"))
                            && data.contains("Location")) {
                        try {
                            JSONObject obj = new JSONObject(data);
                            disconnected.setVisibility(View.GONE);
                            isOnLine = true;
                            if (obj.has("results") && obj.getJSONObject("results") != null && obj.getJSONObject("results").has("Category")
                                    && obj.getJSONObject("results").getString("Category") != null && "Location".equals(obj.getJSONObject("results").getString("Category"))
                                    && obj.getJSONObject("results").has("IMEI") && obj.getJSONObject("results").getString("IMEI") != null && obj.getJSONObject("results").getString("IMEI").length() > 0
                                    && obj.getJSONObject("results").has("Location")
                                    && obj.getJSONObject("results").getString("Location") != null && obj.getJSONObject("results").getString("Location").length() > 0
                                    && obj.getJSONObject("results").getString("Location").contains(",")) {
                                // Replies for other devices pass the format checks but are
                                // dropped, so locationPoint only ever holds this device's value.
                                if (obj.getJSONObject("results").getString("IMEI").equals(device_id)) {
                                    locationPoint = obj.getJSONObject("results").getString("Location");
                                }
                            } else if (obj.has("Results") && obj.getJSONObject("Results") != null
                                    && obj.getJSONObject("Results").has("Category")
                                    && obj.getJSONObject("Results").getString("Category") != null && "Location".equals(obj.getJSONObject("Results").getString("Category"))
                                    && obj.getJSONObject("Results").has("IMEI") && obj.getJSONObject("Results").getString("IMEI") != null && obj.getJSONObject("Results").getString("IMEI").length() > 0
                                    && obj.getJSONObject("Results").has("Location")
                                    && obj.getJSONObject("Results").getString("Location") != null && obj.getJSONObject("Results").getString("Location").length() > 0
                                    && obj.getJSONObject("Results").getString("Location").contains(",")) {
                                if (obj.getJSONObject("Results").getString("IMEI").equals(device_id)) {
                                    locationPoint = obj.getJSONObject("Results").getString("Location");
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 68:
                String noticeData = msg.getData();
                // Anything after the last closing brace is cut off before parsing. For example,
                // "{\"a\":1}xx" becomes "{\"a\":1}". A string with no brace at all becomes empty,
                // because lastIndexOf returns -1.
                if (noticeData.length() > (noticeData.lastIndexOf("}") + 1)) {
                    noticeData = noticeData.substring(0, noticeData.lastIndexOf("}") + 1);
                }
                try {
                    new JSONObject(noticeData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void reCheckOnlineStatus() {
        // Runs the bound-device list request through MyHandler. The result is delivered to handMsg
        // as a raw string.
        MyHandler.putTask(getActivity(), new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String msg) {
                // A null view means the fragment's view was destroyed before the reply came, so
                // nothing is updated.
                if (disconnected == null) {
                    return;
                }
                BaseListData<List<DeviceListEntity>> mBaseListData = null;
                // Success needs the literal text "code":"200" in the body. Any other reply,
                // including code 202 or null, marks the device offline.
                if (msg != null && msg.contains("code") && msg.contains("\"code\":\"200\"")) {

                    mBaseListData = (BaseListData<List<DeviceListEntity>>) SerialUtil.jsonToObject(msg, new TypeToken<BaseListData<DeviceListEntity>>() {
                    }.getType());
                    if (mBaseListData != null && mBaseListData.getList() != null && mBaseListData.getList().size() > 0) {
                        for (int i = 0; i < mBaseListData.getList().size(); i++) {
                            // DeviceUtil groups devices by user index. The first entry in a group
                            // whose IMEI matches sets the online state from getOnline() == 1. The
                            // break only leaves the inner loop, so a match in a later group
                            // overrides an earlier one, and no match leaves the state unchanged.
                            List<DeviceListEntity.WatchsBean> listForOldType = DeviceUtil.getAllDevicesByUserIndex(i,mBaseListData.getList());
                            for (DeviceListEntity.WatchsBean entity:listForOldType) {
                                if (entity != null && device_id.equals(entity.getImei())) {
                                    if (entity.getOnline() == 1) {
                                        disconnected.setVisibility(View.GONE);
                                        isOnLine = true;
                                    } else {
                                        disconnected.setVisibility(View.VISIBLE);
                                        isOnLine = false;
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        disconnected.setVisibility(View.VISIBLE);
                        isOnLine = false;
                    }
                } else if (msg != null && msg.contains("code") && msg.contains("202")) {
                    disconnected.setVisibility(View.VISIBLE);
                    isOnLine = false;
                } else {
                    disconnected.setVisibility(View.VISIBLE);
                    isOnLine = false;
                }
            }
        }, HttpUrls.getBindDevicesListNew(), null, 0, null));
    }

    public void showDisconnectedDialog() {
        // Returns early while a dialog is showing, so repeated taps on the banner do not stack
        // dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(getActivity(), R.style.dialog_loading);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_watch_disconnect_hint, null);
        TextView tv;
        tv = (TextView) contentView.findViewById(R.id.btn_cancel);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // Touching outside does not close the dialog; the cancel button dismisses it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(contentView, lp);
        mDialog.show();
    }

    public void setBattery(int battery) {
        // The label is reset on every call. The icon then follows the level; for example, 4 shows
        // the 04 icon, and 0 or 7 falls to the default level-1 icon.
        watchBatteryText.setText(R.string.watch_battery);
        switch (battery) {
            case BATTERY1:
                watchBatteryImg.setImageResource(R.drawable.baby_dainchi01_iocn);
                break;
            case BATTERY2:
                watchBatteryImg.setImageResource(R.drawable.baby_dainchi02_iocn);
                break;
            case BATTERY3:
                watchBatteryImg.setImageResource(R.drawable.baby_dainchi03_iocn);
                break;
            case BATTERY4:
                watchBatteryImg.setImageResource(R.drawable.baby_dainchi04_iocn);
                break;
            case BATTERY5:
                watchBatteryImg.setImageResource(R.drawable.baby_dainchi05_iocn);
                break;
            case BATTERY6:
                watchBatteryImg.setImageResource(R.drawable.baby_dainchi06_iocn);
                break;
            default:
                watchBatteryImg.setImageResource(R.drawable.baby_dainchi01_iocn);
                break;
        }

    }

    public void setBatteryWear(int battery) {
        // Same mapping as setBattery, but applied to the second battery line, which is fed from
        // TumblePower.
        fallBatteryText.setText(R.string.fall_battery);
        switch (battery) {
            case BATTERY1:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi01_iocn);
                break;
            case BATTERY2:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi02_iocn);
                break;
            case BATTERY3:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi03_iocn);
                break;
            case BATTERY4:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi04_iocn);
                break;
            case BATTERY5:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi05_iocn);
                break;
            case BATTERY6:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi06_iocn);
                break;
            default:
                fallBatteryImg.setImageResource(R.drawable.baby_dainchi01_iocn);
                break;
        }
    }

    public void setWear(int status) {
        // The icon starts hidden until the first config reply, and only this method makes it
        // visible.
        disconnectImg.setVisibility(View.VISIBLE);
        switch (status) {
            case STATUS_WEAR:
                disconnectImg.setImageResource(R.drawable.old_ico_connect_down);
                break;
            case STATUS_UNWEAR:
                disconnectImg.setImageResource(R.drawable.old_ico_no_connect_down);
                break;
            default:
                disconnectImg.setImageResource(R.drawable.old_ico_no_connect_down);
                break;
        }
    }

    private void toHealthDynamic(){
        Intent intent = new Intent(getActivity(), HealthDynamicsTabActivity.class);
        intent.putExtra("device_id",device_id);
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

        // The tag is the Integer 2 or 1 set by postDeviceType. Until that reply arrives the tag is
        // null, and the care-remind screen opens.
        if (Integer.valueOf(2).equals(tvDeviceType.getTag())) {
            Intent intent = new Intent(getActivity(), VoiceRemindActivity.class);
            intent.putExtra("device_id", device_id);
            intent.putExtra("device_name", name);
            startActivity(intent);
        }else{
            Intent intent = new Intent(getActivity(), CareRemindActivity.class);
            intent.putExtra("device_id", device_id);
            intent.putExtra("device_name", name);
            startActivity(intent);
        }
    }

    public void toContact() {
        Intent intent = new Intent(getActivity(), WatchContactesActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", "old");
        // Prefers the number reported by the watch config and falls back to the number given
        // through setPhone.
        intent.putExtra("device_phone", watch_phoneNum == null ? phone : watch_phoneNum);
        intent.putExtra("device_name", name);
        startActivity(intent);
    }

    public void toFare() {
        Intent intent = new Intent(getActivity(), CallsTrafficQueryActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_name", name);
        intent.putExtra("device_phone",watch_phoneNum == null ? phone : watch_phoneNum);
        startActivity(intent);
    }

    public void toFance() {
        Intent intent = new Intent(getActivity(), ElectronicFenceActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("location_lat", mLat);
        intent.putExtra("location_lng", mLon);
        intent.putExtra("device_phone",watch_phoneNum == null ? phone : watch_phoneNum);
        // Passes the online flag as it stands now. Before any config reply it is still false.
        intent.putExtra("device_online", isOnLine);
        startActivity(intent);
    }

    public void toManage() {
        Intent intent = new Intent(getActivity(), WatchManager_oldActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_name", name);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_phone",watch_phoneNum == null ? phone : watch_phoneNum);
        intent.putExtra("device_type", "old");
        startActivityForResult(intent, REQUEST_MANAGE);
    }

    public void refreshLocation() {
        Intent intent = new Intent(getActivity(), WatchChildFreshLocationActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("devicelat", mLat);
        intent.putExtra("devicelng", mLon);
        // Online status comes from the banner's visibility: 0 when the disconnected banner is
        // visible, 1 otherwise.
        intent.putExtra("device_online_status",(disconnected.getVisibility() == View.VISIBLE ? 0 : 1));
        startActivityForResult(intent, REQUEST_FRESH);
    }

    public void callPhone() {
        // Dials the tag number from the latest config when it validates after trimming. If it does
        // not, dials phone when that validates. If neither validates, only a toast is shown.
        if (call.getTag() == null || !CheckUtil.isPhoneNumber(call.getTag().toString().trim())) {
            if(phone == null || !CheckUtil.isPhoneNumber(phone)){
                BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_no_phone_number));
            }else{
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call.getTag().toString().trim()));
            startActivity(intent);
        }
    }

    public void toVoiceChat() {
        Intent intent = new Intent(getActivity(), VoiceChatActivity.class);
        intent.putExtra("device_id", device_id);
        startActivityForResult(intent, REQUEST_CHILD_VOICE_CHAT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // A RESULT_OK from the manage screen is reported up as RESULT_TYPE = REQUEST_UNBIND,
            // and the host is closed.
            case REQUEST_MANAGE:
                Intent intent = new Intent();
                intent.putExtra(RESULT_TYPE, REQUEST_UNBIND);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case REQUEST_FRESH:
                // Missing extras keep the current coordinates, and both mirrors are updated to
                // match.
                mLat = data.getDoubleExtra("devicelat", mLat);
                mLon = data.getDoubleExtra("devicelng", mLon);
                mLatParam = mLat;
                mLonParam = mLon;
                break;
            case REQUEST_CHILD_VOICE_CHAT:
                // Returning from voice chat resets the stored unread count to 0 and hides the
                // badge.
                BaseApplication.getInstances().setKeyNumberValue(BaseApplication.getInstances().getUserId_2() + "_" + device_id + "_unread", 0);
                hideVoiceNotice();
                break;
            case REQUEST_MODIFY_DEVICE_INFO:
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case 1014:
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void showVoiceNotice(int count) {
        // A count of 0 or less hides the badge instead of showing a zero.
        if (count > 0) {
            notice.setBadgeCount(count);
            notice.setVisibility(View.VISIBLE);
        } else {
            hideVoiceNotice();
        }
    }

    private void hideVoiceNotice() {
        // INVISIBLE keeps the badge's space in the layout, so nearby views do not shift when it
        // appears.
        notice.setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonVoiceData(CommonVoiceData data) {
        // Only type 45 is handled. Other voice event types are ignored.
        switch (data.getType()) {
            case 45:
                String s_src_id = data.getFromId();

                // The sender id can come as the hex IMEI or as its decimal form, so both are
                // compared. For example, device_id "1A" matches "1A" or "26".
                String src_id = "" + Long.parseLong(device_id, 16);
                if (device_id.equals(s_src_id) || src_id.equals(s_src_id)) {
                    // Shows the stored count plus one. The stored count itself is not written
                    // here.
                    showVoiceNotice(BaseApplication.getInstances().getKeyNumberValue(BaseApplication.getInstances().getUserId_2() + "_" + device_id + "_unread")
                            + 1);
                } else if (BaseApplication.getInstances().getUserId_2().equals(s_src_id)) {

                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which is why the async callbacks check a view for null before
        // using it.
        unbinder.unbind();
    }

    private void initRelativeDevice(){
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The old divider is removed first, so calls from refreshFragment do not stack dividers on
        // the same RecyclerView.
        if (mDividerDecoration != null) {
            recyclerview.removeItemDecoration(mDividerDecoration);
        }
        mDividerDecoration = new ListDividerDecoration(mContext, LinearLayoutManager.VERTICAL, null);
        recyclerview.addItemDecoration(mDividerDecoration);
        // The adapter starts empty, and initAdapterData fills it once the device list arrives.
        mAdapter = new AllofDeviceAdapter(mContext, R.layout.item_list_popup, null);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object bean) {
                mAdapter.setSelectPosition(position);
                // Clicking the current device just collapses the list.
                if (device_id.equals(listForSwitch.get(position).getImei())) {
                    menu.performClick();
                } else {
                    // Another device is handed to the host activity to switch to. The location
                    // "a,b" is split on a comma and passed as b then a. For example, "113.9,22.5"
                    // gives 22.5 then 113.9, and a value without a comma gives 0 and 0. A
                    // non-numeric part throws from parseDouble.
                    String[] loc = listForSwitch.get(position).getLocation().split(",");
                    ((WatchOldFragmentEntryActivity) getActivity()).setInfoAndSwitchFragmentNew(listForSwitch.get(position).getImei(), "" + listForSwitch.get(position).getType(),
                            loc.length > 1 ? Double.parseDouble(loc[1]) : 0, loc.length > 1 ? Double.parseDouble(loc[0]) : 0,
                            listForSwitch.get(position).getNickName(), listForSwitch.get(position).getPhone(), listForSwitch.get(position).getImage(), listForSwitch.get(position).getType(),
                            listForSwitch.get(position).getModel());
                }
            }
        });
        recyclerview.setAdapter(mAdapter);
    }

    public void refreshFragment(){
        // Reloads everything for the current device_id: it re-queries the config, rebuilds the
        // list with a fresh adapter, then refills it.
        getConfig();
        initRelativeDevice();
        initMenu();
    }

    public void initAdapterData(){
        // Finds the user group that contains the current device and loads that whole group into
        // the switcher.
        HttpHelper.getInstance().doRequest(HttpUrls.getBindDevicesListNew(), 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String jsonStr) {
                // A null menu means the view was destroyed before the reply, so the result is
                // dropped.
                if (menu == null) {
                    return;
                }
                BaseListData<List<DeviceListEntity>> mBaseListData = (BaseListData<List<DeviceListEntity>>) SerialUtil.jsonToObject(jsonStr, new TypeToken<BaseListData<DeviceListEntity>>() {
                }.getType());
                if (mBaseListData != null && mBaseListData.getList() != null && mBaseListData.getList().size() > 0) {
                    for (int i = 0; i < mBaseListData.getList().size(); i++) {
                        List<DeviceListEntity.WatchsBean> listForOldType = DeviceUtil.getAllDevicesByUserIndex(i,mBaseListData.getList());
                        // count tracks the current device's index in its group. For example, in
                        // [A, B, C] with device_id = B, count is 1 and B is marked selected.
                        int count = 0;
                        for (DeviceListEntity.WatchsBean entity:listForOldType) {
                            if (entity != null && device_id.equals(entity.getImei())) {
                                // The switcher is first shown, then collapsed just below, so the
                                // menu is visible while the card and list stay hidden until the
                                // menu is tapped.
                                isShowDeviceSwitch(true);
                                if(listForSwitch == null){
                                    listForSwitch = new ArrayList<DeviceListEntity.WatchsBean>();
                                }else{
                                    listForSwitch.clear();
                                }
                                listForSwitch.addAll(listForOldType);
                                if (listForSwitch.size() > 0) {
                                    isChecked = false;
                                    menu.setVisibility(View.VISIBLE);
                                    menu.setSelected(isChecked);
                                    recyclerview.setVisibility(View.GONE);
                                    card.setVisibility(View.GONE);
                                    mAdapter.addDatas(listForOldType);
                                    mAdapter.setSelectPosition(count);
                                }else{
                                    isShowDeviceSwitch(false);
                                }
                                break;
                            }
                            count++;
                        }
                    }
                } else {
                    // An empty or unparsable list hides the switcher. A list where the device is
                    // not found leaves the switcher as it was.
                    isShowDeviceSwitch(false);
                }
            }

            @Override
            public void onErro(String ex) {
                if (menu == null) {
                    return;
                }
                // On a request error the switcher is hidden and the user gets no toast.
                isShowDeviceSwitch(false);
            }
        });
    }

    public void isShowDeviceSwitch(boolean isShow){
        // The menu and the card are always shown or hidden together. The list's own visibility is
        // controlled by the menu toggle.
        if(isShow){
            menu.setVisibility(View.VISIBLE);
            card.setVisibility(View.VISIBLE);
        }else{
            menu.setVisibility(View.GONE);
            card.setVisibility(View.GONE);
        }
    }

    private void postDeviceType(){
        ((WatchOldFragmentEntryActivity)getActivity()).showLoading();
        final BaseDeviceRequestBean bean = new BaseDeviceRequestBean();
        bean.setImei(device_id);
        HttpHelper.getInstance().doRequestNew(HttpUrls.local("http://static.watch-service.example:8818/device/version"), 1, bean, new INetWorkCallBack() {
            @Override
            public void onNext(String jsonStr) {
                if (tvDeviceType == null) {
                    return; // switched to another device before the reply came
                }
                DeviceTypeRes res = (DeviceTypeRes) SerialUtil.jsonToObject(jsonStr, new TypeToken<DeviceTypeRes>() {
                }.getType());
                // Version "2" selects the voice-remind label and tag 2. Any other version, or a
                // reply that fails to parse, selects tag 1.
                if(res != null && res.getObject() != null && "2".equals(res.getObject().getVersion())){
                    tvDeviceType.setText("语音提醒");
                    tvDeviceType.setTag(2);
                }else {
                    tvDeviceType.setText("关爱提醒");
                    tvDeviceType.setTag(1);
                }
                ((WatchOldFragmentEntryActivity)getActivity()).hideLoading();
            }

            @Override
            public void onErro(String ex) {
                if (tvDeviceType == null) {
                    return;
                }
                ((WatchOldFragmentEntryActivity)getActivity()).hideLoading();
                // On error the default label and tag 1 are still set, so toPlan opens the
                // care-remind screen, and a toast reports the failure.
                tvDeviceType.setText("关爱提醒");
                tvDeviceType.setTag(1);
                ToastUtil.show(mContext, getString(R.string.setting_hint_7));
            }
        });
    }


}
