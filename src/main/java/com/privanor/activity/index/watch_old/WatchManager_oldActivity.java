/*
 * Shows and edits the runtime settings of one wearable device, identified by the "device_id"
 * extra, whose "device_type" extra selects child, old or phone labels and rows. onCreate checks
 * the id, builds the title and views, then loads the current settings over HTTP into the toggles
 * and into bean1 wrapped by resultBean1. Each setting action changes one field of bean1,
 * serializes resultBean1 with Gson, sends it through NattyClientHelper and records which setting
 * is pending in `button`. A RunTimeEvent carrying code 200 then applies that pending value to the
 * screen, while RunTimeResultEvent pushes device state for this IMEI; both arrive via EventBus
 * only between onStart and onStop.
 */
package com.privanor.activity.index.watch_old;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privanor.activity.index.contact.BindingAndUnbundActivity;
import com.privanor.activity.index.contact.BrightScreenTimeDialog;
import com.privanor.activity.index.contact.LocationModeDialog;
import com.privanor.activity.index.contact.ResumeByAlarmActivity;
import com.privanor.activity.index.contact.SoundSettingsActivity;
import com.privanor.activity.index.contact.bean.RunTimeEvent;
import com.privanor.activity.index.contact.bean.RunTimeResultEvent;
import com.privanor.activity.index.contact.bean.WatchInfoActivity;
import com.privanor.activity.index.watch.DefaultWatcthDeviceListActivity;
import com.privanor.activity.index.watch_child.ChildWatchCardActivity;
import com.privanor.activity.index.watch_child.elder.ShortcutKeyActivity;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.constants.DeviceConstants;
import com.privanor.entity.RunTimeCategoryBean;
import com.privanor.entity.result.RuntimeResultBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.util.media.NattyClientHelper;
import com.example.greendao.dao.RunTimeCategoryBeanDao;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One listener instance serves every clickable row and toggle; onClick tells them apart by view
 * id.
 */
