/*
 * Shows the management menu for one bound 4G phone or watch, identified by the IMEI passed in as
 * the "device_id" extra. onCreate reads the launching intent, stops early when the IMEI is
 * missing, then sets the title, finds the rows and fills their labels, and fetches the device's
 * runtime settings from the server. Tapping a row opens another screen keyed by the same IMEI, or
 * opens the location mode dialog. That dialog sends the chosen reporting interval to the server
 * and keeps the mode in BaseApplication per device. When the unbinding screen returns OK, this
 * screen passes the result to its own caller and closes.
 */
package com.privanor.activity.index.watch_old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privanor.activity.index.contact.BindingAndUnbundActivity;
import com.privanor.activity.index.contact.LocationModeDialog;
import com.privanor.activity.index.contact.bean.WatchInfoActivity;
import com.privanor.activity.index.watch.DefaultWatcthDeviceListActivity;
import com.privanor.activity.index.watch_child.ChildWatchCardActivity;
import com.privanor.activity.index.watch_child.elder.ShortcutKeyActivity;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.constants.AgreementEnum;
import com.privanor.entity.RunTimeCategoryBean;
import com.privanor.entity.result.RuntimeResultBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.NewDeviceUtil;
import com.example.greendao.dao.RunTimeCategoryBeanDao;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 4g手机管理
 */

