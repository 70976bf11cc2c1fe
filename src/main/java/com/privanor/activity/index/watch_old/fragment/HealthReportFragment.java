/*
 * Shows a health report for one device and a chosen day as two line charts, one for heart rate and
 * one for blood pressure. The day starts as today and can be changed through a date picker opened
 * from the date text. Every date change and every resume requests the report for the current
 * device and day. The parsed reply is split into the two series, and each series is filtered of
 * out-of-range entries, sorted by time and cut to the latest ten before setChart draws it. An
 * empty series, a failed parse or a request error shows the matching no-data text instead.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.entity.BaseObjectData;
import com.privanor.entity.HealthReportDataBean;
import com.privanor.interfaces.INetWorkCallBack;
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
 * 手机健康报告：所选日期的心率与血压折线图（各取最近10次）
 */
public class HealthReportFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cap on points per chart, applied after sorting so the newest readings are the ones kept.
     */
    private static final int MAX_POINTS = 10;

    private String deviceId;
    /** 查询日期 yyyy.MM.dd */
    private String time;
    private TextView tvDate;
    private TextView tvNodata1;
    private TextView tvNodata2;
    private LineChartView lineChartHeart;
    private LineChartView lineChartBlood;
    /**
     * Kept as a field; each tap on the date replaces it with a new dialog.
     */
    private ChangeBirthDialog day_dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_report, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Reads the device id that the caller stored in the arguments under this key.
        deviceId = getArguments().getString("deviceId");
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvNodata1 = (TextView) view.findViewById(R.id.tv_nodata1);
        tvNodata2 = (TextView) view.findViewById(R.id.tv_nodata2);
        lineChartHeart = (LineChartView) view.findViewById(R.id.line_chart_heart);
        lineChartBlood = (LineChartView) view.findViewById(R.id.line_chart_blood);
        Date date = new Date();
        time = new SimpleDateFormat("yyyy.MM.dd").format(date);
        // The same instant is formatted twice: dotted for the request, dashed for display.
        tvDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
        tvDate.setOnClickListener(this);
        // Both charts stay hidden until a report with data arrives.
        showNoHeart();
        showNoBlood();
    }

    @Override
    public void onResume() {
        super.onResume();
        getReport(false);
    }

    private void getReport(boolean showDialog) {
        // showDialog is forwarded to the request helper: false from onResume, true after a date is
        // picked.
        HttpHelper.getInstance().doRequest(getActivity(), HttpUrls.getReportDataByold(deviceId, time), 2, null, showDialog, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                // A null view means the fragment's views are gone, so the reply is dropped.
                if (getView() == null) {
                    return;
                }
                BaseObjectData<HealthReportDataBean> data = null;
                try {
                    data = SerialUtil.jsonToObject(result, new TypeToken<BaseObjectData<HealthReportDataBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HealthReportDataBean report = data == null ? null : data.getObject();
                showHeart(report == null ? null : report.getHeartreport());
                showBlood(report == null ? null : report.getBloodreport());
            }

            @Override
            public void onErro(String str) {
                if (getView() == null) {
                    return;
                }
                showNoHeart();
                showNoBlood();
            }
        });
    }

    private void showHeart(List<HealthReportDataBean.HeartreportBean> beans) {
        List<HealthReportDataBean.HeartreportBean> valid = new ArrayList<>();
        if (beans != null) {
            for (HealthReportDataBean.HeartreportBean bean : beans) {
                // Null entries and values of 500 or more are dropped.
                if (bean != null && bean.getValue() < 500) {
                    valid.add(bean);
                }
            }
        }
        Collections.sort(valid, new Comparator<HealthReportDataBean.HeartreportBean>() {
            @Override
            public int compare(HealthReportDataBean.HeartreportBean a, HealthReportDataBean.HeartreportBean b) {
                // Null times compare as empty strings and so sort first; the rest sort by plain
                // string order.
                return safe(a.getTime()).compareTo(safe(b.getTime()));
            }
        });
        valid = lastPoints(valid);
        if (valid.isEmpty()) {
            showNoHeart();
            return;
        }
        List<PointValue> values = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        long max = 0;
        for (int i = 0; i < valid.size(); i++) {
            long v = valid.get(i).getValue();
            max = Math.max(max, v);
            values.add(new PointValue(i, v));
            axisValues.add(new AxisValue(i).setLabel(timeLabel(valid.get(i).getTime(), i)));
        }
        List<Line> lines = new ArrayList<>();
        lines.add(line(values, Color.parseColor("#2ebbbb")));
        tvNodata1.setVisibility(View.GONE);
        lineChartHeart.setVisibility(View.VISIBLE);
        // Leaves a margin of 50 above the highest value; rates of 72 and 95 give a Y range of 0 to
        // 145.
        setChart(lineChartHeart, lines, axisValues, max + 50);
    }

    private void showBlood(List<HealthReportDataBean.BloodreportBean> beans) {
        List<HealthReportDataBean.BloodreportBean> valid = new ArrayList<>();
        if (beans != null) {
            for (HealthReportDataBean.BloodreportBean bean : beans) {
                // An entry is kept only when both of its values are below 500.
                if (bean != null && bean.getDiastole() < 500 && bean.getShrink() < 500) {
                    valid.add(bean);
                }
            }
        }
        Collections.sort(valid, new Comparator<HealthReportDataBean.BloodreportBean>() {
            @Override
            public int compare(HealthReportDataBean.BloodreportBean a, HealthReportDataBean.BloodreportBean b) {
                return safe(a.getTime()).compareTo(safe(b.getTime()));
            }
        });
        valid = lastPoints(valid);
        if (valid.isEmpty()) {
            showNoBlood();
            return;
        }
        List<PointValue> diastoles = new ArrayList<>();
        List<PointValue> shrinks = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        long max = 0;
        for (int i = 0; i < valid.size(); i++) {
            HealthReportDataBean.BloodreportBean bean = valid.get(i);
            // Both lines share one scale, taken from the larger of the two values over all points.
            max = Math.max(max, Math.max(bean.getDiastole(), bean.getShrink()));
            diastoles.add(new PointValue(i, bean.getDiastole()));
            shrinks.add(new PointValue(i, bean.getShrink()));
            axisValues.add(new AxisValue(i).setLabel(timeLabel(bean.getTime(), i)));
        }
        List<Line> lines = new ArrayList<>();
        // getDiastole values form the first line and getShrink values the second, each drawn in
        // its own color resource.
        lines.add(line(diastoles, getResources().getColor(R.color.color_f46a16)));
        lines.add(line(shrinks, getResources().getColor(R.color.color_00b2b2)));
        tvNodata2.setVisibility(View.GONE);
        lineChartBlood.setVisibility(View.VISIBLE);
        setChart(lineChartBlood, lines, axisValues, max + 50);
    }

    private <T> List<T> lastPoints(List<T> list) {
        // Returns the given list itself when it has at most MAX_POINTS entries, otherwise a new
        // list of the last ten; with 13 entries, indices 3 to 12 are kept.
        if (list.size() <= MAX_POINTS) {
            return list;
        }
        return new ArrayList<>(list.subList(list.size() - MAX_POINTS, list.size()));
    }

    /**
     * Maps null to an empty string so the comparators never call compareTo on null.
     */
    private static String safe(String s) {
        return s == null ? "" : s;
    }

    private String timeLabel(String when, int index) {
        // Null-safe form of the label rule: the five characters before the last colon, or the
        // 1-based position when there is no colon at index 5 or later.
        int colon = when == null ? -1 : when.lastIndexOf(":");
        if (colon >= 5) {
            return when.substring(colon - 5, colon);
        }
        return String.valueOf(index + 1);
    }

    private Line line(List<PointValue> values, int color) {
        Line line = new Line(values);
        line.setShape(ValueShape.CIRCLE);
        line.setColor(color).setCubic(false);
        line.setStrokeWidth(1);
        line.setPointRadius(3);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasPoints(true);
        return line;
    }

    private void setChart(LineChartView chart, List<Line> lines, List<AxisValue> axisValues, long top) {
        int grey = BaseApplication.getInstances().getResources().getColor(R.color.font_999999);
        LineChartData lineData = new LineChartData(lines);
        lineData.setValueLabelBackgroundEnabled(false);
        lineData.setValueLabelsTextColor(grey);
        lineData.setValueLabelTextSize(8);
        lineData.setAxisXBottom(new Axis(axisValues).setHasLines(false).setTextColor(grey).setMaxLabelChars(3).setTextSize(8));
        // The Y axis allows four label characters here.
        lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(4).setTextSize(8).setTextColor(grey));
        chart.setLineChartData(lineData);
        chart.setViewportCalculationEnabled(true);
        final Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        v.top = top;
        v.left = 0;
        // The right edge is the last index but at least 1, so a single point still spans a
        // non-empty range.
        v.right = Math.max(axisValues.size() - 1, 1);
        chart.setMaximumViewport(v);
        // Setting both viewports makes the chart open showing the full range.
        chart.setCurrentViewport(v);
    }

    private void showNoHeart() {
        tvNodata1.setVisibility(View.VISIBLE);
        lineChartHeart.setVisibility(View.GONE);
    }

    private void showNoBlood() {
        tvNodata2.setVisibility(View.VISIBLE);
        lineChartBlood.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date) {
            showSelectTimeDialog();
        }
    }

    private void showSelectTimeDialog() {
        day_dialog = new ChangeBirthDialog(getActivity());
        day_dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // If any part is empty, both the update and the request are skipped.
                if (!"".equals(year) && !"".equals(month) && !"".equals(day)) {
                    // Takes the leading four characters of year and two of month and day, so the
                    // picker strings must be at least that long.
                    String y = year.substring(0, 4);
                    String m = month.substring(0, 2);
                    String d = day.substring(0, 2);
                    tvDate.setText(y + "-" + m + "-" + d);
                    // Builds both formats from the same parts, matching the ones set in initView.
                    time = y + "." + m + "." + d;
                    // Passes true, so the request helper gets the dialog flag for this
                    // user-started query.
                    getReport(true);
                }
            }
        });
        day_dialog.show();
    }
}
