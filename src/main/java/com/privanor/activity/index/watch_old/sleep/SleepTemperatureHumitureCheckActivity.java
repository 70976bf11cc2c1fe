/*
 * Shows a device's temperature and humidity in two ways: the current values from the launching
 * intent, and a two-line hourly chart for a chosen day fetched from the server. initView fills the
 * header, sets time to today and loads that day without a loading dialog. Picking a date in the
 * dialog only updates time and tvDate; the query for it runs when tv_check is tapped, this time
 * with a loading dialog. getTemperatureHumitureData fills the parallel temperatures and humiditys
 * lists, which generateInitialLineData and resetViewport then draw.
 */
package com.privanor.activity.index.watch_old.sleep;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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
 * 睡眠 - 温湿度查询
 **/
public class SleepTemperatureHumitureCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Twenty-five hour labels; index i labels the i-th item of a reply, and the array length also
     * caps how many items are read.
     */
    String[] times = {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
            "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00",
            "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00",
            "22:00", "23:00", "24:00"};

    private ImageButton ibtnBack;
    private TextView tvTitle;
    private TextView tvTemperature;
    private TextView tvHumidity;
    private TextView tvDate;
    private TextView tvCheck;
    private TextView tvNodata;
    private LineChartView lineChartTemphumi;

    private String deviceId;
    /**
     * The date being queried, in yyyy-MM-dd form; the dialog changes it without fetching.
     */
    private String time;
    /**
     * Parallel to humiditys: the same loop fills both, one entry per item.
     */
    private final List<Long> temperatures = new ArrayList<>();
    private final List<Long> humiditys = new ArrayList<>();
    private ChangeBirthDialog day_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_temperature_humiture_check);
        initView();
    }

    private void initView() {
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTemperature = (TextView) findViewById(R.id.tv_temperature);
        tvHumidity = (TextView) findViewById(R.id.tv_humidity);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvCheck = (TextView) findViewById(R.id.tv_check);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        lineChartTemphumi = (LineChartView) findViewById(R.id.line_chart_temphumi);

        // A missing temperature or humidity extra shows "--" instead of a value.
        deviceId = getIntent().getStringExtra("device_id");
        String temperature = getIntent().getStringExtra("temperature");
        String humidity = getIntent().getStringExtra("humidity");
        tvTemperature.setText(temperature == null ? "--" : temperature + "℃");
        tvHumidity.setText(humidity == null ? "--" : humidity + "%");

        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setImageResource(R.drawable.app_back);
        ibtnBack.setOnClickListener(this);
        tvTitle.setText("温湿度");
        tvDate.setOnClickListener(this);
        tvCheck.setOnClickListener(this);

        lineChartTemphumi.setVisibility(View.GONE);
        time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tvDate.setText(time);
        // 2 means no loading dialog; only 1 asks for one.
        getTemperatureHumitureData(2);
    }

    private void getTemperatureHumitureData(final int showDialog) {
        // Offline, the request is skipped after a toast, and the chart keeps whatever it showed
        // last.
        if (!NetworkUtils.isNetworkAvalible(this)) {
            ToastUtil.show(this, getString(R.string.common_net_access_error));
            return;
        }

        // The loading dialog, given as the last Task argument, is created only when showDialog is
        // 1.
        Task task = new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                // An empty or null reply leaves the screen unchanged.
                if (val == null || val.length() == 0) {
                    return;
                }
                try {
                    JSONObject js = new JSONObject(val);
                    // A reply without items also changes nothing; only a JSON failure switches to
                    // the no-data text.
                    if (js.has("items")) {
                        JSONArray array = js.getJSONArray("items");
                        temperatures.clear();
                        humiditys.clear();
                        for (int i = 0; i < array.length() && i < times.length; i++) {
                            JSONObject item = array.getJSONObject(i);
                            // If hu is missing after tp was added, the lists end up one apart, but
                            // the catch shows no data and the next reply clears both before
                            // refilling them.
                            temperatures.add(item.getLong("tp"));
                            humiditys.add(item.getLong("hu"));
                        }
                        if (temperatures.size() > 0) {
                            tvNodata.setVisibility(View.GONE);
                            lineChartTemphumi.setVisibility(View.VISIBLE);
                            generateInitialLineData();
                        } else {
                            tvNodata.setVisibility(View.VISIBLE);
                            lineChartTemphumi.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tvNodata.setVisibility(View.VISIBLE);
                    lineChartTemphumi.setVisibility(View.GONE);
                }
            }
        }, HttpUrls.getListDataByMatress(deviceId, time), null, 0, showDialog == 1 ? QuanjiakanDialog.getInstance().getLoadingDialog(this) : null);
        // The task is handed to MyHandler together with this activity.
        MyHandler.putTask(SleepTemperatureHumitureCheckActivity.this, task);
    }

    private void generateInitialLineData() {
        List<PointValue> valueHums = new ArrayList<>();
        List<PointValue> valueTems = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        // The i-th item is drawn at x = i under the label times[i], so it is taken as hour i.
        for (int i = 0; i < temperatures.size(); i++) {
            valueHums.add(new PointValue(i, humiditys.get(i)));
            valueTems.add(new PointValue(i, temperatures.get(i)));
            axisValues.add(new AxisValue(i).setLabel(times[i]));
        }

        List<Line> lines = new ArrayList<>();
        // Humidity is added first and temperature second, each with its own color resource.
        lines.add(line(valueHums, getResources().getColor(R.color.color_f46a16)));
        lines.add(line(valueTems, getResources().getColor(R.color.color_00b2b2)));

        LineChartData lineData = new LineChartData(lines);
        lineData.setValueLabelBackgroundEnabled(false);
        lineData.setValueLabelsTextColor(getResources().getColor(R.color.font_999999));
        lineData.setValueLabelTextSize(8);
        lineData.setAxisXBottom(new Axis(axisValues).setHasLines(false).setTextColor(getResources().getColor(R.color.font_999999)));
        lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3).setName("").setTextColor(getResources().getColor(R.color.font_999999)));

        lineChartTemphumi.setLineChartData(lineData);
        lineChartTemphumi.setViewportCalculationEnabled(true);
        // Runs after setLineChartData, so the computed maximum viewport is replaced by the fixed
        // bounds.
        resetViewport();
    }

    private Line line(List<PointValue> values, int color) {
        Line line = new Line(values);
        line.setShape(ValueShape.CIRCLE);
        line.setColor(color).setCubic(false);
        line.setStrokeWidth(1);
        line.setPointRadius(5);
        line.setHasLabels(true);
        line.setHasPoints(true);
        return line;
    }

    private void resetViewport() {
        // Y range from 0 to the highest of both series plus a margin of 30
        final Viewport v = new Viewport(lineChartTemphumi.getMaximumViewport());
        v.bottom = 0;
        // Both lists are non-empty and of equal length whenever this runs, because
        // generateInitialLineData is reached only after at least one item was added; a highest
        // temperature of 26 and humidity of 60 give a top of 90.
        v.top = Math.max(Collections.max(temperatures), Collections.max(humiditys)) + 30L;
        v.left = 0;
        // The right edge is the item count, one past the last index, so 24 items span 0 to 24.
        v.right = temperatures.size();
        lineChartTemphumi.setMaximumViewport(v);
        lineChartTemphumi.setCurrentViewport(v);
    }

    private void showSelectTimeDialog() {
        day_dialog = new ChangeBirthDialog(this);
        day_dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                if (!"".equals(year) && !"".equals(month) && !"".equals(day)) {
                    LogUtil.e(year + "," + month + "," + day);
                    // Takes the first four, two and two characters, so each dialog string must be
                    // at least that long.
                    String y = year.substring(0, 4);
                    String m = month.substring(0, 2);
                    String d = day.substring(0, 2);
                    tvDate.setText(y + "-" + m + "-" + d);
                    // The date is only stored; the chart keeps showing the earlier day until
                    // tv_check is tapped.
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
                // A query asked for here shows the loading dialog.
                getTemperatureHumitureData(1);
                break;
            default:
                break;
        }
    }
}
