/*
 * Draws a device's step counts for up to the last seven days as a line chart, loaded once when the
 * view is created. initView first has initDate fill the seven day labels in time. It then requests
 * the history with today's date and a count of seven, and reverses the reply into steps.
 * generateInitialLineData plots the counts from x = 0 upward against the matching labels.
 * resetViewport always spans all seven slots, so with fewer days the right part of the chart stays
 * empty.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privanor.base.BaseFragment;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.pingantong.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 近7天步数折线图界面
 */
public class StepSevenDayFragment extends BaseFragment {
    private static final int DAYS = 7;
    private LineChartView lineChart;
    private List<Long> steps;
    private String deviceId;
    /**
     * Day labels indexed 0 to 6; initDate fills them before the request is sent.
     */
    String[] time = new String[DAYS];
    private TextView tv_nodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step_sevenday, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        steps = new ArrayList<>();
        // Needs arguments that hold "deviceId"; without them this line throws.
        deviceId = getArguments().getString("deviceId");

        lineChart = (LineChartView) view.findViewById(R.id.line_chart);
        lineChart.setVisibility(View.GONE);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        // The request takes today's date in dotted yyyy.MM.dd form; the chart labels come from
        // initDate instead.
        String currentDate = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        initDate();

        HttpHelper.getInstance().doRequest(getActivity(), HttpUrls.getStepsHistoryByold(deviceId, currentDate, String.valueOf(DAYS)), 2, null, false, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                if (getView() == null) {
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(result);
                    // A reply without code "200", or without a list, changes nothing: the chart
                    // stays hidden and the no-data text keeps whatever state the layout gave it.
                    if (jo.has("code") && jo.getString("code").equals("200") && jo.has("list")) {
                        JSONArray stepArr = jo.getJSONArray("list");
                        steps.clear();
                        // the list comes newest first; keep at most the last 7 days, oldest first
                        for (int i = Math.min(stepArr.length(), DAYS) - 1; i >= 0; i--) {
                            // An entry without a numeric value throws into the catch below, which
                            // only logs, so the chart is not shown for that reply.
                            steps.add(stepArr.getJSONObject(i).getLong("value"));
                        }
                        if (steps.size() > 0) {
                            tv_nodata.setVisibility(View.GONE);
                            lineChart.setVisibility(View.VISIBLE);
                            generateInitialLineData();
                        } else {
                            showNoData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErro(String str) {
                if (getView() == null) {
                    return;
                }
                steps.clear();
                showNoData();
            }
        });
    }

    private void showNoData() {
        lineChart.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.VISIBLE);
    }

    private void generateInitialLineData() {
        List<AxisValue> axisValuesX = new ArrayList<AxisValue>();
        List<AxisValue> axisValuesY = new ArrayList<AxisValue>();
        // The right axis shows only two labelled lines, at 10000 and 20000 steps, instead of
        // automatic ticks.
        axisValuesY.add(new AxisValue(10000).setLabel(getString(R.string.step_value_1w)));
        axisValuesY.add(new AxisValue(20000).setLabel(getString(R.string.step_value_2w)));

        // the labels of the last steps.size() days
        int offset = DAYS - steps.size();
        // With five counts the offset is 2, so points 0 to 4 take labels time[2] to time[6],
        // ending at yesterday.
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            // x is the position in steps, and offset keeps it in line with the label index.
            values.add(new PointValue(i, steps.get(i)));
            axisValuesX.add(new AxisValue((float) i).setLabel(time[offset + i]));
        }

        Line line = new Line(values);
        line.setColor(Color.parseColor("#2ebbbb")).setCubic(false);
        line.setStrokeWidth(1);
        line.setPointRadius(3);
        line.setHasLabels(true);
        line.setHasPoints(true);
        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        LineChartData lineData = new LineChartData(lines);
        lineData.setValueLabelBackgroundEnabled(false);
        lineData.setValueLabelsTextColor(getActivity().getResources().getColor(R.color.heart_check_color));
        lineData.setValueLabelTextSize(8);
        lineData.setAxisXBottom(new Axis(axisValuesX).setHasLines(false).setTextColor(getActivity().getResources().getColor(R.color.font_999999)).setMaxLabelChars(3).setTextSize(8));
        lineData.setAxisYRight(new Axis(axisValuesY).setHasLines(true).setMaxLabelChars(5).setTextSize(8).setName("").setTextColor(getActivity().getResources().getColor(R.color.font_999999)).setHasSeparationLine(false));
        lineChart.setLineChartData(lineData);
        lineChart.setViewportCalculationEnabled(true);
        // Zoom is turned off so that the fixed viewport set next is the only view.
        lineChart.setZoomEnabled(false);
        resetViewport();
    }

    private void resetViewport() {
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        // The range is fixed from -1000 to 20000 steps, so a day at zero sits just above the
        // bottom edge and counts above 20000 fall outside the view; x always runs from 0 to 6.
        v.bottom = -1000;
        v.top = 20000;
        v.left = 0;
        v.right = DAYS - 1;
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
    }

    /**
     * 7 labels "M.d", the last one for yesterday, as StepThreetyFragment labels its 30 days.
     */
    private void initDate() {
        Calendar c = Calendar.getInstance();
        // Going back eight days and then forward once per label gives the seven days before today,
        // that is days -7 through -1.
        c.add(Calendar.DATE, -DAYS - 1);
        for (int i = 0; i < DAYS; i++) {
            c.add(Calendar.DATE, 1);
            time[i] = (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DATE);
        }
    }
}
