/*
 * Shows a line chart of one device's step counts over the last 30 days, or a no-data text in its
 * place. initView reads the deviceId argument and fills the 30 date labels in time through
 * initDate. It then requests the step history. On success the callback refills steps and calls
 * generateInitialLineData, which pairs each step value with the label at the same index and lets
 * resetViewport set fixed bounds. initDate has to run before any chart is built, because the
 * x-axis labels are read from time. The chart starts hidden and is shown only when the server
 * returns a non-empty list.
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
import com.privanor.net.MyHandler;
import com.privanor.view.dialog.CommonTimeSelectDialog;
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
 * 近30天步数折线图界面
 *
 */
public class StepThreetyFragment extends BaseFragment {
    private LineChartView lineChart;
    private LineChartData lineData;
    /**
     * Step counts in chart order, with index 0 drawn first. The list is cleared and refilled on
     * each successful response with a non-empty list, and cleared on an empty list or an error.
     */
    private List<Long> steps;
    private String deviceId;
    /**
     * Holds one "month.day" label per chart position, filled once by initDate before the request
     * is sent; time[i] labels the point built from steps.get(i).
     */
    String[] time = new String[30];
    /**
     * Largest value in steps as of the last chart build; each build seeds it again from the first
     * element rather than comparing against earlier builds.
     */
    private long maxValue = 0;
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
        // The fragment must be created with an arguments Bundle holding deviceId, because
        // getArguments() is dereferenced directly here.
        deviceId = getArguments().getString("deviceId");

        lineChart = (LineChartView) view.findViewById(R.id.line_chart);
        // The chart stays hidden until a non-empty step list arrives. A response whose code is not
        // 200, that has no list, or that holds malformed JSON leaves it hidden and does not change
        // tv_nodata.
        lineChart.setVisibility(View.GONE);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        Date date = new Date();
        // Zero-padded year.month.day, sent to the server as the end date of the window together
        // with the day count "30".
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        String currentDate = format.format(date);
        // 计算给定的日期为止前30天的结果
        initDate();

