package com.privanor.activity.index.watch_old.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import com.privanor.activity.index.watch_old.HealthDynamicsTabActivity;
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
import com.privanor.view.MaterialBadgeTextView;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DeviceSwitchMilanFragment extends BaseFragment {
    @BindView(R.id.phone_device_headicon)
    ImageView phoneDeviceHeadicon;
    @BindView(R.id.phone_device_bg)
    ImageView phoneDeviceBg;
    @BindView(R.id.iv_manage)
    ImageView ivManage;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.device_phone_manage_line)
    LinearLayout devicePhoneManageLine;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.device_phone_contact_line)
    LinearLayout devicePhoneContactLine;
    @BindView(R.id.tv_fare)
    TextView tvFare;
    @BindView(R.id.device_phone_fare_line2)
    LinearLayout devicePhoneFareLine2;
    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;
    @BindView(R.id.functionline1)
    LinearLayout functionline1;
    @BindView(R.id.battery_line_below)
    TextView batteryLineBelow;
    @BindView(R.id.step_value)
    TextView devicePhoneStepsValue;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.notice)
    MaterialBadgeTextView notice;
    @BindView(R.id.call_line)
    LinearLayout callLine;
    @BindView(R.id.chat)
    ImageView chat;
    @BindView(R.id.chat_line)
    LinearLayout chatLine;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.location_line)
    LinearLayout locationLine;
    @BindView(R.id.function_items)
    LinearLayout functionItems;
    @BindView(R.id.disconnected)
    LinearLayout disconnected;
    @BindView(R.id.device_phone_fance_line)
    LinearLayout devicePhoneFanceLine;
    @BindView(R.id.health_dynamic_line)
    LinearLayout healthDynamicLine;
    @BindView(R.id.device_phone_health_docuement_value)
    TextView devicePhoneHealthDocuementValue;
    @BindView(R.id.device_phone_health_docuement_line)
    LinearLayout devicePhoneHealthDocuementLine;
    Unbinder unbinder;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.menu)
    TextView menu;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.status)
    RelativeLayout status;
    private String device_id;
    private double mLat;
    private double mLon;
    private String deviceModel;
    private String phone;
    private String headimagePath;
    private String name;
    public final static String RESULT_TYPE = "TYPE";
    public final static int REQUEST_UNBIND = 1200;
    public final static int REQUEST_MANAGE = 1201;
    public final static int REQUEST_FRESH = 1202;
    public final static int REQUEST_CHILD_VOICE_CHAT = 1203;
    public final static int REQUEST_MODIFY_DEVICE_INFO = 1204;
    private String deviceType;
    private boolean isChecked = false;
    private AllofDeviceAdapter mAdapter;
    private String watch_phoneNum;
    private final int BATTERY1 = 1;
    private final int BATTERY2 = 2;
    private final int BATTERY3 = 3;
    private final int BATTERY4 = 4;
    private final int BATTERY5 = 5;
    private final int BATTERY6 = 6;
    private Dialog mDialog;
    private boolean isOnLine = false;
    private String locationPoint;
    private RecyclerView.ItemDecoration mDividerDecoration;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_milan_phone, container, false);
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
        getConfig();
    }

    /**
     * 注销EventBus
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
     * 初始化参数
     */
    private void initView(View view) {
        devicePhoneFareLine2.setVisibility(View.GONE);
        //初始化刷新控件
        fresh.setColorSchemeResources(R.color.color_title_green, R.color.holo_green_light,
                R.color.holo_orange_light);
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getConfig();
                fresh.setRefreshing(false);
            }
        });
        //H67型号隐藏语音聊天并调整功能布局
        if (deviceModel.equals("H67")) {
            if (Build.VERSION.SDK_INT >= 17) {
                chatLine.setVisibility(View.GONE);
                RelativeLayout.LayoutParams callLinelp = (RelativeLayout.LayoutParams) callLine.getLayoutParams();
                callLinelp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                callLinelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                callLinelp.setMargins(0, 0, getPixelsFromDp(60), getPixelsFromDp(10));
                callLine.setLayoutParams(callLinelp);

                RelativeLayout.LayoutParams locationlp = (RelativeLayout.LayoutParams) locationLine.getLayoutParams();
                locationlp.setMargins(getPixelsFromDp(60), 0, 0, getPixelsFromDp(10));
                locationLine.setLayoutParams(locationlp);
            }
        }


        //根据是否有头像进行设置
        if (headimagePath != null && headimagePath.toLowerCase().startsWith("http")) {
            //设置头像显示大小
            RelativeLayout.LayoutParams headPram = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            headPram.height = UnitUtil.dp_To_px(getActivity(), 96);
            headPram.width = UnitUtil.dp_To_px(getActivity(), 96);
            Picasso.with(getActivity()).load(headimagePath).transform(new CircleTransformation()).into(phoneDeviceHeadicon);
            phoneDeviceBg.setVisibility(View.VISIBLE);
        } else {
            //设置头像显示大小
            RelativeLayout.LayoutParams headPram = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            headPram.height = UnitUtil.dp_To_px(getActivity(), 114);
            headPram.width = UnitUtil.dp_To_px(getActivity(), 114);
            phoneDeviceHeadicon.setLayoutParams(headPram);
            phoneDeviceHeadicon.setImageResource(R.drawable.device_phone_head);
            phoneDeviceBg.setVisibility(View.GONE);
        }
        ivManage.setImageResource(R.drawable.dad_icon_management);
        tvManage.setText(R.string.device_dev_item_manage);
        tvContact.setText(R.string.device_dev_item_contacts);
        tvFare.setText(R.string.device_dev_item_fare);
        initRelativeDevice();
        initMenu();

        //设置默认电量显示
        setBatteryLineNew(BATTERY3, 50);
        setStepNumber(0);
        disconnected.setVisibility(View.GONE);
        isOnLine = true;
        int notReadCount = BaseApplication.getInstances().getKeyNumberValue(BaseApplication.getInstances().getUserId_2() + "_" + device_id + "_unread");
        showVoiceNotice(notReadCount);


    }

    public void initMenu() {
        initAdapterData();
    }

    public void getConfig() {
        onlineStatus();
    }

    @OnClick({R.id.device_phone_fare_line2, R.id.device_phone_fance_line, R.id.chat, R.id.location,
            R.id.disconnected, R.id.device_phone_manage_line, R.id.menu, R.id.health_dynamic_line,
            R.id.call, R.id.device_phone_health_docuement_line, R.id.device_phone_contact_line, R.id.phone_device_headicon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_phone_manage_line:
                toManage();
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
            case R.id.device_phone_health_docuement_line:
                toHealth();
                break;
            case R.id.call:
                checkPermissions(getString(R.string.hint_no_permission_for_call), new String[]{android.Manifest.permission.CALL_PHONE}, new PermissionsResultListener() {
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
            case R.id.chat:
                toVoiceChat();
                break;
            case R.id.location:
                refreshLocation();
                break;
            case R.id.phone_device_headicon:
                toCard();
                break;
            case R.id.menu:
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
            case R.id.disconnected:
                showDisconnectedDialog();
                break;
            case R.id.health_dynamic_line:
                if (deviceModel.equals("L01")
                        || deviceModel.equals("L05") || deviceModel.equals("H67")) {
                    toHealthDynamic();
                } else {
                    toHealthStep();
                }
                break;
            default:
                break;
        }
    }


    private void toCard() {
        Intent intent = new Intent(getActivity(), ModifyBindInfoActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("name", name);
        intent.putExtra("image", headimagePath);
        startActivityForResult(intent, REQUEST_MODIFY_DEVICE_INFO);
    }

    /**
     * 获取在线状态
     */
    public void onlineStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", device_id);
        Task task = new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                if (disconnected == null) {
                    return;
                }
                JSONObject resp = JSON.parseObject(val);
                if (resp.getString("code").equals("200")) {
                    JSONObject obj = resp.getJSONObject("object");
                    Integer battery = obj.getInteger("dWatchElectric");
                    if (battery != null) {
                        setBatteryLineNew(getBattery(battery), battery);
                    }
                    if (Integer.valueOf(1).equals(obj.getInteger("dOnstatus"))) {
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
        }, HttpUrls.COMMAND_DEVICE_STATUS, params, 9, null);
        MyHandler.putTask(getActivity(), task);
    }

    private int getPixelsFromDp(int dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * 没连网络对话框
     */
    public void showDisconnectedDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(getActivity(), R.style.dialog_loading);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_watch_disconnect_hint, null);
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        WindowManager.LayoutParams wl = mDialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, wl);
        mDialog.show();
    }

    /**
     * 电量显示
     */
    public void setBatteryLine(int battery) {
        if (battery < 1) {
            Drawable iocn = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
            iocn.setBounds(0, 0, iocn.getMinimumWidth(), iocn.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(iocn, null, null, null);
            batteryLineBelow.setText("10%");
            return;
        }
        if (battery > 6) {
            Drawable iocn = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
            iocn.setBounds(0, 0, iocn.getMinimumWidth(), iocn.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(iocn, null, null, null);
            batteryLineBelow.setText("100%");
            return;
        }
        switch (battery) {
            case BATTERY1:
                Drawable iocn = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
                iocn.setBounds(0, 0, iocn.getMinimumWidth(), iocn.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn, null, null, null);
                batteryLineBelow.setText("10%");
                break;
            case BATTERY2:
                Drawable iocn2 = getResources().getDrawable(R.drawable.baby_dainchi02_iocn);
                iocn2.setBounds(0, 0, iocn2.getMinimumWidth(), iocn2.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn2, null, null, null);
                batteryLineBelow.setText("30%");
                break;
            case BATTERY3:
                Drawable iocn3 = getResources().getDrawable(R.drawable.baby_dainchi03_iocn);
                iocn3.setBounds(0, 0, iocn3.getMinimumWidth(), iocn3.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn3, null, null, null);
                batteryLineBelow.setText("50%");
                break;
            case BATTERY4:
                Drawable iocn4 = getResources().getDrawable(R.drawable.baby_dainchi04_iocn);
                iocn4.setBounds(0, 0, iocn4.getMinimumWidth(), iocn4.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn4, null, null, null);
                batteryLineBelow.setText("70%");
                break;
            case BATTERY5:
                Drawable iocn5 = getResources().getDrawable(R.drawable.baby_dainchi05_iocn);
                iocn5.setBounds(0, 0, iocn5.getMinimumWidth(), iocn5.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn5, null, null, null);
                batteryLineBelow.setText("90%");
                break;
            case BATTERY6:
                Drawable iocn6 = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
                iocn6.setBounds(0, 0, iocn6.getMinimumWidth(), iocn6.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn6, null, null, null);
                batteryLineBelow.setText("100%");
                break;
        }
    }

    public void setBatteryLineNew(int battery, int value) {
        if (battery < 1) {
            Drawable iocn = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
            iocn.setBounds(0, 0, iocn.getMinimumWidth(), iocn.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(iocn, null, null, null);
        } else if (battery > 6) {
            Drawable iocn = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
            iocn.setBounds(0, 0, iocn.getMinimumWidth(), iocn.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(iocn, null, null, null);
        }
        switch (battery) {
            case BATTERY1:
                Drawable iocn = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
                iocn.setBounds(0, 0, iocn.getMinimumWidth(), iocn.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn, null, null, null);
                break;
            case BATTERY2:
                Drawable iocn2 = getResources().getDrawable(R.drawable.baby_dainchi02_iocn);
                iocn2.setBounds(0, 0, iocn2.getMinimumWidth(), iocn2.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn2, null, null, null);
                break;
            case BATTERY3:
                Drawable iocn3 = getResources().getDrawable(R.drawable.baby_dainchi03_iocn);
                iocn3.setBounds(0, 0, iocn3.getMinimumWidth(), iocn3.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn3, null, null, null);
                break;
            case BATTERY4:
                Drawable iocn4 = getResources().getDrawable(R.drawable.baby_dainchi04_iocn);
                iocn4.setBounds(0, 0, iocn4.getMinimumWidth(), iocn4.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn4, null, null, null);
                break;
            case BATTERY5:
                Drawable iocn5 = getResources().getDrawable(R.drawable.baby_dainchi05_iocn);
                iocn5.setBounds(0, 0, iocn5.getMinimumWidth(), iocn5.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn5, null, null, null);
                break;
            case BATTERY6:
                Drawable iocn6 = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
                iocn6.setBounds(0, 0, iocn6.getMinimumWidth(), iocn6.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(iocn6, null, null, null);
                break;
        }
        batteryLineBelow.setText(value + "%");
    }

    private int getBattery(int battery) {
        return battery < 20 ? BATTERY1 : battery < 50 ? BATTERY2 : battery < 70 ? BATTERY3 : battery < 90 ? BATTERY4 : battery < 100 ? BATTERY5 : BATTERY6;
    }


    public void setStepNumber(int steps) {
        devicePhoneStepsValue.setText(R.string.common_dialog_see);
    }

    /**
     * 跳转到功能界面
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
        if (watch_phoneNum == null) {
            intent.putExtra("device_phone", phone);
        } else {
            intent.putExtra("device_phone", watch_phoneNum);
        }
        intent.putExtra("device_name", name);
        intent.putExtra("device_model", deviceModel);
        startActivity(intent);
    }

    public void toFare() {
        Intent intent = new Intent(getActivity(), CallsTrafficQueryActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_name", name);
        intent.putExtra("device_type", "7");
        if (watch_phoneNum == null) {
            intent.putExtra("device_phone", phone);
        } else {
            intent.putExtra("device_phone", watch_phoneNum);
        }
        startActivity(intent);
    }

    public void toFance() {
        Intent intent = new Intent(getActivity(), ElectronicFenceActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("location_lat", mLat);
        intent.putExtra("location_lng", mLon);
        if (watch_phoneNum == null) {
            intent.putExtra("device_phone", phone);
        } else {
            intent.putExtra("device_phone", watch_phoneNum);
        }
        intent.putExtra("device_online", isOnLine);
        intent.putExtra("device_model", deviceModel);
        startActivity(intent);
    }

    public void toManage() {
        Intent intent = new Intent(getActivity(), PhoneManager_fourGActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_name", name);
        intent.putExtra("imagepath", headimagePath);
        if (watch_phoneNum == null) {
            intent.putExtra("device_phone", phone);
        } else {
            intent.putExtra("device_phone", watch_phoneNum);
        }
        intent.putExtra("device_type", "phone");
        intent.putExtra("device_model", deviceModel);
        startActivityForResult(intent, REQUEST_MANAGE);
    }

    public void refreshLocation() {
        Intent intent = new Intent(getActivity(), WatchChildFreshLocationActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("device_model", deviceModel);
        intent.putExtra("devicelat", mLat);
        intent.putExtra("devicelng", mLon);
        intent.putExtra("device_online_status", disconnected.getVisibility() == View.VISIBLE ? 0 : 1);
        startActivityForResult(intent, REQUEST_FRESH);
    }

    /**
     * 点击吊起拨号页面
     */
    public void callPhone() {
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
        switch (requestCode) {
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
                    mLat = data.getDoubleExtra("devicelat", mLat);
                    mLon = data.getDoubleExtra("devicelng", mLon);
                }
                break;
            case REQUEST_CHILD_VOICE_CHAT:
                if (Activity.RESULT_OK == resultCode) {
                    BaseApplication.getInstances().setKeyNumberValue(BaseApplication.getInstances().getUserId_2() + "_" + device_id + "_unread", 0);
                    notice.setVisibility(View.INVISIBLE);
                }
                break;
            case REQUEST_MODIFY_DEVICE_INFO:
                if (Activity.RESULT_OK == resultCode) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    BaseApplication.getInstances().setKeyNumberValue(BaseApplication.getInstances().getUserId_2() + "_" + device_id + "_unread", 0);
                    notice.setVisibility(View.INVISIBLE);
                }
                break;
            case 1014:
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

    private void initRelativeDevice() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        if (mDividerDecoration != null) {
            recyclerview.removeItemDecoration(mDividerDecoration);
        }
        mDividerDecoration = new ListDividerDecoration(mContext, 1, null);
        recyclerview.addItemDecoration(mDividerDecoration);
        mAdapter = new AllofDeviceAdapter(mContext, R.layout.item_list_popup, null);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                mAdapter.setSelectPosition(position);
                menu.performClick();
                if (!device_id.equals(listForSwitch.get(position).getImei())) {
                    ((WatchOldFragmentEntryActivity) getActivity()).setInfoAndSwitchFragmentNew(listForSwitch.get(position).getImei(),
                            "" + listForSwitch.get(position).getType(),
                            parseLocationPart(listForSwitch.get(position).getLocation(), 1),
                            parseLocationPart(listForSwitch.get(position).getLocation(), 0),
                            listForSwitch.get(position).getNickName(), listForSwitch.get(position).getPhone(),
                            listForSwitch.get(position).getImage(), listForSwitch.get(position).getType(),
                            listForSwitch.get(position).getModel());
                }
            }
        });


        recyclerview.setAdapter(mAdapter);
    }

    private double parseLocationPart(String location, int index) {
        if (location == null || !location.contains(",")) {
            return 0;
        }
        String[] parts = location.split(",");
        if (parts.length <= index || parts[index].isEmpty()) {
            return 0;
        }
        return Double.parseDouble(parts[index]);
    }

    public void refreshFragment() {
        getConfig();

        initRelativeDevice();
        initMenu();
        //设置默认电量显示
        setBatteryLineNew(BATTERY3, 50);
        setStepNumber(0);
        onlineStatus();
    }

    List<DeviceListEntity.WatchsBean> listForSwitch = new ArrayList<>();

    public void initAdapterData() {
        HttpHelper.getInstance().doRequest(HttpUrls.getBindDevicesListNew(), 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String json) {
                if (menu == null) {
                    return;
                }
                BaseListData<DeviceListEntity> listEntity = (BaseListData<DeviceListEntity>) SerialUtil.jsonToObject(json, new TypeToken<BaseListData<DeviceListEntity>>() {
                }.getType());
                if (listEntity != null && listEntity.getList() != null && listEntity.getList().size() > 0) {
                    for (int i = 0; i < listEntity.getList().size(); i++) {
                        List<DeviceListEntity.WatchsBean> listTemp = DeviceUtil.getAllDevicesByUserIndex(i, listEntity.getList());
                        for (DeviceListEntity.WatchsBean bean : listTemp) {
                            if (null != bean && device_id.equals(bean.getImei())) {

                                isShowDeviceSwitch(true);
                                if (listForSwitch == null) {
                                    listForSwitch = new ArrayList<>();
                                } else {
                                    listForSwitch.clear();
                                }
                                listForSwitch.addAll(listTemp);
                                if (listForSwitch.size() > 0) {
                                    isChecked = false;
                                    menu.setVisibility(View.VISIBLE);
                                    menu.setSelected(isChecked);
                                    recyclerview.setVisibility(View.GONE);
                                    card.setVisibility(View.GONE);
                                    mAdapter.addDatas(listTemp);
                                    mAdapter.setSelectPosition(listTemp.indexOf(bean));
                                } else {
                                    isShowDeviceSwitch(false);
                                }
                                break;
                            }
                        }
                    }

                } else {
                    isShowDeviceSwitch(false);
                }

            }

            @Override
            public void onErro(String erro) {
                if (menu == null) {
                    return;
                }
                isShowDeviceSwitch(false);
            }
        });
    }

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
     * 跳转到健康动态
     */
    private void toHealthDynamic() {
        if (deviceModel.equals("L05")) {
            Intent intent = new Intent(getActivity(), HealthDynamicsTabActivity.class);
            intent.putExtra("device_id", device_id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), HealthDynamicsTabNewActivity.class);
            intent.putExtra("device_id", device_id);
            startActivity(intent);
        }
    }


    public void toVoiceChat() {
        Intent intent = new Intent(getActivity(), VoiceChatNewActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_model", deviceModel);
        startActivityForResult(intent, REQUEST_CHILD_VOICE_CHAT);
    }

    private void showVoiceNotice(int number) {
        if (number > 0) {
            notice.setBadgeCount(number);
            notice.setVisibility(View.VISIBLE);
        } else {
            hideVoiceNotice();
        }
    }

    private void hideVoiceNotice() {
        notice.setVisibility(View.INVISIBLE);
    }
}
