/*
 * Shows a sleeping user's heart rate and charts it by hour for a chosen day. initView reads the
 * device id and current rate from the Intent, sorts that rate into a band, sets today as the query
 * date and starts the first fetch. A fetch refills the shared rates list from the "hr" values in
 * the response's "items" array. It then rebuilds the line chart and viewport, or shows the no-data
 * text. Picking a date in the dialog only stores it; the check button runs the new query.
 */
package com.privanor.activity.index.watch_old.sleep;

import android.graphics.Color;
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
import com.pingantong.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 睡眠 - 心率查询
 **/
public class SleepHeartRateCheckActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ibtn_menu)
    ImageButton ibtnMenu;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.tv_heartrate)
    TextView tvHeartrate;
    @BindView(R.id.rl_heartrate)
    RelativeLayout rlHeartrate;
    @BindView(R.id.tv_heart_type)
    TextView tvHeartType;
    @BindView(R.id.fl_heartrate)
    FrameLayout flHeartrate;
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
    @BindView(R.id.tv_sleeptime)
    TextView tvSleeptime;
    @BindView(R.id.line_chart_heart)
    LineChartView lineChartHeart;

    /**
     * Twenty-five hourly X-axis labels; their count also limits how many points a response may
     * add, so times[i] never goes out of range.
     */
    String[] times = {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
            "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00",
            "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00",
            "22:00", "23:00", "24:00"};

    private LineChartData lineData;
    /**
     * Heart-rate series shown on the chart; it is filled by the response handler and read by the
     * chart builder and resetViewport.
     */
    private ArrayList<Long> rates;
    /**
     * Current heart rate from the "data" extra; when present it is shown and parsed as an integer
     * to choose a band.
     */
    private String realtimeRate;
    private String deviceId;
    private ChangeBirthDialog day_dialog;
    /**
     * Query date in yyyy-MM-dd form, set to today in initView and replaced by the date dialog;
     * each request sends its value at call time.
     */
    private String time;
    /**
     * The no-data text, found by id here rather than through a binding annotation; it must be set
     * before any response is handled.
     */
    private TextView tv_noda;
    @BindView(R.id.ll_sleep)
    LinearLayout llSleep;
    @BindView(R.id.tv_heartstate)
    TextView tvHeartstate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_heartrate_check);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        // Must exist before the first response, because the handler clears and fills it.
        rates = new ArrayList<>();

        deviceId = getIntent().getStringExtra("device_id");

        realtimeRate = getIntent().getStringExtra("data");
        if (realtimeRate != null) {
            tvHeartrate.setText(realtimeRate);
            Integer hr = Integer.valueOf(realtimeRate);
            // The bands are checked in order, so a boundary value takes the first match: 50 is
            // low, 80 is normal and 100 is high. Values below 0 or above 100 get the abnormal
            // label.
            if (hr >= 0 && hr <= 50) {
                tvHeartType.setText(R.string.heart_rate_low);
            } else if (hr >= 50 && hr <= 80) {
                tvHeartType.setText(R.string.heart_rate_normal);
            } else if (hr >= 80 && hr <= 100) {
                tvHeartType.setText(R.string.heart_rate_high);
            } else {
                tvHeartType.setText(R.string.heart_rate_unnormal);
            }
        }
        tvHeartstate.setText(getString(R.string.heart_rate_hint_10) + realtimeRate + getString(R.string.heartrate_text_result_unit));
        // The chart starts hidden and is shown only when a response has at least one item.
        lineChartHeart.setVisibility(View.GONE);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setImageResource(R.drawable.app_back);
        ibtnBack.setOnClickListener(this);
        tvTitle.setText(R.string.health_dynamics_title_heartrate);

        tvDate.setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        tv_noda = (TextView) findViewById(R.id.tv_nodata);

        Date mydate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        time = sdf.format(mydate);
        tvDate.setText(time);

        // The argument 2 runs the first load without a loading dialog.
        getHeartRateData(2);
    }

    /**
     * Queries the device's records for the current date and registers the task with MyHandler. The
     * callback redraws the chart or shows the no-data text. A value of 1 attaches a loading
     * dialog; other values pass null.
     */
    private void getHeartRateData(final int showDialog) {

        // When offline, a toast is shown and the previous chart and list stay as they were.
        if (!NetworkUtils.isNetworkAvalible(this)) {
            ToastUtil.show(this, getString(R.string.common_net_access_error));
            return;
        }

        Task task = new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                // A null or empty body, or JSON without "items", changes nothing on screen.
                if (val != null) {
                    if (val.length() > 0) {
                        try {

                            JSONObject js = new JSONObject(val);
                            if (js.has("items")) {
                                JSONArray array = js.getJSONArray("items");
                                if (array.length() > 0) {
                                    // Cleared so that points from an earlier query are replaced,
                                    // not appended.
                                    rates.clear();

                                    tv_noda.setVisibility(View.GONE);
                                    lineChartHeart.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        long hr = jsonObject.getLong("hr");
                                        rates.add(hr);
                                        // The loop ends after index 24, matching the 25 labels; 40
                                        // items still give only 25 points.
                                        if (i == times.length - 1) {
                                            break;
                                        }
                                    }
                                    // Reached only with at least one rate added, which
                                    // Collections.max in resetViewport needs.
                                    generateInitialLineData();
                                } else {
                                    rates.clear();

                                    tv_noda.setVisibility(View.VISIBLE);
                                    lineChartHeart.setVisibility(View.GONE);
                                }
                            }

                        } catch (JSONException e) {
                            // Any JSON error, such as an item without "hr", switches to the
                            // no-data state.
                            e.printStackTrace();
                            tv_noda.setVisibility(View.VISIBLE);
                            lineChartHeart.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, HttpUrls.getListDataByMatress(deviceId, time), null, 0, showDialog == 1 ? QuanjiakanDialog.getInstance().getLoadingDialog(this) : null);
        // The request is sent only once MyHandler receives it with this activity.
        MyHandler.putTask(SleepHeartRateCheckActivity.this, task);
    }

    /**
     * Builds one line with circle points and value labels from rates. The X axis uses each index
     * with its hour label, and the Y axis has grid lines. The method then fits the viewport.
     */
    private void generateInitialLineData() {

        List<PointValue> values = new ArrayList<PointValue>();
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < rates.size(); ++i) {
            values.add(new PointValue(i, rates.get(i)));
            // Point i is placed at x = i and labelled times[i]; the first value appears at 00:00.
            axisValues.add(new AxisValue(i).setLabel(times[i]));
        }

        Line line = new Line(values);
        line.setShape(ValueShape.CIRCLE);
        line.setColor(Color.parseColor("#2ebbbb")).setCubic(false);
        line.setStrokeWidth(1);
        line.setPointRadius(5);
        line.setHasLabels(true);
        line.setHasPoints(true);
        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        lineData = new LineChartData(lines);
        lineData.setValueLabelBackgroundEnabled(false);
        lineData.setValueLabelsTextColor(getResources().getColor(R.color.font_999999));
        lineData.setValueLabelTextSize(8);
        lineData.setAxisXBottom(new Axis(axisValues).setHasLines(false).setTextColor(getResources().getColor(R.color.font_999999)));
        // The left axis has grid lines and room for labels up to three characters wide.
        lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3).setName("").setTextColor(getResources().getColor(R.color.font_999999)));

        lineChartHeart.setLineChartData(lineData);
        lineChartHeart.setViewportCalculationEnabled(true);
        resetViewport();
    }

    /**
     * Sets the maximum and current viewport to the same box, with the bottom and left at 0. The
     * top is the highest rate plus 30, and the right edge is the count. For example, rates 60, 72
     * and 95 give top 125 and right 3.
     */
    private void resetViewport() {

        final Viewport v = new Viewport(lineChartHeart.getMaximumViewport());
        v.bottom = 0;
        v.top = Collections.max(rates).longValue() + 30L;
        v.left = 0;
        // Using the count rather than the last index leaves one unit of space after the final
        // point.
        v.right = rates.size();
        lineChartHeart.setMaximumViewport(v);
        lineChartHeart.setCurrentViewport(v);
    }

    /**
     * Opens a date picker; the chosen date updates the label and the query date but does not start
     * a fetch.
     */
    private void showSelectTimeDialog() {
        day_dialog = new ChangeBirthDialog(this);
        day_dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // A pick with any empty part is ignored.
                if ("".equals(year) || "".equals(month) || "".equals(day)) {
                } else {
                    LogUtil.e(year + "," + month + "," + day);
                    // Takes the first 4 characters of year and the first 2 of month and day, so
                    // each must be at least that long.
                    String y = year.substring(0, 4);
                    String m = month.substring(0, 2);
                    String d = day.substring(0, 2);

                    tvDate.setText(y + "-" + m + "-" + d);
                    time = y + "-" + m + "-" + d;
                }
            }
        });
        day_dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_date:
                showSelectTimeDialog();
                break;
            case R.id.tv_check:
                // A manual check passes 1, so a loading dialog shows during the request.
                getHeartRateData(1);
                break;
        }
    }
}
