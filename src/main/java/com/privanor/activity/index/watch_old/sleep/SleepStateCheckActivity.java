/*
 * Shows one device's sleep check for a chosen day. The screen opens on today's date, and the user
 * can pick another day and then press the check button to query it. The device id comes from the
 * launching intent under "device_id", and the day is kept in time as yyyy-MM-dd text;
 * getSleepStateData sends both through HttpUrls.getListDataByMatress and fills the state and time
 * labels from the reply's items array. An empty items array or an unparsable reply hides the chart
 * and arc and shows the two no-data labels; a reply with items shows the chart and arc again.
 */
package com.privanor.activity.index.watch_old.sleep;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.base.BaseActivity;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.LogUtil;
import com.privanor.util.NetworkUtils;
import com.privanor.util.ToastUtil;
import com.privanor.view.ChangeBirthDialog;
import com.privanor.view.DrawLineChartView;
import com.privanor.view.SleepArcView;
import com.pingantong.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户睡眠状态
 */
public class SleepStateCheckActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these fields, and they stay null until then. They are
     * non-private because the binding class assigns them directly.
     */
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ibtn_menu)
    ImageButton ibtnMenu;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.rl_heartrate)
    RelativeLayout rlHeartrate;
    @BindView(R.id.tv_sleep_type)
    TextView tvSleepType;
    @BindView(R.id.fl_sleep)
    FrameLayout flSleep;
    @BindView(R.id.iv_sleepstate)
    ImageView ivSleepstate;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    @BindView(R.id.tv_sleepstate)
    TextView tvSleepstate;
    @BindView(R.id.tv_sleeptime)
    TextView tvSleeptime;
    @BindView(R.id.ll_sleep)
    LinearLayout llSleep;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.sleeparcview)
    SleepArcView sleeparcview;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.line_chart_sleep)
    DrawLineChartView lineChartSleep;

    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.tv_nodata2)
    TextView tvNodata2;
    //数据集合
    private List<Long> rates;
    private String deviceId;//设备ID
    private String time;//查询时间
    /**
     * A new dialog replaces this one on each tap of the date label.
     */
    private ChangeBirthDialog day_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleepstate_check);
        // Binding must come before initView, which dereferences the bound views at once.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        rates = new ArrayList<>();
        deviceId = getIntent().getStringExtra("device_id");

        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setImageResource(R.drawable.app_back);
        ibtnBack.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        tvTitle.setText(R.string.sleep_check);

        // The sleep chart and the arc get fixed values at start. The network reply below only
        // toggles their visibility and never changes their data.
        int[] values = {1, 1, 1, 1, 0, 0, 1, 1, 1, 2, 2, 1, 0, 0, 1, 2, 2, 2, 2, 1, 1, 2, 0, 2};
        lineChartSleep.setData(values);
        sleeparcview.setNumber(270, 50, "10");
        rates = new ArrayList<>();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date uses the same yyyy-MM-dd form that the date picker builds, so every request
        // sends time in one format.
        time = sdf.format(date);
        tvDate.setText(time);
        getSleepStateData(2);

    }


    @Override
    public void onClick(View v) {
        // Only the back button, the date label and the check button register this listener, so no
        // other id reaches this switch.
        switch (v.getId()) {
            case R.id.ibtn_back: //返回
                finish();
                break;
            case R.id.tv_check: //查询
                getSleepStateData(1);
                break;
            case R.id.tv_date: //选择查询日期
                showSelectTimeDialog();
                break;
        }
    }

    /**
     * 时间选择器
     */
    private void showSelectTimeDialog() {
        day_dialog = new ChangeBirthDialog(this);
        day_dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // All three parts must be non-empty; otherwise the tap leaves the current date as
                // it was. Picking a date does not start a query.
                if (!"".equals(year) && !"".equals(month) && !"".equals(day)) {
                    LogUtil.e(year + "," + month + "," + day);
                    // Keeps the first four characters of the year and the first two of the month
                    // and day, so each string must be at least that long or substring throws
                    // StringIndexOutOfBoundsException.
                    String mYear = year.substring(0, 4);
                    String mMonth = month.substring(0, 2);
                    String mDay = day.substring(0, 2);
                    tvDate.setText(mYear + "-" + mMonth + "-" + mDay);
                    time = mYear + "-" + mMonth + "-" + mDay;
                }
            }
        });
        day_dialog.show();
    }

    /**
     * 获取睡眠状态数据，i 为 1 时显示加载对话框
     */
    private void getSleepStateData(int i) {
        // Without a network connection the user gets a toast and no request is sent, so the views
        // keep whatever they last showed.
        if (!NetworkUtils.isNetworkAvalible(this)) {
            ToastUtil.show(this, getString(R.string.common_net_access_error));
            return;
        }
        // The final constructor argument is a loading dialog only when i equals 1. A check tap
        // therefore shows progress, while the first load from initView (i = 2) does not.
        Task task = new Task(new HttpResponseInterface() {
            @SuppressLint("SetTextI18n")
            @Override
            public void handMsg(String val) {
                // A null or empty reply returns without touching the views. A reply with no items
                // key is also left alone below.
                if (null == val || val.length() <= 0) {

                    return;
                }
                try {
                    JSONObject jb = new JSONObject(val);
                    if (jb.has("items")) {
                        JSONArray items = jb.getJSONArray("items");
                        if (items.length() > 0) {
                            rates.clear();
                            tvNodata.setVisibility(View.GONE);
                            tvNodata2.setVisibility(View.GONE);
                            lineChartSleep.setVisibility(View.VISIBLE);
                            sleeparcview.setVisibility(View.VISIBLE);

                            // Each item overwrites both labels, so when there are several items
                            // only the last item's lt and csnore values stay on screen.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = items.getJSONObject(i);
                                long lt = item.getLong("lt");
                                long csnore = item.getLong("csnore");
                                tvSleepstate.setText(getString(R.string.sleep_check_hint_1) + lt);
                                tvSleeptime.setText(getString(R.string.sleep_check_hint_2) + csnore);
                            }
                        } else {
                            rates.clear();
                            tvNodata.setVisibility(View.VISIBLE);
                            tvNodata2.setVisibility(View.VISIBLE);
                            lineChartSleep.setVisibility(View.INVISIBLE);
                            sleeparcview.setVisibility(View.INVISIBLE);

                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply, or an item without lt or csnore, lands here and switches
                    // the screen to the no-data state.
                    e.printStackTrace();
                    rates.clear();
                    tvNodata.setVisibility(View.VISIBLE);
                    tvNodata2.setVisibility(View.VISIBLE);
                    lineChartSleep.setVisibility(View.INVISIBLE);
                    sleeparcview.setVisibility(View.INVISIBLE);
                }
            }
        }, HttpUrls.getListDataByMatress(deviceId, time), null, 0, i!=1?null:QuanjiakanDialog.getInstance().getLoadingDialog(this));
        MyHandler.putTask(this, task);
    }
}
