/*
 * Shows and edits a device's scheduled power-on and power-off times. onCreate fills the views with
 * defaults, then loadTurnData replaces enabled, onTime and offTime from the server response. The
 * toggle, the time pickers and these three fields stay in step through showSetting. Saving builds
 * a JSON command, sends it through the client helper and sets waitingReply. The matching reply
 * event, received only while the activity is started, clears the flag and shows the result.
 */
package com.privanor.activity.index.contact;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.entity.CommonNattyData;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.media.NattyClientHelper;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * 定时开关机：读取设备的开关机设置（HttpUrls.getTurnData），修改后通过设备服务器发送
 * {IMEI, Category:"TurnSetting", TurnSetting:{Status, On, Off}}，设备回复 Code 200 即生效。
 * 参数：type（child/old/phone）、deviceId。
 */
public class ResumeByAlarmActivity extends BaseActivity implements View.OnClickListener {

    private String device_id;
    private String type;
    private ToggleButton btnTurn;
    private TextView tvOnTime, tvOffTime;
    /**
     * Times are kept as "HH:mm": pickTime splits them on ':' and sendSetting appends ":00".
     */
    private String onTime = "07:00";
    private String offTime = "22:00";
    private boolean enabled;
    /**
     * Set when a command is sent and cleared by the first reply that carries a code, so unrelated
     * or unexpected events are ignored.
     */
    private boolean waitingReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_by_alarm);
        type = getIntent().getStringExtra("type");
        device_id = getIntent().getStringExtra("deviceId");

        ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("phone".equals(type) ? R.string.device_manager_open_close_hint_phone
                : R.string.device_manager_open_close_hint_watch);
        btnTurn = (ToggleButton) findViewById(R.id.btn_turn);
        btnTurn.setOnClickListener(this);
        tvOnTime = (TextView) findViewById(R.id.tv_on_time);
        tvOnTime.setOnClickListener(this);
        tvOffTime = (TextView) findViewById(R.id.tv_off_time);
        tvOffTime.setOnClickListener(this);
        Button btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        // Defaults are shown first, so the screen is filled even if loading fails.
        showSetting();

        if (TextUtils.isEmpty(device_id)) {
            BaseApplication.getInstances().toast(this, getString(R.string.error_transmit_parameter));
            finish();
            // Returning skips the load, which would otherwise query with an empty imei.
            return;
        }
        loadTurnData();
    }

    private void showSetting() {
        btnTurn.setChecked(enabled);
        tvOnTime.setText("开机时间 " + onTime);
        tvOffTime.setText("关机时间 " + offTime);
    }

    private void loadTurnData() {
        HttpHelper.getInstance().doRequest(this, HttpUrls.getTurnData() + "&imei=" + device_id, 2, null, true, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                JsonObject object = new GsonParseUtil(result).getJsonObject().getAsJsonObject("object");
                // A missing "object" leaves all current values. Below, each field that is absent
                // or JSON null also keeps its current value.
                if (object == null) {
                    return;
                }
                if (object.has("status") && !object.get("status").isJsonNull()) {
                    // Only the string "1" turns the schedule on, and any other status turns it
                    // off.
                    enabled = "1".equals(object.get("status").getAsString());
                }
                if (object.has("on") && !object.get("on").isJsonNull()) {
                    onTime = shortTime(object.get("on").getAsString(), onTime);
                }
                if (object.has("off") && !object.get("off").isJsonNull()) {
                    offTime = shortTime(object.get("off").getAsString(), offTime);
                }
                showSetting();
            }

            @Override
            public void onErro(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * "HH:mm" 或 "HH:mm:ss" 取前五位，其他内容保留原值
     */
    private static String shortTime(String value, String fallback) {
        if (value != null && value.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
            String[] parts = value.split(":");
            // Example: "7:30:00" splits into "7", "30" and "00" and becomes "07:30", while "7.30"
            // fails the pattern and the fallback is returned.
            return String.format(Locale.US, "%02d:%s", Integer.parseInt(parts[0]), parts[1]);
        }
        return fallback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_turn:
                // The toggle has already flipped by the time onClick runs, so isChecked gives the
                // new state. The change is only sent when the user saves.
                enabled = btnTurn.isChecked();
                break;
            case R.id.tv_on_time:
                pickTime(true);
                break;
            case R.id.tv_off_time:
                pickTime(false);
                break;
            case R.id.btn_save:
                sendSetting();
                break;
        }
    }

    private void pickTime(final boolean isOn) {
        // The picker opens at the current time for that field, in 24-hour mode, and its result is
        // written back as zero-padded "HH:mm".
        String[] parts = (isOn ? onTime : offTime).split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                if (isOn) {
                    onTime = time;
                } else {
                    offTime = time;
                }
                showSetting();
            }
        }, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), true).show();
    }

    private void sendSetting() {
        // Equal times are refused before any command is built or sent.
        if (onTime.equals(offTime)) {
            showToast("开机时间和关机时间不能相同");
            return;
        }
        JsonObject setting = new JsonObject();
        // Example: enabled with 07:00 and 22:00 sends TurnSetting with Status "1", On "07:00:00"
        // and Off "22:00:00".
        setting.addProperty("Status", enabled ? "1" : "0");
        setting.addProperty("On", onTime + ":00");
        setting.addProperty("Off", offTime + ":00");
        JsonObject json = new JsonObject();
        json.addProperty("IMEI", device_id);
        json.addProperty("Category", "TurnSetting");
        json.add("TurnSetting", setting);
        LogUtil.e("TurnSetting----------" + json);
        // Set before sending, so a reply that arrives right after the send is accepted.
        waitingReply = true;
        NattyClientHelper.getInstance().sendCommonReq(device_id, json.toString(), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData msg) {
        // Skips events of another type, events with no data, events whose data contains
        // "AuthorizePerson", and any event that arrives while nothing is awaiting a reply.
        if (msg.getType() != BaseApplication.NATTY_COMMON_REQ || !waitingReply
                || msg.getData() == null || msg.getData().contains("AuthorizePerson")) {
            return;
        }
        String code = msg.replyCode();
        // A reply without a code keeps waitingReply set and the helper's dialog open.
        if (code == null) {
            return;
        }
        waitingReply = false;
        NattyClientHelper.getInstance().dismissDialog();
        // Code 200 means the setting was applied, 10001 has its own message, and any other code is
        // reported as a failure.
        if ("200".equals(code)) {
            showToast("设置成功");
        } else if ("10001".equals(code)) {
            showToast(getString(R.string.natty_error_hint_10001));
        } else {
            showToast("设置失败");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so reply events reach this activity only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
