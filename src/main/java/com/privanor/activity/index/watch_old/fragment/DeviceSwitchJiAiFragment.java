/*
 * Renders the status screen for one bound watch: battery level, online state, head image, an
 * unread-voice badge, and a drop-down list for switching to another device of the same account.
 * The host activity fills device_id, name, phone, deviceModel, headimagePath and the coordinates
 * through the setters before the view is created, because initView and the list callback call
 * equals on deviceModel and device_id. onCreateView binds views, and initView lays out the buttons
 * for the model and starts the device-list request. onResume and pull-to-refresh go through
 * getConfig to onlineStatus, whose reply updates the battery row and the online flag. Click
 * handlers open other screens with these fields as extras, and onActivityResult either updates
 * local state or finishes the host activity.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.Manifest;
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

import org.greenrobot.eventbus.EventBus;

public class DeviceSwitchJiAiFragment extends BaseFragment {

    /**
     * Extra key set on the host's result intent when the management screen returns OK; its value
     * is REQUEST_UNBIND.
     */
    public static final String RESULT_TYPE = "TYPE";
    /**
     * Used only as the value stored under RESULT_TYPE, never as a request code passed to
     * startActivityForResult here.
     */
    public static final int REQUEST_UNBIND = 1200;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they must stay
     * distinct from each other and from the literal 1014 also handled there.
     */
    public static final int REQUEST_MANAGE = 1201;
    public static final int REQUEST_FRESH = 1202;
    public static final int REQUEST_CHILD_VOICE_CHAT = 1203;
    public static final int REQUEST_MODIFY_DEVICE_INFO = 1204;
    @BindView(R.id.textView)
    TextView textView;
    /**
     * Offline marker. Its visibility also serves as the online flag that refreshLocation sends on,
     * so it must stay in step with isOnLine.
     */
    @BindView(R.id.disconnected)
    LinearLayout disconnected;
    @BindView(R.id.health_dynamic_line)
    LinearLayout healthDynamicLine;
    @BindView(R.id.functionline1)
    LinearLayout functionline1;
    /**
     * Shows the battery icon as a left compound drawable, with the percentage as its text.
     */
    @BindView(R.id.battery_line_below)
    TextView batteryLineBelow;
    /**
     * Receives a fixed string from setStepNumber, not a step count.
     */
    @BindView(R.id.step_value)
    TextView devicePhoneStepsValue;
    @BindView(R.id.device_phone_health_docuement_value)
    TextView devicePhoneHealthDocuementValue;
    @BindView(R.id.device_phone_manage_line)
    LinearLayout devicePhoneManageLine;
    @BindView(R.id.device_phone_fance_line)
    LinearLayout devicePhoneFanceLine;
    @BindView(R.id.device_phone_contact_line)
    LinearLayout devicePhoneContactLine;
    @BindView(R.id.device_phone_health_docuement_line)
    LinearLayout devicePhoneHealthDocuementLine;
    @BindView(R.id.device_phone_fare_line2)
    LinearLayout devicePhoneFareLine2;
    @BindView(R.id.function_items)
    LinearLayout functionItems;
    @BindView(R.id.location)
    ImageView location;
    /**
     * When the tag of this view holds a valid phone number, callPhone dials it in preference to
     * the phone field.
     */
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.chat)
    ImageView chat;
    /**
     * Toggles the device-switch list; its selected state mirrors isChecked.
     */
    @BindView(R.id.menu)
    TextView menu;
    @BindView(R.id.call_line)
    LinearLayout callLine;
    @BindView(R.id.chat_line)
    LinearLayout chatLine;
    @BindView(R.id.location_line)
    LinearLayout locationLine;
    @BindView(R.id.phone_device_bg)
    ImageView phoneDeviceBg;
    /**
     * Kept so onDestroyView can release the bindings; after unbind the bound fields are null,
     * which the async callbacks check for.
     */
    Unbinder unbinder;
    @BindView(R.id.phone_device_headicon)
    ImageView phoneDeviceHeadicon;
    @BindView(R.id.status)
    RelativeLayout status;
    @BindView(R.id.iv_manage)
    ImageView ivManage;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_fare)
    TextView tvFare;
    /**
     * Holds the devices the user can switch to, and is shown and hidden together with card.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;
    /**
     * Badge for the unread voice-message count, which is stored in the application under the key
     * userId_deviceId_unread.
     */
    @BindView(R.id.notice)
    MaterialBadgeTextView notice;

    /**
     * Set by the host through setName before the view is created; also passed as an extra to the
     * card, contact, fare and management screens.
     */
    private String name;
    private String deviceModel;
    private String phone;
    /**
     * True while the switch list is expanded. initAdapterData resets it to false whenever a list
     * is loaded.
     */
    private boolean isChecked = false;
    /**
     * Kept so showDisconnectedDialog can detect a dialog that is still showing and avoid opening a
     * second one.
     */
    private Dialog mDialog;

    /**
     * Passed to the fence and location screens; replaced by the values returned from the location
     * screen under REQUEST_FRESH.
     */
    private double mLon;
    private double mLat;

    /**
     * Six battery levels, each with its own icon; getBattery maps a percentage onto them, and the
     * setBatteryLine methods draw them.
     */
    private final int BATTERY1 = 1;
    private final int BATTERY2 = 2;
    private final int BATTERY3 = 3;
    private final int BATTERY4 = 4;
    private final int BATTERY5 = 5;
    private final int BATTERY6 = 6;
    private String locationPoint;

    private String headimagePath;
    /**
     * When non-null it is preferred over phone as the device_phone extra.
     */
    private String watch_phoneNum;
    private AllofDeviceAdapter mAdapter;
    /**
     * Online state from the last status reply; toFance passes it on as device_online.
     */
    private boolean isOnLine = false;
    private String deviceType;
    private String device_id;
    /**
     * Kept so that initRelativeDevice can remove the old divider before adding a new one when
     * refreshFragment calls it again.
     */
    private ListDividerDecoration mDivider;

    /**
     * Creates the switch list up front, so the item-click callback and initAdapterData find a list
     * that already exists.
     */
    public DeviceSwitchJiAiFragment() {
        listForSwitch = new ArrayList<>();
    }

    List<DeviceListEntity.WatchsBean> listForSwitch;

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

    /**
     * Inflates the layout, binds views with ButterKnife, then configures them. The setter-provided
     * fields must already be set, because initView reads deviceModel and headimagePath.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_jiai_watch, container, false);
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
        // Refreshes status every time the fragment resumes, including on return from any screen
        // opened here.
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
     * Builds the initial UI from the setter fields, then starts the device-list request and shows
     * placeholder battery values until the status reply arrives.
     */
    private void initView(View view) {
        // Hides the fare entry; the onClick case for it stays wired but cannot be reached while
        // the view is gone.
        devicePhoneFareLine2.setVisibility(View.GONE);
        fresh.setColorSchemeResources(R.color.color_title_green, R.color.holo_green_light, R.color.holo_orange_light);
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getConfig();
                // Clears the spinner at once, because getConfig only queues an asynchronous
                // request.
                fresh.setRefreshing(false);
            }
        });
        // For model H67 the chat button is hidden, call moves to the right edge, and location gets
        // a left margin. removeRule exists only from API 17, which is why the version check is
        // here.
        if (deviceModel.equals("H67") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            chatLine.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) callLine.getLayoutParams();
            lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Margins are converted with getPixelsFromDp, so 60 dp on a 480 dpi screen becomes 180
            // px.
            lp.setMargins(0, 0, getPixelsFromDp(60), getPixelsFromDp(10));
            callLine.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) locationLine.getLayoutParams();
            lp1.setMargins(getPixelsFromDp(60), 0, 0, getPixelsFromDp(10));
            locationLine.setLayoutParams(lp1);
        }
        // Only a path starting with http in any letter case is loaded remotely, as a 96 dp circle
        // over the background image. Anything else, null included, gets the 114 dp bundled head
        // image with the background hidden.
        if (headimagePath != null && headimagePath.toLowerCase().startsWith("http")) {
            RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            lp0.height = UnitUtil.dp_To_px(getActivity(), 96);
            lp0.width = UnitUtil.dp_To_px(getActivity(), 96);
            Picasso.with(getActivity()).load(headimagePath).transform(new CircleTransformation()).into(phoneDeviceHeadicon);
            phoneDeviceBg.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) phoneDeviceHeadicon.getLayoutParams();
            lp0.height = UnitUtil.dp_To_px(getActivity(), 114);
            lp0.width = UnitUtil.dp_To_px(getActivity(), 114);
            phoneDeviceHeadicon.setLayoutParams(lp0);
            phoneDeviceHeadicon.setImageResource(R.drawable.device_phone_head);
            phoneDeviceBg.setVisibility(View.GONE);
        }

        ivManage.setImageResource(R.drawable.dad_icon_management);
        tvManage.setText(R.string.device_dev_item_manage);
        tvContact.setText(R.string.device_dev_item_contacts);
        tvFare.setText(R.string.device_dev_item_fare);

        initRelativeDevice();
        initMenu();

        // Placeholder values of level 3 and 50% until onlineStatus replies.
        setBatteryLineNew(BATTERY3, 50);
        setStepNumber(0);

        // Treats the device as online until a status reply says otherwise, then shows the stored
        // unread voice count for this user and device.
        disconnected.setVisibility(View.GONE);
        isOnLine = true;
        showVoiceNotice(BaseApplication.getInstances().getKeyNumberValue(BaseApplication.getInstances().getUserId_2() + "_" + device_id + "_unread"));
    }

    /**
     * Loads the switch list. The call is asynchronous, so the menu shows or hides only when the
     * reply arrives.
     */
    public void initMenu() {
        initAdapterData();
    }

    /**
     * Runs on resume, on pull-to-refresh and from refreshFragment.
     */
    public void getConfig() {
        //请求命令详情，刷新页面
        onlineStatus();//电量
    }

    /**
     * One handler for every clickable view, dispatched on the view id.
     */
    @OnClick({R.id.call, R.id.location, R.id.menu,
            R.id.device_phone_contact_line, R.id.device_phone_health_docuement_line,
            R.id.device_phone_manage_line, R.id.device_phone_fance_line,
            R.id.device_phone_fare_line2, R.id.health_dynamic_line,
            R.id.chat, R.id.disconnected, R.id.phone_device_headicon})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.chat:
                toVoiceChat();
                break;
            case R.id.location:
                refreshLocation();
                break;

            case R.id.disconnected:
                showDisconnectedDialog();
                break;

            case R.id.call:
                // ACTION_CALL needs CALL_PHONE at runtime, so dialing happens only in the granted
                // callback; a denial shows a toast.
                this.checkPermissions(getString(R.string.hint_no_permission_for_call), new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        DeviceSwitchJiAiFragment.this.callPhone();
                    }

                    @Override
                    public void onPermissionDenied() {
                        ToastUtil.show(mContext, getString(R.string.hint_permission_denied_for_call));
                    }
                });
                break;
            case R.id.phone_device_headicon:
                toCard();
                break;
            case R.id.menu:
                // Flips the expanded state, then shows or hides the card and the list together to
                // match it.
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
            case R.id.device_phone_contact_line:
                toContact();
                break;

            case R.id.device_phone_health_docuement_line:
                toHealth();
                break;
            case R.id.device_phone_manage_line:
                //设备管理
                toManage();
                break;
            case R.id.device_phone_fance_line:
                //围栏
                toFance();
                break;
            case R.id.device_phone_fare_line2:
                //流量
                toFare();
                break;

            case R.id.health_dynamic_line:
                //健康动态
                if (deviceModel.equals("L01") || deviceModel.equals("L05") || deviceModel.equals("H67")) {
                    toHealthDynamic();
                } else {
                    toHealthStep();
                }
                break;
        }
    }

    /**
     * Opens the bind-info editor. An OK result finishes the host activity with OK, as handled in
     * onActivityResult.
     */
    private void toCard() {
        Intent intent = new Intent(getActivity(), ModifyBindInfoActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("name", name);
        intent.putExtra("image", headimagePath);
        startActivityForResult(intent, REQUEST_MODIFY_DEVICE_INFO);
    }

    /**
     * 请求状态，电量，在线状态
     */
    public void onlineStatus() {
        // The status query is keyed by the IMEI, which is device_id. The Task is handed to
        // MyHandler and the reply comes back through handMsg.
        HashMap<String, Object> params = new HashMap<>();
        params.put("imei", device_id);
        Task task = new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                // Drops replies that arrive after onDestroyView, when the bound views have been
                // nulled.
                if (disconnected == null) {
                    return;
                }
                JSONObject jObject = JSON.parseObject(val);
                String code = jObject.getString("code");
                // The code field is compared as the string 200; any other value is treated as
                // offline and shown with a toast.
                if (code.equals("200")) {
                    JSONObject object = jObject.getJSONObject("object");
                    // The reply gives battery as a percentage. For example, 65 maps through
                    // getBattery to level 3, which sets icon 3 and the text 65%. A missing value
                    // leaves the battery row as it was.
                    Integer dWatchElectric = object.getInteger("dWatchElectric");
                    if (dWatchElectric != null) {
                        setBatteryLineNew(getBattery(dWatchElectric), dWatchElectric);
                    }
                    // Written this way so that a missing dOnstatus counts as offline instead of
                    // throwing; only the value 1 means online.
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
        }, HttpUrls.COMMAND_DEVICE_STATUS, params, 9, null);

        MyHandler.putTask(getActivity(), task);
    }

    /**
     * Converts dp to pixels from densityDpi over the 160 baseline, using integer division. For
     * example, 10 dp at 420 dpi gives 4200 / 160, which truncates to 26.
     */
    private int getPixelsFromDp(int dp) {
        return ((dp * getContext().getResources().getDisplayMetrics().densityDpi) / 160);
    }

    /**
     * 提示失联
     */
    public void showDisconnectedDialog() {
        // Returns early while a dialog is still showing, so repeated taps on the offline marker do
        // not stack dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(getActivity(), R.style.dialog_loading);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_watch_disconnect_hint, null);
        // The button id is resolved through the R class of the take-photo library, so the inflated
        // layout must contain a view with that id.
        TextView btn_cancel = (TextView) view.findViewById(com.jph.takephoto.R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // Touching outside does not close the dialog; only the cancel button dismisses it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    /**
     * Maps a level to its icon and a fixed label of 10, 30, 50, 70, 90 or 100%. A level below 1 is
     * drawn as level 1 with 10%, and one above 6 as level 6 with 100%.
     */
    public void setBatteryLine(int battery) {
        if (battery < BATTERY1) {
            Drawable nav_up1 = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
            nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(nav_up1, null, null, null);
            batteryLineBelow.setText("10%");
            return;
        }
        if (battery > BATTERY6) {
            Drawable nav_up6 = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
            nav_up6.setBounds(0, 0, nav_up6.getMinimumWidth(), nav_up6.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(nav_up6, null, null, null);
            batteryLineBelow.setText("100%");
            return;
        }
        switch (battery) {
            case BATTERY1:
                Drawable nav_up1 = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
                nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up1, null, null, null);
                batteryLineBelow.setText("10%");
                break;
            case BATTERY2:
                Drawable nav_up2 = getResources().getDrawable(R.drawable.baby_dainchi02_iocn);
                nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up2, null, null, null);
                batteryLineBelow.setText("30%");
                break;
            case BATTERY3:
                Drawable nav_up3 = getResources().getDrawable(R.drawable.baby_dainchi03_iocn);
                nav_up3.setBounds(0, 0, nav_up3.getMinimumWidth(), nav_up3.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up3, null, null, null);
                batteryLineBelow.setText("50%");
                break;
            case BATTERY4:
                Drawable nav_up4 = getResources().getDrawable(R.drawable.baby_dainchi04_iocn);
                nav_up4.setBounds(0, 0, nav_up4.getMinimumWidth(), nav_up4.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up4, null, null, null);
                batteryLineBelow.setText("70%");
                break;
            case BATTERY5:
                Drawable nav_up5 = getResources().getDrawable(R.drawable.baby_dainchi05_iocn);
                nav_up5.setBounds(0, 0, nav_up5.getMinimumWidth(), nav_up5.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up5, null, null, null);
                batteryLineBelow.setText("90%");
                break;
            case BATTERY6:
                Drawable nav_up6 = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
                nav_up6.setBounds(0, 0, nav_up6.getMinimumWidth(), nav_up6.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up6, null, null, null);
                batteryLineBelow.setText("100%");
                break;
        }
    }

    /**
     * Uses the same icon mapping as setBatteryLine but shows the real percentage. For example, (4,
     * 83) gives icon 4 and 83%. An out-of-range level gets its icon from the first if block,
     * matches no switch case, and still receives the text.
     */
    public void setBatteryLineNew(int battery, int batteryNum) {
        if (battery < BATTERY1) {
            Drawable nav_up1 = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
            nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(nav_up1, null, null, null);
        } else if (battery > BATTERY6) {
            Drawable nav_up6 = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
            nav_up6.setBounds(0, 0, nav_up6.getMinimumWidth(), nav_up6.getMinimumHeight());
            batteryLineBelow.setCompoundDrawables(nav_up6, null, null, null);
        }
        switch (battery) {
            case BATTERY1:
                Drawable nav_up1 = getResources().getDrawable(R.drawable.baby_dainchi01_iocn);
                nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up1, null, null, null);
                break;
            case BATTERY2:
                Drawable nav_up2 = getResources().getDrawable(R.drawable.baby_dainchi02_iocn);
                nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up2, null, null, null);
                break;
            case BATTERY3:
                Drawable nav_up3 = getResources().getDrawable(R.drawable.baby_dainchi03_iocn);
                nav_up3.setBounds(0, 0, nav_up3.getMinimumWidth(), nav_up3.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up3, null, null, null);
                break;
            case BATTERY4:
                Drawable nav_up4 = getResources().getDrawable(R.drawable.baby_dainchi04_iocn);
                nav_up4.setBounds(0, 0, nav_up4.getMinimumWidth(), nav_up4.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up4, null, null, null);
                break;
            case BATTERY5:
                Drawable nav_up5 = getResources().getDrawable(R.drawable.baby_dainchi05_iocn);
                nav_up5.setBounds(0, 0, nav_up5.getMinimumWidth(), nav_up5.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up5, null, null, null);
                break;
            case BATTERY6:
                Drawable nav_up6 = getResources().getDrawable(R.drawable.baby_dainchi06_iocn);
                nav_up6.setBounds(0, 0, nav_up6.getMinimumWidth(), nav_up6.getMinimumHeight());
                batteryLineBelow.setCompoundDrawables(nav_up6, null, null, null);
                break;
        }
        batteryLineBelow.setText(batteryNum + "%");
    }


    /**
     * Ignores its argument and always shows a fixed string resource.
     */
    public void setStepNumber(int phone_steps) {
        devicePhoneStepsValue.setText(R.string.common_dialog_see);
    }

    /**
     * Step screen for models that do not use the tabbed health screens.
     */
    private void toHealthStep() {
        Intent intent = new Intent(getActivity(), HealthDynamicsForPhoneActivity.class);
        intent.putExtra("device_id", device_id);
        startActivity(intent);
    }

    /**
     * Passes the head image and device id to the health-records screen.
     */
    public void toHealth() {
        Intent intent_health = new Intent(getActivity(), HealthRecordsActivity.class);
        intent_health.putExtra("image", headimagePath);
        intent_health.putExtra("device_id", device_id);
        startActivity(intent_health);
    }

    /**
     * Sends the literal device_type phone, and watch_phoneNum when it is set or phone otherwise.
     */
    public void toContact() {
        Intent intent = new Intent(getActivity(), WatchContactesActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", "phone");
        intent.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);
        intent.putExtra("device_name", name);
        intent.putExtra("device_model", deviceModel);
        startActivity(intent);
    }

    /**
     * This screen receives the literal type 7, not the deviceType field.
     */
    public void toFare() {
        Intent intent2 = new Intent(getActivity(), CallsTrafficQueryActivity.class);
        intent2.putExtra("device_id", device_id);
        intent2.putExtra("imagepath", headimagePath);
        intent2.putExtra("device_name", name);
        intent2.putExtra("device_type", "7");
        intent2.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);

        startActivity(intent2);

    }

    /**
     * Passes the current coordinates and isOnLine as they stand at click time; later changes are
     * not forwarded.
     */
    public void toFance() {
        Intent intent3 = new Intent(getActivity(), ElectronicFenceActivity.class);
        intent3.putExtra("device_id", device_id);
        intent3.putExtra("device_type", deviceType);
        intent3.putExtra("location_lat", mLat);
        intent3.putExtra("location_lng", mLon);
        intent3.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);
        intent3.putExtra("device_online", isOnLine);
        intent3.putExtra("device_model", deviceModel);
        startActivity(intent3);
    }

    /**
     * Opened for a result. An OK return is treated as an unbind and passed up to the host under
     * RESULT_TYPE.
     */
    public void toManage() {
        //设备管理
        Intent intent4 = new Intent(getActivity(), PhoneManager_fourGActivity.class);
        intent4.putExtra("device_id", device_id);
        intent4.putExtra("device_name", name);
        intent4.putExtra("imagepath", headimagePath);
        intent4.putExtra("device_phone", watch_phoneNum != null ? watch_phoneNum : phone);
        intent4.putExtra("device_type", "phone");
        intent4.putExtra("device_model", deviceModel);
        startActivityForResult(intent4, REQUEST_MANAGE);
    }

    /**
     * Online status is sent as 0 when the offline marker is visible and 1 otherwise. An OK result
     * brings back new coordinates.
     */
    public void refreshLocation() {
        //刷新定位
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
     * Tries the call button's tag first, then phone, each only if CheckUtil accepts it as a phone
     * number. When neither passes, a toast is shown and nothing is dialed.
     */
    public void callPhone() {
        if (call.getTag() != null && CheckUtil.isPhoneNumber(call.getTag().toString().trim())) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call.getTag().toString().trim()));
            startActivity(intent);
        } else if (null != phone && CheckUtil.isPhoneNumber(phone)){
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        } else {
            BaseApplication.getInstances().toast(getActivity(), getString(R.string.hint_common_get_config_no_phone_number));
        }
    }


    /**
     * A result code of -1 is Activity.RESULT_OK. Each branch acts only on that code; other results
     * leave the state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1014 is started from outside this fragment. An OK result is passed on by
            // finishing the host activity with OK.
            case 1014:
                if (resultCode == -1) {
                    getActivity().setResult(-1);
                    getActivity().finish();
                }
                break;
            case REQUEST_MANAGE:
                if (resultCode == -1) {//解绑
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_TYPE, REQUEST_UNBIND);
                    getActivity().setResult(-1, intent);
                    getActivity().finish();
                }
                break;
            case REQUEST_FRESH:
                if (resultCode == -1) {
                    // Each getDoubleExtra falls back to the current value, so a reply without
                    // coordinates leaves them unchanged.
                    mLat = data.getDoubleExtra("devicelat", mLat);
                    mLon = data.getDoubleExtra("devicelng", mLon);
                }
                break;
            case REQUEST_MODIFY_DEVICE_INFO:
                if (resultCode == -1) {
                    getActivity().setResult(-1);
                    getActivity().finish();
                }
                break;
            case REQUEST_CHILD_VOICE_CHAT:
                if (resultCode == -1) {
                    // An OK return from voice chat resets the stored unread count for this user
                    // and device to 0 and hides the badge.
                    BaseApplication.getInstances().setKeyNumberValue(
                            BaseApplication.getInstances().getUserId_2() + "_" + device_id + "_unread", 0);
                    notice.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view. Callbacks still in flight then see null and return early.
        unbinder.unbind();
    }

    /**
     * ======================================================设备列表==========================
     */
    private void initRelativeDevice() {
        //列表代码
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // Removes the previous divider, because this method also runs from refreshFragment and
        // would otherwise stack dividers.
        if (mDivider != null) {
            recyclerview.removeItemDecoration(mDivider);
        }
        mDivider = new ListDividerDecoration(mContext, LinearLayout.VERTICAL, null);
        recyclerview.addItemDecoration(mDivider);
        // A new adapter starts with no data; initAdapterData fills it when the device list
        // arrives.
        mAdapter = new AllofDeviceAdapter(mContext, R.layout.item_list_popup, null);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Marks the tapped row and collapses the list by clicking the menu. Tapping the
                // device already shown changes nothing more.
                mAdapter.setSelectPosition(position);
                // 收起菜单
                menu.performClick();
                if (device_id.equals(listForSwitch.get(position).getImei())) {//当前Fragment的设备如果和点击的设备是同一个，则不切换
                    return;
                }
                // The location string is split on a comma. The second part goes as the third
                // argument and the first part as the fourth, so "113.9,22.5" yields 22.5 then
                // 113.9. With fewer than two parts both are 0. The host must be a
                // WatchOldFragmentEntryActivity for the cast to succeed.
                String[] loc = listForSwitch.get(position).getLocation().split(",");
                ((WatchOldFragmentEntryActivity) getActivity()).setInfoAndSwitchFragmentNew(
                        listForSwitch.get(position).getImei(),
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
     * Reruns the whole setup for a device change made by the host: status request, list rebuild,
     * switch-list reload, and the placeholder battery and step values.
     */
    public void refreshFragment() {
        getConfig();
        initRelativeDevice();
        initMenu();
        setBatteryLineNew(BATTERY3, 50);
        setStepNumber(0);
        onlineStatus();//电量
    }

    /**
     * Fetches the account's bound devices. For each user index it scans that group's watches for
     * the current device_id, and the group that contains it becomes the switch list, with the
     * matching row selected. The break leaves only the inner loop, so later groups are still
     * scanned. When no group contains the device, the menu's visibility is left unchanged.
     */
    public void initAdapterData() {
        HttpHelper.getInstance().doRequest(HttpUrls.getBindDevicesListNew(), 2, null,
                new INetWorkCallBack() {
                    @Override
                    public void onNext(String json) {
                        // A null menu means the views were unbound before the reply arrived.
                        if (menu == null) {
                            return;
                        }
                        BaseListData<DeviceListEntity> listData = (BaseListData<DeviceListEntity>) SerialUtil.jsonToObject(json, new TypeToken<BaseListData<DeviceListEntity>>() {
                        }.getType());
                        if (listData != null && listData.getList() != null && listData.getList().size() > 0) {
                            for (int i = 0; i < listData.getList().size(); i++) {
                                List<DeviceListEntity.WatchsBean> watchList = DeviceUtil.getAllDevicesByUserIndex(i, listData.getList());
                                for (int j = 0; j < watchList.size(); j++) {
                                    DeviceListEntity.WatchsBean bean = watchList.get(j);
                                    if (bean != null && device_id.equals(bean.getImei())) {
                                        // isShowDeviceSwitch makes the card visible, but the lines
                                        // that follow hide it again; the net effect is a visible
                                        // menu with the list collapsed.
                                        isShowDeviceSwitch(true);
                                        if (listForSwitch == null) {
                                            listForSwitch = new ArrayList<>();
                                        } else {
                                            listForSwitch.clear();
                                        }
                                        listForSwitch.addAll(watchList);
                                        if (listForSwitch.size() > 0) {
                                            isChecked = false;
                                            menu.setVisibility(View.VISIBLE);
                                            menu.setSelected(isChecked);
                                            recyclerview.setVisibility(View.GONE);
                                            card.setVisibility(View.GONE);
                                            mAdapter.addDatas(watchList);
                                            mAdapter.setSelectPosition(j);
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
                    public void onErro(String erroCode) {
                        if (menu == null) {
                            return;
                        }
                        // Any request error hides the menu and the switch list.
                        isShowDeviceSwitch(false);
                    }
                });
    }

    /**
     * Shows or hides the menu and the card together; the recycler view's own visibility is not
     * touched here.
     */
    public void isShowDeviceSwitch(boolean show) {
        if (show) {
            menu.setVisibility(View.VISIBLE);
            card.setVisibility(View.VISIBLE);
        } else {
            menu.setVisibility(View.GONE);
            card.setVisibility(View.GONE);
        }
    }

    private void toHealthDynamic() {
        // L05 opens the older tabbed screen, while L01 and H67, the other models routed here from
        // onClick, open the newer one.
        if (deviceModel.equals("L05")) {
            Intent intent_health = new Intent(getActivity(), HealthDynamicsTabActivity.class);
            intent_health.putExtra("device_id", device_id);
            startActivity(intent_health);
        } else {
            Intent intent_health = new Intent(getActivity(), HealthDynamicsTabNewActivity.class);
            intent_health.putExtra("device_id", device_id);
            startActivity(intent_health);
        }
    }

    public void toVoiceChat() {
        // Opened for a result so that an OK return can clear the unread badge.
        Intent intent = new Intent(getActivity(), VoiceChatNewActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_model", deviceModel);
        startActivityForResult(intent, REQUEST_CHILD_VOICE_CHAT);
    }

    private void showVoiceNotice(int count) {
        // Shows the badge only for a positive count; zero or a negative count hides it.
        if (count > 0) {
            notice.setBadgeCount(count);
            notice.setVisibility(View.VISIBLE);
        } else {
            hideVoiceNotice();
        }
    }

    private void hideVoiceNotice() {
        // INVISIBLE keeps the badge's layout space, so surrounding views do not shift when it
        // toggles.
        notice.setVisibility(View.INVISIBLE);
    }

    /**
     * Buckets a percentage into levels 1 to 6 using the thresholds 20, 50, 70, 90 and 100. So 19
     * gives 1, 20 gives 2, 50 gives 3, 89 gives 4, 99 gives 5, and 100 or more gives 6; any
     * negative value gives 1.
     */
    private int getBattery(int batteryDeng) {
        int battery;
        if (batteryDeng < 20) {
            battery = 1;
        } else if (batteryDeng < 50) {
            battery = 2;
        } else if (batteryDeng < 70) {
            battery = 3;
        } else if (batteryDeng < 90) {
            battery = 4;
        } else if (batteryDeng < 100) {
            battery = 5;
        } else {
            battery = 6;
        }
        return battery;
    }
}
