/*
 * Shows one device's sleep body-movement counts for a chosen day as a column chart. On start it
 * reads the device id and an optional rate text from the intent, shows today's date in yyyy-MM-dd
 * form, hides the chart and requests that day's records. A response with a non-empty items array
 * refills moves from each item's cmov value and rebuilds the chart, one column per entry labelled
 * from times. An empty array, a parse error or a failed request shows the no-data text instead.
 * The date picker only changes time, and data is fetched again when the check button is pressed.
 */
package com.privanor.activity.index.watch_old.sleep;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.base.BaseActivity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.ToastUtil;
import com.privanor.view.ChangeBirthDialog;
import com.pingantong.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:睡眠体动数据查看
 */

public class SleepBodyMoveCheckActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ibtn_back)    ImageButton ibtnBack;
    @BindView(R.id.tv_title)    TextView tvTitle;
    @BindView(R.id.ibtn_menu)    ImageButton ibtnMenu;
    @BindView(R.id.menu_text)    TextView menuText;
    @BindView(R.id.tv_one)    TextView tvOne;
    @BindView(R.id.iv_background)    ImageView ivBackground;
    @BindView(R.id.tv_bodymoverate)    TextView tvBodymoverate;
    @BindView(R.id.rl_breathrate)    RelativeLayout rlBreathrate;
    @BindView(R.id.tv_bodymove_type)    TextView tvBodymoveType;
    @BindView(R.id.fl_bodymove)    FrameLayout flBodymove;
    @BindView(R.id.view)    View view;
    @BindView(R.id.tv_two)    TextView tvTwo;
    @BindView(R.id.tv_date)    TextView tvDate;
    @BindView(R.id.tv_check)    TextView tvCheck;
    @BindView(R.id.rl_check)    RelativeLayout rlCheck;
    @BindView(R.id.tv_nodata)    TextView tvNodata;
    @BindView(R.id.tv_bodymove)    TextView tvBodymove;
    @BindView(R.id.tv_bodymovedetail)    TextView tvBodymovedetail;
    @BindView(R.id.ll_sleep)    RelativeLayout llSleep;
    @BindView(R.id.line_column_bodymove)    ColumnChartView lineColumnBodymove;
    /**
     * Body-movement counts in response order, read by position when the columns are built.
     */
    private List<Long> moves;
    /**
     * Axis labels matched to columns by index, so at most 25 entries can be charted; a 26th makes
     * times[i] throw ArrayIndexOutOfBoundsException.
     */
    String[] times = {
            "00:00", "01:00", "02:00", "03:00",
            "04:00", "05:00", "06:00", "07:00",
            "08:00", "09:00", "10:00", "11:00",
            "12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00",
            "20:00", "21:00", "22:00", "23:00", "24:00"};
    int[] rates = {
            20, 20, 20, 30,
            30, 30,
            60, 60, 60,
            42, 42, 42,
            70, 60, 60,
            80, 80,
            90, 90, 44,
            44, 36,
            36, 36};

    private ChangeBirthDialog day_dialog;
    private String deviceId;
    /**
     * Day to query, in yyyy-MM-dd form; initView sets it to today, the date picker replaces it,
     * and every request reads it.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_bodymove_check);
        // Binding must follow setContentView because the views are looked up in the content just
        // set; binding earlier would not find the required ids.
        ButterKnife.bind(this);
        initView();
    }

    private ColumnChartData columnChartData;


    /**
     * Builds the same chart as generateInitialLineData from moves, and also toasts the number of
     * columns followed by a hint string.
     */
    private void initData() {


        List<AxisValue> AxisXValues = new ArrayList<>();//X轴坐标描述
        List<Column> columns = new ArrayList<Column>();//列的列表 （一条线）
        for (int i = 0; i < moves.size(); i++) {

            List<SubcolumnValue> values = new ArrayList<>();
            SubcolumnValue value = new SubcolumnValue(moves.get(i), getResources().getColor(R.color.color_00b2b2));
            values.add(value);
            AxisXValues.add(new AxisValue(i).setLabel(times[i]));
            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }
        ToastUtil.show(this,AxisXValues.size() + getString(R.string.body_move_data_hint_1) );

        ColumnChartData data = new ColumnChartData(columns);
        this.columnChartData = data;
        // Turns off the automatic label background so the transparent colour set on the next line
        // is used instead.
        data.setValueLabelBackgroundAuto(false);
        columnChartData.setValueLabelBackgroundColor(getResources().getColor( R.color.transparent  ));
        columnChartData.setValueLabelTextSize(8);
        columnChartData.setValueLabelsTextColor( getResources().getColor( R.color.font_999999  ));

        //通过X轴设置底下的文字
        Axis axisX = new Axis(AxisXValues);
        axisX.setHasLines(false);
        axisX.setTextSize(12);
        axisX.setMaxLabelChars(5);
        data.setAxisXBottom(axisX);

        //不显示Y轴
        data.setAxisYLeft( null );
        lineColumnBodymove.setColumnChartData(data);
    }

    private void initView() {
        moves = new ArrayList<>();
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setImageResource(R.drawable.app_back);
        ibtnBack.setOnClickListener(this);
        tvTitle.setText(R.string.body_move_title);
        tvDate.setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        deviceId = getIntent().getStringExtra("device_id");
        String data = getIntent().getStringExtra("data");
        // The rate text is only replaced when the data extra is present.
        if (data != null) {
            tvBodymoverate.setText(data);
        }
        Date date = new Date();
        // Formatting today's date with the same yyyy-MM-dd shape the picker produces lets it be
        // both shown and used as the first query day.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        time = sf.format(date);
        tvDate.setText(time);
        // The chart stays hidden until a response with at least one item arrives.
        lineColumnBodymove.setVisibility(View.GONE);
        // Type 2 makes the fifth doRequest argument false; the check button uses type 1, which
        // makes it true.
        getBodyMoveData(2);
    }

    private void getBodyMoveData(final int type) {
        // The callbacks change view visibility directly, with no check that the activity is still
        // showing.
        HttpHelper.getInstance().doRequest(this, HttpUrls.getListDataByMatress(deviceId, time), 2, null, type == 1, new INetWorkCallBack() {
            @Override
            public void onNext(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A response without items changes nothing, so the previous chart or no-data
                    // state stays on screen.
                    if (object.has("items")) {
                        JSONArray items = object.getJSONArray("items");
                        if (items.length() > 0) {
                            tvNodata.setVisibility(View.GONE);
                            lineColumnBodymove.setVisibility(View.VISIBLE);
                            // Cleared only here, so an empty or failed response leaves the old
                            // values in moves even though the chart is hidden.
                            moves.clear();
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject obj = items.getJSONObject(i);
                                // getLong throws JSONException if an item lacks cmov, which sends
                                // the whole response to the no-data branch; moves may then already
                                // hold the items read before it.
                                long cmov = obj.getLong("cmov");
                                moves.add(cmov);
                            }
                            generateInitialLineData();
                        } else {
                            tvNodata.setVisibility(View.VISIBLE);
                            lineColumnBodymove.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tvNodata.setVisibility(View.VISIBLE);
                    lineColumnBodymove.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErro(String msg) {
                tvNodata.setVisibility(View.VISIBLE);
                lineColumnBodymove.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the chart from moves: each value becomes one column with a single sub-column in
     * color_00b2b2 and a visible value label, and index i takes times[i] as its x label. For
     * example, three values give columns labelled 00:00, 01:00 and 02:00.
     */
    private void generateInitialLineData() {
        List<AxisValue> AxisXValues = new ArrayList<>();//X轴坐标描述
        List<Column> columns = new ArrayList<Column>();//列的列表 （一条线）
        for (int i = 0; i < moves.size(); i++) {

            List<SubcolumnValue> values = new ArrayList<>();
            SubcolumnValue value = new SubcolumnValue(moves.get(i), getResources().getColor(R.color.color_00b2b2));
            values.add(value);
            AxisXValues.add(new AxisValue(i).setLabel(times[i]));
            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }

        //显示的数据和相关样式
        ColumnChartData data = new ColumnChartData(columns);
        this.columnChartData = data;
        data.setValueLabelBackgroundAuto(false);
        columnChartData.setValueLabelBackgroundColor(getResources().getColor( R.color.transparent  ));
        columnChartData.setValueLabelTextSize(8);
        columnChartData.setValueLabelsTextColor( getResources().getColor( R.color.font_999999  ));

        //通过X轴设置底下的文字
        Axis axisX = new Axis(AxisXValues);
        axisX.setHasLines(false);
        axisX.setTextSize(12);
        // Five characters covers the longest label, such as 00:00, when the axis sizes its label
        // space.
        axisX.setMaxLabelChars(5);
        data.setAxisXBottom(axisX);

        //不显示Y轴
        data.setAxisYLeft( null );

        // Replaces any chart data set by an earlier response.
        lineColumnBodymove.setColumnChartData(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_check:
                // Re-queries with the currently selected day, the only path that fetches after the
                // date changes.
                getBodyMoveData(1);
                break;
            case R.id.tv_date:
                showSelectTimeDialog();
                break;
        }
    }

    private void showSelectTimeDialog() {
        day_dialog = new ChangeBirthDialog(SleepBodyMoveCheckActivity.this);
        day_dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // If any part is empty, time and the label stay unchanged.
                if (!"".equals(year) && !"".equals(month) && !"".equals(day)) {
                    // Keeps the first four characters of year and the first two of month and day,
                    // dropping anything after them, to match yyyy-MM-dd; a non-empty part shorter
                    // than that throws StringIndexOutOfBoundsException.
                    String yearStr = year.substring(0, 4);
                    String monthStr = month.substring(0, 2);
                    String dayStr = day.substring(0, 2);
                    time = yearStr+"-"+monthStr+ "-"+dayStr;
                    tvDate.setText(time);
                }
            }
        });
        day_dialog.show();
    }
}
