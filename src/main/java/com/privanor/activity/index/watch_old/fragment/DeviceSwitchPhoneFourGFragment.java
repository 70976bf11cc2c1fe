/*
 * Shows one bound phone-type device: an avatar header, a battery icon and percentage, an offline
 * banner, a collapsible list for switching to another device in the same group, and tiles that
 * open other screens for that device. The host fills the device fields through the setters before
 * the view is built. onCreateView binds the views, and initView draws default values and starts
 * the device-list request. onResume and pull-to-refresh go through getConfig to onlineStatus,
 * which replaces the battery value and the online state once the server answers. Taps go through
 * onClick to navigation methods that pass the device fields as extras, and onActivityResult either
 * closes the host activity or stores new coordinates.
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
import com.privanor.activity.index.watch_old.PhoneManager_fourGActivity;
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

/**
 * Fragment for one device at a time. Switching devices is handed to WatchOldFragmentEntryActivity,
 * and refreshFragment rebuilds the device-dependent parts afterwards.
 */
public class DeviceSwitchPhoneFourGFragment extends BaseFragment {
    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.status)
    RelativeLayout status;
    @BindView(R.id.menu)
    TextView menu;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.phone_device_bg)
    ImageView phoneDeviceBg;
    @BindView(R.id.phone_device_headicon)
    ImageView phoneDeviceHeadicon;

    @BindView(R.id.functionline1)
    LinearLayout functionline1;

    @BindView(R.id.device_phone_battery_line_icon)
    ImageView devicePhoneBatteryLineIcon;
    @BindView(R.id.device_phone_battery_line_value)
    TextView devicePhoneStepsValue;
    @BindView(R.id.device_phone_battery_line_name)
    RelativeLayout devicePhoneBatteryLineName;
    @BindView(R.id.device_phone_battery_line)
    LinearLayout devicePhoneBatteryLine;
    @BindView(R.id.device_phone_health_docuement_line)
    LinearLayout devicePhoneHealthDocuementLine;
    @BindView(R.id.device_phone_health_docuement_value)
    TextView devicePhoneHealthDocuementValue;

    @BindView(R.id.battery_line_below)
    TextView batteryLineBelow;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.iv_manage)
    ImageView ivManage;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.device_phone_manage_line)
    LinearLayout devicePhoneManageLine;
    @BindView(R.id.device_phone_contact_line)
    LinearLayout devicePhoneContactLine;
    @BindView(R.id.device_phone_fare_line2)
    LinearLayout devicePhoneFareLine2;
    @BindView(R.id.disconnected)
    LinearLayout disconnected;
    @BindView(R.id.function_items)
    LinearLayout functionItems;
    @BindView(R.id.tv_fare)
    TextView tvFare;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.device_phone_fance_line)
    LinearLayout devicePhoneFanceLine;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    Unbinder unbinder;
    /**
     * Tracks whether the device-switch list is expanded; the menu view's selected state mirrors
     * it.
     */
    private boolean isChecked = false;

    /**
     * Battery levels 1 to 6 used by the battery-icon switches; getBattery maps a percentage onto
     * them.
     */
    private final int BATTERY1 = 1;
    private final int BATTERY2 = 2;
    private final int BATTERY3 = 3;
    private final int BATTERY4 = 4;
    private final int BATTERY5 = 5;
    private final int BATTERY6 = 6;
    /**
     * Preferred over phone whenever it is non-null, in the extras of the contact, fare, fence and
     * manage screens.
     */
    private String watch_phoneNum;
    private String deviceModel;
    /**
     * Starts true in initView and is updated by each status response. toFance passes it on as
     * device_online.
     */
    private boolean isOnLine;

    /**
     * These accessors hold the device identity and display data. The values are read when the view
     * is built (headimagePath) and each time a navigation method builds its Intent.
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
     * device_id holds the IMEI: it is sent as "imei" to the status request and compared with each
     * list entry's getImei().
     */
    private String device_id;
    private double mLat;
    private double mLon;
    private String name;//显示的昵称
    private String headimagePath;
    private String deviceType;
    private String phone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before initView runs, because initView and everything it triggers
        // use the bound view fields.
        View view = inflater.inflate(R.layout.layout_fragment_phone_fourg, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the online state and battery are fetched again
        // after any launched screen closes.
        getConfig();
    }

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
     * Sets the initial look: the fare tile is hidden, the avatar is chosen, the device list is
     * requested, and a placeholder battery level and online state are shown until onlineStatus
     * replies.
     */
    private void initView(View view) {
        devicePhoneFareLine2.setVisibility(View.GONE);
        fresh.setColorSchemeResources(R.color.color_title_green, R.color.holo_green_light
                , R.color.holo_orange_light);
        // The request is asynchronous, so the spinner is cleared at once rather than when the
        // response arrives.
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getConfig();
                fresh.setRefreshing(false);
            }
        });
        // toLowerCase makes the check match both "http" and "HTTPS" prefixes. A remote avatar is
        // circle-cropped at 96dp with the background image shown.
        if (headimagePath != null && headimagePath.toLowerCase().startsWith("http")) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            relativeParams.height = UnitUtil.dp_To_px(getActivity(), 96);
            relativeParams.width = UnitUtil.dp_To_px(getActivity(), 96);
            Picasso.with(getActivity()).load(headimagePath).transform(new CircleTransformation()).into(phoneDeviceHeadicon);
            phoneDeviceBg.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            relativeParams.height = UnitUtil.dp_To_px(getActivity(), 114);
            relativeParams.width = UnitUtil.dp_To_px(getActivity(), 114);
            phoneDeviceHeadicon.setLayoutParams(relativeParams);
            phoneDeviceHeadicon.setImageResource(R.drawable.device_phone_head);
            phoneDeviceBg.setVisibility(View.GONE);
        }
        ivManage.setImageResource(R.drawable.dad_icon_management);
        tvManage.setText(R.string.device_phone_item_manage);
        tvContact.setText(R.string.device_phone_item_contacts);
        tvFare.setText(R.string.device_phone_item_fare);
        initRelativeDevice();
        initMenu();
        // Placeholder: level 3 (the 50 to 69 band) with the text "50%". The first status response
        // replaces it.
        setBatteryLineNew(3, 50);
        setStepNumber(0);
        // The device is assumed to be online until the status request says otherwise.
        disconnected.setVisibility(View.GONE);
        isOnLine = true;
    }

    /**
     * Only fetches the bound-device list; the list view itself is prepared by initRelativeDevice.
     */
    public void initMenu() {
      initAdapterData();
    }

    /**
     * Only delegates to onlineStatus, which is the single place where battery and online state are
     * refreshed.
     */
    public void getConfig() {//刷新时电量和"是否处于断开连接的状态"的监听
        onlineStatus();
    }

    /**
     * One ButterKnife handler for every tappable view. Each view id routes to its own navigation
     * or dialog method.
     */
    @OnClick({R.id.location, R.id.menu, R.id.call, R.id.device_phone_manage_line,
            R.id.device_phone_contact_line,
            R.id.device_phone_fance_line,
            R.id.device_phone_fare_line2,
            R.id.disconnected,
            R.id.device_phone_battery_line,
            R.id.device_phone_health_docuement_line,
            R.id.phone_device_headicon
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location:
                refreshLocation();
                break;
            case R.id.phone_device_headicon:
                toCard();
                break;
            case R.id.menu:  //设备切换列表的显示与隐藏
                // Pressing again collapses the list. The item-click handler in initRelativeDevice
                // calls performClick on menu to close the list the same way.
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
            // The call starts only after the CALL_PHONE runtime permission is granted; a denial
            // just shows a toast.
            case R.id.call:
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
            case R.id.device_phone_manage_line:
                toManage();
                break;
            case R.id.device_phone_contact_line://设备联系人
                toContact();
                break;
            case R.id.device_phone_fance_line://电子围栏
                toFance();
                break;
            case R.id.device_phone_fare_line2://话费
                toFare();
                break;
            case R.id.disconnected:
                showDisconnectedDialog();
                break;
            case R.id.device_phone_battery_line:
                //计步
                toHealthStep();
                break;
            case R.id.device_phone_health_docuement_line://健康档案
                toHealth();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the bind-info editor with the device id, nickname and avatar. A RESULT_OK reply closes
     * the host activity (see onActivityResult).
     */
    private void toCard() {
        Intent intent = new Intent(getActivity(), ModifyBindInfoActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("name", name);
        intent.putExtra("image", headimagePath);
        startActivityForResult(intent, REQUEST_MODIFY_DEVICE_INFO);
    }

    /**
     * Posts the device IMEI to the device-status endpoint. The response sets the battery icon and
     * text, and toggles the offline banner and isOnLine.
     */
    public void onlineStatus() {//设备离线时离线视图
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", device_id);
        MyHandler.putTask(getActivity(), new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                // The response can arrive after onDestroyView. ButterKnife's unbind nulls the
                // bound fields, so a null view means the screen is gone and the result is dropped.
                if (disconnected == null) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(val);
                // The server reports success as the string code "200". Any other code is treated
                // as offline and shown as a toast.
                if (jsonObject.getString("code").equals("200")) {
                    JSONObject object = jsonObject.getJSONObject("object");
                    // A missing battery field leaves the current battery display unchanged. For
                    // example, a value of 65 maps to level 3 and is shown as "65%".
                    Integer battery = object.getInteger("dWatchElectric");
                    if (battery != null) {
                        setBatteryLineNew(getBattery(battery), battery);
                    }
                    // Comparing with Integer.valueOf(1).equals avoids unboxing, so a missing
                    // dOnstatus counts as offline instead of throwing.
                    if (Integer.valueOf(1).equals(object.getInteger("dOnstatus"))) {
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
     * Kept so that repeated taps on the banner can check whether a dialog is already showing.
     */
    private Dialog mDialog;

    /**
     * Shows a centered, wrap-content hint dialog that can only be closed by its cancel button.
     */
    public void showDisconnectedDialog() {
        // A new dialog is built only when none exists or the previous one is closed, so repeated
        // taps never stack dialogs.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new Dialog(getActivity(), R.style.dialog_loading);
            LayoutInflater li = LayoutInflater.from(getActivity());
            View view = li.inflate(R.layout.dialog_watch_disconnect_hint, null);
            // The cancel button is looked up with the id from com.jph.takephoto.R, so the layout's
            // button must use that id name.
            TextView dialogCancel = (TextView) view.findViewById(com.jph.takephoto.R.id.btn_cancel);
            dialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            WindowManager.LayoutParams m = mDialog.getWindow().getAttributes();
            m.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            m.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            m.gravity = Gravity.CENTER;
            // Tapping outside does not dismiss it; the cancel button is the only way out.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentView(view, m);
            mDialog.show();
        }
    }

    /**
     * Shows a battery level from 1 to 6 as an icon plus a fixed percentage text: 1 gives "10%", 2
     * "30%", 3 "50%", 4 "70%", 5 "90%", 6 "100%".
     */
    public void setBatteryLine(int status) {

        // Out-of-range levels are clamped: below 1 shows the lowest icon with "10%", above 6 shows
        // the full icon with "100%". Both return early so the switch is skipped.
        if (status < BATTERY1) {
            Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
            batteryLineBelow.setText("10%");
            return;
        } else if (status > BATTERY6) {
            Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
            batteryLineBelow.setText("100%");
            return;
        }
        switch (status) {

            case BATTERY1:
                Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
                batteryLineBelow.setText("10%");
                break;
            case BATTERY2:
                Drawable drawable2 = getResources().getDrawable(R.drawable.baby_dainchi02_iocn);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable2, null, null, null);
                batteryLineBelow.setText("30%");
                break;
            case BATTERY3:
                Drawable drawable3 = getResources().getDrawable(R.drawable.baby_dainchi03_iocn);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable3, null, null, null);
                batteryLineBelow.setText("50%");
                break;
            case BATTERY4:
                Drawable drawable4 = getResources().getDrawable(R.drawable.baby_dainchi04_iocn);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable4, null, null, null);
                batteryLineBelow.setText("70%");
                break;
            case BATTERY5:
                Drawable drawable5 = getResources().getDrawable(R.drawable.baby_dainchi05_iocn);
                drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable5, null, null, null);
                batteryLineBelow.setText("90%");
                break;
            case BATTERY6:
                Drawable drawable6 = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
                drawable6.setBounds(0, 0, drawable6.getMinimumWidth(), drawable6.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable6, null, null, null);
                batteryLineBelow.setText("100%");
                break;
            default:
                break;
        }
    }

    /**
     * Same icon mapping as setBatteryLine, but the text is the real percentage passed in, so level
     * 2 with val 35 shows the second icon and "35%".
     */
    public void setBatteryLineNew(int status, int val) {
        // Out-of-range levels are clamped to the first or sixth icon. The switch below then falls
        // to default, and the text is still set.
        if (status < BATTERY1) {
            Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
        } else if (status > BATTERY6) {
            Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
        }
        // Levels 1 to 6 each pick their own icon. setBounds uses the drawable's minimum size,
        // which setCompoundDrawables needs in order to draw it.
        switch (status) {

            case BATTERY1:
                Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
                break;
            case BATTERY2:
                Drawable drawable2 = getResources().getDrawable(R.drawable.baby_dainchi02_iocn);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable2, null, null, null);
                break;
            case BATTERY3:
                Drawable drawable3 = getResources().getDrawable(R.drawable.baby_dainchi03_iocn);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable3, null, null, null);
                break;
            case BATTERY4:
                Drawable drawable4 = getResources().getDrawable(R.drawable.baby_dainchi04_iocn);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable4, null, null, null);
                break;
            case BATTERY5:
                Drawable drawable5 = getResources().getDrawable(R.drawable.baby_dainchi05_iocn);
                drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable5, null, null, null);
                break;
            case BATTERY6:
                Drawable drawable6 = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
                drawable6.setBounds(0, 0, drawable6.getMinimumWidth(), drawable6.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable6, null, null, null);
                break;
            default:
                break;
        }
        // The text is set for every status, including clamped ones, so the number always matches
        // the value passed in.
        batteryLineBelow.setText(val + "%");
    }

    /**
     * The step tile always shows the fixed "see" string resource, whatever number is passed.
     */
    public void setStepNumber(int steps) {
        devicePhoneStepsValue.setText(R.string.common_dialog_see);
    }

    /**
     * Opens the health-dynamics screen from the battery/step tile; only the device id is passed.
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

    public void toContact() {
        Intent intent = new Intent(getActivity(), WatchContactesActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", "phone");
        // The device number falls back to the phone field whenever watch_phoneNum is null. The
        // same rule is used by toFare, toFance and toManage.
        intent.putExtra("device_phone", watch_phoneNum == null ? phone : watch_phoneNum);
        intent.putExtra("device_name", name);
        intent.putExtra("device_model", deviceModel);
        startActivity(intent);
    }

    /**
     * Opens the calls and traffic query screen with the fixed device type "7". Its tile is hidden
     * in initView, so this runs only if the tile is made visible again.
     */
    public void toFare() {
        Intent intent = new Intent(getActivity(), CallsTrafficQueryActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_name", name);
        intent.putExtra("device_type", "7");
        intent.putExtra("device_phone", watch_phoneNum == null ? phone : watch_phoneNum);
        startActivity(intent);
    }

    /**
     * Opens the electronic-fence screen with the current coordinates, which refreshLocation
     * results can update, and with the last known online state.
     */
    public void toFance() {
        Intent intent = new Intent(getActivity(), ElectronicFenceActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("location_lat", mLat);
        intent.putExtra("location_lng", mLon);
        intent.putExtra("device_phone", watch_phoneNum == null ? phone : watch_phoneNum);
        // This flag reflects the last status response, or true if none has arrived yet.
        intent.putExtra("device_online", isOnLine);
        intent.putExtra("device_model", deviceModel);
        startActivity(intent);
    }

    /**
     * Opens the management screen with REQUEST_MANAGE. A RESULT_OK reply is passed to the host as
     * an unbind result.
     */
    public void toManage() {
        Intent intent = new Intent(getActivity(), PhoneManager_fourGActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_name", name);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_phone", watch_phoneNum == null ? phone : watch_phoneNum);
        intent.putExtra("device_type", "phone");
        intent.putExtra("device_model", deviceModel);
        startActivityForResult(intent, REQUEST_MANAGE);
    }

    /**
     * Opens the location-refresh screen. Its result may send back new coordinates, which are
     * stored in onActivityResult.
     */
    public void refreshLocation() {
        Intent intent = new Intent(getActivity(), WatchChildFreshLocationActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("device_model", deviceModel);
        intent.putExtra("devicelat", mLat);
        intent.putExtra("devicelng", mLon);
        // The online state is read from the banner's visibility, not from isOnLine: a visible
        // banner sends 0 and a hidden one sends 1.
        int devicecode = disconnected.getVisibility() == View.VISIBLE ? 0:1;
        intent.putExtra("device_online_status",devicecode);
        startActivityForResult(intent, REQUEST_FRESH);
    }

    /**
     * Dials directly with ACTION_CALL, so CALL_PHONE must already be granted; onClick checks this
     * first.
     */
    public void callPhone() {
        // A number stored in the call button's tag wins when it passes CheckUtil.isPhoneNumber
        // after trimming.
        if (call.getTag() != null && CheckUtil.isPhoneNumber(call.getTag().toString().trim())) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call.getTag().toString().trim()));
            startActivity(intent);
        } else if (phone != null && CheckUtil.isPhoneNumber(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        } else {
            BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_no_phone_number));
        }
    }

    /**
     * RESULT_TYPE is the extra key the host reads, and REQUEST_UNBIND is the value set in it when
     * management returns RESULT_OK. The other constants are request codes for screens launched
     * from here.
     */
    public final static String RESULT_TYPE = "TYPE";
    public final static int REQUEST_UNBIND = 1200;
    public final static int REQUEST_MANAGE = 1201;
    public final static int REQUEST_FRESH = 1202;
    public final static int REQUEST_MODIFY_DEVICE_INFO = 1204;

    /**
     * Requests that end in RESULT_OK either finish the host activity with RESULT_OK or store new
     * coordinates. Any other result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1014:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
            // Passes REQUEST_UNBIND to the host's caller under RESULT_TYPE, then closes the host
            // activity.
            case REQUEST_MANAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_TYPE, REQUEST_UNBIND);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
            case REQUEST_FRESH:
                if (resultCode == Activity.RESULT_OK) {
                    // The current coordinates are the defaults, so a missing extra keeps the old
                    // position.
                    mLat = data.getDoubleExtra("devicelat", mLat);
                    mLon = data.getDoubleExtra("devicelng", mLon);
                }
                break;
            // After the bind info is edited, the host closes with RESULT_OK.
            case REQUEST_MODIFY_DEVICE_INFO:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Replaced by each initRelativeDevice call. initAdapterData fills it, and the item-click
     * handler reads its positions from listForSwitch.
     */
    private AllofDeviceAdapter mAdapter;

    /**
     * Prepares the switch list's layout manager, divider and adapter, and connects item taps to
     * device switching. It can run again from refreshFragment.
     */
    private void initRelativeDevice() {
        // The divider is added only while no layout manager exists, and one is set on the next
        // line, so later calls do not stack extra dividers.
        if (recyclerview.getLayoutManager() == null) {
            recyclerview.addItemDecoration(new ListDividerDecoration(mContext,
                    LinearLayoutManager.VERTICAL, null));
        }
        // A fresh manager and an adapter with null data replace the old ones, so stale entries
        // vanish until initAdapterData refills the adapter.
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AllofDeviceAdapter(mContext, R.layout.item_list_popup, null);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object bean) {
                // Marks the tapped row, then performClick on menu flips isChecked and collapses
                // the list before any switch happens.
                mAdapter.setSelectPosition(position);
                menu.performClick();
                // Positions index listForSwitch, so the adapter must show the same entries in the
                // same order. The location string is split on commas: its second part is passed
                // before its first, so "113.9,22.5" passes 22.5 then 113.9, and fewer than two
                // parts passes 0 for both. The host must be WatchOldFragmentEntryActivity, or the
                // cast fails.
                if (device_id.equals(listForSwitch.get(position).getImei())) {//说明点击的是同一台
                    return;
                }
                //获取点击设备的信息并进行界面切换
                String[] loc = listForSwitch.get(position).getLocation().split(",");
                ((WatchOldFragmentEntryActivity) getActivity()).setInfoAndSwitchFragmentNew(listForSwitch.get(position).getImei(),
                        "" + listForSwitch.get(position).getType(),
                        loc.length > 1 ? Double.parseDouble(loc[1]) : 0,
                        loc.length > 1 ? Double.parseDouble(loc[0]) : 0,
                        listForSwitch.get(position).getNickName(),
                        listForSwitch.get(position).getPhone(),
                        listForSwitch.get(position).getImage(),
                        listForSwitch.get(position).getType(),
                        listForSwitch.get(position).getModel()
                );
            }
        });
        recyclerview.setAdapter(mAdapter);
    }
    /**
     * Called after the host changes the device fields. It re-queries status, rebuilds the switch
     * list and resets the battery and step placeholders.
     */
    public void refreshFragment() {
        getConfig();//无论更换到哪个页面都需要更新信息
        initRelativeDevice();
        initMenu();
        setBatteryLineNew(3, 50);
        setStepNumber(0);
        onlineStatus();
    }

    /**
     * Holds the group of devices that contains the current device. The item-click handler uses it
     * to find the device picked by position.
     */
    List<DeviceListEntity.WatchsBean> listForSwitch = new ArrayList<>();

    /**
     * Fetches every bound device and finds the group whose list contains device_id. That group
     * fills listForSwitch and the adapter; otherwise the switch menu is hidden.
     */
    public void initAdapterData() {
        HttpHelper.getInstance().doRequest(HttpUrls.getBindDevicesListNew(),
                2, null, new INetWorkCallBack() {
                    @Override
                    public void onNext(String data) {
                        // menu being null means the view was destroyed before the reply came, so
                        // the result is ignored.
                        if (menu == null) {
                            return;
                        }
                        // The JSON is parsed with a Gson TypeToken so that the generic list type
                        // is kept.
                        BaseListData<DeviceListEntity> listEntity = (BaseListData<DeviceListEntity>) SerialUtil.jsonToObject(data, new TypeToken<BaseListData<DeviceListEntity>>() {
                        }.getType());
                        // A null parse result, a null list or an empty list hides the switch menu.
                        if (listEntity != null && listEntity.getList() != null && listEntity.getList().size() > 0) {
                            for (int i = 0; i < listEntity.getList().size(); i++) {
                                // Each index gives one group's devices through
                                // DeviceUtil.getAllDevicesByUserIndex. Groups without the current
                                // IMEI are skipped.
                                List<DeviceListEntity.WatchsBean> listTip = DeviceUtil.getAllDevicesByUserIndex(i, listEntity.getList());
                                for (int j = 0; j < listTip.size(); j++) {
                                    // Null entries are skipped. The first entry whose IMEI matches
                                    // marks this group, and j becomes the selected row.
                                    if (listTip.get(j) != null && device_id.equals(listTip.get(j).getImei())) {
                                        isShowDeviceSwitch(true);
                                        // isShowDeviceSwitch(true) has just made the card visible,
                                        // but the lines below hide it again, so the menu shows
                                        // with the list collapsed.
                                        if (listForSwitch == null) {
                                            listForSwitch = new ArrayList<>();
                                        } else {
                                            listForSwitch.clear();
                                        }
                                        listForSwitch.addAll(listTip);
                                        if (listForSwitch.size() > 0) {
                                            isChecked = false;
                                            menu.setVisibility(View.VISIBLE);
                                            menu.setSelected(isChecked);
                                            recyclerview.setVisibility(View.GONE);
                                            card.setVisibility(View.GONE);
                                            // The matching group goes into the adapter, and the
                                            // current device's index is selected, so the
                                            // highlighted row is the device on screen.
                                            mAdapter.addDatas(listTip);
                                            mAdapter.setSelectPosition(j);
                                        } else {
                                            isShowDeviceSwitch(false);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // No bound devices means there is nothing to switch to, so the menu
                            // and card are hidden.
                            isShowDeviceSwitch(false);
                        }
                    }

                    @Override
                    public void onErro(String erro) {
                        // On a request error the switch control is hidden, unless the view is
                        // already gone.
                        if (menu == null) {
                            return;
                        }
                        isShowDeviceSwitch(false);
                    }
                });
    }
    /**
     * Shows or hides the menu button and the card together. The list's own visibility is handled
     * by the menu toggle.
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


    /**
     * Maps a percentage to a battery level: below 20 gives 1, 20 to 49 gives 2, 50 to 69 gives 3,
     * 70 to 89 gives 4, 90 to 99 gives 5, and 100 or more gives 6. For example, 65 gives 3, and
     * negative values also give 1.
     */
    private int getBattery(int Press) {
        if (Press < 20) {
            return 1;//BATTERY1
        } else if (Press < 50) {
            return 2;//BATTERY2
        } else if (Press < 70) {
            return 3;//BATTERY3
        } else if (Press < 90) {
            return 4;//BATTERY4
        } else if (Press < 100) {
            return 5;//BATTERY5
        } else {
            return 6;//BATTERY6
        }
    }
}
