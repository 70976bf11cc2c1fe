/*
 * Shows whether the watch named by the device_id extra is being worn. It asks the watch for its
 * configuration through the Natty client and reads the replies, which arrive as CommonNattyData
 * events. onCreate sends a first request and shows the no-data state. The submit button sends
 * another request, switches to the checking state and starts a 20-tick countdown with a spinning
 * image. Replies of type 66 and 67, delivered on the main thread, pick the worn, not-worn or
 * no-data state and stop the countdown; a countdown that runs out falls back to no-data.
 */
package com.privanor.activity.index.watch_old;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.WatchCommonResult;
import com.privanor.entity.WatchGetConfig;
import com.privanor.entity.WatchGetConfig_results;
import com.privanor.util.LogUtil;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 佩戴状态检测
 */

public class WearStatusCheckActivity extends BaseActivity {


    @BindView(R.id.ibtn_menu)
    ImageButton ibtnMenu;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.hint_msg)
    TextView hintMsg;
    @BindView(R.id.status)
    ImageView status;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.count_down)
    TextView countDown;
    @BindView(R.id.watch)
    ImageView watch;
    @BindView(R.id.checking)
    ImageView checking;


    private String device_id;
    /**
     * Display states passed to setStatus; any other value leaves the screen unchanged.
     */
    private final int TYPE_WEAR = 1;//正常佩戴
    private final int TYPE_UNWEAR = 2;//未佩戴
    private final int TYPE_NO_DATA = 3;//无数据
    private final int TYPE_CHECKING = 4;//检测中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_201708_watch_old_wear_status);
        ButterKnife.bind(this);

        // Without a device id no request can be addressed, so the screen closes, and the return
        // keeps the rest of onCreate from running after finish.
        device_id = getIntent().getStringExtra("device_id");
        if (null == device_id) {
            finish();
            return;
        }

        initTitle();

        // Starts in no-data with the recheck button showing. The request below goes out before
        // onStart registers for events, so its reply changes the screen only if it arrives after
        // registration.
        setStatus(TYPE_NO_DATA);

        getConfig();


    }

    /**
     * 获取手表配置
     */
    public void getConfig() {
        try {
            if (BaseApplication.getInstances().isSDKConnected()) {

                JSONObject jsonObject = new JSONObject();
                // The id is read as hexadecimal, so "1a" gives 26. A non-hex id throws
                // NumberFormatException, which the catch below only prints, and nothing is sent.
                long id_ = Long.parseLong(device_id, 16);
                jsonObject.put("IMEI", device_id);
                jsonObject.put("Action", "Get");
                jsonObject.put("Category", "Config");
                LogUtil.e("Config:"+ jsonObject.toString());
                // The reply is not returned here; it comes back later through onCommonNattyData.
                BaseApplication.getInstances().getNattyClient().ntyDataRouteClient(id_, jsonObject.toString().getBytes(),
                        jsonObject.toString().length());
            } else {
                LogUtil.e("SDK 断联");
                // No request goes out. When called from the submit button, the checking state and
                // countdown still start, and they end in no-data after about 20 seconds.
                BaseApplication.getInstances().toast(this,getString(R.string.hint_loss_device_server_connection));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);

        menuText.setVisibility(View.GONE);
        ibtnMenu.setVisibility(View.GONE);
    }

    /**
     * Sets the image, hint, submit button and countdown together for one state. Only TYPE_NO_DATA
     * shows the button, relabelled recheck, and only TYPE_CHECKING shows the countdown and hides
     * the status image.
     */
    public void setStatus(int type) {
        switch (type) {
            case TYPE_CHECKING:
                status.setVisibility(View.GONE);
                status.setImageResource(R.drawable.wear_pic_no_data);
                hintMsg.setText(R.string.watch_old_status_check_hint_msg_checking);
                btnSubmit.setVisibility(View.GONE);
                countDown.setVisibility(View.VISIBLE);
                break;
            case TYPE_NO_DATA:
                status.setVisibility(View.VISIBLE);
                status.setImageResource(R.drawable.wear_pic_no_data);
                hintMsg.setText(R.string.watch_old_status_check_hint_msg_nodata);
                btnSubmit.setVisibility(View.VISIBLE);
                btnSubmit.setText(R.string.recheck);
                countDown.setVisibility(View.GONE);
                break;

            case TYPE_WEAR:
                status.setVisibility(View.VISIBLE);
                status.setImageResource(R.drawable.wear_pic_wearing);
                hintMsg.setText(R.string.watch_old_status_check_hint_msg_wear);
                btnSubmit.setVisibility(View.GONE);
                countDown.setVisibility(View.GONE);
                break;
            case TYPE_UNWEAR:
                status.setVisibility(View.VISIBLE);
                status.setImageResource(R.drawable.wear_pic_not_wearing);
                hintMsg.setText(R.string.watch_old_status_check_hint_msg_unwear);
                btnSubmit.setVisibility(View.GONE);
                countDown.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Seconds left in the running check; decremented on the Timer thread and read on the UI
     * thread.
     */
    private int countNumber;
    private Timer timer;
    private TimerTask countTask;

    @SuppressLint("SetTextI18n")
    public void startCountDown() {
        countNumber = 20;
        // A previous timer is cancelled before a new one replaces it, so two tasks never decrement
        // the same counter.
        if (timer != null) {
            timer.cancel();
            countDown.setText("20\"");
        }
        // Pivots on the centre of a 265dp square, half its pixel size. At 5000 ms per turn with 4
        // repeats it makes five turns, 25 seconds, which outlasts the countdown that cancels it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359.5f, QuanjiakanUtil.dip2px(this, 265) / 2f, QuanjiakanUtil.dip2px(this, 265) / 2f);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(4);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        checking.setAnimation(rotateAnimation);
        rotateAnimation.start();

        timer = new Timer();
        countTask = new TimerTask() {
            @Override
            public void run() {
                countNumber--;
                if (countNumber < 0) {
                    stopCountDown();
                    rotateAnimation.cancel();

                }
                // Views may be changed only on the UI thread, so the text and the state switch are
                // posted there from the Timer thread.
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        countDown.setText(countNumber + "\"");
                        if (countNumber < 0) {
                            setStatus(TYPE_NO_DATA);
                        }

                    }
                });
            }
        };

        // The first tick runs at once and then one runs every 1000 ms. Ticks take the counter from
        // 19 to 0; the 21st, about 20 seconds in, reaches -1, cancels the timer and animation, and
        // the UI thread switches to no-data, which hides the countdown.
        timer.schedule(countTask, 0, 1000);
    }

    /**
     * The null checks let the reply handlers and onStop call this even when no countdown was ever
     * started.
     */
    public void stopCountDown() {
        if (timer != null)
            timer.cancel();
        if (checking.getAnimation() != null)
            checking.getAnimation().cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        stopCountDown();
        // Leaving mid-check drops back to no-data, since the cancelled countdown never finishes
        // and no replies arrive after unregistering.
        if (countDown.getVisibility() == View.VISIBLE)
            setStatus(TYPE_NO_DATA);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.ibtn_back, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_submit:
                // Sends the request, then shows checking and starts the countdown; if no reply
                // settles the state within about 20 seconds, the countdown ends in no-data.
                getConfig();
                setStatus(TYPE_CHECKING);
                startCountDown();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData msg) {
        switch (msg.getType()) {
            case 66:
                String json = msg.getData();

                // Messages holding AuthorizePerson are skipped before parsing.
                if (json.contains("AuthorizePerson"))
                    return;
                WatchCommonResult watchCommonResult = (WatchCommonResult) SerialUtil.jsonToObject(json, new TypeToken<WatchCommonResult>() {
                }.getType());
                // Code 200 changes nothing and leaves the state to a type 67 config result. 10001
                // counts as not worn; any other code, or text that parses to null, counts as no
                // data.
                if (watchCommonResult != null && "200".equals(watchCommonResult.getResult().getCode())) {
                    // success: the status comes with the config result
                } else if (watchCommonResult != null && "10001".equals(watchCommonResult.getResult().getCode())) {
                    setStatus(TYPE_UNWEAR);
                    stopCountDown();
                } else {
                    setStatus(TYPE_NO_DATA);
                    stopCountDown();
                }
                break;
            case 67:


                String data = msg.getData();

                if (null == data)
                    break;

                // Messages containing Fare or Flow are dropped before the Config checks, whatever
                // else they hold.
                if (data.contains("Fare"))//过滤话费信息
                    break;

                if (data.contains("Flow")) //过滤流量信息
                    break;

                // The match is case sensitive: text with a lowercase results key lands here and
                // text with Results lands below. A parsed Config category here changes nothing;
                // anything else counts as not worn.
                if (data.contains("results")&&data.contains("Config")) {
                    WatchGetConfig_results watchGetConfig_results_ = (WatchGetConfig_results) SerialUtil.jsonToObject(data, new TypeToken<WatchGetConfig_results>() {
                    }.getType());

                    if (null != watchGetConfig_results_ && "Config".equals(watchGetConfig_results_.getResults().getCategory())) {
                        return;
                    } else {
                        setStatus(TYPE_UNWEAR);
                        stopCountDown();
                        return;
                    }
                }

                if (data.contains("Results") && data.contains("Config")) {

                    WatchGetConfig watchGetConfig = (WatchGetConfig) SerialUtil.jsonToObject(data, new TypeToken<WatchGetConfig>() {
                    }.getType());
                    if (null != watchGetConfig && "Config".equals(watchGetConfig.getResults().getCategory())) {

                        // WearStatus is compared after lowercasing, so "ON" or "on" gives worn,
                        // and any other value or a missing config gives not worn; either way the
                        // countdown stops.
                        if (watchGetConfig.getResults() != null && watchGetConfig.getResults().getConfig() != null
                                && watchGetConfig.getResults().getConfig().getWearStatus() != null
                                && "on".equals(watchGetConfig.getResults().getConfig().getWearStatus().toLowerCase()))
                            setStatus(TYPE_WEAR);
                        else
                            setStatus(TYPE_UNWEAR);
                        stopCountDown();

                    } else {
                        setStatus(TYPE_UNWEAR);
                        stopCountDown();
                        return;
                    }
                }
                break;
        }


    }


}