public class PhoneManager_fourGActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlt_watch_info;
    private RelativeLayout rlt_location_mode;
    private ImageButton ibtn_back;
    private TextView tv_title;
    private RelativeLayout rlt_baby_card, rlt_default_device, bund_unbund;
    /**
     * Request code handled in onActivityResult, where a RESULT_OK reply reloads the runtime data
     * through initData.
     */
    private static final int REQUEST_CODE_WATCHBELL = 2;
    private String type;
    private String device_id;
    private RunTimeCategoryBean bean;
    private TextView tv_screen_time;
    private TextView tv_name_card;
    private String watchName, imagePath, phoneNumber;
    private Gson gson;
    private RunTimeCategoryBeanDao dao;
    /**
     * Screen light time in seconds as text; set to "5" when the runtime request fails, and copied
     * into runTime1 when it succeeds.
     */
    private String panel;
    /**
     * Bell value from the server; it falls back to "00,00" when the reply has no usable bell, and
     * is set to "11,11" when the request fails.
     */
    private String watchBell;
    private boolean isSavePower;
    private RuntimeResultBean.ResultsBean resultBean1;
    private RuntimeResultBean.ResultsBean.RunTimeBean runTime1;
    /**
     * Location mode string shared by the dialog setup and its yes callback; it becomes "1" when
     * nothing is stored for the device.
     */
    private String mode;
    private Activity mActivity;
    //绑定表的号码
    public static final String WATCH_PHONENUM = "watch_phonenum";
    /**
     * Bound number taken from the WATCH_PHONENUM extra and passed on unchanged to the child card
     * screen.
     */
    private String watch_phonenum;
    private Dialog remindDialog;
    private TextView tv_mode4, tv_mode2, tv_mode1, tv_mode;
    private String device_model;
    //默认设备
    private TextView tv_default_device;
    private TextView watch_info;
    private ImageView iv_icon0, iv_icon8;
    private int button = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_phone_fourg_manage);
        // All extras are read before the IMEI check, so each field is set even when the screen
        // then closes.
        device_id = getIntent().getStringExtra("device_id");
        device_model = getIntent().getStringExtra("device_model");
        watchName = getIntent().getStringExtra("device_name");
        imagePath = getIntent().getStringExtra("imagepath");
        phoneNumber = getIntent().getStringExtra("device_phone");
        type = getIntent().getStringExtra("device_type");
        watch_phonenum = getIntent().getStringExtra(WATCH_PHONENUM);

        LogUtil.e("device_id----" + device_id);
        //IMEI检查
        if (device_id == null || device_id.length() < 1) {
            BaseApplication.getInstances()
                    .toast(PhoneManager_fourGActivity.this, getString(R.string.error_transmit_parameter));
            finish();
            return;
        }
        dao = getRuntimeDao();
        gson = new Gson();

        // initView must run before initData, because the failure callback of the runtime request
        // writes to tv_screen_time, which is only assigned in initView.
        initTitle();
        initView();
        initData();
    }

    private RunTimeCategoryBeanDao getRuntimeDao() {
        RunTimeCategoryBeanDao dao = BaseApplication.getInstances().getDaoInstant().getRunTimeCategoryBeanDao();
        return dao;
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        bund_unbund = (RelativeLayout) findViewById(R.id.rlt_bund_unbund);
        bund_unbund.setOnClickListener(this);
        rlt_baby_card = (RelativeLayout) findViewById(R.id.rlt_baby_card);
        rlt_baby_card.setOnClickListener(this);
        rlt_default_device = (RelativeLayout) findViewById(R.id.rlt_default_device);
        rlt_default_device.setOnClickListener(this);
        rlt_watch_info = (RelativeLayout) findViewById(R.id.rlt_watch_info);
        //位置模式
        rlt_location_mode = (RelativeLayout) findViewById(R.id.rlt_location_mode);
        rlt_location_mode.setOnClickListener(this);
        tv_default_device = (TextView) findViewById(R.id.tv_default_device);
        watch_info = (TextView) findViewById(R.id.watch_info);
        iv_icon0 = (ImageView) findViewById(R.id.iv_icon0);
        iv_icon8 = (ImageView) findViewById(R.id.iv_icon8);

        //4g表位置模式显示
        rlt_location_mode.setVisibility(View.VISIBLE);
        // NewDeviceUtil.checkNotPhoneModel on device_model chooses between device wording and
        // phone wording; setInitView applies the same test to the other labels.
        if (NewDeviceUtil.checkNotPhoneModel(device_model)) {
            tv_mode.setText(R.string.device_manager_location_mode_dev);
        } else {
            tv_mode.setText(R.string.device_manager_location_mode_phone);
        }

        setInitView();
        rlt_watch_info.setOnClickListener(this);
        tv_screen_time = (TextView) findViewById(R.id.tv_screen_time);
        tv_name_card = (TextView) findViewById(R.id.tv_name_card);

        // A name containing '%' is treated as URL-encoded and decoded as UTF-8, so "Tom%20W" is
        // shown as "Tom W". A malformed escape such as a trailing "50%" throws
        // IllegalArgumentException, and the raw name is shown instead.
        if (watchName.contains("%")) {
            try {
                tv_name_card.setText(URLDecoder.decode(watchName, "utf-8") + getString(R.string.jmui_business_card));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                tv_name_card.setText(watchName + getString(R.string.jmui_business_card));
            }
        } else {
            tv_name_card.setText(watchName + getString(R.string.jmui_business_card));
        }
    }

    public void setInitView() {
        if (NewDeviceUtil.checkNotPhoneModel(device_model)) {
            tv_default_device.setText(R.string.device_manager_default_device_dev);
            watch_info.setText(R.string.device_manager_device_info_dev);
        } else {
            tv_default_device.setText(R.string.device_manager_default_device_phone);
            watch_info.setText(R.string.device_manager_device_info_phone);
        }
        iv_icon0.setImageResource(R.drawable.equipment);
        iv_icon8.setImageResource(R.drawable.information);
    }

    private void initTitle() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ibtn_back.setVisibility(View.VISIBLE);
        ibtn_back.setOnClickListener(this);

        setTitleName(type);
    }

    /**
     * Only "phone" gets the phone title; "old" and every other value fall to the watch title.
     */
    private void setTitleName(String type) {
        switch (type) {
            case "phone":
                tv_title.setText(R.string.device_manager_title_phone);
                break;
            case "old":
                tv_title.setText(R.string.device_manager_title_watch);
                break;
            default:
                tv_title.setText(R.string.device_manager_title_watch);
        }
    }

    private void initData() {

        loadRunTimeData();
    }

    /**
     * The IMEI is appended with "&imei=", so the base runtime URL is expected to already carry a
     * query string.
     */
    private void loadRunTimeData() {
        //网络请求从服务器获取数据显示
        HttpHelper.getInstance()
                .doRequest(this, HttpUrls.getRunTimeData() + "&imei=" + device_id, 2, null, true, new INetWorkCallBack() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(String response) {
                        GsonParseUtil util = new GsonParseUtil(response);
                        JsonObject jsonObject = util.getJsonObject();
                        // The settings sit under the "object" member of the reply; if it is
                        // absent, the callback returns without changing any field.
                        JsonObject object = jsonObject.getAsJsonObject("object");
                        if (object == null) return;

                        // A fresh result and runtime bean are built on every successful reply,
                        // tagged with this IMEI and the "RunTime" category.
                        resultBean1 = new RuntimeResultBean.ResultsBean();
                        runTime1 = new RuntimeResultBean.ResultsBean.RunTimeBean();
                        resultBean1.setIMEI(device_id);
                        resultBean1.setCategory("RunTime");
                        runTime1.setLightPanel(panel);

                        // The bell is taken only when the key exists and is not the literal text
                        // "(null)". Otherwise "00,00" is used.
                        if (object.has("bell") && !"(null)".equals(object.get("bell").getAsString())) {
                            watchBell = object.get("bell").getAsString();
                        } else {
                            watchBell = "00,00";
                        }
                        runTime1.setWatchBell(watchBell);
                        // A server model of "0" is stored as "1", both in BaseApplication for this
                        // IMEI and in runTime1. Any other value is stored as received. With no
                        // model key, the stored mode stays as it was, and showLocationModeDialog
                        // later reads that stored mode.
                        if (object.has("model")) {
                            if ("0".equals(object.get("model").getAsString())) {
                                BaseApplication.getInstances().setMode("1", device_id);
                                runTime1.setModel("1");
                            } else {
                                BaseApplication.getInstances()
                                        .setMode(object.get("model").getAsString(), device_id);
                                runTime1.setModel(object.get("model").getAsString());
                            }
                        }
                        if (object.has("targetStep")) {
                            runTime1.setTagetStep(object
                                    .get("targetStep")
                                    .getAsString());
                        }

                        // Power saving is always cleared here and the bean gets "1", whatever the
                        // reply contains.
                        isSavePower = false;
                        runTime1.setPowerSaving("1");
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onErro(String response) {
                        BaseApplication.getInstances().toast(PhoneManager_fourGActivity.this, response);
                        watchBell = "11,11";
                        isSavePower = true;
                        panel = "5";
                        tv_screen_time.setText(panel + "s");
                        BaseApplication.getInstances().setMode("1", device_id);
                        resultBean1 = new RuntimeResultBean.ResultsBean();
                        runTime1 = new RuntimeResultBean.ResultsBean.RunTimeBean();
                        resultBean1.setIMEI(device_id);
                        resultBean1.setCategory("RunTime");
                        runTime1.setModel("1");
                        runTime1.setWatchBell("11,11");
                        runTime1.setTagetStep("5000");
                        runTime1.setPowerSaving("1");
                        runTime1.setAutoConnection("1");
                        runTime1.setLightPanel("5");
                        runTime1.setLossReport("1");
                    }
                });
    }

    // 活动生命周期-------------------------------------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    //事件监听----------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {

        // Each row dispatches on its view id; the back button just finishes, and no result is set.
        switch (v.getId()) {
            case R.id.rlt_baby_card://儿童卡片
                toChildWatchCardActivity();
                break;
            case R.id.rlt_bund_unbund://绑定或解除绑定
                toBindingAndUnbundActivity();
                break;
            case R.id.rlt_default_device://默认设备
                toDefaultDeviceActivity();
                break;

            case R.id.rlt_watch_info://手表信息
                toWatchInfo();
                break;

            case R.id.rlt_location_mode://位置模式
                // Records which row was tapped before the dialog opens.
                button = 6;
                showLocationModeDialog();
                break;

            case R.id.ibtn_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void showLocationModeDialog() {
        // The dialog is shown first, then its listeners are attached, and at the end it is preset
        // with the stored mode.
        final LocationModeDialog dialog = new LocationModeDialog(this);
        dialog.show();
        dialog.setYesOnclickListener(new LocationModeDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String time) {
                mode = time;
                Map<String, String> map = new HashMap<>();
                map.put("imei", device_id);
                String content = "";
                // Only mode "2" sends "600"; every other mode, such as "1" or "3", sends "3600".
                // For example, choosing "2" gives content=600.
                if (!mode.equals("1") && mode.equals("2")) {
                    content = "600";
                } else
                    content = "3600";
                map.put("content", content);
                // The protocol name sent with the command is derived from the device model through
                // AgreementEnum.
                map.put("agreement", AgreementEnum.getNameByModel(device_model));
                // The command is queued through MyHandler with the locator time-set URL; handMsg
                // receives the raw reply text.
                MyHandler.putTask(mActivity, new Task(new HttpResponseInterface() {
                    @Override
                    public void handMsg(String val) {
                        JSONObject object = JSON.parseObject(val);
                        // Any code other than "200" shows the server message and leaves the dialog
                        // open so the user can retry. On "200", the new mode is stored for this
                        // IMEI and the dialog closes.
                        if (!object.getString("code").equals("200")) {
                            Toast.makeText(mContext, object.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "设置成功", Toast.LENGTH_LONG).show();
                            BaseApplication.getInstances().setMode(mode, device_id);
                            dialog.dismiss();
                        }
                    }
                }, HttpUrls.COMMAND_LOCATOR_TIMESET, map, 9, null));
            }
        });
        dialog.setNoOnclickListener(new LocationModeDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setOldMode();
        // The mode stored for this IMEI is read back, and an empty value becomes "1", so the
        // dialog always opens with a selection. The same value is also passed to the one-argument
        // setMode in BaseApplication.
        mode = BaseApplication.getInstances().getMode(device_id);
        if (mode.equals("")) mode = "1";
        dialog.setMode(mode);
        BaseApplication.getInstances().setMode(mode);
    }

    private void toShortcutKeyActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ShortcutKeyActivity.class);
        startActivity(intent);
    }

    private void toWatchInfo() {
        // The info screen gets the IMEI and the device type.
        Intent intent = new Intent(this, WatchInfoActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_type", type);
        startActivity(intent);
    }

    /**
     * 到绑定或解除绑定页面
     */
    private void toBindingAndUnbundActivity() {
        Intent intent = new Intent(this, BindingAndUnbundActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_name", watchName);
        intent.putExtra("device_type", type);
        // Started for result with code 1200, so that onActivityResult can close this screen once
        // unbinding succeeds.
        startActivityForResult(intent, 1200);
    }

    /**
     * 到儿童卡片页面
     */
    private void toChildWatchCardActivity() {
        // The card screen receives the IMEI, the type, the name as received, the image path and
        // the bound number.
        Intent intent = new Intent(this, ChildWatchCardActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("type", type);
        intent.putExtra("name", watchName);
        intent.putExtra("imagepath", imagePath);
        intent.putExtra("imagepath", imagePath);
        intent.putExtra(WATCH_PHONENUM, watch_phonenum);
        startActivity(intent);
    }

    /**
     * 默认设备列表页面
     */
    private void toDefaultDeviceActivity() {
        // Only the device type is passed, and no IMEI.
        Intent intent = new Intent(this, DefaultWatcthDeviceListActivity.class);
        intent.putExtra("device_type", type);
        startActivity(intent);
    }

    //事件回调----------------------------------------------------------------------------------

    /**
     * 接收传过来的数据 1.选择手表铃声的界面，回传过来RESULT_OK
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 1200 with RESULT_OK, RESULT_OK is set and the screen finishes, so the caller also
        // learns that the device was unbound. Any other request code, or a result that is not OK,
        // is ignored.
        switch (requestCode) {
            case REQUEST_CODE_WATCHBELL://表铃声
                if (resultCode == RESULT_OK) {
                    initData();
                }
                break;
            case 1200://解绑
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 设置当前activity为当前上下文
        BaseApplication.getInstances().setCurrentActivity(PhoneManager_fourGActivity.this);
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
