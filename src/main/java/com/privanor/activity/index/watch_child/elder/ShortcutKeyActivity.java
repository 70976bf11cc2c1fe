/*
 * Loads a watch's RunTime settings over HTTP into runTime and three confirmed flags, then lets the
 * user flip power saving, auto answer or loss alarm. Each tap writes the opposite of the confirmed
 * value into runTime, records the pending switch in button and sends the whole RunTime through the
 * device server. onCommonNattyData receives the reply through EventBus between onStart and onStop.
 * On code 200 it commits the flag; on any other code it rolls runTime back. showState redraws the
 * switches from the confirmed flags after each tap and each reply.
 */
package com.privanor.activity.index.watch_child.elder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.result.RuntimeResultBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.media.NattyClientHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 老人手表的快捷开关：省电模式、自动接通、防丢报警。读取设备的 RunTime 设置
 * （HttpUrls.getRunTimeData），每次切换通过设备服务器发送整份 RunTime，设备回复 Code 200 后生效。
 * 设备取 device_id 参数，没有时取首页的默认设备。
 */
public class ShortcutKeyActivity extends BaseActivity {

    /**
     * These values identify which switch a sent command changes, and button holds one of them
     * while the reply is pending.
     */
    private static final int BUTTON_ELECTRICITY = 1;
    private static final int BUTTON_AUTO_CONNECT = 2;
    private static final int BUTTON_LOSS_REPORT = 3;

    ImageButton ibtnBack;
    TextView tvTitle;
    TextView tvElectricity;
    ToggleButton btnElectricity;
    RelativeLayout rltElectricity;
    TextView tvAutoConnect;
    ToggleButton btnOnLine;
    RelativeLayout rltAutoConnect;
    TextView tvPhoneMiss;
    ToggleButton btnWatchMiss;

