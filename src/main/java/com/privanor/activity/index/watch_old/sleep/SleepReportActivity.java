/*
 * Shows a sleep report for one device on one day, with heart rate, breathing, body movement and
 * temperature/humidity charts. onCreate binds the views and calls initView, which reads the device
 * id, sets the date to today and starts the first download. getListData queues a network Task
 * whose callback refills five shared value lists from the JSON "items" array and then calls
 * generateInitialLineData to build the charts. Picking a date in the dialog only changes the
 * stored day; pressing the check button downloads that day's data again, with a loading dialog.
 */
package com.privanor.activity.index.watch_old.sleep;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：睡眠报告
 */
public class SleepReportActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.ibtn_menu)
    ImageButton ibtnMenu;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    @BindView(R.id.sleeparcview)
    SleepArcView sleeparcview;
    @BindView(R.id.tv_sleeptime)
    TextView tvSleeptime;
    @BindView(R.id.tv_sleepstate)
    TextView tvSleepstate;
    @BindView(R.id.ll_sleep)
    LinearLayout llSleep;
    @BindView(R.id.rl_sleep)
    RelativeLayout rlSleep;
    @BindView(R.id.line_chart_sleep)
    DrawLineChartView lineChartSleep;
    @BindView(R.id.tv_breathstate)
    TextView tvBreathstate;
    @BindView(R.id.ll_breath)
    LinearLayout llBreath;
    @BindView(R.id.rl_breath)
    RelativeLayout rlBreath;
    @BindView(R.id.line_chart_breath)
    LineChartView lineChartBreath;
    @BindView(R.id.tv_heartstate)
    TextView tvHeartstate;
    @BindView(R.id.ll_heart)
    LinearLayout llHeart;
    @BindView(R.id.rl_heart)
    RelativeLayout rlHeart;
    @BindView(R.id.line_chart_heart)
    LineChartView lineChartHeart;
    @BindView(R.id.tv_bodymovedetail)
    TextView tvBodymovedetail;
    @BindView(R.id.tv_bodymove)
    TextView tvBodymove;
    @BindView(R.id.rl_bodymove1)
    RelativeLayout rlBodymove1;
    @BindView(R.id.rl_bodymove)
    RelativeLayout rlBodymove;
    @BindView(R.id.line_column_bodymove)
    ColumnChartView lineColumnBodymove;
    @BindView(R.id.tv_temphumi)
    TextView tvTemphumi;
    @BindView(R.id.rl_temphumi1)
    RelativeLayout rlTemphumi1;
    @BindView(R.id.rl_temphumi)
    RelativeLayout rlTemphumi;
    @BindView(R.id.line_chart_temphumi)
    LineChartView lineChartTemphumi;
    @BindView(R.id.tv_tem)
    TextView tvTem;
    @BindView(R.id.tv_hum)
    TextView tvHum;

    /**
     * Day to query, in yyyy-MM-dd form; set to today in initView, replaced by the date dialog and
     * sent with each request.
     */
    private String time;
    /**
     * Read from the "device_id" intent extra and passed to the request URL.
     */
    private String deviceId;
    /**
     * Parallel lists with one value per downloaded item, in arrival order; index i in each list is
     * the same item and is drawn at x = i.
     */
    private List<Long> breaths,rates,moves,temperatures,humiditys;
    /**
     * Labels shown in place of the charts when there is no data or parsing fails; they are found
     * by id, not bound by Butter Knife.
     */
    private TextView tv_nodata1,tv_nodata2,tv_nodata3,tv_nodata4;
    private LineChartData lineDataB,lineDataR,lineDataTH;
    private ColumnChartData columnChartData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_report);
        ButterKnife.bind(this);
        initView();

    }
    private ChangeBirthDialog day_dialog;

    /**
     * Twenty-five hour labels for the x axes; a point's position in its list selects its label,
     * which is why the download loop stops at 25 items.
     */
    String[] times = {"00:00","01:00","02:00","03:00","04:00","05:00","06:00","07:00","08:00","09:00","10:00","11:00","12:00","13:00","14:00","15:00","16:00","17:00","18:00","19:00","20:00","21:00","22:00","23:00","24:00"};

    private void initView() {
        // A missing extra leaves deviceId null, and that null is passed on to the URL builder.
        deviceId = getIntent().getStringExtra("device_id");
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setImageResource(R.drawable.app_back);
        ibtnBack.setOnClickListener(this);
        tvTitle.setText(R.string.bind_device_relate_title2);
        tvDate.setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        tv_nodata1=(TextView)findViewById(R.id.tv_nodata1);
        tv_nodata2=(TextView)findViewById(R.id.tv_nodata2);
        tv_nodata3=(TextView)findViewById(R.id.tv_nodata3);
        tv_nodata4=(TextView)findViewById(R.id.tv_nodata4);
        Date dateInstance=new Date();
        // Uses the device's default time zone and locale, so "today" is the phone's local date.
        time=new SimpleDateFormat("yyyy-MM-dd").format(dateInstance);
        tvDate.setText(time);
        // Fixed values handed straight to the sleep line view; they do not come from the download.
        lineChartSleep.setData(new int[]{1,1,1,1,0,0,1,1,1,2,2,1,0,0,1,2,2,2,2,1,1,2,0,2});
        // Fixed numbers for the arc view, also independent of the download.
        sleeparcview.setNumber(270, 50, "10");
        breaths=new ArrayList<>();
        rates=new ArrayList<>();
        moves=new ArrayList<>();
        temperatures=new ArrayList<>();
        humiditys=new ArrayList<>();
        // The lists must exist before this call because the response callback clears and fills
        // them; type 2 requests no loading dialog.
        getListData(2);//首次加载不显示加载对话框
    }

    /**
     * Sends one request for the current device and day; type 1 attaches a loading dialog and any
     * other value sends none.
     */
    private void getListData(int type) {
        // With no network it only shows a toast and leaves the charts as they were.
        if(!NetworkUtils.isNetworkAvalible(this)) {
            ToastUtil.show(this, getString(R.string.common_net_access_error));
            return ;
        }
        final Task task;
        task = new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String result) {
                // Null or empty responses are ignored, and a response without "items" also changes
                // nothing.
                if(result != null && !"".equals(result)&& result.length()>0) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if(obj.has("items")){
                            JSONArray jsonArray=obj.getJSONArray("items");
                            // A non-empty array clears the old values and shows the charts before
                            // any parsing, so a parse error later in the loop still reaches the
                            // catch block with the charts shown.
                            if(jsonArray.length()>0){
                                temperatures.clear();
                                humiditys.clear();
                                moves.clear();
                                rates.clear();
                                breaths.clear();
                                lineColumnBodymove.setVisibility(View.VISIBLE);
                                lineChartBreath.setVisibility(View.VISIBLE);
                                lineChartHeart.setVisibility(View.VISIBLE);
                                lineChartTemphumi.setVisibility(View.VISIBLE);
                                tv_nodata1.setVisibility(View.GONE);
                                tv_nodata2.setVisibility(View.GONE);
                                tv_nodata3.setVisibility(View.GONE);
                                tv_nodata4.setVisibility(View.GONE);
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject zhikeJO=jsonArray.getJSONObject(i);
                                    // getLong throws JSONException when a key is missing or is not
                                    // a number, and the catch block then hides all four charts.
                                    long hu=zhikeJO.getLong("hu");
                                    long tp=zhikeJO.getLong("tp");
                                    long hr=zhikeJO.getLong("hr");
                                    long cmov=zhikeJO.getLong("cmov");
                                    moves.add(cmov);
                                    rates.add(hr);
                                    breaths.add(zhikeJO.getLong("br"));
                                    temperatures.add(tp);
                                    humiditys.add(hu);
                                    // Stops after index 24, i.e. at most 25 items; with 30 items,
                                    // items 25 to 29 are dropped, so every index stays inside
                                    // times.
                                    if(i==times.length-1) break;
                                }
                                // The charts are rebuilt only here, after all five lists hold the
                                // same number of values.
                                generateInitialLineData();
                            }else{
                                // An empty array hides the charts and shows the no-data labels
                                // instead.
                                temperatures.clear();
                                humiditys.clear();
                                moves.clear();
                                rates.clear();
                                lineColumnBodymove.setVisibility(View.INVISIBLE);
                                lineChartBreath.setVisibility(View.INVISIBLE);
                                lineChartHeart.setVisibility(View.INVISIBLE);
                                lineChartTemphumi.setVisibility(View.INVISIBLE);
                                tv_nodata1.setVisibility(View.VISIBLE);
                                tv_nodata2.setVisibility(View.VISIBLE);
                                tv_nodata3.setVisibility(View.VISIBLE);
                                tv_nodata4.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        lineColumnBodymove.setVisibility(View.INVISIBLE);
                        lineChartBreath.setVisibility(View.INVISIBLE);
                        lineChartHeart.setVisibility(View.INVISIBLE);
                        lineChartTemphumi.setVisibility(View.INVISIBLE);
                        tv_nodata1.setVisibility(View.VISIBLE);
                        tv_nodata2.setVisibility(View.VISIBLE);
                        tv_nodata3.setVisibility(View.VISIBLE);
                        tv_nodata4.setVisibility(View.VISIBLE);
                    }
                }
            }
        },HttpUrls.getListDataByMatress(deviceId,time),null,0,type==1?QuanjiakanDialog.getInstance().getLoadingDialog(this):null);
        MyHandler.putTask(this,task);
    }
    /**
     * Builds up to four charts, one block for each list. A block runs only if its list is
     * non-empty, so the Collections.max calls in the viewport helpers never see an empty list.
     */
    private void generateInitialLineData()
    {   if(rates.size()>0){
        List<AxisValue> axisXSizes = new ArrayList<>();
        List<PointValue> valueRs = new ArrayList<>();

        // Each value becomes a point at x = i with label times[i]; the download loop caps the list
        // at 25 entries, so i never goes past 24.
        for (int i = 0; i < rates.size(); i++) {
            valueRs.add(new PointValue( i, rates.get(i)));
            axisXSizes.add(new AxisValue(i).setLabel(times[i]));
        }

        Line lineR = new Line(valueRs);
        lineR.setShape(ValueShape.CIRCLE);
        lineR.setColor(Color.parseColor("#2ebbbb")).setCubic(false);
        lineR.setStrokeWidth(1);
        lineR.setPointRadius(5);
        // Every point shows its value as a text label above it.
        lineR.setHasLabels(true);
        lineR.setHasPoints(true);
        List<Line> lineRS = new ArrayList<>();
        lineRS.add(lineR);

        lineDataR = new LineChartData(lineRS);
        lineDataR.setValueLabelBackgroundEnabled(false);
        lineDataR.setValueLabelsTextColor(getResources().getColor(R.color.font_999999));
        lineDataR.setValueLabelTextSize(8);

        Axis axisR = new Axis(axisXSizes).setHasLines(false).setTextColor(getResources().getColor(R.color.font_999999));
        lineDataR.setAxisXBottom(axisR);
        // The y axis shows grid lines and labels of at most three characters.
        Axis axisY = new Axis().setHasLines(true).setMaxLabelChars(3).setName("").setTextColor(getResources().getColor(R.color.font_999999));
        lineDataR.setAxisYLeft(axisY);
        lineChartHeart.setLineChartData(lineDataR);
        lineChartHeart.setViewportCalculationEnabled(true);
        // Run after setLineChartData so it starts from the viewport the chart holds for the new
        // data.
        resetViewportRate();
    }

        // The breathing chart is built in the same way as the heart-rate one, from the breaths
        // list.
        if(breaths.size()>0){
            List<AxisValue> axisXb = new ArrayList<>();
            List<PointValue> valueBs = new ArrayList<>();

            for (int i = 0; i < breaths.size(); i++) {
                valueBs.add(new PointValue( i, breaths.get(i)));
                axisXb.add(new AxisValue(i).setLabel(times[i]));
            }

            Line lineB = new Line(valueBs);
            lineB.setShape(ValueShape.CIRCLE);
            lineB.setColor(Color.parseColor("#2ebbbb")).setCubic(false);
            lineB.setStrokeWidth(1);
            lineB.setPointRadius(5);
            lineB.setHasLabels(true);
            lineB.setHasPoints(true);
            List<Line> linesB = new ArrayList<>();
            linesB.add(lineB);

            lineDataB = new LineChartData(linesB);
            lineDataB.setValueLabelBackgroundEnabled(false);
            lineDataB.setValueLabelsTextColor(getResources().getColor(R.color.font_999999));
            lineDataB.setValueLabelTextSize(8);

            Axis axisR = new Axis(axisXb).setHasLines(false).setTextColor(getResources().getColor(R.color.font_999999));
            lineDataB.setAxisXBottom(axisR);
            Axis axisY = new Axis().setHasLines(true).setMaxLabelChars(3).setName("").setTextColor(getResources().getColor(R.color.font_999999));
            lineDataB.setAxisYLeft(axisY);
            lineChartBreath.setLineChartData(lineDataB);
            lineChartBreath.setViewportCalculationEnabled(true);
            resetViewportB();
        }
        // Body movement is drawn as columns, one single-value column per entry.
        if(moves.size()>0){
            List<AxisValue> axisXm = new ArrayList<>();
            List<Column> columns = new ArrayList<>();
            for (int i = 0; i < moves.size(); i++) {
                List<SubcolumnValue> values = new ArrayList<>();
                values.add(new SubcolumnValue(moves.get(i), getResources().getColor(R.color.color_00b2b2)));
                axisXm.add(new AxisValue(i).setLabel(times[i]));
                Column column = new Column(values);
                column.setHasLabels(true);
                columns.add(column);
            }

            columnChartData = new ColumnChartData(columns);
            columnChartData.setValueLabelBackgroundAuto(false);
            columnChartData.setValueLabelBackgroundColor(getResources().getColor(R.color.transparent));
            columnChartData.setValueLabelTextSize(8);
            columnChartData.setValueLabelsTextColor(getResources().getColor(R.color.font_999999));
            columnChartData.setAxisXBottom(new Axis(axisXm).setHasLines(false).setTextSize(12).setMaxLabelChars(5));//横坐标轴
            // Passing null removes the left axis, so only the value labels on top of each column
            // show heights.
            columnChartData.setAxisYLeft(null);
            lineColumnBodymove.setColumnChartData(columnChartData);
        }

        // Humidity and temperature share one chart, with humidity as the first line and
        // temperature as the second. The loop reads humiditys by index, which relies on both lists
        // being filled together for each item.
        if(temperatures.size()>0){
            List<AxisValue> axisXth = new ArrayList<>();
            List<PointValue> valueHums = new ArrayList<>();
            List<PointValue> valueTems = new ArrayList<>();

            for (int i = 0; i < temperatures.size(); i++) {
                valueHums.add(new PointValue( i, humiditys.get(i)));
                valueTems.add(new PointValue( i, temperatures.get(i)));
                axisXth.add(new AxisValue(i).setLabel(times[i]));
            }

            Line linehum = new Line(valueHums);
            linehum.setShape(ValueShape.CIRCLE);
            linehum.setColor(getResources().getColor(R.color.color_f46a16)).setCubic(false);
            linehum.setStrokeWidth(1);
            linehum.setPointRadius(5);
            linehum.setHasLabels(true);
            linehum.setHasPoints(true);

            Line linetem = new Line(valueTems);
            linetem.setShape(ValueShape.CIRCLE);
            linetem.setColor(getResources().getColor(R.color.color_00b2b2)).setCubic(false);
            linetem.setStrokeWidth(1);
            linetem.setPointRadius(5);
            linetem.setHasLabels(true);
            linetem.setHasPoints(true);

            List<Line> linesTH = new ArrayList<>();
            linesTH.add(linehum);
            linesTH.add(linetem);

            lineDataTH = new LineChartData(linesTH);
            lineDataTH.setValueLabelBackgroundEnabled(false);
            lineDataTH.setValueLabelsTextColor(getResources().getColor(R.color.font_999999));
            lineDataTH.setValueLabelTextSize(8);

            Axis axisR = new Axis(axisXth).setHasLines(false).setTextColor(getResources().getColor(R.color.font_999999));
            lineDataTH.setAxisXBottom(axisR);
            Axis axisY = new Axis().setHasLines(true).setMaxLabelChars(3).setName("").setTextColor(getResources().getColor(R.color.font_999999));
            lineDataTH.setAxisYLeft(axisY);
            lineChartTemphumi.setLineChartData(lineDataTH);
            lineChartTemphumi.setViewportCalculationEnabled(true);
            resetViewportTH();
        }

    }
    /**
     * Fixes the visible range to x 0 to the item count and y 0 to the larger of both maxima plus
     * 30. For temperatures [24, 26] and humidities [55, 60] the top is 90 and right is 2.
     */
    private void resetViewportTH() {
        // Reset viewport height range to (0, max + 30)
        final Viewport v = new Viewport(lineChartTemphumi.getMaximumViewport());
        v.bottom = 0;
        // Taking the maximum of both lists keeps the higher series inside the view.
        v.top = Math.max(Collections.max(temperatures), Collections.max(humiditys))+30;
        v.left = 0;
        // right equals the item count, not the last index, so the view holds one spare unit of
        // width after the last point.
        v.right = temperatures.size();
        // Setting both the maximum and the current viewport keeps the user from scrolling or
        // zooming outside this range.
        lineChartTemphumi.setMaximumViewport(v);
        lineChartTemphumi.setCurrentViewport(v);
    }
    /**
     * Same layout as resetViewportTH for the breathing chart: breaths [14, 18, 16] gives top 48
     * and right 3.
     */
    private void resetViewportB() {
        // Reset viewport height range to (0, max + 30)
        final Viewport v = new Viewport(lineChartBreath.getMaximumViewport());
        v.bottom = 0;
        v.top = Collections.max(breaths)+30;
        v.left = 0;
        v.right = breaths.size();
        lineChartBreath.setMaximumViewport(v);
        lineChartBreath.setCurrentViewport(v);
    }
    /**
     * Same layout for the heart-rate chart: rates [60, 72, 65] gives top 102 and right 3.
     */
    private void resetViewportRate() {
        // Reset viewport height range to (0, max + 30)
        final Viewport v = new Viewport(lineChartHeart.getMaximumViewport());
        v.bottom = 0;
        v.top = Collections.max(rates)+30;
        v.left = 0;
        v.right = rates.size();
        lineChartHeart.setMaximumViewport(v);
        lineChartHeart.setCurrentViewport(v);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_date://展示弹框
                showSelectTimeDialog();
                break;
            // Re-downloads data for the stored date with a loading dialog; only this button
            // applies a date chosen in the dialog.
            case R.id.tv_check:
                getListData(1);
                break;
        }
    }
    /**
     * A new dialog is created on every tap; its listener only updates the stored date and label
     * and does not load data.
     */
    private void showSelectTimeDialog() {
        day_dialog = new ChangeBirthDialog(this);
        day_dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // The date changes only when year, month and day are all non-empty.
                if (!"".equals(year) && !"".equals(month) && !"".equals(day)) {
                    LogUtil.e(year + "," + month + "," + day);
                    // Keeps the first four characters of year and the first two of month and day,
                    // so each value must be at least that long or substring throws.
                    String substring1 = year.substring(0, 4);
                    String substring2 = month.substring(0, 2);
                    String substring3 = day.substring(0, 2);
                    tvDate.setText(substring1+"-"+substring2+"-"+substring3);
                    // The same yyyy-MM-dd text becomes the query day for the next check-button
                    // download.
                    time=substring1+"-"+substring2+"-"+substring3;
                }
            }
        });
        day_dialog.show();
    }
}
