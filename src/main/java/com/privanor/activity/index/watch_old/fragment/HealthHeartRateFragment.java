/*
 * Shows today's heart-rate readings for one device as a line chart and, on request, the latest
 * reading as a number. The device id comes from the arguments set by newInstance, and initView
 * fixes the query date to today and hides the chart and the result panel. Each resume, and each
 * tap on the check button after a 500 ms delay, requests the day's history. The reply is parsed
 * into readings held in the shared rates and rateTimes lists, which feed the chart builder and the
 * viewport. A destroyed-view check in every callback and the handler cleanup in onDestroyView keep
 * late replies from touching unbound views.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import com.pingantong.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
 * 健康动态 - 心率：当天的心率折线图与最近一次测量结果
 */
public class HealthHeartRateFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ibtn_explain)
    ImageButton ibtnExplain;
    @BindView(R.id.iv_heart_rate_gif)
    ImageView ivHeartRateGif;
    @BindView(R.id.rl_measuring_result)
    RelativeLayout rlMeasuringResult;
    @BindView(R.id.tv_measuring_result)
    TextView tvMeasuringResult;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.btn_begincheck)
    Button btnBegincheck;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(R.id.line_chart)
    LineChartView lineChart;

    private Unbinder unbinder;
    private String deviceId;
    private String time;
    /**
     * Parallel lists: index i of rates and rateTimes describe the same reading and become point i
     * on the chart.
     */
    private final List<Long> rates = new ArrayList<>();
    private final List<String> rateTimes = new ArrayList<>();
    /**
     * Used only to delay the check request, so that pending posts can be removed in onDestroyView.
     */
    private final Handler mHandler = new Handler();

    /**
     * Stores the device id under the key that initView reads back; a fragment built without
     * arguments queries with a null id.
     */
    public static HealthHeartRateFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        HealthHeartRateFragment fragment = new HealthHeartRateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heart_rate, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        deviceId = getArguments() == null ? null : getArguments().getString("deviceId");
        // Date string in the yyyy.MM.dd form the history request takes. It is set only here, when
        // the view is created, so it stays fixed for as long as the view lives.
        time = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        lineChart.setVisibility(View.GONE);
        rlMeasuringResult.setVisibility(View.GONE);
        ivHeartRateGif.setImageResource(R.drawable.mattress_alarm_heart);
        tvUnit.setText(R.string.heartrate_text_result_unit);
        btnBegincheck.setOnClickListener(this);
        ibtnExplain.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getHistoryHeartRate(false);
    }

    /**
     * 查询当天的心率记录；showLatest 为 true 时同时显示最近一次的测量值
     */
    private void getHistoryHeartRate(final boolean showLatest) {
        // showLatest is also forwarded to the request helper, so a button-started query and a
        // resume-started one differ there as well.
        HttpHelper.getInstance().doRequest(getActivity(), HttpUrls.getHeartRateHistoryByold(deviceId, time, "1"),
                2, null, showLatest, new INetWorkCallBack() {
                    @Override
                    public void onNext(String data) {
                        // ButterKnife nulls the bound fields on unbind, so a null chart means the
                        // view was destroyed before the reply arrived and nothing may be touched.
                        if (lineChart == null) {
                            return;
                        }
                        List<String[]> readings = parseReadings(data);
                        // Both lists are replaced rather than appended to, so repeated resumes
                        // never duplicate points.
                        rates.clear();
                        rateTimes.clear();
                        for (String[] reading : readings) {
                            // The value string was built from a long in parseReadings, so parsing
                            // it back cannot fail.
                            rates.add(Long.parseLong(reading[1]));
                            rateTimes.add(reading[0]);
                        }
                        if (rates.size() > 0) {
                            tvNodata.setVisibility(View.GONE);
                            lineChart.setVisibility(View.VISIBLE);
                            generateInitialLineData();
                        } else {
                            showNoData();
                        }
                        if (showLatest) {
                            // After parseReadings has sorted by time, the last entry is the
                            // latest; otherwise it is the last in reply order. With no readings,
                            // null is passed and showResult shows the no-data text.
                            showResult(rates.size() > 0 ? rates.get(rates.size() - 1) : null);
                        }
                    }

                    @Override
                    public void onErro(String erro) {
                        if (lineChart == null) {
                            return;
                        }
                        rates.clear();
                        rateTimes.clear();
                        showNoData();
                        // Only the button path shows the error text; a resume just falls back to
                        // the no-data view.
                        if (showLatest) {
                            BaseApplication.getInstances().toast(getActivity(), erro);
                        }
                    }
                });
    }

    /**
     * Readings of the reply as {label, value}, oldest first; values of 500 and more are device errors.
     */
    private List<String[]> parseReadings(String data) {
        // Each entry is {axis label, value as text, raw time}; the third element is used only for
        // the sort check and the sort.
        List<String[]> readings = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(data);
            // A reply without a list gives an empty result, and malformed JSON gives whatever was
            // parsed before the exception; the caller shows an empty result as no data.
            if (!object.has("list")) {
                return readings;
            }
            JSONArray array = object.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // A missing or non-numeric value becomes -1 and is dropped along with the
                // out-of-range ones.
                long value = json.optLong("value", -1);
                if (value < 0 || value >= 500) {
                    continue;
                }
                String when = json.optString("time", "");
                // The fallback label uses readings.size(), the position among kept readings before
                // sorting, so skipped entries leave no gaps in the numbering.
                readings.add(new String[]{timeLabel(when, readings.size()), String.valueOf(value), when});
            }
            // Sorting happens only when every kept reading has a non-empty time; a single missing
            // time leaves the whole list in reply order.
            boolean timed = true;
            for (String[] reading : readings) {
                if (reading[2].length() == 0) {
                    timed = false;
                }
            }
            if (timed) {
                Collections.sort(readings, new Comparator<String[]>() {
                    @Override
                    public int compare(String[] a, String[] b) {
                        // Plain string comparison of the raw time fields.
                        return a[2].compareTo(b[2]);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return readings;
    }

    /**
     * Takes the five characters before the last colon, so a time ending in "08:30:15" gives
     * "08:30". When there is no colon at index 5 or later, the label is the 1-based position, so
     * the third kept reading becomes "3".
     */
    private String timeLabel(String when, int index) {
        int colon = when.lastIndexOf(":");
        if (colon >= 5) {
            return when.substring(colon - 5, colon);
        }
        return String.valueOf(index + 1);
    }

    private void showNoData() {
        lineChart.setVisibility(View.GONE);
        tvNodata.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void showResult(Long rate) {
        ivHeartRateGif.setVisibility(View.GONE);
        rlMeasuringResult.setVisibility(View.VISIBLE);
        // A rate of zero is shown the same way as no reading.
        if (rate == null || rate == 0) {
            tvUnit.setVisibility(View.GONE);
            tvMeasuringResult.setText(R.string.not_get_data);
        } else {
            tvUnit.setVisibility(View.VISIBLE);
            tvMeasuringResult.setText(rate + "");
        }
    }

    /**
     * Expects rates to be non-empty: it is called only after the size check in onNext, and
     * resetViewport needs at least one value for Collections.max.
     */
    private void generateInitialLineData() {
        List<AxisValue> axisValues = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < rates.size(); i++) {
            values.add(new PointValue(i, rates.get(i)));
            axisValues.add(new AxisValue(i).setLabel(rateTimes.get(i)));
        }
        Line line = new Line(values);
        line.setShape(ValueShape.CIRCLE);
        line.setColor(Color.parseColor("#2ebbbb")).setCubic(false);
        line.setStrokeWidth(1);
        line.setPointRadius(3);
        line.setHasLabels(false);
        // Point labels stay hidden until a point is selected.
        line.setHasLabelsOnlyForSelected(true);
        line.setHasPoints(true);
        List<Line> lines = new ArrayList<>();
        lines.add(line);

        int grey = BaseApplication.getInstances().getResources().getColor(R.color.font_999999);
        LineChartData lineData = new LineChartData(lines);
        lineData.setValueLabelBackgroundEnabled(false);
        lineData.setValueLabelsTextColor(grey);
        lineData.setValueLabelTextSize(8);
        lineData.setAxisXBottom(new Axis(axisValues).setHasLines(false).setTextColor(grey).setMaxLabelChars(3).setTextSize(8));
        lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3).setTextSize(8).setName("").setTextColor(grey));

        lineChart.setLineChartData(lineData);
        // Auto-calculation is enabled first, and resetViewport then overrides both viewports with
        // fixed bounds.
        lineChart.setViewportCalculationEnabled(true);
        resetViewport();
    }

    private void resetViewport() {
        // Y range from 0 to the highest rate plus a margin of 30
        final Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.bottom = 0;
        v.top = Collections.max(rates) + 30;
        v.left = 0;
        // The right edge is the last index but at least 1, so a single reading at x=0 still gets a
        // non-empty width. For example, one reading of 88 gives a viewport of 0..1 across and
        // 0..118 up.
        v.right = Math.max(rates.size() - 1, 1);
        lineChart.setMaximumViewport(v);
        // Setting both the maximum and the current viewport makes the chart open showing the whole
        // range with no zoom.
        lineChart.setCurrentViewport(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_begincheck:
                // The delayed run checks the chart again because the view may have been destroyed
                // during the 500 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lineChart != null) {
                            getHistoryHeartRate(true);
                        }
                    }
                }, 500);
                break;
            case R.id.ibtn_explain:
                HealthTipDialog.show(getActivity(), 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending delayed requests are removed before unbinding, so none runs against nulled
        // views.
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }
}