    /**
     * Resolved in onCreate from the intent extra, then from BaseApplication's two stored devices
     * in turn. It is also written as the IMEI in every command.
     */
    private String device_id;
    private final Gson gson = new Gson();
    /**
     * newRunTime creates resultBean and runTime together after a successful load, so a non-null
     * runTime implies a non-null resultBean. Both stay null if loading fails.
     */
    private RuntimeResultBean.ResultsBean resultBean;
    private RuntimeResultBean.ResultsBean.RunTimeBean runTime;
    /**
     * Confirmed values, changed only by a successful load or a code 200 reply. send and the
     * rollback read them.
     */
    private boolean savePower, autoConnect, lossReport;
    /**
     * 等待设备回复的开关，-1 表示没有
     */
    private int button = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_key);
        ButterKnife.bind(this);
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setText("快捷设置");
        // Draws all three switches unchecked before any data arrives, because every flag starts
        // false.
        showState();

        device_id = getIntent().getStringExtra("device_id");
        if (TextUtils.isEmpty(device_id)) {
            device_id = BaseApplication.getInstances().getPingAnTongDevice();
        }
        if (TextUtils.isEmpty(device_id)) {
            device_id = BaseApplication.getInstances().getDefaultDevice();
        }
        // When no source yields an id, the screen closes before requesting anything, so the later
        // code can rely on device_id being set.
        if (TextUtils.isEmpty(device_id)) {
            BaseApplication.getInstances().toast(this, getString(R.string.error_transmit_parameter));
            finish();
            return;
        }
        loadRunTimeData();
    }

    private void showState() {
        btnElectricity.setChecked(savePower);
        btnOnLine.setChecked(autoConnect);
        btnWatchMiss.setChecked(lossReport);
    }

    private void newRunTime() {
        // Starts a fresh RunTime on each load, so a field missing from the response is left unset
        // rather than kept from an earlier load.
        resultBean = new RuntimeResultBean.ResultsBean();
        resultBean.setIMEI(device_id);
        resultBean.setCategory("RunTime");
        runTime = new RuntimeResultBean.ResultsBean.RunTimeBean();
    }

    private void loadRunTimeData() {
        // The watch is selected by appending its id to the URL as the imei parameter.
        HttpHelper.getInstance().doRequest(this, HttpUrls.getRunTimeData() + "&imei=" + device_id, 2, null, true, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                JsonObject object = new GsonParseUtil(result).getJsonObject().getAsJsonObject("object");
                // Without an object, runTime keeps its previous value, possibly null, and in that
                // case every tap only shows a toast.
                if (object == null) {
                    return;
                }
                newRunTime();
                if (object.has("autoconn")) {
                    runTime.setAutoConnection(object.get("autoconn").getAsString());
                }
                if (object.has("lossReport")) {
                    runTime.setLossReport(object.get("lossReport").getAsString());
                }
                if (object.has("lightPanel")) {
                    runTime.setLightPanel(object.get("lightPanel").getAsString());
                }
                // The literal text (null) is treated as no bell and leaves the bell unset.
                if (object.has("bell") && !"(null)".equals(object.get("bell").getAsString())) {
                    runTime.setWatchBell(object.get("bell").getAsString());
                }
                if (object.has("model")) {
                    String model = object.get("model").getAsString();
                    // A model of 0 is stored as 1 and other values pass through unchanged; for
                    // example, 2 stays 2.
                    runTime.setModel("0".equals(model) ? "1" : model);
                }
                if (object.has("targetStep")) {
                    runTime.setTagetStep(object.get("targetStep").getAsString());
                }
                // Power saving defaults to 0 when the key is absent, so savePower then becomes
                // false.
                runTime.setPowerSaving(object.has("powerSaving") ? object.get("powerSaving").getAsString() : "0");
                // Only the exact string 1 counts as on. For example, autoconn 1 gives autoConnect
                // true, while 0, an empty string or an absent key gives false.
                autoConnect = "1".equals(runTime.getAutoConnection());
                lossReport = "1".equals(runTime.getLossReport());
                savePower = "1".equals(runTime.getPowerSaving());
                showState();
            }

            @Override
            public void onErro(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * A ToggleButton flips its own checked state when tapped, so every switch branch falls through
     * to showState, which restores the confirmed flag until the device replies. The back branch
     * returns early and skips that step.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                return;
            case R.id.btn_electricity:
                send(BUTTON_ELECTRICITY);
                break;
            case R.id.btn_on_line:
                send(BUTTON_AUTO_CONNECT);
                break;
            case R.id.btn_watch_miss:
                send(BUTTON_LOSS_REPORT);
                break;
        }
        // 开关只在设备确认后改变
        showState();
    }

    private void send(int which) {
        // Without loaded settings there is no complete RunTime to send, so the tap is refused and
        // no pending switch is recorded.
        if (runTime == null) {
            showToast(getString(R.string.common_hint_null_return_value));
            return;
        }
        switch (which) {
            case BUTTON_ELECTRICITY:
                // Writes the opposite of the confirmed flag; for example, savePower false sends
                // powerSaving 1. The flag itself changes only on a 200 reply.
                runTime.setPowerSaving(savePower ? "0" : "1");
                break;
            case BUTTON_AUTO_CONNECT:
                runTime.setAutoConnection(autoConnect ? "0" : "1");
                break;
            case BUTTON_LOSS_REPORT:
                runTime.setLossReport(lossReport ? "0" : "1");
                break;
        }
        // Marks the command as pending, since onCommonNattyData ignores replies while this is -1.
        button = which;
        // The whole RunTime is sent, so the other two switches go out again with their current
        // values.
        resultBean.setRunTime(runTime);
        String json = gson.toJson(resultBean);
        LogUtil.e("ShortcutKey RunTime----------" + json);
        NattyClientHelper.getInstance().sendCommonReq(device_id, json, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData msg) {
        // Only common-request replies that arrive while a command is pending are handled. Empty
        // data and messages mentioning AuthorizePerson are skipped, and the switch stays pending.
        if (msg.getType() != BaseApplication.NATTY_COMMON_REQ || button == -1
                || msg.getData() == null || msg.getData().contains("AuthorizePerson")) {
            return;
        }
        String code = msg.replyCode();
        // A reply without a code leaves the command pending and skips dismissDialog.
        if (code == null) {
            return;
        }
        NattyClientHelper.getInstance().dismissDialog();
        if ("200".equals(code)) {
            // Example: button 2 with code 200 flips autoConnect from false to true, which matches
            // the 1 already written into runTime.
            switch (button) {
                case BUTTON_ELECTRICITY:
                    savePower = !savePower;
                    break;
                case BUTTON_AUTO_CONNECT:
                    autoConnect = !autoConnect;
                    break;
                case BUTTON_LOSS_REPORT:
                    lossReport = !lossReport;
                    break;
            }
        } else {
            // 未生效：命令中的值退回到当前状态
            runTime.setPowerSaving(savePower ? "1" : "0");
            runTime.setAutoConnection(autoConnect ? "1" : "0");
            runTime.setLossReport(lossReport ? "1" : "0");
            // Code 10001 gets its own message, and any other non-200 code shows a generic failure.
            showToast("10001".equals(code) ? getString(R.string.natty_error_hint_10001) : "设置失败");
        }
        // Clearing the pending switch before redrawing means any later stray reply is ignored.
        button = -1;
        showState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replies are received only while the activity is started. A reply that arrives after
        // onStop is missed, and button stays set until a later matching reply.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
