/*
 * Renders the home screen for one bound phone watch and routes the user to that watch's feature
 * screens, passing its identity along as intent extras. The host sets the identity fields (imei,
 * name, image, phone, coordinates, type, model) through the setters before the view is created,
 * because initView and every launcher read them. Each resume and each pull-to-refresh runs
 * onlineStatus, which asynchronously updates the battery row and the disconnected banner.
 * initAdapterData separately loads the user's bound devices and fills a collapsible switcher;
 * picking another watch hands its details to WatchOldFragmentEntryActivity. Results from the
 * manage and edit screens close the host activity with RESULT_OK.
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

import com.alibaba.fastjson.JSON;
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
 * Description：电话手表主页
 */
public class DeviceSwitchAlarmFragment extends BaseFragment {

    /**
     * Extra key that carries REQUEST_UNBIND back to the host's caller when the manage screen
     * reports success.
     */
    public static final String RESULT_TYPE = "TYPE";
    /**
     * Not a request code of its own: it is the value put under RESULT_TYPE in onActivityResult for
     * a successful REQUEST_MANAGE.
     */
    public static final int REQUEST_UNBIND = 1200;
    public static final int REQUEST_MANAGE = 1201;
    public static final int REQUEST_FRESH = 1202;
    public static final int REQUEST_MODIFY_DEVICE_INFO = 1204;

