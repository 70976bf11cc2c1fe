/*
 * Shows a watch's blood-pressure readings for one day as a two-line chart, and fetches a live
 * reading on request. The device id comes from the arguments set in newInstance. initView sets the
 * query date to today. Each onResume and each date picked in the dialog calls
 * getHistoryBloodPressure, which fills the parallel diastoles and shrinks lists and then calls
 * generateInitialLineData to build the axes, lines and viewport. The begin-check button waits 500
 * ms, then requests device info and writes the two live values into the result area. The shared
 * time string drives both the history request and the today-or-past choice when the chart is
 * built.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privanor.activity.index.watch_old.HealthTipDialog;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.util.LogUtil;
import com.privanor.view.ChangeBirthDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class HealthBloodPressureFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ibtn_explain)
    ImageButton ibtnExplain;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_blood_pressure_gif)
    ImageView ivBloodPressureGif;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.line_chart)
    LineChartView lineChart;
    @BindView(R.id.tv_measuring_result)
    TextView tvMeasuringResult;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.rl_measuring_result)
    RelativeLayout rlMeasuringResult;
    @BindView(R.id.btn_begincheck)
    Button btnBegincheck;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_1)
    TextView tv1;
    private Unbinder unbinder;
    private LineChartData lineData;
    private String deviceId;
    /**
     * Dotted yyyy.MM.dd pattern. time is compared with sdf.format(date) to tell whether the chosen
     * day is today, so time must stay in this same pattern.
     */
    private SimpleDateFormat sdf;
    /**
     * Captured once in initView and never refreshed, so "today" and its hour count refer to when
     * the view was created.
     */
    private Date date;
    /**
     * Query date for the history request, in the dotted sdf form. The date picker overwrites it.
     */
    private String time;
    /**
     * Parallel to shrinks: index i in both lists is the same reading and also its x position on
     * the chart.
     */
    private List<Long> diastoles;
    private List<Long> shrinks;
    /**
     * Hour labels indexed by x position. The 25 entries cover positions 0 to 24.
     */
    String[] times = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
            "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "24:00"};


    /**
     * Stores the device id under the key that initView reads back through getArguments.
     */
    public static HealthBloodPressureFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("deviceid_imei", deviceId);
        HealthBloodPressureFragment fragment = new HealthBloodPressureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blood_pressure, container, false);
        // Binding must happen before initView, because initView uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;

    }

    private Handler mHandler = new Handler();
    /**
     * Guards the single delayed redraw posted by delaySet. Only initView resets it, so each new
     * view gets at most one extra redraw.
     */
    private boolean isFirstLoad = false;

    @SuppressLint("SimpleDateFormat")
    private void initView(View view) {
        isFirstLoad = false;
        // The chart stays hidden until a history response with at least one entry arrives.
        lineChart.setVisibility(View.GONE);
        diastoles = new ArrayList<>();
        shrinks = new ArrayList<>();
        date = new Date();
        sdf = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        // time keeps the dotted form for the request and the today check, while the label shows
        // dashes.
        time = sdf.format(date);
        tvDate.setText(sdf2.format(date));
        deviceId = getArguments().getString("deviceid_imei");
        btnBegincheck.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        ibtnExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthTipDialog.show(getActivity(), 3);
            }
        });
        Glide.with(this)
                .load(R.drawable.gif_blood_pressure)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivBloodPressureGif);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads history for the current time on every resume. Type 2 makes the request's boolean
        // flag false.
        getHistoryBloodPressure(2);
    }


    private void getHistoryBloodPressure(final int type) {
        // The boolean argument is true only when type is 1, which is the value the date picker
        // passes.
        HttpHelper.getInstance().doRequest(getActivity(), HttpUrls.getBloodPressureHistoryByold(deviceId, time, "1")
                , 2, null, type==1, new INetWorkCallBack() {
                    @Override
                    public void onNext(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.has("code")) {
                                // A response without code 200 or without a list leaves the chart,
                                // the lists and the no-data label as they were.
                                if (object.getString("code").equals("200")) {
                                    if (object.has("list")) {
                                        JSONArray jsonArray = object.getJSONArray("list");
                                        if (jsonArray.length() > 0) {
                                            // The lists are cleared only when a non-empty list
                                            // arrives, so the previous day's points are replaced
                                            // rather than appended to.
                                            diastoles.clear();
                                            shrinks.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                lineChart.setVisibility(View.VISIBLE);
                                                tvNodata.setVisibility(View.GONE);
                                                JSONObject json = jsonArray.getJSONObject(i);
                                                // The response's diastole field goes into diastoles
                                                // and its shrink field into shrinks, whatever the
                                                // local names say.
                                                long shrink = json.getLong("diastole");
                                                long diastole = json.getLong("shrink");
                                                // A reading with either value at 500 or above is
                                                // skipped, and later readings move down one x
                                                // position. For example, if entry 2 is dropped,
                                                // entry 3 is plotted at x 2.
                                                if (shrink < 500 && diastole < 500){
                                                    diastoles.add(shrink);
                                                    shrinks.add(diastole);
                                                }
                                            }
                                            // The chart was made visible inside the loop, so it is
                                            // shown even when the filter drops every entry,
                                            // leaving lines with no points.
                                            generateInitialLineData();
                                        } else {
                                            diastoles.clear();
                                            shrinks.clear();
                                            lineChart.setVisibility(View.GONE);
                                            tvNodata.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErro(String erro) {
                        // A network failure empties both lists and shows the no-data label instead
                        // of the chart.
                        diastoles.clear();
                        shrinks.clear();
                        lineChart.setVisibility(View.GONE);
                        tvNodata.setVisibility(View.VISIBLE);

                    }
                });
    }


    /**
     * Builds hp from diastoles and lp from shrinks, adds an hour-labelled x axis and a left y
     * axis, then sets the chart data and fixes the viewport.
     */
    private void generateInitialLineData() {
        List<AxisValue> axisValues = new ArrayList<>();
        List<PointValue> hp = new ArrayList<PointValue>();
        List<PointValue> lp = new ArrayList<PointValue>();

        // For today, the X axis covers the hours elapsed so far
        if (time.equals(sdf.format(date))) {
            // The axis length is the larger of the reading count and the current hour, while
            // points stop at the smaller. At 14:xx with 10 readings, labels run from 00:00 to
            // 13:00 and points cover x 0 to 9. With 20 readings, labels run to 19:00 and points
            // cover 0 to 13.
            for (int j = 0; j < Math.max(diastoles.size(), date.getHours()); j++) {
                if (j < Math.min(diastoles.size(), date.getHours())) {
                    hp.add(new PointValue(j, diastoles.get(j)));
                    lp.add(new PointValue(j, shrinks.get(j)));
                    axisValues.add(new AxisValue(j).setLabel(times[j]));
                } else {
                    axisValues.add(new AxisValue(j).setLabel(times[j]));
                }
            }
        } else {
            // For a past day, every reading that passed the filter gets a point and its hour
            // label.
            for (int j = 0; j < diastoles.size(); j++) {
                hp.add(new PointValue(j, diastoles.get(j)));
                lp.add(new PointValue(j, shrinks.get(j)));
                axisValues.add(new AxisValue(j).setLabel(times[j]));
            }
        }
        Line line1 = new Line(hp);
        line1.setShape(ValueShape.CIRCLE);
        line1.setColor(BaseApplication.getInstances().getResources().getColor(R.color.color_f46a16)).setCubic(false);
        line1.setStrokeWidth(1);
        line1.setPointRadius(3);
        // Value labels appear only for a selected point, in the grey size-8 style set on lineData
        // below.
        line1.setHasLabels(false);
        line1.setHasLabelsOnlyForSelected(true);
        line1.setHasPoints(true);

        Line line2 = new Line(lp);
        line2.setShape(ValueShape.CIRCLE);
        line2.setColor(BaseApplication.getInstances().getResources().getColor(R.color.color_00b2b2)).setCubic(false);
        line2.setStrokeWidth(1);
        line2.setPointRadius(3);
        line2.setHasLabels(false);
        line2.setHasLabelsOnlyForSelected(true);
        line2.setHasPoints(true);

        List<Line> lines = new ArrayList<>();
        lines.add(line2);
        lines.add(line1);


        lineData = new LineChartData(lines);

        lineData.setValueLabelBackgroundEnabled(false);
        lineData.setValueLabelsTextColor(BaseApplication.getInstances().getResources().getColor(R.color.font_999999));
        lineData.setValueLabelTextSize(8);


        // setMaxLabelChars(3) sizes each axis label for three characters.
        lineData.setAxisXBottom(new Axis(axisValues).setHasLines(false).setTextColor(BaseApplication.getInstances().getResources().getColor(R.color.font_999999)).setMaxLabelChars(3).setTextSize(8));

        Axis axisY = new Axis().setHasLines(true).setMaxLabelChars(3).setTextSize(8).setName("")
                .setTextColor(BaseApplication.getInstances().getResources().getColor(R.color.font_999999));
        lineData.setAxisYLeft(axisY);


        lineChart.setLineChartData(lineData);
        // Automatic viewport calculation is switched on here, but resetViewport then overrides
        // both the maximum and the current viewport.
        lineChart.setViewportCalculationEnabled(true);

        // Each call posts a delayed redraw. The isFirstLoad check allows only one re-entry, so the
        // redraw does not repeat endlessly.
        delaySet();
        LogUtil.e("--------走设置方法");
        resetViewport();
    }

    /**
     * Runs generateInitialLineData again 500 ms later on the fragment's handler, but only while
     * isFirstLoad is still false.
     */
    public void delaySet(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFirstLoad) {
                    isFirstLoad = true;
                    generateInitialLineData();
                }
            }
        }, 500);
    }

    private void resetViewport() {
        // Y range from 0 to the highest systolic value plus a margin of 30
        final Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.bottom = 0f;
        // With shrinks of 120, 135 and 128, the top is 165 and the right edge is 3. An empty list
        // gives a top of 30.
        v.top = (shrinks.isEmpty() ? 0 : Collections.max(shrinks)) + 30;
        v.left = 0;
        // The right edge equals the number of readings, not the axis length. On today's longer
        // axis, hour labels beyond that count fall outside the view.
        v.right = shrinks.size();
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
    }


    /**
     * Reads the live values from the "object" entry of the device-info response. Once both keys
     * are present, it replaces the animated image with the result area.
     */
    private void getRealBloodPressure() {
        HttpHelper.getInstance().doRequest(getActivity(), HttpUrls.queryDeviceInfo(deviceId)
                , 2, null, false, new INetWorkCallBack() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.has("object")) {
                                JSONObject json = object.getJSONObject("object");
                                if (json.has("realBloodDiastole") && json.has("realBloodShrink")) {
                                    long diastole = json.getLong("realBloodDiastole");
                                    long shrink = json.getLong("realBloodShrink");
                                    ivBloodPressureGif.setVisibility(View.GONE);
                                    rlMeasuringResult.setVisibility(View.VISIBLE);
                                    // Both values at zero means no measurement yet: the unit is
                                    // hidden and a not-available string is shown.
                                    if (diastole == 0 && shrink == 0) {
                                        tvUnit.setVisibility(View.GONE);
                                        tvMeasuringResult.setText(R.string.not_get_data);
                                    } else {
                                        tvUnit.setVisibility(View.VISIBLE);
                                        // Shown as diastole-shrink. For example, realBloodDiastole
                                        // 80 and realBloodShrink 120 display as 80-120.
                                        tvMeasuringResult.setText(diastole + "-" + shrink);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErro(String erro) {
                        // Errors appear as a toast carrying the callback's message.
                        BaseApplication.getInstances().toast(getActivity(), erro);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyHandler.cancelTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_begincheck:
                // The live query runs 500 ms after the press. It is posted on a new local Handler,
                // not on the mHandler field.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getRealBloodPressure();
                    }
                };
                Handler mHandler = new Handler();
                mHandler.postDelayed(runnable, 500);
                break;
            case R.id.tv_date:
                showSelectTimeDialog();
                break;
            default:
                break;
        }
    }

    private ChangeBirthDialog day_dialog;

    /**
     * A new dialog is created on each tap. Its listener updates both the label and time, then
     * reloads history.
     */
    private void showSelectTimeDialog() {
        day_dialog = new ChangeBirthDialog(getActivity());
        day_dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // All three parts must be non-empty. The code keeps the first four characters of
                // year and the first two of month and day, so a year beginning 2023 and a month
                // beginning 07 give 2023-07 on the label and 2023.07 in time.
                if (!"".equals(year) && !"".equals(month) && !"".equals(day)) {
                    LogUtil.e(year + "," + month + "," + day);
                    String time = year.substring(0, 4);
                    String time1 = month.substring(0, 2);
                    String time2 = day.substring(0, 2);
                    tvDate.setText(time + "-" + time1 + "-" + time2);
                    // Written in the sdf pattern so the request uses it and
                    // generateInitialLineData can recognise today.
                    HealthBloodPressureFragment.this.time = time + "." + time1 + "." + time2;
                    // Type 1 makes the request's boolean flag true.
                    getHistoryBloodPressure(1);
                }
            }


        });

        day_dialog.show();
    }


}
