/*
 * Shows one bound phone-type device and lets the user move between it and the other devices in the
 * same group. The host sets the device's identity, location and phone number through the setters
 * before the view is created. Each resume sends a "Get Config" request for the current IMEI
 * through the client held by BaseApplication, and the replies arrive as CommonNattyData events
 * that update the offline banner, the battery row and the number used for calls. A separate HTTP
 * request fills the switch list, and picking another device hands it back to the host activity.
 * Row clicks open other screens; results from the manage and edit screens can finish the host
 * activity.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.privanor.activity.index.watch.CallsTrafficQueryActivity;
import com.privanor.activity.index.watch_child.ModifyBindInfoActivity;
import com.privanor.activity.index.watch_child.WatchChildFreshLocationActivity;
import com.privanor.activity.index.watch_old.ElectronicFenceActivity;
import com.privanor.activity.index.watch_old.HealthDynamicsForPhoneActivity;
import com.privanor.activity.index.watch_old.WatchManager_oldActivity;
import com.privanor.activity.index.watch_old.WatchOldFragmentEntryActivity;
import com.privanor.adapter.AllofDeviceAdapter;
import com.privanor.adapter.base.BaseRecyclerAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.entity.BaseListData;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.WatchCommonResult;
import com.privanor.entity.WatchGetConfig;
import com.privanor.entity.devicelist.net.DeviceListEntity;
import com.privanor.entity.entity_device.WatchListEntity_new;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.interfaces.PermissionsResultListener;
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
import com.privanor.util.entity_util.UnitUtil;
import com.privanor.view.CircleTransformation;
import com.privanor.view.ListDividerDecoration;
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
 * 智能机Fragment
 */
public class DeviceSwitchPhoneFragment extends BaseFragment {

    @BindView(R.id.phone_device_headicon)
    ImageView phoneDeviceHeadicon;
    @BindView(R.id.phone_device_bg)
    ImageView phoneDeviceBg;
    @BindView(R.id.device_phone_health_docuement_line)
    LinearLayout devicePhoneHealthDocuementLine;
    @BindView(R.id.device_phone_health_docuement_value)
    TextView devicePhoneHealthDocuementValue;
    Unbinder unbinder;


    /**
     * Hex IMEI string. It is sent as "IMEI" in config requests, matched against list entries to
     * find this device, and parsed base 16 in getConfig.
     */
    private String device_id;

    /**
     * Last known latitude. It is passed to the fence and location screens and replaced when the
     * location screen returns RESULT_OK.
     */
    private double mLat;

    private double mLon;

    private String name;

    private String headimagePath;

    private String deviceType;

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

    /**
     * Number set by the host. Calls and child screens fall back to it while watch_phoneNum is
     * null.
     */
    private String phone;

    /**
     * Not used as a request code here; it is the value placed under RESULT_TYPE for the host when
     * the manage screen returns RESULT_OK.
     */
    public static final int REQUEST_UNBIND = 1200;

    public static final int REQUEST_MANAGE = 1201;

    public static final int REQUEST_FRESH = 1202;

    public static final int REQUEST_MODIFY_DEVICE_INFO = 1204;

    public static final String RESULT_TYPE = "TYPE";

    @BindView(R.id.device_phone_battery_line_icon)
    ImageView devicePhoneBatteryLineIcon;
    @BindView(R.id.device_phone_battery_line_name)
    RelativeLayout devicePhoneBatteryLineName;
    @BindView(R.id.battery_line_below)
    TextView batteryLineBelow;
    @BindView(R.id.device_phone_battery_line_value)
    TextView devicePhoneStepsValue;
    @BindView(R.id.device_phone_battery_line)
    LinearLayout devicePhoneBatteryLine;

