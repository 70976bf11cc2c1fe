/*
 * Hosts one device-detail fragment in the fl_container frame and chooses that fragment from a
 * device type code and model string. onCreate reads the device fields from the launching Intent,
 * checks them, fills the title bar and calls setFragmentByType. setFragmentByType maps the codes
 * to a TYPE_ constant, and setFragment copies the shared device fields into a cached fragment and
 * replaces the container with it. Another device can be shown in three ways: the related-device
 * popup, setInfoAndSwitchFragment or setInfoAndSwitchFragmentNew. Each of them must update the
 * device fields before setFragment runs, because the fragments are fed from those fields.
 */
package com.privanor.activity.index.watch_old;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.activity.index.contact.MessageRecordActivity;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchAlarmFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchJiAiFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchMatressFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchMilanFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchPhoneFourGFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchPhoneFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchStickFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchWatchFourGFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchWatchFragment;
import com.privanor.adapter.WatchOldPopupRelateDeviceAdapter;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.entity.WatchOldPopupRelateDeviceEntity;
import com.privanor.util.LogUtil;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.util.device.DeviceTypeUtil;
import com.pingantong.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Also handles clicks for the back button, the message button and the device-switch strip, which
 * ButterKnife binds to onClick.
 */
public class WatchOldFragmentEntryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fetched lazily in setFragment. Each setFragment call replaces fragmentTransaction with a new
     * transaction, so a transaction is never reused after commit.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Current device state. setFragment and the replaceTo methods read these fields, not their own
     * parameters, so every switch path writes them first.
     */
    private String device_id;
    private String device_type;
    private String device_model;
    private String name;
    private String phone;
    /**
     * Both are -200 when the launching Intent has no coordinates. No real latitude or longitude
     * reaches that value.
     */
    private double lat, lng;
    private String header;

    /**
     * Internal fragment selectors. setFragmentByType maps the incoming string type codes to these,
     * and hideFragment looks fragments up by their decimal form used as a tag.
     */
    private final int TYPE_WATCH = 0;
    private final int TYPE_STICK = 4;
    private final int TYPE_MATTRESS = 3;
    private final int TYPE_PHONE = 7;
    private final int TYPE_PHONE_4G = 71;
    private final int TYPE_WATCH_4G = 72;
    private final int TYPE_ALARM_S9 = 129;
    private final int TYPE_ALARM_S3 = 123;
    private final int TYPE_JIAI_DEV_L01 = 1301;
    private final int TYPE_JIAI_DEV_L03 = 1303;
    private final int TYPE_JIAI_DEV_L05 = 1305;
    private final int TYPE_JIAI_DEV_H67 = 1367;
    private final int TYPE_JIAI_DEV_W3 = 1333;
    private final int TYPE_MILAN_DEV_A1 = 1334;
    private final int TYPE_ALARM_SZ = 121;


    /**
     * Each fragment instance is created on first use and then kept, so a later switch to the same
     * type reuses the instance and only refreshes its data through the setters.
     */
    private DeviceSwitchWatchFragment fragmentWatch;

    private DeviceSwitchStickFragment fragmentStick;

    private DeviceSwitchMatressFragment fragmentMattress;

    private DeviceSwitchPhoneFragment fragmentPhone;
    private DeviceSwitchPhoneFourGFragment fragmentPhoneFourG;

    private DeviceSwitchWatchFourGFragment fragmentWatchFourG;

    private DeviceSwitchJiAiFragment fragmentJiAiWatch;
    private DeviceSwitchAlarmFragment fragmentAlarm;

    private DeviceSwitchMilanFragment fragmentMilan;


    /**
     * Set by hideFragment to the fragment found by tag and then hidden in the given transaction.
     */
    private Fragment lastFragment;

    @BindView(R.id.ibtn_menu)
    ImageButton ibtnMenu;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.current_devices_name)
    TextView currentDevicesName;
    @BindView(R.id.current_devices_arrow)
    ImageView currentDevicesArrow;
    @BindView(R.id.sub_device_list)
    LinearLayout subDeviceList;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    private Handler myHandler = new Handler();

    /**
     * Popup content, inflated anew on every showPopupWindow call.
     */
    private View view;
    private WatchOldPopupRelateDeviceAdapter adapter;
    /**
     * dataList holds every device the popup can offer. dataListTemp is the copy actually shown,
     * which is dataList without the current device.
     */
    private List<WatchOldPopupRelateDeviceEntity> dataList;
    private List<WatchOldPopupRelateDeviceEntity> dataListTemp;
    private PopupWindow popupWindow;

    private ListView deviceItemList;

    private BindDeviceEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.e("--onCreateView1----------" + System.currentTimeMillis());
        // Dropping the saved fragment state before super.onCreate stops the support library from
        // restoring old fragments after a process restart. The container is then always rebuilt
        // from the Intent by setFragmentByType.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_201708_fragment_container);
        ButterKnife.bind(this);
        // These extra keys match the ones toMessage sends to MessageRecordActivity.
        device_id = getIntent().getStringExtra("device_id");
        name = getIntent().getStringExtra("device_name");
        device_type = getIntent().getStringExtra("device_type");
        device_model = getIntent().getStringExtra("device_model");
        phone = getIntent().getStringExtra("device_phone");
        lat = getIntent().getDoubleExtra("location_lat", -200);
        lng = getIntent().getDoubleExtra("location_lng", -200);
        header = getIntent().getStringExtra("imagepath");
        // Rejects a null id, or a null or empty type or name, with a toast and finishes. The
        // return skips the rest of onCreate, which would otherwise use these null fields.
        if (device_id == null || device_id.length() < 0 || device_type == null || device_type.length() < 1 || name == null || name.length() < 1) {
            Toast.makeText(this, getString(R.string.error_transmit_parameter), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        LogUtil.e("device_id:" + device_id + "\nphone:" + phone);
        initTitleBar();
        dataList = new ArrayList<>();
        dataListTemp = new ArrayList<>();
        // Seeds dataList with the current device. The entry is tagged TYPE_WATCH whatever
        // device_type is, so picking it in the popup would route to the watch fragment.
        WatchOldPopupRelateDeviceEntity entity = new WatchOldPopupRelateDeviceEntity();
        entity.setName(name);
        entity.setHeadIcon(header);
        entity.setImei(device_id);
        entity.setDeviceType(TYPE_WATCH);
        dataList.add(entity);
        // dataListTemp was just created empty, so here the arrow is hidden and the loop below
        // finds nothing. showPopupWindow recomputes both from dataList.
        if (dataListTemp.size() > 1) {
            currentDevicesArrow.setVisibility(View.VISIBLE);
        } else {
            currentDevicesArrow.setVisibility(View.GONE);
        }
        for (int i = 0; i < dataListTemp.size(); i++) {
            if (device_id.equals(dataListTemp.get(i).getImei())) {
                dataListTemp.remove(i);
                break;
            }
        }
        // The strip shows the device type's display name, while the title bar shows the device
        // name.
        currentDevicesName.setText(getDeviceTypeName(device_type));
        // Runs last, after the title bar and lists are set up, because it commits the first
        // fragment transaction.
        setFragmentByType();
    }

    /** Shows the fragment of the current device's type and model. */
    private void setFragmentByType() {
        // Exact string matches on device_type, with device_model refining types "0" and "7".
        // Example: type "7" with model "S9" gives TYPE_ALARM_S9, the same as type "129". Type "7"
        // with a null or unknown model falls to TYPE_PHONE.
        if ("0".equals(device_type)) {
            if ("Z1EH".equals(device_model)) {
                setFragment(TYPE_WATCH_4G, device_id);
            } else {
                setFragment(TYPE_WATCH, device_id);
            }
        } else if ("1".equals(device_type)) {
            setFragment(TYPE_WATCH, device_id);
        } else if ("4".equals(device_type)) {
            setFragment(TYPE_STICK, device_id);
        } else if ("3".equals(device_type)) {
            setFragment(TYPE_MATTRESS, device_id);
        } else if ("7".equals(device_type)) {
            if ("Z7F".equals(device_model)) {
                setFragment(TYPE_PHONE_4G, device_id);
            }else if("S9".equals(device_model)){
                setFragment(TYPE_ALARM_S9, device_id);
            }else  if("S3".equals(device_model) ){
                setFragment(TYPE_ALARM_S3, device_id);
            }else  if("S100".equals(device_model)){
                setFragment(TYPE_ALARM_SZ, device_id);
            }else {
                setFragment(TYPE_PHONE, device_id);
            }


        } else if ("129".equals(device_type)) {
            setFragment(TYPE_ALARM_S9, device_id);
        } else if ("123".equals(device_type)) {
            setFragment(TYPE_ALARM_S3, device_id);
        }else if ("1301".equals(device_type)) {
            setFragment(TYPE_JIAI_DEV_L01, device_id);
        }else if ("1303".equals(device_type)) {
            setFragment(TYPE_JIAI_DEV_L03, device_id);
        }else if ("1305".equals(device_type)) {
            setFragment(TYPE_JIAI_DEV_L05, device_id);
        }else if ("1367".equals(device_type)) {
            setFragment(TYPE_JIAI_DEV_H67, device_id);
        }else if ("121".equals(device_type)) {
            setFragment(TYPE_ALARM_SZ, device_id);
        }else if ("1333".equals(device_type)) {
            setFragment(TYPE_JIAI_DEV_W3, device_id);
        }else if ("1334".equals(device_type)) {
            setFragment(TYPE_MILAN_DEV_A1, device_id);
        } else {
            setFragment(TYPE_WATCH, device_id);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Delegates to DeviceTypeUtil with this activity as the context, for example to resolve string
     * resources.
     */
    public String getDeviceTypeName(String device_type) {
        return DeviceTypeUtil.getDeviceTypeName(this, device_type);
    }


    public void initTitleBar() {
        ibtnBack.setVisibility(View.VISIBLE);
        // Names holding a '%' are treated as URL-encoded and decoded as UTF-8. Example: "a%20b" is
        // shown as "a b".
        if (name.contains("%")) {
            try {
                tvTitle.setText(URLDecoder.decode(name, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                tvTitle.setText(name);
            }
        } else {
            tvTitle.setText(name);
        }
        // The menu button is hidden, but it keeps the message icon and its toMessage click
        // handler.
        menuText.setVisibility(View.GONE);
        ibtnMenu.setVisibility(View.GONE);
        ibtnMenu.setImageResource(R.drawable.baby_icon_message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this as the application's current activity on every resume, so the value
        // follows whichever activity came to the front last.
        BaseApplication.getInstances().setCurrentActivity(this);
    }

    /**
     * Looks up a previous fragment by the tag of the given type and hides it in the given
     * transaction. Only the watch, phone, mattress and stick types are matched; for any other type
     * lastFragment keeps its earlier value.
     */
    public void hideFragment(FragmentTransaction fragmentTransaction, int type) {
        switch (type) {
            case TYPE_WATCH: {
                lastFragment = fragmentManager.findFragmentByTag(TYPE_WATCH + "");
                break;
            }
            case TYPE_PHONE: {
                lastFragment = fragmentManager.findFragmentByTag(TYPE_PHONE + "");
                break;
            }
            case TYPE_MATTRESS: {
                lastFragment = fragmentManager.findFragmentByTag(TYPE_MATTRESS + "");
                break;
            }
            case TYPE_STICK: {
                lastFragment = fragmentManager.findFragmentByTag(TYPE_STICK + "");
                break;
            }
        }
        fragmentTransaction.hide(lastFragment);
    }


    /**
     * Switches this screen to another device from outside the popup. The fields are overwritten
     * first because switchFragment reads them through setFragmentByType.
     */
    public void setInfoAndSwitchFragment(String device_id, String device_type, double mLat, double mLon, String name, String phone, String imagePath, int fragmentType) {
        this.device_id = device_id;
        // Clearing the model means the model checks in setFragmentByType never match. Example:
        // type "7" always goes to TYPE_PHONE and type "0" to TYPE_WATCH on this path.
        this.device_model = null;
        this.name = name;
        this.device_type = device_type;
        this.phone = phone;
        lat = mLat;
        lng = mLon;
        header = imagePath;
        initTitleBar();
        currentDevicesName.setText(getDeviceTypeName(device_type));
        switchFragment();
    }

    /**
     * Same as setInfoAndSwitchFragment, but it keeps the caller's model, so 4G and alarm models
     * are still told apart.
     */
    public void setInfoAndSwitchFragmentNew(String device_id, String device_type, double mLat, double mLon, String name, String phone, String imagePath, int fragmentType, String device_model) {
        this.device_id = device_id;
        this.name = name;
        this.device_type = device_type;
        this.phone = phone;
        lat = mLat;
        lng = mLon;
        header = imagePath;
        this.device_model = device_model;
        initTitleBar();
        currentDevicesName.setText(getDeviceTypeName(device_type));
        switchFragment();
    }

    /** Shows the fragment of the device switched to; the fragment on show is removed first so that it is made anew. */
    private void switchFragment() {
        // commitNow removes the shown fragment synchronously. The removal is therefore finished
        // before setFragmentByType queues the replace, even when the new fragment is the same
        // cached instance.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        }
        setFragmentByType();
    }

    /**
     * Popup positions: -1 until the first pick. onItemClick sets currentPosition before calling
     * setFragment and copies it into lastPosition afterwards.
     */
    private int currentPosition = -1;
    private int lastPosition = -1;

    /**
     * Only the field device_id is passed on to the fragments. Callers set that field first, as
     * onItemClick does before calling this.
     */
    public void setFragment(int TYPE, String IMEI) {
        if (null == fragmentManager) {
            fragmentManager = getSupportFragmentManager();
        }
        // A new transaction each call, because a committed FragmentTransaction cannot be reused.
        fragmentTransaction = fragmentManager.beginTransaction();

        // Takes the hide path only after a popup pick, when an earlier pick exists and the new
        // position differs from it. The first pick and the Intent-driven paths skip it.
        if (lastPosition != -1 && lastPosition != currentPosition) {
            hideFragment(fragmentTransaction, TYPE);
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        switch (TYPE) {
            case TYPE_WATCH: {
                // Same pattern in every case: create once, push the current fields through the
                // setters, replace the container and commit asynchronously.
                if (null == fragmentWatch) {
                    fragmentWatch = new DeviceSwitchWatchFragment();
                }
                fragmentWatch.setDevice_id(device_id);
                fragmentWatch.setDeviceType(device_type);
                fragmentWatch.setmLat(lat);
                fragmentWatch.setmLon(lng);
                fragmentWatch.setName(name);
                fragmentWatch.setPhone(phone);
                fragmentWatch.setHeadimagePath(header);
                fragmentTransaction.replace(R.id.fl_container, fragmentWatch);
                fragmentTransaction.commit();
                break;
            }
            case TYPE_STICK: {
                if (null == fragmentStick) {
                    fragmentStick = new DeviceSwitchStickFragment();
                }
                fragmentStick.setDevice_id(device_id);
                fragmentStick.setDeviceType(device_type);
                fragmentStick.setmLat(lat);
                fragmentStick.setmLon(lng);
                fragmentStick.setName(name);
                fragmentStick.setPhone(phone);
                fragmentStick.setHeadimagePath(header);
                fragmentTransaction.replace(R.id.fl_container, fragmentStick);
                fragmentTransaction.commit();
                break;
            }
            case TYPE_MATTRESS: {
                if (null == fragmentMattress) {
                    fragmentMattress = new DeviceSwitchMatressFragment();
                }
                // The mattress fragment gets the id converted from decimal to lowercase hex with a
                // "0" appended. Example: "255" becomes "ff0". A non-decimal id makes
                // Long.parseLong throw NumberFormatException here.
                fragmentMattress.setDevice_id(Long.toHexString(Long.parseLong(device_id)) + "0");
                fragmentMattress.setDeviceType(device_type);
                fragmentMattress.setmLat(lat);
                fragmentMattress.setmLon(lng);
                fragmentMattress.setName(name);
                fragmentMattress.setPhone(phone);
                fragmentMattress.setHeadimagePath(header);
                fragmentTransaction.replace(R.id.fl_container, fragmentMattress);
                fragmentTransaction.commit();
                break;
            }
            case TYPE_PHONE: {
                if (null == fragmentPhone) {
                    fragmentPhone = new DeviceSwitchPhoneFragment();
                }
                fragmentPhone.setDevice_id(device_id);
                fragmentPhone.setDeviceType(device_type);
                fragmentPhone.setmLat(lat);
                fragmentPhone.setmLon(lng);
                fragmentPhone.setName(name);
                fragmentPhone.setPhone(phone);
                fragmentPhone.setHeadimagePath(header);
                fragmentTransaction.replace(R.id.fl_container, fragmentPhone);
                fragmentTransaction.commit();
                break;
            }
            // The 4G, JiAi, alarm and Milan fragments also receive device_model, and the older
            // types do not.
            case TYPE_PHONE_4G: {
                if (null == fragmentPhoneFourG) {
                    fragmentPhoneFourG = new DeviceSwitchPhoneFourGFragment();
                }
                fragmentPhoneFourG.setDevice_id(device_id);
                fragmentPhoneFourG.setDeviceType(device_type);
                fragmentPhoneFourG.setDeviceModel(device_model);
                fragmentPhoneFourG.setmLat(lat);
                fragmentPhoneFourG.setmLon(lng);
                fragmentPhoneFourG.setName(name);
                fragmentPhoneFourG.setPhone(phone);
                fragmentPhoneFourG.setHeadimagePath(header);
                fragmentTransaction.replace(R.id.fl_container, fragmentPhoneFourG);
                fragmentTransaction.commit();
                break;
            }
            case TYPE_WATCH_4G: {
                if (null == fragmentWatchFourG) {
                    fragmentWatchFourG = new DeviceSwitchWatchFourGFragment();
                }
                fragmentWatchFourG.setDevice_id(device_id);
                fragmentWatchFourG.setDeviceType(device_type);
                fragmentWatchFourG.setDeviceModel(device_model);
                fragmentWatchFourG.setmLat(lat);
                fragmentWatchFourG.setmLon(lng);
                fragmentWatchFourG.setName(name);
                fragmentWatchFourG.setPhone(phone);
                fragmentWatchFourG.setHeadimagePath(header);
                fragmentTransaction.replace(R.id.fl_container, fragmentWatchFourG);
                fragmentTransaction.commit();
                break;
            }
            // Several type codes share one fragment class, which receives device_type and
            // device_model to tell them apart.
            case TYPE_JIAI_DEV_H67:
            case TYPE_JIAI_DEV_L01:
            case TYPE_JIAI_DEV_L03:
            case TYPE_JIAI_DEV_L05:
                replaceToJiaiFragment();
                break;
            case TYPE_ALARM_S9:
            case TYPE_ALARM_S3:
            case TYPE_ALARM_SZ:
                replaceToAlarmFragment();
                break;
            case TYPE_JIAI_DEV_W3:
                replaceToJiaiFragment();
                break;
            case TYPE_MILAN_DEV_A1:
                replaceToMilanFragment();
                break;
        }
    }

    /**
     * Relies on fragmentTransaction having been started by setFragment. It commits that same
     * transaction.
     */
    private void replaceToMilanFragment() {
        if (null == fragmentMilan) {
            fragmentMilan = new DeviceSwitchMilanFragment();
        }
        fragmentMilan.setDevice_id(device_id);
        fragmentMilan.setDeviceType(device_type);
        fragmentMilan.setDeviceModel(device_model);
        fragmentMilan.setmLat(lat);
        fragmentMilan.setmLon(lng);
        fragmentMilan.setName(name);
        fragmentMilan.setPhone(phone);
        fragmentMilan.setHeadimagePath(header);
        fragmentTransaction.replace(R.id.fl_container, fragmentMilan);
        fragmentTransaction.commit();
    }

    /**
     * Shared by all JiAi types, including W3. It reuses the one cached JiAi fragment, which
     * receives device_type and device_model.
     */
    private void replaceToJiaiFragment() {
        if (null == fragmentJiAiWatch) {
            fragmentJiAiWatch = new DeviceSwitchJiAiFragment();
        }
        fragmentJiAiWatch.setDevice_id(device_id);
        fragmentJiAiWatch.setDeviceType(device_type);
        fragmentJiAiWatch.setDeviceModel(device_model);
        fragmentJiAiWatch.setmLat(lat);
        fragmentJiAiWatch.setmLon(lng);
        fragmentJiAiWatch.setName(name);
        fragmentJiAiWatch.setPhone(phone);
        fragmentJiAiWatch.setHeadimagePath(header);
        fragmentTransaction.replace(R.id.fl_container, fragmentJiAiWatch);
        fragmentTransaction.commit();
    }

    /**
     * Serves the three alarm types. The model passed along is what tells S9, S3 and S100 apart
     * when they arrive as type "7".
     */
    private void replaceToAlarmFragment() {
        if (null == fragmentAlarm) {
            fragmentAlarm = new DeviceSwitchAlarmFragment();
        }
        fragmentAlarm.setDevice_id(device_id);
        fragmentAlarm.setDeviceType(device_type);
        fragmentAlarm.setDeviceModel(device_model);
        fragmentAlarm.setmLat(lat);
        fragmentAlarm.setmLon(lng);
        fragmentAlarm.setName(name);
        fragmentAlarm.setPhone(phone);
        fragmentAlarm.setHeadimagePath(header);
        fragmentTransaction.replace(R.id.fl_container, fragmentAlarm);
        fragmentTransaction.commit();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.ibtn_back, R.id.ibtn_menu, R.id.sub_device_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_menu: {
                toMessage();
                break;
            }
            case R.id.sub_device_list: {
                showPopupWindow();
                break;
            }
        }
    }

    /**
     * Opens the message record screen for the current device, using the same extra keys onCreate
     * reads, so that screen can take the same device fields.
     */
    private void toMessage() {
        Intent intent = new Intent(this, MessageRecordActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("imagepath", header);
        intent.putExtra("device_name", name);
        intent.putExtra("device_type", device_type);
        startActivity(intent);
    }

    /**
     * Rebuilds the device list on every open so it reflects the latest dataList and device_id. The
     * arrow is flipped to point up while the popup is shown.
     */
    public void showPopupWindow() {
        currentDevicesArrow.setImageResource(R.drawable.device_switch_201708_top);
        view = LayoutInflater.from(this).inflate(R.layout.layout_201708_popup_device_switch, null, false);
        deviceItemList = (ListView) view.findViewById(R.id.relate_device_list);
        // Refills dataListTemp from dataList and then drops the first entry whose IMEI equals the
        // current device_id. Only one match is removed, so duplicates after it stay.
        if (dataListTemp == null) {
            dataListTemp = new ArrayList<>();
        } else {
            dataListTemp.clear();
        }
        dataListTemp.addAll(dataList);
        for (int i = 0; i < dataListTemp.size(); i++) {
            if (device_id.equals(dataListTemp.get(i).getImei())) {
                dataListTemp.remove(i);
                break;
            }
        }
        // The arrow stays visible only when at least one other device remains to switch to.
        if (dataListTemp.size() > 0) {
            currentDevicesArrow.setVisibility(View.VISIBLE);
        } else {
            currentDevicesArrow.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deviceItemList.getLayoutParams();
        // Width is fixed at 120dp. With fewer than 3 entries the list wraps its height; with 3 or
        // more it is capped at 120dp and scrolls.
        if (dataListTemp.size() < 3) {
            layoutParams.width = QuanjiakanUtil.dip2px(WatchOldFragmentEntryActivity.this, 120);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = QuanjiakanUtil.dip2px(WatchOldFragmentEntryActivity.this, 120);
            layoutParams.height = QuanjiakanUtil.dip2px(WatchOldFragmentEntryActivity.this, 120);
        }

        deviceItemList.setLayoutParams(layoutParams);
        // A new adapter over dataListTemp each time, so the list shows the filtered copy and not
        // dataList.
        adapter = new WatchOldPopupRelateDeviceAdapter(this, dataListTemp);
        deviceItemList.setAdapter(adapter);
        deviceItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hidePopupWindow();
                // The row id, cast to int, serves as the popup position and is also the key passed
                // to getDataItemByPosition.
                currentPosition=(int)l;
                switch (adapter.getDataItemByPosition(l).getDeviceType()) {
                    case TYPE_WATCH: {
                        // device_id is updated before setFragment because setFragment feeds
                        // fragments from the field. Only device_id and the type label change;
                        // name, phone, coordinates and header keep their previous values.
                        device_id = adapter.getDataItemByPosition(l).getImei();
                        setFragment(TYPE_WATCH, adapter.getDataItemByPosition(l).getImei());
                        currentDevicesName.setText(getDeviceTypeName(adapter.getDataItemByPosition(l).getDeviceType() + ""));
                        break;
                    }
                    case TYPE_STICK: {
                        device_id = adapter.getDataItemByPosition(l).getImei();
                        setFragment(TYPE_STICK, adapter.getDataItemByPosition(l).getImei());
                        currentDevicesName.setText(getDeviceTypeName(adapter.getDataItemByPosition(l).getDeviceType() + ""));
                        break;
                    }
                    case TYPE_MATTRESS: {
                        device_id = adapter.getDataItemByPosition(l).getImei();
                        setFragment(TYPE_MATTRESS, adapter.getDataItemByPosition(l).getImei());
                        currentDevicesName.setText(getDeviceTypeName(adapter.getDataItemByPosition(l).getDeviceType() + ""));
                        break;
                    }
                    case TYPE_PHONE: {
                        device_id = adapter.getDataItemByPosition(l).getImei();
                        setFragment(TYPE_PHONE, adapter.getDataItemByPosition(l).getImei());
                        currentDevicesName.setText(getDeviceTypeName(adapter.getDataItemByPosition(l).getDeviceType() + ""));
                        break;
                    }
                }
                // Runs for every pick, including device types not matched above, which leave the
                // fragment unchanged.
                lastPosition = currentPosition;
            }
        });
        // The PopupWindow is created once, focusable and full-size, and later opens only swap in
        // the newly inflated content.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            popupWindow.setContentView(view);
        }
        // Outside touches dismiss the popup, which fires the dismiss listener below.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Every dismissal flips the arrow back to point down, whether from an outside touch or
        // from hidePopupWindow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                currentDevicesArrow.setImageResource(R.drawable.device_switch_201708_bottom);
            }
        });
        // A background drawable is set so the outside-touch dismissal takes effect. A transparent
        // color keeps it invisible.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Anchored under the device-switch strip with a 5dp vertical gap.
        popupWindow.showAsDropDown(subDeviceList, 0, QuanjiakanUtil.dip2px(WatchOldFragmentEntryActivity.this, 5));
    }

    /**
     * Only dismisses when the popup exists and is showing, so calling it again is harmless. The
     * arrow reset here repeats the one done by the dismiss listener.
     */
    public void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            currentDevicesArrow.setImageResource(R.drawable.device_switch_201708_bottom);
        }
    }
}