public class WatchManager_oldActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These toggles keep their on/off state in the selected flag, not the checked flag, and
     * onClick reads isSelected to choose the value to request.
     */
    private ToggleButton btn_on_line, btn_watch_miss, btn_electricity;
    /**
     * Which of these rows are visible depends on the device type and is decided in initView.
     */
    private RelativeLayout rlt_screen_set, rlt_sound_set, rlt_default_device, rlt_auto_connect,
            rlt_baby_card,
            rlt_watch_info, rlt_open_close, rlt_scene_mode, rlt_location_mode, bund_unbund,
            rlt_electricity, rlt_quick_key;
    private TextView tv_sound_set, watch_info, tv_auto_connect_hint, tv_open_close_hint;
    private ImageButton ibtn_back;
    private TextView tv_title;
    private String watchBell;
    private String phoneNumber;//家庭绑定的手机号
    /**
     * type must be non-null, because initView calls type.equals on it and setInitView and
     * setTitleName switch on it. mode holds the location or scene mode chosen in a dialog;
     * onRunTimeEvent stores it for the device once the device confirms.
     */
    private String type, mode, status, device_id, watchName, imagePath, watch_phonenum;//type:类型(child-儿童,old-老年，phone-手机)
    private TextView tv_name_card, tv_screen_time, tv_mode, tv_default_device;
    /**
     * Local power-saving flag. It is reset to false after a successful load and set to true on a
     * load error, and it flips only when a power-saving request is confirmed.
     */
    private boolean isSavePower;
    /**
     * Holds the scene mode dialog so that onRunTimeEvent can close it after the device confirms
     * the new mode; its confirm button does not close it.
     */
    private Dialog remindDialog;
    private TextView tv_mode1, tv_mode2, tv_mode4;
    private ImageView iv_icon3, iv_icon0, iv_icon8;
    private RunTimeCategoryBean bean;
    private RunTimeCategoryBeanDao dao;
    private Gson gson;
    /**
     * bean1 is the outgoing RunTime settings object and stays null until a load succeeds, which is
     * why onClick ignores setting actions before then. Each sender changes one field and resends
     * the whole object, so the other fields keep their loaded or last requested values.
     */
    private RuntimeResultBean.ResultsBean.RunTimeBean bean1, runTime;
    /**
     * resultBean1 wraps bean1 with this IMEI and the category "RunTime"; it is the object that
     * Gson serializes for every request.
     */
    private RuntimeResultBean.ResultsBean resultBean1, resultBean;
    private RuntimeResultBean runtimeResultBean;


    /**
     * Extra key for the watch's own number; it is read in onCreate and forwarded unchanged to the
     * card screen.
     */
    public static final String WATCH_PHONENUM = "watch_phonenum";

    /**
     * Screen-light time in seconds, kept as text: "5" when the response has no lightPanel or the
     * load fails.
     */
    private String panel;
    //修改状态
    private int button = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in initTitle and initView.
        setContentView(R.layout.activity_watch_manage);
        //接收传过来的设备的ID
        device_id = getIntent().getStringExtra("device_id");
        watchName = getIntent().getStringExtra("device_name");
        imagePath = getIntent().getStringExtra("imagepath");
        phoneNumber = getIntent().getStringExtra("device_phone");
        type = getIntent().getStringExtra("device_type");

        //手表的电话号码
        watch_phonenum = getIntent().getStringExtra(WATCH_PHONENUM);
        // The id is logged before it is validated, so this may print null.
        LogUtil.e("device_id----" + device_id);
        // A null or empty id ends the screen at once. Finishing inside onCreate skips onStart, so
        // no EventBus registration happens. The rest of the class assumes a non-null device_id,
        // for example in the request URL and in the IMEI match of onRunTimeResultEvent.
        if (null == device_id || device_id.length() < 1) {
            BaseApplication.getInstances().toast(this, getString(R.string.error_transmit_parameter));
            finish();
        } else {
            // gson must exist before any click or event handler runs, since all of them serialize
            // or parse with it.
            dao = getRuntimeDao();
            gson = new Gson();
            // initTitle runs before initView. initView uses the name extra and builds the rows
            // that initData later fills.
            initTitle();
            initView();
            initData();
        }
    }

    //获得runtime的数据库
    private RunTimeCategoryBeanDao getRuntimeDao() {
        // Returns the greenDAO accessor for RunTimeCategoryBean rows from the application's DAO
        // session.
        return BaseApplication.getInstances().getDaoInstant().getRunTimeCategoryBeanDao();
    }

    /**
     * Looks up every view, attaches this activity as click listener, then shows or hides rows by
     * device type. It also sets the card label from the device name, which must be non-null
     * because contains is called on it.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        bund_unbund = (RelativeLayout) findViewById(R.id.rlt_bund_unbund);
        // Only the rows given this listener react to taps. The electricity and auto-connect rows
        // get none; their toggles below do.
        bund_unbund.setOnClickListener(this);
        rlt_open_close = (RelativeLayout) findViewById(R.id.rlt_open_close);
        rlt_open_close.setOnClickListener(this);
        rlt_sound_set = (RelativeLayout) findViewById(R.id.rlt_sound_set);
        rlt_sound_set.setOnClickListener(this);
        rlt_screen_set = (RelativeLayout) findViewById(R.id.rlt_screen_set);
        rlt_screen_set.setOnClickListener(this);
        rlt_baby_card = (RelativeLayout) findViewById(R.id.rlt_baby_card);
        rlt_baby_card.setOnClickListener(this);
        rlt_default_device = (RelativeLayout) findViewById(R.id.rlt_default_device);
        rlt_default_device.setOnClickListener(this);
        rlt_watch_info = (RelativeLayout) findViewById(R.id.rlt_watch_info);
        rlt_location_mode = (RelativeLayout) findViewById(R.id.rlt_location_mode);
        rlt_location_mode.setOnClickListener(this);
        rlt_scene_mode = (RelativeLayout) findViewById(R.id.rlt_scene_mode);
        rlt_scene_mode.setOnClickListener(this);
        rlt_electricity = (RelativeLayout) findViewById(R.id.rlt_electricity);
        rlt_auto_connect = (RelativeLayout) findViewById(R.id.rlt_auto_connect);
        rlt_quick_key = (RelativeLayout) findViewById(R.id.rlt_quick_key);
        rlt_quick_key.setOnClickListener(this);

        tv_default_device = (TextView) findViewById(R.id.tv_default_device);
        tv_open_close_hint = (TextView) findViewById(R.id.tv_open_close_hint);
        tv_auto_connect_hint = (TextView) findViewById(R.id.tv_auto_connect_hint);
        tv_sound_set = (TextView) findViewById(R.id.tv_sound_set);
        watch_info = (TextView) findViewById(R.id.watch_info);
        iv_icon0 = (ImageView) findViewById(R.id.iv_icon0);
        iv_icon3 = (ImageView) findViewById(R.id.iv_icon3);
        iv_icon8 = (ImageView) findViewById(R.id.iv_icon8);
        btn_on_line = (ToggleButton) findViewById(R.id.btn_on_line);
        btn_watch_miss = (ToggleButton) findViewById(R.id.btn_watch_miss);
        btn_electricity = (ToggleButton) findViewById(R.id.btn_electricity);
        btn_on_line.setOnClickListener(this);
        btn_watch_miss.setOnClickListener(this);
        btn_electricity.setOnClickListener(this);
        //根据类型显示相应的信息
        if (type.equals("child")) {
            // For child and old, the auto-connect row is shown and quick keys are hidden; only
            // child shows scene mode and only old shows location mode. Phone hides auto-connect
            // and also the screen, sound and open/close rows. Any other type keeps the layout's
            // own visibility.
            rlt_auto_connect.setVisibility(View.VISIBLE);
            rlt_location_mode.setVisibility(View.GONE);
            rlt_electricity.setVisibility(View.GONE);
            rlt_scene_mode.setVisibility(View.VISIBLE);
            rlt_quick_key.setVisibility(View.GONE);
            tv_mode.setText(R.string.device_manager_location_mode_watch);
        } else if (type.equals("old")) {
            rlt_auto_connect.setVisibility(View.VISIBLE);
            rlt_location_mode.setVisibility(View.VISIBLE);
            rlt_electricity.setVisibility(View.GONE);
            rlt_scene_mode.setVisibility(View.GONE);
            rlt_quick_key.setVisibility(View.GONE);
            tv_mode.setText(R.string.device_manager_location_mode_watch);
        } else if (type.equals("phone")) {
            rlt_auto_connect.setVisibility(View.GONE);
            rlt_location_mode.setVisibility(View.VISIBLE);
            rlt_electricity.setVisibility(View.GONE);
            rlt_scene_mode.setVisibility(View.GONE);
            rlt_quick_key.setVisibility(View.GONE);
            rlt_screen_set.setVisibility(View.GONE);
            rlt_sound_set.setVisibility(View.GONE);
            rlt_open_close.setVisibility(View.GONE);
            tv_mode.setText(R.string.device_manager_location_mode_phone);
        }
        // Labels and icons are filled after visibility is set; setInitView handles the same three
        // types.
        setInitView();
        rlt_watch_info.setOnClickListener(this);
        tv_screen_time = (TextView) findViewById(R.id.tv_screen_time);
        tv_name_card = (TextView) findViewById(R.id.tv_name_card);
        // A '%' marks a URL-encoded name, so "a%20b" becomes "a b" before the card suffix is
        // added.
        if (watchName.contains("%")) {
            try {
                String name = URLDecoder.decode(watchName, "utf-8");
                tv_name_card.setText(name + getString(R.string.jmui_business_card));
            } catch (UnsupportedEncodingException e) {
                // On an unsupported charset only the stack trace is printed and the card label
                // keeps its layout text.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                // A '%' that is not a valid escape, such as in "50%", makes decode throw, and the
                // raw name is shown instead.
                tv_name_card.setText(watchName + getString(R.string.jmui_business_card));
            }
        } else {
            tv_name_card.setText(watchName + getString(R.string.jmui_business_card));
        }
    }

    /**
     * 设置其他控件的初始值
     */
    public void setInitView() {
        // child, old and any unrecognised type all take the watch texts and icons. A default label
        // placed among the cases still matches only when no other case does, so "phone" reaches
        // its own branch. Only the phone branch sets the auto-connect hint.
        switch (type) {
            case "child":
            case "old":
            default:
                tv_default_device.setText(R.string.device_manager_default_device_watch);
                tv_open_close_hint.setText(R.string.device_manager_open_close_hint_watch);
                watch_info.setText(R.string.device_manager_device_info_watch);
                tv_sound_set.setText(R.string.device_manager_sound_set_watch);
                iv_icon0.setImageResource(R.drawable.administration_ico_default);
                iv_icon3.setImageResource(R.drawable.administration_ico_connect);
                iv_icon8.setImageResource(R.drawable.administration_ico_information);
                break;
            case "phone":
                tv_default_device.setText(R.string.device_manager_default_device_phone);
                tv_open_close_hint.setText(R.string.device_manager_open_close_hint_phone);
                tv_auto_connect_hint.setText(R.string.device_manager_auto_connect_hint_phone);
                watch_info.setText(R.string.device_manager_device_info_phone);
                tv_sound_set.setText(R.string.device_manager_sound_set_phone);
                iv_icon0.setImageResource(R.drawable.equipment);
                iv_icon3.setImageResource(R.drawable.connect);
                iv_icon8.setImageResource(R.drawable.information);
                break;

        }
    }

    private void initTitle() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The back button is hidden by default in the layout shared with other screens, so it is
        // made visible here and finishes the activity through onClick.
        ibtn_back.setVisibility(View.VISIBLE);
        ibtn_back.setOnClickListener(this);
        setTitleName(type);
    }

    /**
     * phone gets the phone title; child, old and every other value get the watch title.
     */
    private void setTitleName(String type) {
        switch (type) {
            case "phone":
                tv_title.setText(R.string.device_manager_title_phone);
                break;
            case "child":
            case "old":
                tv_title.setText(R.string.device_manager_title_watch);
                break;
            default:
                tv_title.setText(R.string.device_manager_title_watch);
        }
    }

    /**
     * Runs once from onCreate and again when the sound settings screen returns RESULT_OK. Each run
     * replaces bean1 and resultBean1 with fresh objects built from the server.
     */
    private void initData() {
        loadRunTimeData();
    }

    private void loadRunTimeData() {
        // Settings are fetched by appending this IMEI as the imei query parameter to the runtime
        // URL; the result arrives through the callback below.
        HttpHelper.getInstance().doRequest(this, HttpUrls.getRunTimeData() + "&imei=" + device_id, 2, null, true, new INetWorkCallBack() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(String result) {
                GsonParseUtil gsonParseUtil = new GsonParseUtil(result);
                JsonObject jsonObject = gsonParseUtil.getJsonObject();
                // The settings sit under "object". If it is missing, nothing on screen changes and
                // bean1 and resultBean1 are not rebuilt.
                JsonObject object = jsonObject.getAsJsonObject("object");
                if (object != null) {
                    // New objects are created on every successful load, so a value changed locally
                    // but not yet confirmed is replaced by the server's.
                    resultBean1 = new RuntimeResultBean.ResultsBean();
                    bean1 = new RuntimeResultBean.ResultsBean.RunTimeBean();
                    resultBean1.setIMEI(device_id);
                    resultBean1.setCategory("RunTime");
                    // "1" means on and any other string means off. When a key is absent, its
                    // toggle is left alone and the bean field stays null; default Gson leaves null
                    // fields out of the JSON that is later sent.
                    if (object.has("autoconn")) {
                        if ("1".equals(object.get("autoconn").getAsString())) {
                            btn_on_line.setSelected(true);
                        } else {
                            btn_on_line.setSelected(false);
                        }
                        bean1.setAutoConnection(object.get("autoconn").getAsString());
                    }
                    if (object.has("lossReport")) {
                        if ("1".equals(object.get("lossReport").getAsString())) {
                            btn_watch_miss.setSelected(true);
                        } else {
                            btn_watch_miss.setSelected(false);
                        }
                        bean1.setLossReport(object.get("lossReport").getAsString());
                    }
                    // The server value is shown with an "s" suffix, so "10" is shown as "10s";
                    // with no value the text falls back to "5s".
                    if (object.has("lightPanel")) {
                        panel = object.get("lightPanel").getAsString();
                        tv_screen_time.setText(panel + "s");
                    } else {
                        panel = "5";
                        tv_screen_time.setText(panel + "s");
                    }
                    bean1.setLightPanel(panel);
                    // A missing bell, or the literal text "(null)", is replaced by "00,00". This
                    // value is later passed to the sound settings screen.
                    if (object.has("bell") && !"(null)".equals(object.get("bell").getAsString())) {
                        watchBell = object.get("bell").getAsString();
                    } else {
                        watchBell = "00,00";
                    }
                    bean1.setWatchBell(watchBell);
                    // A model of "0" is stored as "1" both in the application's per-device mode
                    // and in bean1, while any other value, such as "2", is kept as is. Without a
                    // model key, neither is updated.
                    if (object.has("model")) {
                        if ("0".equals(object.get("model").getAsString())) {
                            BaseApplication.getInstances().setMode("1", device_id);
                            bean1.setModel("1");
                        } else {
                            BaseApplication.getInstances().setMode(object.get("model").getAsString(), device_id);
                            bean1.setModel(object.get("model").getAsString());
                        }
                    }
                    if (object.has("targetStep")) {
                        bean1.setTagetStep(object.get("targetStep").getAsString());
                    }
                    // Power saving is not read from the response: the local flag and toggle start
                    // off on every successful load.
                    isSavePower = false;
                    btn_electricity.setSelected(isSavePower);
                    bean1.setPowerSaving("1");
                }
            }

            // On failure the error text is shown and the screen gets display defaults: both
            // toggles on, a 5s screen time, power saving on and the bell "11,11". bean1 is not
            // touched, so before any successful load the setting actions stay ignored.
            @SuppressLint("SetTextI18n")
            @Override
            public void onErro(String erro) {
                BaseApplication.getInstances().toast(WatchManager_oldActivity.this, erro);
                watchBell = "11,11";
                isSavePower = true;
                btn_on_line.setSelected(true);
                btn_watch_miss.setSelected(true);
                panel = "5";
                tv_screen_time.setText(panel + "s");
                btn_electricity.setSelected(isSavePower);
            }
        });
    }


    /**
     * Handles the device's reply to a sendCommonReq call. `button` names the pending setting: 2
     * auto-connect, 3 loss report, 4 screen time, 5 bell, 6 mode, 7 power saving, and -1 for none.
     * Code 200 applies the value already written into bean1 when the request was sent, code 10001
     * shows a hint, and other codes change nothing. `button` goes back to -1 whenever the reply
     * has a Results object; if there is none, the pending code stays for the next reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onRunTimeEvent(RunTimeEvent event) {
        // The progress dialog opened for the request is closed first, whatever the reply contains.
        NattyClientHelper.getInstance().dismissDialog();
        //{"Results": {"Code": "200"}}或者{"Results": {"Code": "10001"}}
        String json = event.getJson();
        JsonObject jsonObject = new GsonParseUtil(json).getJsonObject();
        if (jsonObject.has(DeviceConstants.getRESULTS())) {
            JsonObject object = jsonObject.getAsJsonObject(DeviceConstants.getRESULTS());
            if (object.has("Code")) {
                if ("200".equals(object.get("Code").getAsString())) {
                    switch (button) {
                        //自动连接
                        case 2:
                            // The toggle follows the value requested: if it was selected, the
                            // click asked for "0" and confirmation deselects it.
                            LogUtil.e("AutoConnection---------------------------");
                            if (bean1.getAutoConnection() != null && "1".equals(bean1.getAutoConnection())) {
                                btn_on_line.setSelected(true);
                            } else {
                                btn_on_line.setSelected(false);
                            }
                            break;
                        //防丢报警
                        case 3:
                            LogUtil.e("LossReport--------------------------");
                            if (bean1.getLossReport() != null && "1".equals(bean1.getLossReport())) {
                                btn_watch_miss.setSelected(true);
                            } else {
                                btn_watch_miss.setSelected(false);
                            }
                            break;
                        //屏幕时间
                        case 4:
                            // The screen-time label changes only now, using the value chosen in
                            // the dialog, so "15" is shown as "15s".
                            LogUtil.e("LightPanel-----------------------------");
                            tv_screen_time.setText(bean1.getLightPanel() + "s");
                            break;
                        //手表铃声
                        case 5:
                            LogUtil.e("WatchBell-------------------------" + bean1.getWatchBell());
                            watchBell = bean1.getWatchBell();
                            break;
                        //安全区域定位模式
                        case 6:
                            // Only the scene dialog is kept in remindDialog; the location dialog
                            // has already closed itself. The mode chosen in the dialog is then
                            // saved for this device.
                            LogUtil.e("Model-------------------------" + bean1.getModel());
                            if (remindDialog != null) {
                                remindDialog.dismiss();
                            }
                            BaseApplication.getInstances().setMode(mode, device_id);
                            break;
                        //省电模式
                        case 7:
                            // Power saving flips the local flag instead of reading bean1, relying
                            // on the request having asked for the opposite of the current flag. As
                            // the last case it needs no break.
                            isSavePower = !isSavePower;
                            btn_electricity.setSelected(isSavePower);
                    }
                } else if ("10001".equals(object.get("Code").getAsString())) {
                    BaseApplication.getInstances().toast(WatchManager_oldActivity.this, getString(R.string.natty_error_hint_10001));
                }
            }
            button = -1;
        }
    }

    /**
     * Applies settings pushed by the device. It acts only when Results names this IMEI with
     * category "RunTime", then parses the whole message into RuntimeResultBean. Each field that is
     * null leaves its control unchanged. bean1 is not updated here, so the next request still
     * carries bean1's own values for the other fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onRunTimeResultEvent(RunTimeResultEvent event) {
        //接受消息
        LogUtil.e("----广播数据------" + event.getJson());
        JsonObject jsonObject = new GsonParseUtil(event.getJson()).getJsonObject();
        // Messages without a Results object are ignored.
        if (!jsonObject.has(DeviceConstants.getRESULTS()))
            return;
        JsonObject object = jsonObject.getAsJsonObject(DeviceConstants.getRESULTS());
        if (device_id.equals(object.get("IMEI").getAsString()) && "RunTime".equals(object.get(DeviceConstants.getCATEGORY()).getAsString())) {
            RuntimeResultBean.ResultsBean resultsBean = gson.fromJson(event.getJson(), RuntimeResultBean.class).getResults();
            RuntimeResultBean.ResultsBean.RunTimeBean bean = resultsBean.getRunTime();
            String autoConnection = bean.getAutoConnection();

            if (autoConnection != null) {
                if ("1".equals(autoConnection)) {
                    btn_on_line.setSelected(true);
                } else {
                    btn_on_line.setSelected(false);
                }
            }
            String lightPanel = bean.getLightPanel();
            if (lightPanel != null) {
                tv_screen_time.setText(lightPanel + "s");
            }
            String lossReport = bean.getLossReport();
            if (lossReport != null) {
                if ("1".equals(lossReport)) {
                    btn_watch_miss.setSelected(true);
                } else {
                    btn_watch_miss.setSelected(false);
                }
            }
            String powerSaving = bean.getPowerSaving();
            if (powerSaving != null) {
                if ("1".equals(powerSaving)) {
                    btn_electricity.setSelected(true);
                } else {
                    btn_electricity.setSelected(false);
                }
            }
        }
    }


    /**
     * Registering in onStart and unregistering in onStop means replies and pushes arrive only
     * while the screen is visible, including while a sound or binding screen opened from here is
     * in front.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(WatchManager_oldActivity.this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(WatchManager_oldActivity.this);
        super.onStop();
    }

    /**
     * Setting actions (screen time, location or scene mode, and the three toggles) are silently
     * ignored until a load has created bean1 and resultBean1. Navigation rows always work.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_bund_unbund:
                toBindingAndUnbundActivity();
                break;
            case R.id.rlt_open_close:
                toResumeByAlarmActivity();
                break;
            case R.id.rlt_sound_set:
                toSoundSettingsActivity();
                break;
            case R.id.rlt_screen_set:
                if (bean1 == null || resultBean1 == null) {
                    break;
                }
                // The pending code is recorded when the dialog opens, before the user confirms or
                // cancels.
                button = 4;
                showSettinfTimeDialog(tv_screen_time);
                break;
            case R.id.rlt_baby_card:
                toChildWatchCardActivity();
                break;
            case R.id.rlt_default_device:
                toDefaultDeviceActivity();
                break;
            case R.id.rlt_watch_info:
                toWatchInfo();
                break;
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.rlt_location_mode:
                //安全区域定位模式
                if (bean1 == null || resultBean1 == null) {
                    break;
                }
                button = 6;
                showLocationModeDialog();
                break;
            // Scene mode shares code 6 with location mode, because both send the model field and
            // both are confirmed the same way.
            case R.id.rlt_scene_mode:
                //安全区域定位模式
                if (bean1 == null || resultBean1 == null) {
                    break;
                }
                button = 6;
                showSceneModeDialog();
                break;
            case R.id.rlt_quick_key:
                toShortcutKeyActivity();
                break;
            case R.id.btn_on_line:
                if (bean1 == null || resultBean1 == null) {
                    break;
                }
                // The request asks for the opposite of what the toggle shows, and the toggle
                // itself changes only when onRunTimeEvent receives code 200.
                button = 2;
                if (btn_on_line.isSelected()) {
                    bean1.setAutoConnection("0");
                } else {
                    bean1.setAutoConnection("1");
                }
                resultBean1.setRunTime(bean1);
                String json = gson.toJson(resultBean1);
                LogUtil.e("setAutoConnection----------" + json);
                NattyClientHelper.getInstance().sendCommonReq(device_id, json, WatchManager_oldActivity.this);
                break;
            case R.id.btn_watch_miss:
                if (bean1 == null || resultBean1 == null) {
                    break;
                }
                button = 3;
                if (btn_watch_miss.isSelected()) {
                    bean1.setLossReport("0");
                } else {
                    bean1.setLossReport("1");
                }
                resultBean1.setRunTime(bean1);
                String json2 = gson.toJson(resultBean1);
                LogUtil.e("setLossReport----------" + json2);
                NattyClientHelper.getInstance().sendCommonReq(device_id, json2, WatchManager_oldActivity.this);
                break;
            case R.id.btn_electricity:
                if (bean1 == null || resultBean1 == null) {
                    break;
                }
                button = 7;
                // The power-saving request is chosen from the local flag, not from the toggle's
                // selected state.
                if (isSavePower) {
                    bean1.setPowerSaving("0");
                } else {
                    bean1.setPowerSaving("1");
                }
                resultBean1.setRunTime(bean1);
                String json1 = gson.toJson(resultBean1);
                LogUtil.e("setPowerSaving----------" + json1);
                NattyClientHelper.getInstance().sendCommonReq(device_id, json1, WatchManager_oldActivity.this);
                break;
        }
    }

    /**
     * Builds a new scene mode dialog on every call and replaces remindDialog. The rows map to
     * modes "1", "2" and "3", with the third row hidden. The first highlight comes from the
     * application's stored mode; null or any other value highlights the second row, while mode
     * keeps the stored value until a row is tapped.
     */
    private void showSceneModeDialog() {
        remindDialog = new Dialog(WatchManager_oldActivity.this, R.style.ShareDialog);
        View contentView = LayoutInflater.from(WatchManager_oldActivity.this).inflate(R.layout.dialog_scene_mode, null);
        TextView btn_sure = (TextView) contentView.findViewById(R.id.btn_sure);
        TextView btn_cancel = (TextView) contentView.findViewById(com.jph.takephoto.R.id.btn_cancel);

        RelativeLayout rlt_mode1 = (RelativeLayout) contentView.findViewById(R.id.rlt_mode1);
        RelativeLayout rlt_mode2 = (RelativeLayout) contentView.findViewById(R.id.rlt_mode2);
        RelativeLayout rlt_mode4 = (RelativeLayout) contentView.findViewById(R.id.rlt_mode4);
        // The row for mode "3" is hidden, so only "1" and "2" can be picked here.
        rlt_mode4.setVisibility(View.GONE);
        tv_mode1 = (TextView) contentView.findViewById(R.id.tv_mode1);
        tv_mode2 = (TextView) contentView.findViewById(R.id.tv_mode2);
        tv_mode4 = (TextView) contentView.findViewById(R.id.tv_mode4);
        //判断联网模式
        mode = BaseApplication.getInstances().getMode();
        if (mode != null) {
            if (mode.equals("1")) {
                tv_mode1.setSelected(true);
                tv_mode2.setSelected(false);
                tv_mode4.setSelected(false);
            } else if (mode.equals("2")) {
                tv_mode1.setSelected(false);
                tv_mode2.setSelected(true);
                tv_mode4.setSelected(false);
            } else if (mode.equals("3")) {
                tv_mode1.setSelected(false);
                tv_mode2.setSelected(false);
                tv_mode4.setSelected(true);
            }else{
                tv_mode1.setSelected(false);
                tv_mode2.setSelected(true);
                tv_mode4.setSelected(false);
            }
        } else {
            tv_mode1.setSelected(false);
            tv_mode2.setSelected(true);
            tv_mode4.setSelected(false);
        }
        // A row tap only updates mode and the highlight; nothing is sent until the confirm button
        // is pressed.
        rlt_mode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "1";
                tv_mode1.setSelected(true);
                tv_mode2.setSelected(false);
                tv_mode4.setSelected(false);
            }
        });
        rlt_mode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "2";
                tv_mode1.setSelected(false);
                tv_mode2.setSelected(true);
                tv_mode4.setSelected(false);
            }
        });
        rlt_mode4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "3";
                tv_mode1.setSelected(false);
                tv_mode2.setSelected(false);
                tv_mode4.setSelected(true);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm sends the request but leaves the dialog open; onRunTimeEvent closes it
                // when code 200 arrives.
                bean1.setModel(mode);
                resultBean1.setRunTime(bean1);
                String runtimejson = gson.toJson(resultBean1);
                LogUtil.e("runtimejson----------" + runtimejson);
                NattyClientHelper.getInstance().sendCommonReq(device_id, runtimejson, WatchManager_oldActivity.this);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
            }
        });
        Window win = remindDialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The dialog is 300dp wide, sized to its content in height and centred; these parameters
        // take effect through setContentView.
        params.width = QuanjiakanUtil.dip2px(this, 300);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        remindDialog.setContentView(contentView, params);
        remindDialog.show();
    }

    /**
     * Opens the location mode dialog. The initial mode is the one saved for this device, and an
     * empty value becomes "1". That mode is also written as the application's global mode, which
     * showSceneModeDialog reads. Confirming closes the dialog first and then sends the chosen
     * model; onRunTimeEvent saves it per device on code 200.
     */
    private void showLocationModeDialog() {
        LocationModeDialog dialog = new LocationModeDialog(this);
        dialog.show();
        dialog.setYesOnclickListener(new LocationModeDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String string) {
                mode = string;
                dialog.dismiss();
                bean1.setModel(string);
                resultBean1.setRunTime(bean1);
                String runtimejson = gson.toJson(resultBean1);
                LogUtil.e("runtimejson----------" + runtimejson);
                NattyClientHelper.getInstance().sendCommonReq(device_id, runtimejson, WatchManager_oldActivity.this);
            }
        });
        dialog.setNoOnclickListener(new LocationModeDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        // The dialog is switched to its old-device options before the current mode is set.
        dialog.setOldMode();
        mode = BaseApplication.getInstances().getMode(device_id);
        if (mode.equals("")) {
            mode = "1";
        }
        dialog.setMode(mode);
        BaseApplication.getInstances().setMode(mode);
    }

    /**
     * 设置屏幕休眠的时间
     */
    protected void showSettinfTimeDialog(final TextView tv) {
        // Confirming stores the chosen seconds in bean1, sends it and closes the dialog. The label
        // given as tv is not written here; the text changes in onRunTimeEvent case 4 after
        // confirmation.
        final BrightScreenTimeDialog dialog = new BrightScreenTimeDialog(this);
        dialog.show();
        dialog.setYesOnclickListener(new BrightScreenTimeDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String string) {
                bean1.setLightPanel(string);
                resultBean1.setRunTime(bean1);
                String runtimejson = gson.toJson(resultBean1);
                LogUtil.e("runtimejson----------" + runtimejson);
                NattyClientHelper.getInstance().sendCommonReq(device_id, runtimejson, WatchManager_oldActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener(new BrightScreenTimeDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 手表中的快捷键
     */
    private void toShortcutKeyActivity() {
        // The shortcut key screen is started without extras.
        Intent intent = new Intent();
        intent.setClass(this, ShortcutKeyActivity.class);
        startActivity(intent);
    }

    /**
     * 设备信息
     */
    private void toWatchInfo() {
        // Passes the id and type so the info screen can query this device.
        Intent intent = new Intent(this, WatchInfoActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", type);//类型有三种：child,old,phone
        startActivity(intent);
    }

    /**
     * 声音设置
     */
    private void toSoundSettingsActivity() {
        // Passes the current bell value and uses request code 2, which equals
        // REQUEST_CODE_WATCHBELL, so a RESULT_OK return reloads the settings.
        Intent intent = new Intent(this, SoundSettingsActivity.class);
        intent.putExtra("device_type", type);
        intent.putExtra("watchbell", watchBell);
        intent.putExtra("device_id", device_id);
        startActivityForResult(intent, 2);
    }

    /**
     * 闹铃回退
     */
    private void toResumeByAlarmActivity() {
        // This screen uses the extra keys "type" and "deviceId", unlike the "device_type" and
        // "device_id" keys sent to the other screens.
        Intent intent = new Intent(this, ResumeByAlarmActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("deviceId", device_id);
        startActivity(intent);
    }

    /**
     * Equals the literal request code used in toSoundSettingsActivity; onActivityResult matches on
     * this name.
     */
    private static final int REQUEST_CODE_WATCHBELL = 2;


    /**
     * 绑定解绑手表
     */
    private void toBindingAndUnbundActivity() {
        // Started for a result so that a successful bind or unbind can close this screen as well.
        Intent intent = new Intent(this, BindingAndUnbundActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_name", watchName);
        intent.putExtra("device_type", type);
        startActivityForResult(intent, REQUEST_BUND);
    }

    private static final int REQUEST_BUND = 1200;

    /**
     * 儿童手表名片
     */
    private void toChildWatchCardActivity() {
        // Passes the device's id, type, name, image path and the watch's own number to the card
        // screen.
        Intent intent = new Intent(this, ChildWatchCardActivity.class);
        intent.putExtra("device_id", device_id);//设备的id
        intent.putExtra("type", type);
        intent.putExtra("name", watchName);
        intent.putExtra("imagepath", imagePath);
        intent.putExtra("imagepath", imagePath);
        intent.putExtra(WATCH_PHONENUM, watch_phonenum);
        startActivity(intent);
    }

    /**
     * 默认设备
     */
    private void toDefaultDeviceActivity() {
        // Only the device type is passed, so the list screen can use matching labels.
        Intent intent = new Intent(this, DefaultWatcthDeviceListActivity.class);
        intent.putExtra("device_type", type);
        startActivity(intent);
    }


    /**
     * After a bind or unbind returns RESULT_OK, the same result is passed to this screen's caller
     * and this screen closes, since its device may no longer be bound. After the sound screen
     * returns RESULT_OK, the settings are reloaded. Any other request code or result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BUND:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();//解绑以后关闭当前页面，重新刷新数据
                }
                break;
            case REQUEST_CODE_WATCHBELL:
                if (resultCode == RESULT_OK) {
                    initData();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the application's current activity each time it comes to the
        // front.
        BaseApplication.getInstances().setCurrentActivity(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