    @BindView(R.id.device_phone_contact_line)
    LinearLayout devicePhoneContactLine;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.iv_manage)
    ImageView ivManage;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_fare)
    TextView tvFare;
    @BindView(R.id.device_phone_fare_line2)
    LinearLayout devicePhoneFareLine2;
    @BindView(R.id.device_phone_fance_line)
    LinearLayout devicePhoneFanceLine;
    @BindView(R.id.device_phone_manage_line)
    LinearLayout devicePhoneManageLine;
    @BindView(R.id.menu)
    TextView menu;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.card)
    CardView card;
    /**
     * Whether the device-switch list is expanded. Each menu click flips it, and it is reset to
     * false whenever initAdapterData finds this device and reloads the list.
     */
    private boolean isChecked = false;

    private final int BATTERY1 = 1; //电量 1档
    private final int BATTERY2 = 2; //电量 2档
    private final int BATTERY3 = 3; //电量 3档
    private final int BATTERY4 = 4; //电量 4档
    private final int BATTERY5 = 5; //电量 5档
    private final int BATTERY6 = 6; //电量 6档

    /**
     * Binding must come before initView, because initView reads the ButterKnife fields, which stay
     * null until bind runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_201803_fragment_phone_old, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    /**
     * The subscriber is registered only between onStart and onStop, so config replies that arrive
     * while the fragment is stopped are not delivered to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * onResume runs after onStart, so the subscriber is already registered when the reply to this
     * request arrives.
     */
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

    /**
     * Number taken from the latest config reply, and only when CheckUtil accepts it; otherwise
     * null. While it is null, the screens opened from here get phone instead.
     */
    private String watch_phoneNum;

    @BindView(R.id.functionline1)
    LinearLayout functionline1;
    @BindView(R.id.disconnected)
    LinearLayout disconnected;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.status)
    RelativeLayout status;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.function_items)
    LinearLayout functionItems;
    @BindView(R.id.function_items2)
    LinearLayout functionItems2;
    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;

    /**
     * Sets up the static parts of the screen from the fields the setters filled, then starts the
     * switch-list load and shows battery level 1 (10%) until a config reply arrives.
     */
    private void initView(View view) {

        // The fare row is hidden, so its click case in onClick is reachable only if another part
        // of the app makes the row visible again.
        devicePhoneFareLine2.setVisibility(View.GONE);

        fresh.setColorSchemeResources(R.color.color_title_green,
                R.color.holo_green_light, R.color.holo_orange_light);
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getConfig();
                // The spinner is stopped at once because getConfig only sends the request; the
                // reply comes back later through onCommonNattyData.
                fresh.setRefreshing(false);
            }
        });

        // A path starting with "http" (in any case) is loaded by Picasso as a circle at 96dp with
        // the background ring shown. Anything else, including null, uses the built-in head
        // drawable at 114dp with the ring hidden.
        if (headimagePath != null && headimagePath.toLowerCase().startsWith("http")) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            param.height = UnitUtil.dp_To_px(getActivity(), 96);
            param.width = UnitUtil.dp_To_px(getActivity(), 96);

            Picasso.with(getActivity()).load(headimagePath)
                    .transform(new CircleTransformation()).into(phoneDeviceHeadicon);
            phoneDeviceBg.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            param.height = UnitUtil.dp_To_px(getActivity(), 114);
            param.width = UnitUtil.dp_To_px(getActivity(), 114);
            phoneDeviceHeadicon.setLayoutParams(param);
            phoneDeviceHeadicon.setImageResource(R.drawable.device_phone_head);
            phoneDeviceBg.setVisibility(View.GONE);
        }

        ivManage.setImageResource(R.drawable.dad_icon_management);
        tvManage.setText(R.string.device_phone_item_manage);
        tvContact.setText(R.string.device_phone_item_contacts);
        tvFare.setText(R.string.device_phone_item_fare);

        // Order matters: initRelativeDevice creates mAdapter, and the request from initMenu later
        // writes into it.
        initRelativeDevice();
        initMenu();
        setBatteryLine(1);
        setStepNumber(0);
    }

    public void initMenu() {
        initAdapterData();
    }

    /**
     * Sends a Config "Get" request for device_id. If the SDK connection is down, it shows a toast
     * and sends nothing. A device_id that is not valid hex, for example one containing "g", throws
     * NumberFormatException; the catch block logs it and nothing is sent. "1A" would route to
     * device 26.
     */
    public void getConfig() {
        try {
            if (!BaseApplication.getInstances().isSDKConnected()) {
                LogUtil.e("SDK 断联");
                BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_loss_connection_natty_phone));
                return;
            }
            JSONObject msg = new JSONObject();
            long lDeviceId = 0;
            // The route id is the numeric value of the hex IMEI string, while the JSON body
            // carries the string form unchanged.
            lDeviceId = Long.parseLong(device_id, 16);
            msg.put("IMEI", device_id);
            msg.put("Action", "Get");
            msg.put("Category", "Config");
            LogUtil.e("Config:" + msg.toString());
            BaseApplication.getInstances().getNattyClient()
                    .ntyDataRouteClient(lDeviceId, msg.toString().getBytes(), msg.toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves every bound clickable view; each id either opens another screen or
     * changes only local state.
     */
    @OnClick({R.id.menu, R.id.disconnected, R.id.call, R.id.location, R.id.device_phone_battery_line, R.id.device_phone_contact_line, R.id.device_phone_fare_line2, R.id.device_phone_fance_line, R.id.device_phone_manage_line, R.id.device_phone_health_docuement_line, R.id.phone_device_headicon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_device_headicon:
                toCard();
                break;
            case R.id.menu:
                // Toggles the switch list: the menu's selected state follows isChecked, and the
                // card and the list show or hide together.
                isChecked = !isChecked;
                menu.setSelected(isChecked);
                if (isChecked) {
                    card.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.VISIBLE);
                } else {
                    card.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                }
                break;
            case R.id.device_phone_health_docuement_line:
                toHealth();
                break;
            case R.id.device_phone_battery_line:
                toHealthStep();
                break;
            case R.id.device_phone_contact_line:
                toContact();
                break;
            case R.id.device_phone_fare_line2:
                toFare();
                break;
            case R.id.device_phone_fance_line:
                toFance();
                break;
            case R.id.device_phone_manage_line:
                toManage();
                break;
            case R.id.disconnected:
                showDisconnectedDialog();
                break;
            case R.id.location:
                refreshLocation();

                break;
            // The call is placed only after CALL_PHONE is granted; if it is denied, a toast is
            // shown and no number is dialled.
            case R.id.call:
                //request Phone permission
                checkPermissions(getString(R.string.hint_no_permission_for_call),
                        new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultListener() {
                            @Override
                            public void onPermissionGranted() {
                                callPhone();
                            }

                            @Override
                            public void onPermissionDenied() {
                                ToastUtil.show(mContext, getString(R.string.hint_permission_denied_for_call));
                            }
                        });

                break;
            default:
                break;
        }
    }

    /**
     * Opens the edit screen for the bind info. If it returns RESULT_OK, onActivityResult finishes
     * the host with RESULT_OK.
     */
    private void toCard() {
        Intent intent = new Intent(getActivity(), ModifyBindInfoActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("name", name);
        intent.putExtra("image", headimagePath);
        startActivityForResult(intent, REQUEST_MODIFY_DEVICE_INFO);
    }

    /**
     * Receives SDK messages on the main thread. Type 66 sets the online state from a result code,
     * type 67 carries the config payload, and type 68 is only trimmed and parsed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(final CommonNattyData msg) {

        switch (msg.getType()) {

            //请求设备配置
            case 66: {
                String json = msg.getData();
                // Replies that contain "AuthorizePerson" are left for other screens to handle and
                // do not change the online state here.
                if (json.contains("AuthorizePerson"))
                    return;
                WatchCommonResult result = SerialUtil.jsonToObject(json, new TypeToken<WatchCommonResult>() {
                }.getType());
                // Code "200" hides the offline banner and marks the device online.
                if (result != null && "200".equals(result.getResult().getCode())) {
                    disconnected.setVisibility(View.GONE);
                    isOnLine = true;
                } else if (result != null && "10001".equals(result.getResult().getCode())) {
                    // Code "10001" shows the banner and asks the HTTP device list for the online
                    // flag, which can hide the banner again.
                    disconnected.setVisibility(View.VISIBLE);
                    isOnLine = false;
                    reCheckOnlineStatus();
                } else if (result != null && "10007".equals(result.getResult().getCode())) {

                } else {
                    // Any other code, or JSON that cannot be parsed, shows a failure toast and
                    // marks the device offline. Code "10007" hits the empty branch above and
                    // leaves the banner and isOnLine as they were.
                    BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_fail));
                    disconnected.setVisibility(View.VISIBLE);
                    isOnLine = false;
                }
            }
            break;

            // Only payloads that contain "Results" and "Config" but neither "Fare" nor "Flow" are
            // treated as a config reply; everything else of type 67 is ignored.
            case 67: {
                String msgdata = msg.getData();
                if (msgdata != null && !msgdata.contains("Fare") && !msgdata.contains("Flow") && msgdata.contains("Results") && msgdata.contains("Config")) {
                    disconnected.setVisibility(View.GONE);
                    isOnLine = true;
                    WatchGetConfig watchGetConfig = SerialUtil.jsonToObject(msgdata, new TypeToken<WatchGetConfig>() {
                    }.getType());
                    if (watchGetConfig != null && "Config".equals(watchGetConfig.getResults().getCategory())) {
                        disconnected.setVisibility(View.GONE);
                        isOnLine = true;
                        try {
                            // The Power string sets the battery row. For example, "4" shows 70%; a
                            // non-numeric value is caught and leaves the row unchanged.
                            setBatteryLine(Integer.parseInt(watchGetConfig.getResults().getConfig().getPower()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // watch_phoneNum holds the reported number only when it passes CheckUtil;
                        // otherwise it is reset to null so the phone field is used.
                        if (watchGetConfig.getResults() != null && watchGetConfig.getResults().getConfig() != null && watchGetConfig.getResults().getConfig().getPhoneNum() != null
                                && CheckUtil.isPhoneNumber(watchGetConfig.getResults().getConfig().getPhoneNum())) {
                            watch_phoneNum = watchGetConfig.getResults().getConfig().getPhoneNum();
                        } else {
                            watch_phoneNum =null;
                        }
                        // The raw reported number goes into the call button's tag unchecked;
                        // callPhone checks it again before dialling.
                        call.setTag(watchGetConfig.getResults().getConfig().getPhoneNum());
                    } else {
                        BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_fail));
                    }
                }
            }
            break;
            case 68: {
                String json = msg.getData();
                // Characters after the last "}" are cut off, so "{…}xx" becomes "{…}". A string
                // with no "}" gives lastIndexOf -1 and is cut to an empty string.
                if (json.length() > json.lastIndexOf("}") + 1)
                    json = json.substring(0, json.lastIndexOf("}") + 1);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            default:
                break;
        }

    }

    /**
     * Online state shared by the type-66 and type-67 handlers and reCheckOnlineStatus; toFance
     * passes it on.
     */
    private boolean isOnLine = false;

    /**
     * Fetches the bound-device list over HTTP and sets the banner from the online flag of the
     * entry whose IMEI equals device_id. A reply without "code":"200", or one with an empty list,
     * marks the device offline.
     */
    public void reCheckOnlineStatus() {
        MyHandler.putTask(getActivity(), new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                // The reply can arrive after onDestroyView, which nulls the bound views through
                // the unbinder; this check stops it from touching them then.
                if (disconnected == null)
                    return;
                if (val != null && val.contains("code") && val.contains("\"code\":\"200\"")) {
                    WatchListEntity_new watchListEntity = SerialUtil.jsonToObject(val, new TypeToken<WatchListEntity_new>() {
                    }.getType());

                    if (watchListEntity != null && watchListEntity.getList() != null && watchListEntity.getList().size() > 0) {
                        for (WatchListEntity_new.ListBean watchlist : watchListEntity.getList()) {
                            if (watchlist != null) {

                                // Only the first entry that matches device_id is used. If no entry
                                // matches, the banner and isOnLine keep their current values.
                                if (device_id.equals(watchlist.getImei())) {
                                    if (watchlist.getOnline() == 1) {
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
                        // An empty or unparsable list is treated as offline. Replies with code
                        // 202, or with no code at all, take the branches below and are also
                        // treated as offline.
                        disconnected.setVisibility(View.VISIBLE);
                        isOnLine = false;
                    }
                } else if (val != null && val.contains("code") && val.contains("202")) {
                    disconnected.setVisibility(View.VISIBLE);
                    isOnLine = false;
                } else {
                    disconnected.setVisibility(View.VISIBLE);
                    isOnLine = false;
                }
            }
        }, HttpUrls.getBindDevicesNew(), null, 0, null));
    }

    /**
     * Shows the offline hint at most once at a time: while mDialog is showing, more clicks do
     * nothing. The dialog closes only through its cancel button.
     */
    public void showDisconnectedDialog() {
        if (mDialog != null && mDialog.isShowing())
            return;
        mDialog = new Dialog(getActivity(), R.style.dialog_loading);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_watch_disconnect_hint, null);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // Touches outside the dialog do not close it, so btn_cancel is the way to dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }


    /**
     * Maps a power level to an icon and a percentage. Levels 1 to 6 show 10, 30, 50, 70, 90 and
     * 100%; anything below 1 is shown as 10% and anything above 6 as 100%, so 0 shows 10% and 9
     * shows 100%.
     */
    public void setBatteryLine(int status) {
        if (status < BATTERY1) {
            //电量低于最低档，显示10%
            Drawable d = this.getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(d, null, null, null); // 设置左图标
            batteryLineBelow.setText("10%");
            return;
        }
        if (status > BATTERY6) {
            //电量超过最高档，显示100%
            Drawable d = this.getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(d, null, null, null); // 设置左图标
            batteryLineBelow.setText("100%");
            return;
        }
        // After the range checks above, status can only be 1 to 6 here, so every value hits one of
        // the cases.
        switch (status) {
            case BATTERY1:
                Drawable d = this.getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(d, null, null, null); // 设置左图标
                batteryLineBelow.setText("10%");
                break;
            case BATTERY2:
                Drawable d2 = this.getResources().getDrawable(R.drawable.baby_dainchi02_iocn);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(d2, null, null, null); // 设置左图标
                batteryLineBelow.setText("30%");
                break;
            case BATTERY3:
                Drawable d3 = this.getResources().getDrawable(R.drawable.baby_dainchi03_iocn);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                d3.setBounds(0, 0, d3.getMinimumWidth(), d3.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(d3, null, null, null); // 设置左图标
                batteryLineBelow.setText("50%");
                break;
            case BATTERY4:
                Drawable d4 = this.getResources().getDrawable(R.drawable.baby_dainchi04_iocn);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                d4.setBounds(0, 0, d4.getMinimumWidth(), d4.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(d4, null, null, null); // 设置左图标
                batteryLineBelow.setText("70%");
                break;
            case BATTERY5:
                Drawable d5 = this.getResources().getDrawable(R.drawable.baby_dainchi05_iocn);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                d5.setBounds(0, 0, d5.getMinimumWidth(), d5.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(d5, null, null, null); // 设置左图标
                batteryLineBelow.setText("90%");
                break;
            case BATTERY6:
                Drawable d6 = this.getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                d6.setBounds(0, 0, d6.getMinimumWidth(), d6.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(d6, null, null, null); // 设置左图标
                batteryLineBelow.setText("100%");
                break;
        }
    }

    public void setStepNumber(int steps) {
        devicePhoneStepsValue.setText(R.string.common_dialog_see);
    }

    /**
     * Opened from the battery row's click, with only the device id.
     */
    private void toHealthStep() {
        Intent intent = new Intent(getActivity(), HealthDynamicsForPhoneActivity.class);
        intent.putExtra("device_id", device_id);
        startActivity(intent);
    }

    public void toHealth() {
        Intent intent = new Intent(getActivity(), HealthRecordsActivity.class);
        intent.putExtra("image", headimagePath);
        intent.putExtra("device_id", device_id);
        startActivity(intent);
    }

    /**
     * Uses the reported number when config supplied a valid one, otherwise the phone field set by
     * the host.
     */
    public void toContact() {
        Intent intent = new Intent(getActivity(), WatchContactesActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", "phone");
        intent.putExtra("device_phone", watch_phoneNum==null?phone:watch_phoneNum);
        intent.putExtra("device_name", name);
        startActivity(intent);
    }

    public void toFare() {
        Intent intent = new Intent(getActivity(), CallsTrafficQueryActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_name", name);
        // The fare screen gets the literal type "7", while the contact and manage screens get
        // "phone".
        intent.putExtra("device_type", "7");
        intent.putExtra("device_phone", watch_phoneNum==null?phone:watch_phoneNum);
        startActivity(intent);
    }

    /**
     * The fence screen gets the cached coordinates and isOnLine as they stand at click time.
     */
    public void toFance() {
        Intent intent = new Intent(getActivity(), ElectronicFenceActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("location_lat", mLat);
        intent.putExtra("location_lng", mLon);
        intent.putExtra("device_phone", watch_phoneNum==null?phone:watch_phoneNum);
        intent.putExtra("device_online", isOnLine);
        startActivity(intent);
    }

    /**
     * Opened for a result: RESULT_OK from the manage screen makes onActivityResult finish the host
     * with RESULT_TYPE = REQUEST_UNBIND.
     */
    public void toManage() {
        Intent intent = new Intent(getActivity(), WatchManager_oldActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_name", name);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_phone", watch_phoneNum==null?phone:watch_phoneNum);
        intent.putExtra("device_type", "phone");
        startActivityForResult(intent, REQUEST_MANAGE);
    }

    public void refreshLocation() {
        Intent intent = new Intent(getActivity(), WatchChildFreshLocationActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("devicelat", mLat);
        intent.putExtra("devicelng", mLon);
        // The online status is read from the banner: 0 when the offline banner is visible,
        // otherwise 1.
        intent.putExtra("device_online_status", disconnected.getVisibility() == View.VISIBLE ? 0 : 1);
        startActivityForResult(intent, REQUEST_FRESH);
    }

    /**
     * The single disconnect-hint dialog, created lazily and kept so that a second click does not
     * stack another one.
     */
    private Dialog mDialog;

    /**
     * Tries the number from the call button's tag, trimmed, first, then the phone field. If
     * neither passes CheckUtil, it shows a toast instead of dialling.
     */
    public void callPhone() {
        if (call.getTag() != null && CheckUtil.isPhoneNumber(call.getTag().toString().trim())) {
            startActivity(new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + call.getTag().toString().trim())));
        } else {
            if (phone != null && CheckUtil.isPhoneNumber(phone)) {
                startActivity(new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + phone)));
            } else {
                BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_no_phone_number));
            }
        }
    }


    /**
     * Only RESULT_OK causes any action. Any other result code, including cancel, leaves the
     * fragment as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MANAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    // Tells the host that the device was unbound and closes it, so the host's
                    // caller can drop the device.
                    intent.putExtra(RESULT_TYPE, REQUEST_UNBIND);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
            case REQUEST_FRESH:
                if (resultCode == Activity.RESULT_OK) {
                    // The current coordinates are used as defaults, so a result missing either
                    // extra keeps that value.
                    mLat = data.getDoubleExtra("devicelat", mLat);
                    mLon = data.getDoubleExtra("devicelng", mLon);
                }
                break;
            case REQUEST_MODIFY_DEVICE_INFO:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
            // Request code 1014 gets the same handling as REQUEST_MODIFY_DEVICE_INFO.
            case 1014:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The unbinder sets the bound views to null; the async callbacks check menu or disconnected
     * for null so they can tell when this has happened.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Adapter of the switch list. Its positions must line up with listForSwitch, because the click
     * handler reads listForSwitch by adapter position.
     */
    private AllofDeviceAdapter mAdapter;

    private RecyclerView.ItemDecoration mDivider;

    /**
     * Can run more than once (see refreshFragment), so it rebuilds the adapter and the divider
     * each time.
     */
    private void initRelativeDevice() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The old divider is removed first so repeated calls do not stack decorations.
        if (mDivider != null)
            recyclerview.removeItemDecoration(mDivider);
        mDivider = new ListDividerDecoration(mContext, LinearLayoutManager.VERTICAL, null);
        recyclerview.addItemDecoration(mDivider);

        // The adapter starts with no data; initAdapterData fills it when the device list arrives.
        mAdapter = new AllofDeviceAdapter(mContext, R.layout.item_list_popup, null);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DeviceListEntity.WatchsBean>() {
            @Override
            public void onItemClick(int position, DeviceListEntity.WatchsBean bean) {
                mAdapter.setSelectPosition(position);
                menu.performClick();
                // The click first marks the row and collapses the list through the menu's toggle.
                // Picking the current device stops there. Any other device goes to the host, which
                // must be WatchOldFragmentEntryActivity. The location string's field 1 is passed
                // before its field 0.
                if (device_id.equals(listForSwitch.get(position).getImei()))
                    return;
                ((WatchOldFragmentEntryActivity) getActivity()).setInfoAndSwitchFragmentNew(listForSwitch.get(position).getImei(), "" + listForSwitch.get(position).getType(), parseLocation(listForSwitch.get(position).getLocation(), 1), parseLocation(listForSwitch.get(position).getLocation(), 0), listForSwitch.get(position).getNickName(), listForSwitch.get(position).getPhone(), listForSwitch.get(position).getImage(), listForSwitch.get(position).getType(), listForSwitch.get(position).getModel());
            }
        });

        recyclerview.setAdapter(mAdapter);
    }

    /**
     * Splits a comma-separated location and parses the field at index, so "116.4,39.9" with index
     * 1 gives 39.9. A null string, a missing field or a non-number gives 0.
     */
    private double parseLocation(String location, int index) {
        try {
            return Double.parseDouble(location.split(",")[index]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Repeats the data-driven setup without the head icon: it sends a config request, rebuilds the
     * list, reloads the devices, and resets the battery to 10% and the step label.
     */
    public void refreshFragment() {
        getConfig();
        initRelativeDevice();
        initMenu();
        setBatteryLine(1);
        setStepNumber(0);
    }


    /**
     * The devices of the group that contains the current device, in the same order as the adapter
     * rows.
     */
    List<DeviceListEntity.WatchsBean> listForSwitch = new ArrayList<>();


    /**
     * Loads all bound devices and finds the user group that contains device_id. That group becomes
     * the switch list, collapsed, with the current device selected. An empty reply or a failed
     * request hides the switch controls.
     */
    public void initAdapterData() {
        HttpHelper.getInstance().doRequest(HttpUrls.getBindDevicesListNew(), 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                // The reply can arrive after the views are unbound; menu stands in for all the
                // bound views here.
                if (menu == null)
                    return;
                BaseListData<DeviceListEntity> baseListData = SerialUtil.jsonToObject(data, new TypeToken<BaseListData<DeviceListEntity>>() {
                }.getType());
                if (baseListData == null || baseListData.getList() == null || baseListData.getList().size() <= 0) {
                    isShowDeviceSwitch(false);
                } else {
                    // Each index names one user's group, and DeviceUtil returns that group's
                    // devices. The break below leaves only the inner loop, so every later group is
                    // also scanned.
                    for (int index = 0; index < baseListData.getList().size(); index++) {
                        List<DeviceListEntity.WatchsBean> deviceList1 = DeviceUtil.getAllDevicesByUserIndex(index, baseListData.getList());

                        // 在该用户的设备中查找当前设备
                        int i = 0;
                        for (int size = deviceList1.size(); i < size; i++) {
                            DeviceListEntity.WatchsBean watchListEntity = deviceList1.get(i);
                            if (watchListEntity == null)
                                continue;
                            // This group contains the current device, so it becomes the switch
                            // list; i is its position and is selected in the adapter.
                            if (device_id.equals(watchListEntity.getImei())) {
                                isShowDeviceSwitch(true);
                                if (listForSwitch == null)
                                    listForSwitch = new ArrayList<>();
                                else
                                    listForSwitch.clear();
                                listForSwitch.addAll(deviceList1);

                                // The menu is shown but the card and the list are hidden again, so
                                // the list starts collapsed even though isShowDeviceSwitch(true)
                                // showed the card.
                                if (listForSwitch.size() > 0) {
                                    isChecked = false;
                                    menu.setVisibility(View.VISIBLE);
                                    menu.setSelected(isChecked);
                                    recyclerview.setVisibility(View.GONE);
                                    card.setVisibility(View.GONE);
                                    mAdapter.addDatas(deviceList1);
                                    mAdapter.setSelectPosition(i);
                                } else {
                                    isShowDeviceSwitch(false);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            // A failed request hides the switch controls, unless the views are already gone.
            @Override
            public void onErro(String data) {
                if (menu == null)
                    return;
                isShowDeviceSwitch(false);
            }
        });
    }

    /**
     * Shows or hides the menu button and the card together. It does not change the list itself or
     * isChecked.
     */
    public void isShowDeviceSwitch(boolean isShow) {
        if (isShow) {
            menu.setVisibility(View.VISIBLE);
            card.setVisibility(View.VISIBLE);
        } else {
            menu.setVisibility(View.GONE);
            card.setVisibility(View.GONE);
        }
    }
}