    /**
     * True while the device switcher panel (card plus recyclerview) is expanded; the menu click
     * flips it and initAdapterData resets it to false.
     */
    private boolean isChecked = false;
    @BindView(R.id.device_phone_battery_line_value)
    TextView devicePhoneStepsValue;
    @BindView(R.id.disconnected)
    LinearLayout disconnected;
    @BindView(R.id.device_phone_battery_line)
    LinearLayout devicePhoneBatteryLine;
    @BindView(R.id.device_phone_battery_line_icon)
    ImageView devicePhoneBatteryLineIcon;
    @BindView(R.id.device_phone_battery_line_name)
    RelativeLayout devicePhoneBatteryLineName;
    @BindView(R.id.device_phone_health_docuement_value)
    TextView devicePhoneHealthDocuementValue;
    @BindView(R.id.device_phone_manage_line)
    LinearLayout devicePhoneManageLine;
    @BindView(R.id.device_phone_fance_line)
    LinearLayout devicePhoneFanceLine;
    @BindView(R.id.device_phone_health_docuement_line)
    LinearLayout devicePhoneHealthDocuementLine;
    @BindView(R.id.device_phone_contact_line)
    LinearLayout devicePhoneContactLine;
    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;
    @BindView(R.id.function_items)
    LinearLayout functionItems;
    @BindView(R.id.device_phone_fare_line2)
    LinearLayout devicePhoneFareLine2;
    @BindView(R.id.phone_device_headicon)
    ImageView phoneDeviceHeadicon;
    @BindView(R.id.phone_device_bg)
    ImageView phoneDeviceBg;


    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.tv_contact)
    TextView tvContact;

    @BindView(R.id.tv_fare)
    TextView tvFare;
    @BindView(R.id.status)
    RelativeLayout status;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.iv_manage)
    ImageView ivManage;
    @BindView(R.id.functionline1)
    LinearLayout functionline1;
    @BindView(R.id.battery_line_below)
    TextView batteryLineBelow;

    /**
     * Holds the ButterKnife binding so onDestroyView can release it; after unbind the bound view
     * fields are null, which the async callbacks check before touching views.
     */
    Unbinder unbinder;
    @BindView(R.id.textView)
    TextView textView;

    private String deviceType;
    private String deviceModel;
    private String headimagePath;
    private double mLon;
    private double mLat;
    private String device_id;
    private String locationPoint;
    private String name;
    private String phone;
    private String watch_phoneNum;
    private Dialog mDialog;

    private final int BATTERY1 = 1;
    private final int BATTERY2 = 2;
    private final int BATTERY3 = 3;
    private final int BATTERY4 = 4;
    private final int BATTERY5 = 5;
    private final int BATTERY6 = 6;

    /**
     * Last known online state, sent to the fence screen. initView sets it to true, and each
     * onlineStatus response overwrites it.
     */
    private boolean isOnLine = false;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.menu)
    TextView menu;

    private AllofDeviceAdapter mAdapter;
    private ListDividerDecoration mDividerDecoration;
    /**
     * Watches from the same user group as the current device. Positions match the adapter rows, so
     * item clicks index into it directly.
     */
    List<DeviceListEntity.WatchsBean> listForSwitch = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * 获取配置信息
     */
    public void getConfig() {
        // Currently the only configuration step is the status query; it is triggered from onResume
        // and from the swipe-to-refresh listener.
        onlineStatus();//在线状态
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before initView, because initView writes straight into the @BindView
        // fields.
        View view = inflater.inflate(R.layout.layout_fragment_phone_fourg, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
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

    private void initView(View view) {
        devicePhoneFareLine2.setVisibility(View.GONE);
        // setRefreshing(false) follows getConfig immediately because the status request is
        // asynchronous, so the spinner is hidden before the response arrives.
        fresh.setColorSchemeResources(R.color.color_title_green, R.color.holo_green_light,
                R.color.holo_orange_light);
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getConfig();
                fresh.setRefreshing(false);
            }
        });

        // Only an http(s) image path is loaded remotely, cropped round at 96dp with the background
        // ring shown; null or any other path falls back to the bundled 114dp head drawable with no
        // ring.
        if (headimagePath != null && headimagePath.toLowerCase().startsWith("http")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            layoutParams.height = UnitUtil.dp_To_px(getActivity(), 96);
            layoutParams.width = UnitUtil.dp_To_px(getActivity(), 96);
            Picasso.with(getActivity()).load(headimagePath).transform(new CircleTransformation()).into(phoneDeviceHeadicon);
            phoneDeviceBg.setVisibility(View.VISIBLE);

        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            layoutParams.height = UnitUtil.dp_To_px(getActivity(), 114);
            layoutParams.width = UnitUtil.dp_To_px(getActivity(), 114);
            phoneDeviceHeadicon.setLayoutParams(layoutParams);
            phoneDeviceHeadicon.setImageResource(R.drawable.device_phone_head);
            phoneDeviceBg.setVisibility(View.GONE);
        }

        {
            ivManage.setImageResource(R.drawable.dad_icon_management);
            tvManage.setText(R.string.device_dev_item_manage);
            tvContact.setText(R.string.device_dev_item_contacts);
            tvFare.setText(R.string.device_dev_item_fare);

        }
            // Order matters: initRelativeDevice creates mAdapter, and the list callback started by
            // initMenu writes into it.
            initRelativeDevice();
            initMenu();
        // Placeholders until the first status response: battery level 3 shown as 50%, banner
        // hidden, and the device treated as online.
        setBatteryLineNew(3,50);
        setStepNumber(0);
        disconnected.setVisibility(View.GONE);
        isOnLine = true;
    }

    public void initMenu() {
        initAdapterData();
    }


    /**
     * One handler for all clickable rows, dispatching on view id; each navigation branch passes
     * the identity fields set by the host.
     */
    @OnClick({R.id.function_items,
            R.id.device_phone_battery_line,
            R.id.device_phone_health_docuement_line,
            R.id.device_phone_manage_line,
            R.id.device_phone_fance_line,
            R.id.device_phone_contact_line,
            R.id.disconnected, R.id.call, R.id.location, R.id.device_phone_fare_line2, R.id.menu, R.id.phone_device_headicon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_phone_battery_line:
                toHealthStep();
                break;
            case R.id.device_phone_health_docuement_line:
                toHealth();
                break;
            case R.id.device_phone_manage_line:
                toManage();
                break;
            case R.id.device_phone_fance_line:
                toFance();
                break;

            case R.id.device_phone_contact_line:
                toContact();
                break;
            case R.id.device_phone_fare_line2:
                toFare();
                break;

            case R.id.disconnected:
                showDisconnectedDialog();
                break;

            case R.id.location:
                refreshLocation();
                break;
            case R.id.call:
                // The call only proceeds after the runtime CALL_PHONE permission is granted
                // through the base class's checkPermissions; on denial a toast is shown and
                // nothing is dialed.
                checkPermissions(getString(R.string.hint_no_permission_for_call),new String[]{Manifest.permission.CALL_PHONE},new PermissionsResultListener(){
                    @Override
                    public void onPermissionGranted() {
                        callPhone();
                    }

                    @Override
                    public void onPermissionDenied() {
                        ToastUtil.show(mContext,getString(R.string.hint_permission_denied_for_call));
                    }
                });
                break;
            case R.id.phone_device_headicon:
                toCard();
                break;
            case R.id.menu:
                // Toggles the switcher: the card and its list are shown or hidden together, and
                // the menu's selected state mirrors isChecked.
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
        }
    }


    private void toCard() {
        // Launched for result so that a successful edit (REQUEST_MODIFY_DEVICE_INFO) finishes the
        // host and lets it reload.
        Intent intent = new Intent(getActivity(), ModifyBindInfoActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("name", name);
        intent.putExtra("image", headimagePath);
        startActivityForResult(intent, REQUEST_MODIFY_DEVICE_INFO);
    }

    /**
     * /{imei}查询设备在线状态
     */

    public void onlineStatus() {
        // The request body holds only the imei, so device_id must be set before this runs.
        Map maps = new HashMap<>();
        maps.put("imei", device_id);

        Task addTask;
        addTask = new Task(new HttpResponseInterface() {

            @Override
            public void handMsg(String val) {
                // The response can arrive after onDestroyView has unbound the views; a null bound
                // field means the screen is gone, so the result is dropped.
                if (disconnected == null) {
                    return;
                }
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(val);
                // A "code" other than "200" is treated as failure: the banner is shown, the device
                // is marked offline and a failure toast appears.
                if(jsonObject.getString("code").equals("200")){
                    com.alibaba.fastjson.JSONObject jsonobj = jsonObject.getJSONObject("object");
                    Integer power = jsonobj.getInteger("dWatchElectric");
                    // Battery is updated only when the payload includes it; for example 65 maps to
                    // level 3 via getBattery, and the label reads "65%".
                    if (power != null) {
                        setBatteryLineNew(getBattery(power),power);
                    }

                    // Comparing with Integer.valueOf(1).equals avoids unboxing a missing field, so
                    // an absent or non-1 dOnstatus counts as offline.
                    if(Integer.valueOf(1).equals(jsonobj.getInteger("dOnstatus"))){
                        disconnected.setVisibility(View.GONE);
                        isOnLine = true;
                    }else {
                        disconnected.setVisibility(View.VISIBLE);
                        isOnLine = false;
                    }

                }else {
                    disconnected.setVisibility(View.VISIBLE);
                    isOnLine = false;
                    ToastUtil.show(getActivity(),"获取设备状态失败");
                }

            }
        },HttpUrls.COMMAND_DEVICE_STATUS, maps, 9, null);

        // The task runs on the shared MyHandler queue, and handMsg is called with the raw response
        // string.
        MyHandler.putTask(getActivity(), addTask);

    }


    public void showDisconnectedDialog() {
        // Guard against stacking dialogs on repeated taps while one is already visible.
        if (mDialog != null && mDialog.isShowing()) return;
        mDialog = new Dialog(getActivity(), R.style.dialog_loading);
        LayoutInflater cameraInflate = LayoutInflater.from(getActivity());
        View view = cameraInflate.inflate(R.layout.dialog_watch_disconnect_hint, null);
        // The cancel button id comes from the takephoto library's R class, so the dialog layout
        // must contain a view with that id.
        TextView cancel = (TextView) view.findViewById(com.jph.takephoto.R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        // Touches outside the dialog do not dismiss it; the cancel button is the intended way to
        // close it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, layoutParams);
        mDialog.show();
    }

    /**
     * Maps a battery percentage to one of six levels using half-open bands: below 20 gives 1,
     * 20-49 gives 2, 50-69 gives 3, 70-89 gives 4, 90-99 gives 5, and 100 or more gives 6.
     * Negative input falls into level 1.
     */
    private int getBattery(int getPower){

        if(getPower < 20){
            return BATTERY1;
        }else if(getPower < 50){
            return BATTERY2;
        }else if(getPower < 70){
            return BATTERY3;
        }else if(getPower < 90){
            return BATTERY4;
        }else if(getPower < 100){
            return BATTERY5;
        }else {
            return BATTERY6;
        }
    }

    /**
     * Shows the icon for a level together with a fixed label for that level (10, 30, 50, 70, 90 or
     * 100 percent). Levels below 1 are clamped to the first icon and "10%", levels above 6 to the
     * last icon and "100%".
     */
    public void setBatteryLine(int status) {

        if (status < BATTERY1) {
            Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
            batteryLineBelow.setText("10%");
        } else if (status > BATTERY6) {
            Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
            batteryLineBelow.setText("100%");
        } else {
            switch (status) {
                case BATTERY1: {
                    Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
                    batteryLineBelow.setText("10%");
                }
                break;
                case BATTERY2: {
                    Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi02_iocn);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
                    batteryLineBelow.setText("30%");
                }
                break;
                case BATTERY3: {
                    Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi03_iocn);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
                    batteryLineBelow.setText("50%");
                }
                break;
                case BATTERY4: {
                    Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi04_iocn);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
                    batteryLineBelow.setText("70%");
                }
                break;
                case BATTERY5: {
                    Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi05_iocn);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
                    batteryLineBelow.setText("90%");
                }
                break;
                case BATTERY6: {
                    Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
                    batteryLineBelow.setText("100%");
                }
                break;

                default:

                    break;
            }
        }
    }


    /**
     * Picks the icon from the level but always labels it with the actual power value; for example
     * status 2 with power 35 shows the second icon and "35%".
     */
    public void setBatteryLineNew(int status, int power) {

        // Out-of-range levels are clamped to the first or last icon here. The switch below then
        // hits default and leaves that icon in place.
        if (status < BATTERY1) {
            Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(drawable, null, null, null);

        } else if (status > BATTERY6) {
            Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(drawable, null, null, null);

        }

        switch (status) {
            case BATTERY1: {
                Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
            }
            break;
            case BATTERY2: {
                Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi02_iocn);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
            }
            break;
            case BATTERY3: {
                Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi03_iocn);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
            }
            break;
            case BATTERY4: {
                Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi04_iocn);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
            }
            break;
            case BATTERY5: {
                Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi05_iocn);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
            }
            break;
            case BATTERY6: {
                Drawable drawable = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(drawable, null, null, null);
            }
            break;
            default:

                break;
        }

        // The text is set for every status, including clamped ones, so the label always reflects
        // the reported power.
        batteryLineBelow.setText(power+"%");

    }


    public void setStepNumber(int status) {
        // The parameter is not used; the row always shows the same fixed string resource.
        devicePhoneStepsValue.setText(R.string.common_dialog_see);
    }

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
        // The watch's own number is preferred when known; otherwise the phone passed in by the
        // host is used.
        intent.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);
        intent.putExtra("device_name", name);
        intent.putExtra("device_model", deviceModel);
        startActivity(intent);

    }

    //电话费查询
    public void toFare() {
        Intent intent = new Intent(getActivity(), CallsTrafficQueryActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_name", name);
        // The fare screen receives the literal type "7" here rather than the deviceType field.
        intent.putExtra("device_type", "7");
        intent.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);
        startActivity(intent);
    }

    public void toFance() {
        Intent intent = new Intent(getActivity(), ElectronicFenceActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("location_lat", mLat);
        intent.putExtra("location_lng", mLon);
        intent.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);
        // The fence screen gets the online flag from the last status response, or the initView
        // default if none has arrived yet.
        intent.putExtra("device_online", isOnLine);
        intent.putExtra("device_model", deviceModel);
        startActivity(intent);
    }

    public void toManage() {
        Intent intent = new Intent(getActivity(), PhoneManager_fourGActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_name", name);
        intent.putExtra("imagepath", headimagePath);
        intent.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);
        intent.putExtra("device_type", "phone");
        intent.putExtra("device_model", deviceModel);
        // Launched for result: RESULT_OK from the manage screen is treated as an unbind and closes
        // the host.
        startActivityForResult(intent, REQUEST_MANAGE);

    }

    public void refreshLocation() {
        Intent intent = new Intent(getActivity(), WatchChildFreshLocationActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("device_model", deviceModel);
        intent.putExtra("devicelat", mLat);
        intent.putExtra("devicelng", mLon);
        // Online status is read from the banner rather than isOnLine: a visible banner sends 0,
        // anything else sends 1.
        intent.putExtra("device_online_status", disconnected.getVisibility() == View.VISIBLE ? 0 : 1);
        startActivityForResult(intent, REQUEST_FRESH);
    }

    public void callPhone() {

        // A valid number stored in the call button's tag takes priority over the phone field. If
        // neither passes CheckUtil.isPhoneNumber, a toast is shown instead of dialing.
        if(call.getTag()!=null&& CheckUtil.isPhoneNumber(call.getTag().toString().trim())){
            // ACTION_CALL dials directly, which is why onClick requests the CALL_PHONE permission
            // first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call.getTag().toString().trim()));
            startActivity(intent);
        }else if (phone != null && CheckUtil.isPhoneNumber(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);

        }else {
            BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_no_phone_number));
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_FRESH:
                if (resultCode == Activity.RESULT_OK) {
                    // Missing extras fall back to the current values, so a partial result keeps
                    // the old coordinates. The refreshed position is used by the next fence or
                    // location launch.
                    mLat = data.getDoubleExtra("devicelat", mLat);
                    mLon = data.getDoubleExtra("devicelng", mLon);
                }
                break;
            case REQUEST_MANAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // Reports the unbind to the host's caller through RESULT_TYPE = REQUEST_UNBIND
                    // (1200), then closes the host.
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_TYPE, REQUEST_UNBIND);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;

            case REQUEST_MODIFY_DEVICE_INFO:
                if (resultCode == Activity.RESULT_OK) {

                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();

                }
                break;

            // Request code 1014 is handled the same way as the device-info edit: RESULT_OK
            // finishes the host with RESULT_OK.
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
        // After this, the bound fields are null, so late callbacks from onlineStatus and
        // initAdapterData return early.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the status query on every resume also refreshes it after returning from any
        // screen this fragment launched.
        getConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters this fragment from the default EventBus each time it pauses.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initRelativeDevice() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // Removing the previous divider before adding a new one keeps dividers from stacking when
        // this runs again from refreshFragment.
        if (mDividerDecoration != null) {
            recyclerview.removeItemDecoration(mDividerDecoration);
        }
        mDividerDecoration = new ListDividerDecoration(mContext,
                LinearLayoutManager.VERTICAL, null);
        recyclerview.addItemDecoration(mDividerDecoration);
        // A new adapter is created on every call, replacing any rows loaded earlier;
        // initAdapterData fills it later.
        mAdapter = new AllofDeviceAdapter(mContext, R.layout.item_list_popup, null);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object bean) {
                // Marks the tapped row and collapses the panel by reusing the menu click handler,
                // which flips isChecked back to false.
                mAdapter.setSelectPosition(position);
                menu.performClick();

                // Tapping the device already shown only collapses the menu; device_id must be
                // non-null here.
                if(device_id.equals(listForSwitch.get(position).getImei())){
                    return;
                }

                // The location string is split on commas. With "a,b", the part after the comma
                // goes as the third argument and the part before it as the fourth; with fewer than
                // two parts, both are 0. Each part must parse as a double.
                String[] loc = listForSwitch.get(position).getLocation().split(",");
                ((WatchOldFragmentEntryActivity) getActivity()).setInfoAndSwitchFragmentNew(listForSwitch.get(position).getImei(),
                        "" + listForSwitch.get(position).getType(),
                        loc.length > 1 ? Double.parseDouble(loc[1]) : 0,
                        loc.length > 1 ? Double.parseDouble(loc[0]) : 0,
                        listForSwitch.get(position).getNickName(),
                        listForSwitch.get(position).getPhone(),
                        listForSwitch.get(position).getImage(),
                        listForSwitch.get(position).getType(),
                        listForSwitch.get(position).getModel());

            }
        });
        recyclerview.setAdapter(mAdapter);
    }



    /**
     * Re-runs every setup step that depends on the device identity: status, switcher list,
     * adapter, placeholder battery and step row. onlineStatus is reached both through getConfig
     * and through the direct call.
     */
    public void refreshFragment(){
        getConfig();
        initRelativeDevice();
        initMenu();
        setBatteryLineNew(BATTERY3,50);
        setStepNumber(0);
        onlineStatus();
    }


    public void initAdapterData() {
        // Loads all bound devices asynchronously; the menu field doubles as a check that the views
        // are still bound when the response arrives.
        HttpHelper.getInstance().doRequest(HttpUrls.getBindDevicesListNew(), 2, null, new INetWorkCallBack() {


            @Override
            public void onNext(String data) {
                if (menu == null) {
                    return;
                }
                BaseListData newdata = (BaseListData) SerialUtil.jsonToObject(data, new TypeToken<BaseListData<DeviceListEntity>>() {
                }.getType());
                if (newdata != null && newdata.getList() != null && newdata.getList().size() > 0) {
                    for (int i = 0; i < newdata.getList().size(); i++) {
                        // DeviceUtil groups devices by user index. The loop looks for the group
                        // that contains the current imei, and only that group's list becomes the
                        // switcher content.
                        List<DeviceListEntity.WatchsBean> list = DeviceUtil.getAllDevicesByUserIndex(i, newdata.getList());
                        int length = list.size();
                        for (int j = 0; j < length; j++) {
                            DeviceListEntity.WatchsBean watch = list.get(j);
                            if (watch != null) {
                                // A match selects that group. The break ends only the inner loop,
                                // so later groups are still scanned.
                                if(device_id.equals(watch.getImei())){
                                    isShowDeviceSwitch(true);
                                    if (listForSwitch == null) {
                                        listForSwitch = new ArrayList<>();
                                    } else {
                                        listForSwitch.clear();
                                    }
                                    listForSwitch.addAll(list);
                                    if (listForSwitch.size() > 0) {
                                        // Starts collapsed: the menu button is visible while the
                                        // card and list are hidden, even though
                                        // isShowDeviceSwitch(true) just showed the card.
                                        isChecked = false;
                                        menu.setVisibility(View.VISIBLE);
                                        menu.setSelected(isChecked);
                                        recyclerview.setVisibility(View.GONE);
                                        card.setVisibility(View.GONE);
                                        mAdapter.addDatas(list);
                                        // j is the current device's position in the group, so its
                                        // row is highlighted as selected.
                                        mAdapter.setSelectPosition(j);
                                    } else {
                                        isShowDeviceSwitch(false);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // An empty or unparseable list hides the switcher entirely, as does a network
                    // error below.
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

    /**
     * Shows or hides the menu button and the card together; recyclerview visibility is left to the
     * callers.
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
