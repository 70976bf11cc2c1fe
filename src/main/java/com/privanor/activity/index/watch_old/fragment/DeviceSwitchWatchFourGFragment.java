/*
 * Shows the dashboard for one bound watch or phone device: a header avatar, a battery icon with
 * percentage, an offline banner, rows that open device screens, and a drop-down list for switching
 * to another bound device. The host sets the device fields through the setters before the view is
 * created, because initView reads headimagePath and the device-list callback compares against
 * device_id. Each resume and each pull-to-refresh sends a status request, and its reply updates
 * the battery row, the banner and isOnLine. Device data travels to other screens as Intent extras.
 * Picking another device in the list hands its data to the host activity, which must be a
 * WatchOldFragmentEntryActivity.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privanor.activity.index.contact.WatchContactesActivity;
import com.privanor.activity.index.oldcare.HealthRecordsActivity;
import com.privanor.activity.index.watch.CallsTrafficQueryActivity;
import com.privanor.activity.index.watch_child.ModifyBindInfoActivity;
import com.privanor.activity.index.watch_child.WatchChildFreshLocationActivity;
import com.privanor.activity.index.watch_old.ElectronicFenceActivity;
import com.privanor.activity.index.watch_old.HealthDynamicsForPhoneActivity;
import com.privanor.activity.index.watch_old.HealthDynamicsTabNewActivity;
import com.privanor.activity.index.watch_old.PhoneManager_fourGActivity;
import com.privanor.activity.index.watch_old.VoiceChatNewActivity;
import com.privanor.activity.index.watch_old.WatchOldFragmentEntryActivity;
import com.privanor.adapter.AllofDeviceAdapter;
import com.privanor.adapter.base.BaseRecyclerAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.entity.BaseListData;
import com.privanor.entity.devicelist.net.DeviceListEntity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.CheckUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DeviceSwitchWatchFourGFragment extends BaseFragment {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult.
     * REQUEST_UNBIND is not used to start a screen; it is the value placed under RESULT_TYPE when
     * the management screen returns OK.
     */
    public static final int REQUEST_UNBIND = 1200;
    public static final int REQUEST_MANAGE = 1201;
    public static final int REQUEST_FRESH = 1202;
    public static final int REQUEST_CHILD_VOICE_CHAT = 1203;//儿童聊天
    public static final int REQUEST_MODIFY_DEVICE_INFO = 1204;//修改设备信息
    /**
     * Key of the extra that carries REQUEST_UNBIND back to the host's caller.
     */
    public static final String RESULT_TYPE = "TYPE";

    /**
     * ButterKnife fills these fields in onCreateView and nulls them again in onDestroyView, which
     * is why the network callbacks below test disconnected or menu for null before touching any
     * view.
     */
    @BindView(R.id.phone_device_headicon)
    ImageView phoneDeviceHeadicon;
    @BindView(R.id.phone_device_bg)
    ImageView phoneDeviceBg;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.iv_manage)
    ImageView ivManage;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_fare)
    TextView tvFare;
    @BindView(R.id.chat)
    ImageView chat;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.device_phone_manage_line)
    LinearLayout devicePhoneManageLine;
    @BindView(R.id.device_phone_contact_line)
    LinearLayout devicePhoneContactLine;
    @BindView(R.id.device_phone_fance_line)
    LinearLayout devicePhoneFanceLine;
    @BindView(R.id.device_phone_fare_line2)
    LinearLayout devicePhoneFareLine2;
    /**
     * Despite its name, this field is bound to the battery row's value view, and setStepNumber
     * writes into it.
     */
    @BindView(R.id.device_phone_battery_line_value)
    TextView devicePhoneStepsValue;
    @BindView(R.id.device_phone_battery_line_icon)
    ImageView devicePhoneBatteryLineIcon;
    @BindView(R.id.device_phone_battery_line_name)
    RelativeLayout devicePhoneBatteryLineName;
    @BindView(R.id.device_phone_battery_line)
    LinearLayout devicePhoneBatteryLine;
    /**
     * Shows the battery level icon as a left compound drawable, with the percentage as its text.
     */
    @BindView(R.id.battery_line_below)
    TextView batteryLineBelow;
    @BindView(R.id.device_phone_health_docuement_value)
    TextView devicePhoneHealthDocuementValue;
    @BindView(R.id.device_phone_health_docuement_line)
    LinearLayout devicePhoneHealthDocuementLine;

    @BindView(R.id.functionline1)
    LinearLayout functionline1;
    @BindView(R.id.function_items)
    LinearLayout functionItems;
    /**
     * Visible while the device is reported offline. refreshLocation reads its visibility to derive
     * the online flag, and tapping it opens the offline hint dialog.
     */
    @BindView(R.id.disconnected)
    LinearLayout disconnected;
    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;
    @BindView(R.id.menu)
    TextView menu;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.status)
    RelativeLayout status;
    @BindView(R.id.card)
    CardView card;

    /**
     * Handle returned by ButterKnife.bind; it is released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Kept so that showDisconnectedDialog can refuse to open a second dialog while one is already
     * showing.
     */
    private Dialog mDialog;
    private String name;
    /**
     * Holds the value sent as "imei" in the status request. It must be non-null before the
     * device-list reply arrives, because that callback calls equals on it.
     */
    private String device_id;
    /**
     * Coordinates forwarded to the fence and location screens; a successful REQUEST_FRESH result
     * overwrites them.
     */
    private double mLat;
    private double mLon;
    /**
     * True while the device-switch list is expanded; menu's selected state mirrors it.
     */
    private boolean isChecked = false;
    private String headimagePath;//设备对应头像path
    private String deviceType;//设备类型
    private String phone;
    /**
     * When non-null, it takes precedence over phone in every extra named device_phone.
     */
    private String watch_phoneNum;
    private String deviceModel;//设备型号

    /**
     * Battery levels 1 to 6, produced by getBattery and turned into icons by setBatteryLine and
     * setBatteryLineNew.
     */
    private final int BATTERY1 = 1;//低电量
    private final int BATTERY2 = 2;//1格电量
    private final int BATTERY3 = 3;//2格电量
    private final int BATTERY4 = 4;//3格电量
    private final int BATTERY5 = 5;//4格电量
    private final int BATTERY6 = 6;//满电量

    /**
     * Last known online state. initView sets it to true, onlineStatus updates it, and toFance
     * passes it on as device_online.
     */
    private boolean isOnLine = false;

    /**
     * Binding must come before initView, because initView configures the bound views and the
     * adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_fragment_watch_fourg, container, false);
        unbinder = ButterKnife.bind(this, view);

        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Requesting status on every resume refreshes battery and online state after the user comes
     * back from one of the launched screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        getConfig();
    }

    /**
     * Takes this fragment off the default EventBus each time it pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Plain accessors the host uses to pass device data in. Values set after onCreateView do not
     * change the header image until initView runs again.
     */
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

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 手机终端样式设置
     *
     * @param view
     */
    private void initView(View view) {
        devicePhoneFareLine2.setVisibility(View.GONE);//隐藏话费查询
        // getConfig only starts an asynchronous request, so the spinner is stopped at once rather
        // than when the reply arrives.
        fresh.setColorSchemeResources(R.color.color_title_green, R.color.holo_green_light, R.color.holo_orange_light);//设置刷新时的自带的颜色
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getConfig();
                fresh.setRefreshing(false);
            }
        });

        // The prefix check is case-insensitive and also matches https. A remote image is shown as
        // a 96 dp circle with the background ring visible. Otherwise the default drawable is shown
        // at 114 dp and the ring is hidden.
        if (headimagePath != null && headimagePath.toLowerCase().startsWith("http")) {//检测是否是图片地址
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            params.height = UnitUtil.dp_To_px(getActivity(), 96);
            params.width = UnitUtil.dp_To_px(getActivity(), 96);
            Picasso.with(getActivity()).load(headimagePath).transform(new CircleTransformation()).into(phoneDeviceHeadicon);
            phoneDeviceBg.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            params.height = UnitUtil.dp_To_px(getActivity(), 114);
            params.width = UnitUtil.dp_To_px(getActivity(), 114);
            phoneDeviceHeadicon.setLayoutParams(params);
            phoneDeviceHeadicon.setImageResource(R.drawable.device_phone_head);
            phoneDeviceBg.setVisibility(View.GONE);
        }

        ivManage.setImageResource(R.drawable.dad_icon_management);
        tvManage.setText(R.string.device_phone_item_manage);
        tvContact.setText(R.string.device_phone_item_contacts);
        tvFare.setText(R.string.device_phone_item_fare);

        // initRelativeDevice must run before initMenu, because the device-list reply calls
        // mAdapter.addDatas and mAdapter is created here.
        initRelativeDevice();
        initMenu();
        // Placeholder values (level 3, "50%") stay on screen until the status reply replaces them.
        setBatteryLineNew(BATTERY3, 50);   //初始电量50%
        setStepNumber(0);

        // The device is assumed online, with the banner hidden, until onlineStatus reports
        // otherwise.
        disconnected.setVisibility(View.GONE);
        isOnLine = true;
    }

    /**
     * Fills the device-switch list by requesting the bound device list.
     */
    public void initMenu() {
        initAdapterData();
    }

    /**
     * 获取设备信息
     */
    public void getConfig() {
        // Status is the only configuration fetched; both onResume and pull-to-refresh reach it
        // through this method.
        onlineStatus();
    }

    /**
     * Dispatches clicks on the bound views. Any id without a case falls through to default and
     * does nothing.
     */
    @OnClick({R.id.call, R.id.chat, R.id.device_phone_manage_line, R.id.device_phone_health_docuement_line, R.id.device_phone_contact_line, R.id.device_phone_fance_line, R.id.device_phone_fare_line2, R.id.device_phone_battery_line, R.id.location, R.id.disconnected, R.id.menu, R.id.card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu:
                //切换设备列表
                isChecked = !isChecked;
                // The card and the list are shown or hidden together. The item-click handler calls
                // menu.performClick to run this same toggle and collapse the list.
                menu.setSelected(isChecked);
                if (isChecked) {
                    card.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.VISIBLE);
                } else {
                    card.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                }
                break;
            case R.id.chat:
                //对话
                toVoiceChat();
                break;
            // The dial itself runs only from the granted callback; a denial shows a toast and
            // places no call.
            case R.id.call:
                //通话
                checkPermissions(getString(R.string.hint_no_permission_for_call), new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultListener() {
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
            case R.id.device_phone_battery_line://健康动态
                toHealthDynamic();
                break;
            case R.id.device_phone_manage_line://管理
                toManage();
                break;
            case R.id.device_phone_health_docuement_line://健康档案
                toHealth();
                break;
            case R.id.device_phone_contact_line://通讯录
                toContact();
                break;
            case R.id.device_phone_fance_line://电子围栏
                toFance();
                break;
            case R.id.device_phone_fare_line2://话费查询
                toFare();
                break;
            // Opens the location screen for a result, so a newly fetched position can update mLat
            // and mLon.
            case R.id.location://定位刷新
                //定位直接跳到儿童定位
                refreshLocation();
                break;
            case R.id.disconnected://设备是否在线状态
                showDisconnectedDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 进入设备名片页面
     */
    private void toCard() {
        // Opens the screen for editing the device's name and image; an OK result makes the host
        // finish with OK (see onActivityResult).
        Intent intent = new Intent(getActivity(), ModifyBindInfoActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("name", name);
        intent.putExtra("image", headimagePath);
        startActivityForResult(intent, REQUEST_MODIFY_DEVICE_INFO);
    }

    /**
     * 获取设备状态
     */
    public void onlineStatus() {
        // The device is identified to the server by the value of device_id, sent under the key
        // "imei".
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", device_id);
        MyHandler.putTask(getActivity(), new Task(new HttpResponseInterface() {

            @Override
            public void handMsg(String val) {
                // The reply can arrive after onDestroyView has unbound the views; in that case it
                // is dropped.
                if (disconnected == null) {
                    return;
                }
                JSONObject jo = JSON.parseObject(val);
                String code = jo.getString("code");
                // Success is detected by comparing the code as the string "200". Any other code
                // shows the banner, marks the device offline and shows a toast.
                if (code.equals("200")) {
                    JSONObject object = jo.getJSONObject("object");
                    // dWatchElectric is treated as a percentage. For example, 65 gives getBattery
                    // level 3 (65 < 70), so icon 03 is shown with the text "65%". A missing value
                    // leaves the battery row unchanged.
                    Integer dWatchElectric = object.getInteger("dWatchElectric");
                    if (dWatchElectric != null) {
                        setBatteryLineNew(getBattery(dWatchElectric), dWatchElectric);
                    }
                    Integer dOnstatus = object.getInteger("dOnstatus");
                    // Only a dOnstatus value of exactly 1 counts as online; null or any other
                    // number shows the offline banner.
                    if (dOnstatus != null && dOnstatus.intValue() == 1) {
                        disconnected.setVisibility(View.GONE);
                        isOnLine = true;
                    } else {
                        disconnected.setVisibility(View.VISIBLE);
                        isOnLine = false;
                    }
                } else {
                    disconnected.setVisibility(View.VISIBLE);
                    isOnLine = false;
                    ToastUtil.show(getActivity(), "获取设备状态失败");
                }

            }
        }, HttpUrls.COMMAND_DEVICE_STATUS, map, 9, null));
    }

    /**
     * 显示设备是否在线
     */
    public void showDisconnectedDialog() {
        // Returns early if a dialog is already visible, so repeated taps on the banner never stack
        // dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        // The layout is inflated with a null parent because the dialog gets it through
        // setContentView below.
        mDialog = new Dialog(getActivity(), R.style.dialog_loading);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_watch_disconnect_hint, null);
        TextView btn_cancel = (TextView) view.findViewById(com.jph.takephoto.R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The window wraps its content and is centered. Taps outside do not close it, so the
        // cancel button is the on-screen way to dismiss it.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, params);
        mDialog.show();
    }

    /**
     * 电池电量设置
     *
     * @param battery
     */
    public void setBatteryLine(int battery) {
        // Maps a level to an icon and a fixed percentage text. Levels below 1 look like level 1
        // ("10%"), and levels above 6 look like level 6 ("100%"). For example, level 4 gives icon
        // 04 and "70%".
        if (battery < 1) {
            Drawable disconnect = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
            disconnect.setBounds(0, 0, disconnect.getMinimumWidth(), disconnect.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(disconnect, null, null, null);
            batteryLineBelow.setText("10%");
            return;
        }
        if (battery > 6) {
            Drawable disconnect = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
            disconnect.setBounds(0, 0, disconnect.getMinimumWidth(), disconnect.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(disconnect, null, null, null);
            batteryLineBelow.setText("100%");
            return;
        }
        switch (battery) {
            case BATTERY1:
                Drawable disconnect = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
                disconnect.setBounds(0, 0, disconnect.getMinimumWidth(), disconnect.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(disconnect, null, null, null);
                batteryLineBelow.setText("10%");
                break;
            case BATTERY2:
                Drawable leftIcon = getResources().getDrawable(R.drawable.baby_dainchi02_iocn);
                leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(leftIcon, null, null, null);
                batteryLineBelow.setText("30%");
                break;
            case BATTERY3:
                Drawable centIcon = getResources().getDrawable(R.drawable.baby_dainchi03_iocn);
                centIcon.setBounds(0, 0, centIcon.getMinimumWidth(), centIcon.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(centIcon, null, null, null);
                batteryLineBelow.setText("50%");
                break;
            case BATTERY4:
                Drawable rightIcon = getResources().getDrawable(R.drawable.baby_dainchi04_iocn);
                rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(rightIcon, null, null, null);
                batteryLineBelow.setText("70%");
                break;
            case BATTERY5:
                Drawable full = getResources().getDrawable(R.drawable.baby_dainchi05_iocn);
                full.setBounds(0, 0, full.getMinimumWidth(), full.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(full, null, null, null);
                batteryLineBelow.setText("90%");
                break;
            case BATTERY6:
                Drawable charging = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
                charging.setBounds(0, 0, charging.getMinimumWidth(), charging.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(charging, null, null, null);
                batteryLineBelow.setText("100%");
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same level-to-icon mapping as setBatteryLine, but the text is the raw value instead
     * of a fixed step. An out-of-range level gets the clamped icon in the if/else, then reaches
     * the default case, which leaves that icon in place. For example, (0, 5) shows icon 01 with
     * "5%".
     */
    public void setBatteryLineNew(final int battery, int electricQuantitValue) {
        if (battery < 1) {
            Drawable disconnect = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
            disconnect.setBounds(0, 0, disconnect.getMinimumWidth(), disconnect.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(disconnect, null, null, null);
        } else if (battery > 6) {
            Drawable disconnect = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
            disconnect.setBounds(0, 0, disconnect.getMinimumWidth(), disconnect.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(disconnect, null, null, null);
        }
        switch (battery) {
            case BATTERY1:
                Drawable disconnect = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
                disconnect.setBounds(0, 0, disconnect.getMinimumWidth(), disconnect.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(disconnect, null, null, null);
                break;
            case BATTERY2:
                Drawable leftIcon = getResources().getDrawable(R.drawable.baby_dainchi02_iocn);
                leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(leftIcon, null, null, null);
                break;
            case BATTERY3:
                Drawable centIcon = getResources().getDrawable(R.drawable.baby_dainchi03_iocn);
                centIcon.setBounds(0, 0, centIcon.getMinimumWidth(), centIcon.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(centIcon, null, null, null);
                break;
            case BATTERY4:
                Drawable rightIcon = getResources().getDrawable(R.drawable.baby_dainchi04_iocn);
                rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(rightIcon, null, null, null);
                break;
            case BATTERY5:
                Drawable full = getResources().getDrawable(R.drawable.baby_dainchi05_iocn);
                full.setBounds(0, 0, full.getMinimumWidth(), full.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(full, null, null, null);
                break;
            case BATTERY6:
                Drawable charging = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
                charging.setBounds(0, 0, charging.getMinimumWidth(), charging.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(charging, null, null, null);
                break;
            default:
                break;
        }
        // The text is set for every level, including out-of-range ones.
        batteryLineBelow.setText(electricQuantitValue + "%");
    }

    /**
     * 设置步数值
     *
     * @param count
     */
    public void setStepNumber(int count) {
        // The count argument is ignored; the row always shows the same string resource.
        devicePhoneStepsValue.setText(R.string.common_dialog_see);
    }

    /**
     * 跳转到步数页面
     */
    private void toHealthStep() {
        // Opens the phone health-dynamics screen for this device.
        Intent intent = new Intent(getActivity(), HealthDynamicsForPhoneActivity.class);
        intent.putExtra("device_id", device_id);
        startActivity(intent);
    }

    /**
     * 跳转到新的健康动态页面
     */
    private void toHealthDynamic() {
        Intent intent = new Intent(getActivity(), HealthDynamicsTabNewActivity.class);
        intent.putExtra("device_id", device_id);
        startActivity(intent);
    }

    /**
     * 跳转到健康档案页面
     */
    public void toHealth() {
        Intent intent = new Intent(getActivity(), HealthRecordsActivity.class);
        intent.putExtra("image", headimagePath);
        intent.putExtra("device_id", device_id);
        startActivity(intent);
    }

    /**
     * 跳转到通讯录页面
     */
    public void toContact() {
        Intent intent = new Intent(getActivity(), WatchContactesActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", "phone");
        // Falls back to phone when watch_phoneNum is null; the same rule applies in every launcher
        // below.
        intent.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);
        intent.putExtra("device_name", name);
        intent.putExtra("device_model", deviceModel);
        startActivity(intent);
    }

    /**
     * 跳转到设备话费查询页面
     */
    public void toFare() {
        Intent intent = new Intent(getActivity(), CallsTrafficQueryActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_name", name);
        // Unlike the other launchers, this one sends the literal "7" as device_type rather than
        // the deviceType field.
        intent.putExtra("device_type", "7");
        intent.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);
        startActivity(intent);
    }

    /**
     * 跳转到电子围栏
     */
    public void toFance() {
        Intent intent = new Intent(getActivity(), ElectronicFenceActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("location_lat", mLat);
        intent.putExtra("location_lng", mLon);
        intent.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);
        // Passes the online state as it was at launch; later status replies do not reach the fence
        // screen.
        intent.putExtra("device_online", isOnLine);
        intent.putExtra("device_model", deviceModel);
        startActivity(intent);
    }

    /**
     * 手机管理
     */
    public void toManage() {
        Intent intent = new Intent(getActivity(), PhoneManager_fourGActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_name", name);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);
        intent.putExtra("device_type", "phone");
        intent.putExtra("device_model", deviceModel);
        // Started for a result; an OK result makes the host finish and report REQUEST_UNBIND.
        startActivityForResult(intent, REQUEST_MANAGE);
    }

    /**
     * 刷新定位
     */
    public void refreshLocation() {
        Intent intent = new Intent(getActivity(), WatchChildFreshLocationActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);  //添加设备类型
        intent.putExtra("device_model", deviceModel);
        intent.putExtra("devicelat", mLat);
        intent.putExtra("devicelng", mLon);
        // The online flag is read from the banner: visible gives 0 and hidden gives 1.
        intent.putExtra("device_online_status", disconnected.getVisibility() == View.VISIBLE ? 0 : 1);  //添加设备是否在线
        startActivityForResult(intent, REQUEST_FRESH);
    }

    /**
     * 通话
     */
    public void callPhone() {
        // A valid number stored in the call button's tag, trimmed, is preferred. Otherwise the
        // phone field is used if it is a valid number. If neither is valid, a toast is shown and
        // nothing is dialled.
        if (call.getTag() != null && CheckUtil.isPhoneNumber(call.getTag().toString().trim())) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call.getTag().toString().trim())));
        } else if (phone != null && CheckUtil.isPhoneNumber(phone)) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } else {
            BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_no_phone_number));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 1014 finishes the host with OK before the switch below is
        // consulted.
        if (requestCode == 1014 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            return;
        }
        switch (requestCode) {
            case REQUEST_FRESH://刷新定位
                if (resultCode == Activity.RESULT_OK) {
                    // Each coordinate keeps its current value when the result lacks that extra.
                    // data is assumed non-null whenever the result is OK.
                    mLat = data.getDoubleExtra("devicelat", mLat);
                    mLon = data.getDoubleExtra("devicelng", mLon);
                }
                break;
            case REQUEST_MODIFY_DEVICE_INFO://修改设备信息
                if (resultCode == Activity.RESULT_OK) {
                    // An edited device makes the host finish with OK, so whatever opened the host
                    // gets the result.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
            case REQUEST_MANAGE://手机管理
                if (resultCode == Activity.RESULT_OK) {
                    // The caller of the host learns through RESULT_TYPE that the device was
                    // unbound.
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_TYPE, REQUEST_UNBIND);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null, which the asynchronous callbacks guard
        // against.
        unbinder.unbind();
    }

    /**
     * The adapter is recreated on each initRelativeDevice call; the divider is created once and
     * reused.
     */
    private AllofDeviceAdapter mAdapter;
    private ListDividerDecoration mDivider;

    private void initRelativeDevice() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        if (mDivider == null) {
            mDivider = new ListDividerDecoration(mContext, LinearLayoutManager.VERTICAL, null);
        }
        // Removing the divider before adding it keeps repeated calls, such as those from
        // refreshFragment, from stacking duplicate dividers.
        recyclerview.removeItemDecoration(mDivider);
        recyclerview.addItemDecoration(mDivider);
        // The adapter starts with no data; the device-list reply in initAdapterData fills it.
        mAdapter = new AllofDeviceAdapter(mContext, R.layout.item_list_popup, null);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                // Marks the tapped row as selected and collapses the list before deciding whether
                // to switch.
                mAdapter.setSelectPosition(position);
                menu.performClick();
                // Tapping the device already shown does nothing more. Positions index
                // listForSwitch because the adapter was filled from that same list.
                if (device_id.equals(listForSwitch.get(position).getImei())) {
                    return;
                }
                // The location string is split on commas; the second part is passed first and the
                // first part second. For example, "113.9,22.5" gives first 22.5 and second 113.9.
                // With fewer than two parts both are 0, and a non-numeric part makes
                // Double.parseDouble throw.
                String loc = listForSwitch.get(position).getLocation();
                String[] latLng = loc != null ? loc.split(",") : new String[0];
                double first = latLng.length > 1 ? Double.parseDouble(latLng[1]) : 0;
                // The host rebuilds the fragment for the chosen device. The device type is passed
                // twice, once as a string and once raw.
                double second = latLng.length > 1 ? Double.parseDouble(latLng[0]) : 0;
                ((WatchOldFragmentEntryActivity) getActivity()).setInfoAndSwitchFragmentNew(listForSwitch.get(position).getImei(), "" + listForSwitch.get(position).getType(),
                        first,
                        second, listForSwitch.get(position).getNickName(),
                        listForSwitch.get(position).getPhone(), listForSwitch.get(position).getImage(), listForSwitch.get(position).getType(), listForSwitch.get(position).getModel());
            }
        });
        recyclerview.setAdapter(mAdapter);
    }

    /**
     * Reruns the setup for the device fields after the host changes them. It resets the
     * placeholders, rebuilds the adapter, reloads the list and requests status. Because getConfig
     * also calls onlineStatus, two status requests are sent.
     */
    public void refreshFragment() {
        getConfig();
        initRelativeDevice();
        initMenu();
        setBatteryLineNew(BATTERY3, 50);   //初始电量为50%
        setStepNumber(0);
        onlineStatus();
    }

    /**
     * Holds the devices of the group that contains the current device; the adapter shows the same
     * rows in the same order.
     */
    List<DeviceListEntity.WatchsBean> listForSwitch = new ArrayList<>();

    public void initAdapterData() {
        // Fetches every device bound to the account; the callback then finds the group that
        // contains device_id.
        HttpHelper.getInstance().doRequest(HttpUrls.getBindDevicesListNew(), 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String json) {
                // A null menu means the view is already destroyed, so the reply is ignored.
                if (menu == null) {
                    return;
                }
                // The JSON is parsed into a generic list type through a Gson TypeToken.
                BaseListData<DeviceListEntity> deviceListEntityBaseListData = (BaseListData<DeviceListEntity>) SerialUtil.jsonToObject(json, new TypeToken<BaseListData<DeviceListEntity>>() {
                }.getType());

                if (deviceListEntityBaseListData != null && deviceListEntityBaseListData.getList() != null && deviceListEntityBaseListData.getList().size() > 0) {
                    for (int i = 0; i < deviceListEntityBaseListData.getList().size(); i++) {
                        // For each index, DeviceUtil returns one group of devices, and that group
                        // is searched for the current IMEI.
                        List<DeviceListEntity.WatchsBean> list = DeviceUtil.getAllDevicesByUserIndex(i, deviceListEntityBaseListData.getList());
                        int count = list.size();
                        for (int h = 0; h < count; h++) {
                            DeviceListEntity.WatchsBean watcherBean = list.get(h);
                            if (watcherBean != null) {
                                // When the device is found, listForSwitch is replaced with its
                                // group, the list is collapsed, the adapter receives the group,
                                // and the found position h is selected.
                                if (device_id.equals(watcherBean.getImei())) {
                                    isShowDeviceSwitch(true);
                                    if (listForSwitch == null) {
                                        listForSwitch = new ArrayList<>();
                                    } else {
                                        listForSwitch.clear();
                                    }
                                    listForSwitch.addAll(list);
                                    if (listForSwitch.size() > 0) {
                                        isChecked = false;
                                        menu.setVisibility(View.VISIBLE);
                                        menu.setSelected(isChecked);
                                        recyclerview.setVisibility(View.GONE);
                                        card.setVisibility(View.GONE);

                                        mAdapter.addDatas(list);
                                        mAdapter.setSelectPosition(h);
                                    } else {
                                        isShowDeviceSwitch(false);
                                    }
                                    // This break leaves only the inner loop; the outer loop keeps
                                    // scanning the remaining indexes.
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // A null or empty reply hides the switch controls.
                    isShowDeviceSwitch(false);
                }
            }

            @Override
            public void onErro(String erro) {
                if (menu == null) {
                    return;
                }
                // A failed request also hides the switch controls.
                isShowDeviceSwitch(false);
            }
        });

    }

    /**
     * 是否显示切换设备功能
     *
     * @param isShow true 显示功能，false隐藏功能
     */
    public void isShowDeviceSwitch(boolean isShow) {
        // Shows or hides the menu button together with the card. initAdapterData hides the card
        // again right after showing it, so the list starts collapsed.
        if (isShow) {
            menu.setVisibility(View.VISIBLE);
            card.setVisibility(View.VISIBLE);
        } else {
            menu.setVisibility(View.GONE);
            card.setVisibility(View.GONE);
        }
    }

    //手机对话
    public void toVoiceChat() {
        // Opens voice chat for this device with REQUEST_CHILD_VOICE_CHAT as the request code.
        Intent intentChat = new Intent(getActivity(), VoiceChatNewActivity.class);
        intentChat.putExtra("device_id", device_id);
        intentChat.putExtra("device_model", deviceModel);
        startActivityForResult(intentChat, REQUEST_CHILD_VOICE_CHAT);
    }

    /**
     * Converts a percentage into a level using cumulative limits: below 20 gives 1, below 50 gives
     * 2, below 70 gives 3, below 90 gives 4, below 100 gives 5, and anything else gives 6. For
     * example, 85 gives 4, 100 gives 6 and a negative value gives 1.
     */
    private int getBattery(int value) {
        int basicTime = 20;
        int re = BATTERY1;
        if (value < basicTime) {
            re = BATTERY1;
        } else if (value < basicTime + 30) {
            re = BATTERY2;
        } else if (value < basicTime + 30 + 20) {
            re = BATTERY3;
        } else if (value < basicTime + 30 + 20 + 20) {
            re = BATTERY4;
        } else if (value < basicTime + 30 + 20 + 20 + 10) {
            re = BATTERY5;
        } else {
            re = BATTERY6;
        }
        return re;
    }
}
