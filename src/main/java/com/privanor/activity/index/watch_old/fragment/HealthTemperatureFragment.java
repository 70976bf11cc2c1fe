/*
 * Shows a device's temperature readings for one day as a line chart, and on request shows today's
 * latest reading as a single value. Both uses go through getTemperatures, which posts the device
 * id and a date and parses the reply with parseList into readings sorted by time. The result then
 * either fills the parallel temperatures and temperatureTimes lists, drawn by
 * generateInitialLineData and resetViewport, or its last reading goes to showResult. meterDate is
 * the shared state: initView sets it to today, the date dialog replaces it, and every onResume
 * queries it again. Callbacks check mLineChart for null because unbinding in onDestroyView clears
 * the bound views while requests or delayed posts may still finish.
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
import com.privanor.entity.BaseListData;
import com.privanor.entity.HealthReportDataBean;
import com.privanor.entity.HealthTemperatureReq;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpConstant;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.entity_util.SerialUtil;
import com.privanor.view.ChangeBirthDialog;
import com.google.gson.reflect.TypeToken;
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

/**
 * 健康动态 - 体温：按日期查询体温记录并画折线图，"开始测量"显示当天最近一次体温
 */
public class HealthTemperatureFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ibtn_explain)
    ImageButton ibtnExplain;
    @BindView(R.id.iv_temperature_gif)
    ImageView ivTemperatureGif;
    @BindView(R.id.rl_measuring_result)
    RelativeLayout rlMeasuringResult;
    @BindView(R.id.tv_measuring_result)
    TextView tvMeasuringResult;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.btn_begincheck)
    Button btnBegincheck;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.line_chart)
    LineChartView mLineChart;

    private Unbinder unbinder;
    private String deviceId;
    /** 查询日期 yyyy-MM-dd */
    private String meterDate;
    /**
     * Parallel to temperatureTimes: index i of each list describes the same reading, which is also
     * point i on the chart.
     */
    private final List<Float> temperatures = new ArrayList<>();
    private final List<String> temperatureTimes = new ArrayList<>();
    /**
     * Delays the latest-reading request; onDestroyView removes any posts still pending.
     */
    private final Handler mHandler = new Handler();
    private ChangeBirthDialog day_dialog;

    /**
     * The device id travels in the arguments under "deviceId", and initView reads it back from
     * there.
     */
    public static HealthTemperatureFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        HealthTemperatureFragment fragment = new HealthTemperatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temperature, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Missing arguments are tolerated and leave deviceId null, so the request is then sent
        // with a null imei.
        deviceId = getArguments() == null ? null : getArguments().getString("deviceId");
        meterDate = today();
        tvDate.setText(meterDate);
        // The chart and the result panel stay hidden until a reply decides what to show.
        mLineChart.setVisibility(View.GONE);
        rlMeasuringResult.setVisibility(View.GONE);
        ivTemperatureGif.setImageResource(R.drawable.temp_icon);
        tvUnit.setText("℃");
        btnBegincheck.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        ibtnExplain.setOnClickListener(this);
    }

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reloads the date chosen last, which
        // is not necessarily today.
        getTemperatures(meterDate, false);
    }

    /**
     * 查询某天的体温记录；showLatest 为 true 时只显示最近一次的体温
     */
    private void getTemperatures(String date, final boolean showLatest) {
        HealthTemperatureReq req = new HealthTemperatureReq();
        req.setImei(deviceId);
        req.setMeterDate(date);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_TEMP_SEARCH, HttpConstant.POST, req, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                // A reply that arrives after onDestroyView finds the views unbound and is dropped.
                if (mLineChart == null) {
                    return;
                }
                List<HealthReportDataBean.TempreportBean> list = parseList(data);
                if (showLatest) {
                    // parseList sorts oldest first, so the last element is the most recent
                    // reading; an empty list passes null, which showResult shows as no data.
                    showResult(list.size() > 0 ? list.get(list.size() - 1).getTemp() : null);
                    return;
                }
                temperatures.clear();
                temperatureTimes.clear();
                for (HealthReportDataBean.TempreportBean bean : list) {
                    try {
                        // Float.valueOf runs before either add, so a non-numeric temperature is
                        // skipped entirely and the two lists keep the same length.
                        temperatures.add(Float.valueOf(bean.getTemp()));
                        // The fallback index is the number of readings already kept, so a third
                        // kept reading without a usable time is labelled "3".
                        temperatureTimes.add(timeLabel(bean.getMeterTime(), temperatureTimes.size()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (temperatures.size() > 0) {
                    tvNodata.setVisibility(View.GONE);
                    mLineChart.setVisibility(View.VISIBLE);
                    generateInitialLineData();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onErro(String erro) {
                if (mLineChart == null) {
                    return;
                }
                // A failed latest-reading request shows no data and also toasts the error text; a
                // failed chart request just clears the old readings.
                if (showLatest) {
                    showResult(null);
                    BaseApplication.getInstances().toast(getActivity(), erro);
                    return;
                }
                temperatures.clear();
                temperatureTimes.clear();
                showNoData();
            }
        });
    }

    /**
     * Readings of the reply, oldest first.
     */
    private List<HealthReportDataBean.TempreportBean> parseList(String data) {
        List<HealthReportDataBean.TempreportBean> list = new ArrayList<>();
        BaseListData<HealthReportDataBean.TempreportBean> result = null;
        try {
            result = SerialUtil.jsonToObject(data, new TypeToken<BaseListData<HealthReportDataBean.TempreportBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unparseable JSON and a reply without a list both give an empty list, which callers treat
        // as no data.
        if (result == null || result.getList() == null) {
            return list;
        }
        for (HealthReportDataBean.TempreportBean bean : result.getList()) {
            // Entries that are null or carry no temperature text are dropped, so every returned
            // bean has a non-empty getTemp.
            if (bean != null && bean.getTemp() != null && bean.getTemp().length() > 0) {
                list.add(bean);
            }
        }
        // Sorting uses plain string comparison of meterTime, which follows time order for the
        // zero-padded format timeLabel expects; a missing time counts as the empty string and
        // sorts first.
        Collections.sort(list, new Comparator<HealthReportDataBean.TempreportBean>() {
            @Override
            public int compare(HealthReportDataBean.TempreportBean a, HealthReportDataBean.TempreportBean b) {
                String ta = a.getMeterTime() == null ? "" : a.getMeterTime();
                String tb = b.getMeterTime() == null ? "" : b.getMeterTime();
                return ta.compareTo(tb);
            }
        });
        return list;
    }

    private String timeLabel(String meterTime, int index) {
        // meterTime is "yyyy-MM-dd HH:mm:ss"; the label is HH:mm
        if (meterTime != null && meterTime.length() >= 16) {
            return meterTime.substring(11, 16);
        }
        // A null time, or one shorter than 16 characters, falls back to this 1-based position
        // label.
        return String.valueOf(index + 1);
    }

    private void showNoData() {
        mLineChart.setVisibility(View.GONE);
        tvNodata.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void showResult(String temp) {
        ivTemperatureGif.setVisibility(View.GONE);
        rlMeasuringResult.setVisibility(View.VISIBLE);
        if (temp == null || temp.length() == 0) {
            tvUnit.setVisibility(View.GONE);
            tvMeasuringResult.setText(R.string.not_get_data);
        } else {
            tvUnit.setVisibility(View.VISIBLE);
            tvMeasuringResult.setText(temp);
        }
    }

    /**
     * Each point's x is its index, so points are evenly spaced whatever the real gaps between
     * readings; the x-axis labels carry the HH:mm times instead.
     */
    private void generateInitialLineData() {
        List<AxisValue> axisValues = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < temperatures.size(); i++) {
            // Every point gets a value label, but with the settings below it only appears for the
            // point the user selects.
            values.add(new PointValue(i, temperatures.get(i)).setLabel(temperatures.get(i) + ""));
            axisValues.add(new AxisValue(i).setLabel(temperatureTimes.get(i)));
        }
        Line line = new Line(values);
        line.setShape(ValueShape.CIRCLE);
        line.setColor(Color.parseColor("#2ebbbb")).setCubic(false);
        line.setStrokeWidth(1);
        line.setPointRadius(3);
        line.setHasLabels(false);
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
        lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(4).setTextSize(8).setTextColor(grey));

        // Value selection must be on, or setHasLabelsOnlyForSelected would show no label at all.
        mLineChart.setValueSelectionEnabled(true);
        mLineChart.setLineChartData(lineData);
        mLineChart.setViewportCalculationEnabled(true);
        // Must come after setLineChartData, because it starts from the chart's computed maximum
        // viewport and overrides its bounds.
        resetViewport();
    }

    private void resetViewport() {
        // Y range fixed to (20,45)
        final Viewport v = new Viewport(mLineChart.getMaximumViewport());
        v.top = 45;
        v.bottom = 20;
        v.left = 0;
        // At least 1, so a single reading at x = 0 still gets a range of width 1; five readings
        // give a range of 0 to 4.
        v.right = Math.max(temperatures.size() - 1, 1);
        mLineChart.setMaximumViewport(v);
        mLineChart.setCurrentViewport(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_begincheck:
                // Because of the half-second delay and the null check, a tap followed by leaving
                // the screen neither starts a request nor touches cleared views.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLineChart != null) {
                            // Always asks for today, whatever date tvDate shows, and leaves the
                            // chart as it is.
                            getTemperatures(today(), true);
                        }
                    }
                }, 500);
                break;
            case R.id.tv_date:
                showSelectTimeDialog();
                break;
            case R.id.ibtn_explain:
                // The integer is passed unchanged to HealthTipDialog.
                HealthTipDialog.show(getActivity(), 4);
                break;
            default:
                break;
        }
    }

    private void showSelectTimeDialog() {
        day_dialog = new ChangeBirthDialog(getActivity());
        day_dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                if (!"".equals(year) && !"".equals(month) && !"".equals(day)) {
                    // Takes the first four, two and two characters of the dialog's strings, so
                    // each must be at least that long; the date is kept in meterDate so later
                    // resumes reload it.
                    meterDate = year.substring(0, 4) + "-" + month.substring(0, 2) + "-" + day.substring(0, 2);
                    tvDate.setText(meterDate);
                    getTemperatures(meterDate, false);
                }
            }
        });
        day_dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Queued posts are dropped before unbinding, so a pending latest-reading request cannot
        // start after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }
}
