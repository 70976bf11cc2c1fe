/*
 * Shows two toggles for a device's ring and vibrate settings and keeps them in step with the
 * device. onCreate requires a device_id extra. loadRunTimeData then fetches the runtime settings
 * over HTTP and caches them in resultBean1 and runTime1, and initData turns the bell string into
 * the isVoice and isVibration flags. A toggle click only sends the wanted bell value through
 * NattyClientHelper and records which button was pressed. The flag and the toggle change later, in
 * onRunTimeEvent, once an EventBus reply with Code 200 arrives. onRunTimeResultEvent reloads
 * everything when a RunTime push for this device arrives.
 */
package com.privanor.activity.index.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privanor.activity.index.contact.bean.RunTimeEvent;
import com.privanor.activity.index.contact.bean.RunTimeResultEvent;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.constants.DeviceConstants;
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
 * 铃声设置
 */

public class SoundSettingsActivity extends BaseActivity implements View.OnClickListener {
    public static final String WATCHBELL = "watchbell";
    /**
     * Last confirmed ring state; onClick reads it to build the command, and only initData or a
     * successful reply in onRunTimeEvent changes it.
     */
    private boolean isVoice;
    private boolean isVibration;
    private String voiceEnabled;
    private String vibrationEnabled;
    private String voiceCommand;
    private String vibrationCommand;
    private TextView tv_title;
    private ImageButton ibtn_back;
    private ToggleButton btn_voice;
    private ToggleButton btn_vibration;
    private String device_id;
    /**
     * Request body built in either loadRunTimeData callback and reused by sendRequest, which
     * overwrites only the bell before serializing; it is assigned nowhere else, so a load callback
     * must have run before sendRequest.
     */
    private RuntimeResultBean.ResultsBean resultBean1;
    /**
     * Holds the runtime values from the server or the fixed defaults from onErro; sendRequest
     * sends all of them again along with the new bell, so the other settings go out with their
     * loaded values.
     */
    private RuntimeResultBean.ResultsBean.RunTimeBean runTime1;
    private TextView hint_msg;
    private String type;
    /**
     * Which toggle has a command in flight: 1 for voice, 2 for vibration, -1 for none;
     * onRunTimeEvent uses it to pick the flag to flip and then resets it.
     */
    private int button = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_setting);
        type = getIntent().getStringExtra("device_type");
        device_id = getIntent().getStringExtra("device_id");
        getIntent().getStringExtra(WATCHBELL);
        // A missing or empty id closes the screen before any view or request is set up, so the
        // rest of the class can rely on a non-empty device_id.
        if (device_id == null || device_id.length() < 1) {
            BaseApplication.getInstances().toast(this, getString(R.string.error_transmit_parameter));
            finish();
        } else {
            initTitle();
            initView();
            loadRunTimeData();
        }
    }

    /**
     * Reads the first two characters of the bell string: position 0 is the ring flag and position
     * 1 the vibrate flag. For example, "11,11" sets both to true, and "01,00" gives ring false and
     * vibrate true. A character other than '0' or '1' leaves that flag as it was, and the string
     * must have at least two characters.
     */
    private void initData(String watchbellvele) {
        LogUtil.e("传进来的" + watchbellvele);
        if (watchbellvele !=null){
            char[] watchbellcs = watchbellvele.toCharArray();

            voiceEnabled = "" + watchbellcs[0];

            vibrationEnabled = "" + watchbellcs[1];

            if ("1".equals(voiceEnabled)) {
                isVoice = true;
            } else if ("0".equals(voiceEnabled)) {
                isVoice = false;
            }
            // setSelected only changes how the toggle looks; onClick decides from isVoice, not
            // from the button's own state.
            btn_voice.setSelected(isVoice);

            if ("1".equals(vibrationEnabled)) {
                isVibration = true;
            } else if ("0".equals(vibrationEnabled)) {
                isVibration = false;
            }
            btn_vibration.setSelected(isVibration);
        }


    }

    private void loadRunTimeData() {
        // Requests this device's runtime settings with the imei appended as a query parameter; the
        // reply is handled in onNext, and a failure in onErro.
        HttpHelper.getInstance().doRequest(this, HttpUrls.getRunTimeData() + "&imei=" + device_id, 2, null, true, new INetWorkCallBack() {
            @Override
            public void onNext(String response) {
                GsonParseUtil gsonParseUtil = new GsonParseUtil(response);
                JsonObject jsonObject = gsonParseUtil.getJsonObject();
                // The settings sit under "object"; when it is absent nothing is cached, and
                // runTime1 and the toggles stay as they were.
                JsonObject resultObject = jsonObject.getAsJsonObject("object");
                if (resultObject != null) {
                    resultBean1 = new RuntimeResultBean.ResultsBean();
                    runTime1 = new RuntimeResultBean.ResultsBean.RunTimeBean();

                    resultBean1.setIMEI(device_id);
                    resultBean1.setCategory("RunTime");
                    if (resultObject.has("autoconn")) {
                        String autoconn = resultObject.get("autoconn").getAsString();
                        runTime1.setAutoConnection(autoconn);
                    }
                    if (resultObject.has("lossReport")) {
                        String lossReport = resultObject.get("lossReport").getAsString();
                        runTime1.setLossReport(lossReport);
                    }
                    if (resultObject.has("lightPanel")) {
                        String lightPanel = resultObject.get("lightPanel").getAsString();
                        runTime1.setLightPanel(lightPanel);
                    }
                    if (resultObject.has("bell")) {
                        // A bell of "(null)" or "" is skipped, so the toggles keep their initial
                        // state (both flags false) and no bell is stored in runTime1.
                        if (!("(null)".equals(resultObject.get("bell").getAsString())||"".equals(resultObject.get("bell").getAsString() )) ) {
                            String bell = resultObject.get("bell").getAsString();
                            runTime1.setWatchBell(bell);
                            initData(bell);
                        }
                    }

                    if (resultObject.has("model")) {
                        String model = resultObject.get("model").getAsString();
                        // The model is also stored application-wide against this device id, not
                        // only in the request body.
                        BaseApplication.getInstances().setMode(model,device_id);
                        runTime1.setModel(model);
                    }
                    if (resultObject.has("targetStep")) {
                        String targetStep = resultObject.get("targetStep").getAsString();
                        runTime1.setTagetStep(targetStep);
                    }
                    // Power saving is always sent as "1", whatever the server returned.
                    runTime1.setPowerSaving("1");

                }
            }

            @Override
            public void onErro(String msg) {
                BaseApplication.getInstances().toast(SoundSettingsActivity.this, msg);
                // On failure the toggles show bell "11,11" (ring on and vibrate on); with no settings
                // loaded, a tap sends nothing.
                initData("11,11");
            }
        });
    }

    private void initView() {
        btn_voice = (ToggleButton) findViewById(R.id.btn_voice);
        btn_vibration = (ToggleButton) findViewById(R.id.btn_vibration);
        hint_msg = (TextView) findViewById(R.id.hint_msg);
        // "phone" selects the phone wording of the hint; any other or missing type gets the watch
        // wording.
        if (type != null && type.equals("phone")) {
            hint_msg.setText(R.string.device_sound_setting_phone);
        } else {
            hint_msg.setText(R.string.device_sound_setting_watch);
        }


        btn_voice.setOnClickListener(this);
        btn_vibration.setOnClickListener(this);
    }

    /**
     * 界面头部
     */
    private void initTitle() {

        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ibtn_back.setVisibility(View.VISIBLE);
        ibtn_back.setOnClickListener(this);
        tv_title.setText(R.string.sound_setting_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ibtn_back:
                setResult(-1);
                finish();
                break;

            case R.id.btn_voice:
                // Asks for the opposite ring state and the current vibrate state, without changing
                // either flag here. For example, isVoice true and isVibration false give "0" and
                // "0", which sendRequest sends as bell "00,00".
                button = 1;
                if (isVoice) {
                    voiceCommand = "0";
                } else {
                    voiceCommand = "1";
                }


                if (isVibration) {
                    vibrationCommand = "1";
                } else {
                    vibrationCommand = "0";
                }

                sendRequest(voiceCommand, vibrationCommand);

                break;
            case R.id.btn_vibration:
                // Mirror of the voice case: it keeps ring as it is and inverts vibrate, so isVoice
                // true and isVibration true send "10,00".
                button = 2;

                if (isVoice) {
                    voiceCommand = "1";
                } else {
                    voiceCommand = "0";
                }

                if (isVibration) {
                    vibrationCommand = "0";
                } else {
                    vibrationCommand = "1";
                }
                sendRequest(voiceCommand, vibrationCommand);
                break;
        }
    }

    private void sendRequest(String voiceCommand, String vibrationCommand) {


        // The bell format is two flag characters followed by ",00", so "10" becomes "10,00"; the
        // part after the comma is always "00" here.
        if (runTime1 == null || resultBean1 == null) {
            button = -1;
            return;
        }
        runTime1.setWatchBell(voiceCommand + vibrationCommand+",00");

        resultBean1.setRunTime(runTime1);
        Gson gson = new Gson();
        String json2 = gson.toJson(resultBean1);
        LogUtil.e("runtimejson------手表声音----" + json2);
        // Sends the whole RunTime object as JSON for this device id; onRunTimeEvent later
        // dismisses the helper's dialog and applies the outcome.
        NattyClientHelper.getInstance().sendCommonReq(device_id, json2, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity each time it comes to the
        // front.
        BaseApplication.getInstances().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 接收广播的方法
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRunTimeEvent(RunTimeEvent event) {

        // Every RunTimeEvent dismisses the helper's dialog first, even one without a Results
        // object.
        NattyClientHelper.getInstance().dismissDialog();

        String json = event.getJson();
        GsonParseUtil gsonParseUtil = new GsonParseUtil(json);
        JsonObject jsonObject = gsonParseUtil.getJsonObject();

        if (jsonObject.has(DeviceConstants.getRESULTS())) {
            JsonObject resultObject = jsonObject.getAsJsonObject(DeviceConstants.getRESULTS());
            // Only Code "200" flips the flag of the toggle recorded in button; any other code
            // leaves both flags and toggles unchanged.
            if (resultObject.has("Code") && "200".equals(resultObject.get("Code").getAsString())) {
                /**
                 * "Results":{Code”:200”
                 */
                switch (button) {
                    case 1:
                        LogUtil.e("btn_voice------------");
                        // Flips the flag and shows the new state in one step, so isVoice and the
                        // toggle's look stay matched.
                        btn_voice.setSelected(isVoice = !isVoice);
                        break;
                    case 2:
                        LogUtil.e("btn_vibration------------");
                        btn_vibration.setSelected(isVibration = !isVibration);
                        break;
                }

            } else if (resultObject.has("Code") && "10001".equals(resultObject.get("Code").getAsString())){

            }

            // Cleared after any reply that has Results, so a later success cannot flip a toggle a
            // second time.
            button = -1;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events arrive only while the screen
        // is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // -1 is Activity.RESULT_OK, the same result code the back button in onClick sets.
        setResult(-1);
        finish();
        super.onBackPressed();
    }


    /**
     * 接收广播的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRunTimeResultEvent(RunTimeResultEvent event) {
        LogUtil.e("----广播数据------" + event.getJson());
        String json = event.getJson();
        GsonParseUtil gsonParseUtil = new GsonParseUtil(json);
        JsonObject jsonObject = gsonParseUtil.getJsonObject();

        if (jsonObject.has(DeviceConstants.getRESULTS())) {
            JsonObject resultObject = jsonObject.getAsJsonObject(DeviceConstants.getRESULTS());
            // Pushes for other devices are ignored; the message must carry an IMEI and a category
            // under Results.
            if (device_id.equals(resultObject.get("IMEI").getAsString())) {
                String category = resultObject.get(DeviceConstants.getCATEGORY()).getAsString();
                if ("RunTime".equals(category)) {
                    RuntimeResultBean runtimeResultBean = new Gson().fromJson(event.getJson(), RuntimeResultBean.class);

                    String watchBell = runtimeResultBean.getResults().getRunTime().getWatchBell();

                    if (watchBell != null) {
                        watchBell = watchBell.substring(0, watchBell.indexOf(","));

                        // Rather than apply the pushed bell directly, the screen fetches all
                        // runtime settings again, which rebuilds runTime1 and the toggles.
                        loadRunTimeData();
                    }
                }
            }
        }
    }

}