        HttpHelper.getInstance().doRequest(getActivity(), HttpUrls.getStepsHistoryByold(deviceId, currentDate, "30"), 2, null, false, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    long stepBylist;
                    if (jo.has("code")
                            && jo.getString("code").equals("200")) {
                        if (jo.has("list")) {
                            JSONArray stepArr = jo.getJSONArray("list");
                            if (stepArr.length() > 0) {
                                steps.clear();
                                tv_nodata.setVisibility(View.GONE);
                                lineChart.setVisibility(View.VISIBLE);
                                // Walks the array from its last element to its first, so the last
                                // entry becomes point 0 and is matched with time[0], the earliest
                                // label.
                                for (int i = stepArr.length() - 1; i >= 0; i--) {
                                    stepBylist = stepArr.getJSONObject(i).getLong("value");
                                    steps.add(stepBylist);
                                }
                                generateInitialLineData();
                            } else {
                                steps.clear();
                                lineChart.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // A failed request gets the same view state as an empty list: steps emptied, chart
            // hidden, no-data text shown.
            @Override
            public void onErro(String str) {
                steps.clear();
                lineChart.setVisibility(View.GONE);
                tv_nodata.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * @Title: generateInitialLineData
     * @Description: generate line data
     */
    private void generateInitialLineData() {
        // Initial axisX list
        List<AxisValue> axisValuesX = new ArrayList<AxisValue>();
        // The right-hand y axis has only two labelled ticks, at 10000 and 20000, with their text
        // taken from string resources.
        List<AxisValue> axisValuesY = new ArrayList<AxisValue>();
        axisValuesY.add(new AxisValue(10000).setLabel(getString(R.string.step_value_1w)));
        axisValuesY.add(new AxisValue(20000).setLabel(getString(R.string.step_value_2w)));

        //设置线条数值List,同时解析x轴坐标
        List<PointValue> values = new ArrayList<>();
        // Builds points at x = 0, 1, 2, … in list order and keeps the running maximum in the same
        // pass; x-axis labels come from time at the same index.
        for (int i = 0; i < steps.size(); i++) {
            values.add(new PointValue(i, steps.get(i)));
            axisValuesX.add(new AxisValue((float) i).setLabel(time[i]));
            if (i == 0) {
                maxValue = steps.get(i);
            } else if (steps.get(i) > maxValue) {
                maxValue = steps.get(i);
            }
        }

        // Create line
        Line line = new Line(values);
        line.setColor(Color.parseColor("#2ebbbb")).setCubic(false);
        line.setStrokeWidth(1);//线条粗细
        line.setPointRadius(3);//点大小
        line.setHasLabels(true);//点上是否显示数字 若为true 需要设置lineData.setValueLabelsTextColor(Color.BLACK);
        line.setHasPoints(true);//点是否可见
        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        // create data
        lineData = new LineChartData(lines);
        lineData.setValueLabelBackgroundEnabled(false);//设置线条对应的数字背景色
        lineData.setValueLabelsTextColor(getActivity().getResources().getColor(R.color.heart_check_color));//文字颜色
        lineData.setValueLabelTextSize(8);//文字大小，默认13
        // Bottom-axis labels are limited to a width of 3 characters and draw no grid lines, while
        // the right axis draws grid lines at its two ticks.
        lineData.setAxisXBottom(new Axis(axisValuesX).setHasLines(false).setTextSize(8).setTextColor(getActivity().getResources().getColor(R.color.font_999999)).setMaxLabelChars(3).setTextSize(8));
        lineData.setAxisYRight(new Axis(axisValuesY).setHasLines(true).setMaxLabelChars(5).setTextSize(8).setName("").setTextColor(getActivity().getResources().getColor(R.color.font_999999)).setHasSeparationLine(false));
        // set data
        lineChart.setLineChartData(lineData);
        // Viewport calculation is switched on here, but resetViewport runs afterwards and sets
        // explicit bounds.
        lineChart.setViewportCalculationEnabled(true);
        lineChart.setZoomEnabled(false);//设置是否支持缩放
        // set default viewport
        resetViewport();
    }

    /**
     * Fixes the chart window whatever the data holds. The full scrollable range is x 0 to 30 and y
     * -1000 to 20000, and the visible window spans x 0 to 7, so about eight daily points show at
     * once and the rest are reached by scrolling with zoom off. Because the bottom is -1000, a
     * zero-step point sits just above the lower edge.
     */
    private void resetViewport() {
        // Maximum viewport
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.bottom = -1000;
        v.top = 20000;
        v.left = 0;
        v.right = 30;
        lineChart.setMaximumViewport(v);
        // set current viewport
        Viewport v2 = new Viewport(lineChart.getCurrentViewport());
        v2.bottom = -1000;
        v2.top = 20000;
        v2.left = 0;
        v2.right = 7;
        lineChart.setCurrentViewport(v2);
    }

    /**
     * Fills time with 30 consecutive "month.day" labels, without zero padding, counted back from
     * today. It first finds startDay in month beForMonth, then starts the labels at maxDay, the
     * day before startDay, and counts forward, rolling into the following months.
     */
    private void initDate() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);
        int month = 1 + c.get(Calendar.MONTH);//亲，月份加一。
        int year = c.get(Calendar.YEAR);
        int beForYear;
        int beForMonth;
        //从当前日期往前推30天，求出起始日期，不够的依次减去前面月份的天数
        int startDay;
        // Below day 30, the remaining 30 - day days are taken from earlier months, stepping back a
        // month (and a year past January) whenever the remainder exceeds that month's length.
        // Example, March 10 in a non-leap year: value = 20 fits February's 28 days, so startDay =
        // 28 - 20 + 1 = 9 in month 2.
        if (day < 30) {
            int value = 30 - day;
            beForYear = year;
            beForMonth = month;
            for (; ; ) {
                beForMonth--;
                if (beForMonth <= 0) {
                    beForMonth = 12;
                    beForYear--;
                }
                if (value <= CommonTimeSelectDialog.getSpecificYearMonthMaxDay(beForYear, beForMonth)) {
                    startDay = CommonTimeSelectDialog.getSpecificYearMonthMaxDay(beForYear, beForMonth) - value + 1;
                    break;
                } else {
                    value = value - CommonTimeSelectDialog.getSpecificYearMonthMaxDay(beForYear, beForMonth);
                }
            }
        } else {
            // From day 30 on, the window stays within the current month: day 30 gives startDay 1
            // and day 31 gives startDay 2.
            startDay = day - 30 + 1;
            beForYear = year;
            beForMonth = month;
        }

        if (day == 1) {
            month--;
            if (month < 1) {
                year--;
                month = 12;
            }
            CommonTimeSelectDialog.getSpecificYearMonthMaxDay(year, month);
        }

        int maxDay;
        // When startDay is 1, the day before it is the last day of the previous month, so the
        // month steps back once more. Example, April 30: startDay is 1 in April, so beForMonth
        // becomes 3 and maxDay becomes 31.
        if (startDay == 1) {
            beForMonth--;
            if (beForMonth < 1) {
                beForYear--;
                beForMonth = 12;
            }
            maxDay = CommonTimeSelectDialog.getSpecificYearMonthMaxDay(beForYear, beForMonth);
        } else {
            maxDay = startDay - 1;
        }
        //从maxDay开始往后排30天,连串
        for (int i = 0; i < 30; i++) {
            // Label i is maxDay + i, counted from beForMonth. Continuing the March 10 example,
            // maxDay 8 gives 2.8 for i = 0 and 2.28 for i = 20. At i = 21, perDay is 29, which
            // spills into month 3 as 3.1, and i = 29 ends at 3.9.
            int perDay = maxDay + i;


            if (perDay > CommonTimeSelectDialog.getSpecificYearMonthMaxDay(beForYear, beForMonth)) {
                //如果大于这个月的最大值，那么要从下个月1号开始重新计算
                int remainDay = perDay - CommonTimeSelectDialog.getSpecificYearMonthMaxDay(beForYear, beForMonth);
                int afterMonth = beForMonth + 1;
                int afterYear;
                if (afterMonth > 12) {
                    afterYear = beForYear + 1;
                    afterMonth = 1;
                } else {
                    afterYear = beForYear;
                }
                // If remainDay fits the following month, the label uses that month and remainDay.
                // Otherwise that month's length is also subtracted and the label moves one more
                // month ahead, wrapping 12 to 1.
                if (remainDay <= CommonTimeSelectDialog.getSpecificYearMonthMaxDay(afterYear, afterMonth)) {
                    String dialog = afterMonth + "." + remainDay;
                    time[i] = dialog;
                } else {
                    //继续新的一轮减
                    int newDay = remainDay - CommonTimeSelectDialog.getSpecificYearMonthMaxDay(afterYear, afterMonth);
                    afterMonth++;
                    if (afterMonth > 12) {
                        afterMonth = 1;
                    }
                    String s = afterMonth + "." + newDay;
                    time[i] = s;
                }
            } else {
                String value = beForMonth + "." + perDay;
                time[i] = value;
            }

        }
    }

    /**
     * Runs once the view is torn down; the callbacks of the request started in initView write to
     * lineChart and tv_nodata from that view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyHandler.cancelTask();
    }


}
