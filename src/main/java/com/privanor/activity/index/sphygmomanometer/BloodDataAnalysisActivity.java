/*
 * Shows blood-pressure and pulse statistics for one device and customer over a chosen period, as a
 * three-line chart with a paged list of report entries below it. initData reads the device and
 * customer from the launching intent and asks the presenter for the last seven days of analysis
 * data. The presenter answers through showAnalysisData, which fills the summary fields, redraws
 * the chart and then requests page one of the report list; that page comes back through
 * showAnalysisReportList. The seven-day, thirty-day and custom buttons and the end-date picker
 * change mSearchType and start the same two-step request again, while scrolling to the end of the
 * list fetches further pages. The search type, date strings and page number are shared fields that
 * each request reads, so they must be set before each presenter call.
 */
package com.privanor.activity.index.sphygmomanometer;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privanor.activity.index.sphygmomanometer.adapter.AnalysisReportAdapter;
import com.privanor.activity.index.sphygmomanometer.bean.BloodAnalysisDataResultBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodAnalysisReportResultBean;
import com.privanor.activity.index.sphygmomanometer.mvp.BloodDataAnalysisContract;
import com.privanor.activity.index.sphygmomanometer.mvp.BloodDataAnalysisPresenter;
import com.privanor.base.mvp.MvpBaseActivity;
import com.privanor.view.dialog.date.CustomDatePicker;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 血压脉搏数据analysis
 */

public class BloodDataAnalysisActivity extends MvpBaseActivity<BloodDataAnalysisPresenter> implements BloodDataAnalysisContract.IView {
    private TextView mTvTitle;
    private ImageButton mIbtnBack;
    private TextView mTvSelectDay;
    private TextView mTvSevenBtn;
    private TextView mTvThirtyBtn;
    private TextView mTvCustomBtn;
    private LinearLayout mLlDateSelector;
    private LinearLayout mLlDataSheets;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private TextView mTvOI;
    private LineChartView mLineChart;
    private TextView mTvSbpInterval;
    private TextView mTvDbpInterval;
    private TextView mTvBpHighCount;
    private TextView mTvBpLowCount;
    private TextView mTvHrMaxCount;
    private TextView mTvHrMinCount;
    private TextView mTvHrHighCount;
    private TextView mTvHrLowCount;
    private AnalysisReportAdapter mAnalysisReportAdapter;
    private List<BloodAnalysisReportResultBean.AnalysisReport> mAnalysisReportData;
    /**
     * Built once by initDatePicker and kept for the life of the activity; their callbacks write
     * the chosen day back into the date text views and into mStartDate or mEndDate.
     */
    private CustomDatePicker mStartDatePicker, mEndDatePicker;
    /**
     * Day strings in yyyy-MM-dd form, copied from the date text views; they are passed with every
     * presenter request, including the seven- and thirty-day ones.
     */
    private String mStartDate, mEndDate;
    /**
     * Read from the launching intent, and 0 when that extra is absent.
     */
    private int mCustomerId;
    /**
     * Device identifier from the launching intent; it is null if the extra is missing and is
     * passed as-is to every presenter call.
     */
    private String IMEI;
    private int mSearchType;//查询方式（0:1天，1≥2天，7:7天，30:30天，默认选7天）
    /**
     * Search type of the rows now held in mAnalysisReportData; when it differs from mSearchType,
     * the next report page replaces the list instead of being appended to it.
     */
    private int mLastSearchType;
    /**
     * Report page last requested: set to 1 by showAnalysisData and raised by one on each
     * load-more.
     */
    private int mPageNum;
    private RecyclerView mRlvAnalysisReport;
    private SmartRefreshLayout mRefreshlayout;
    private TextView mTvSlideTip;
    /**
     * Tip text from the layout, kept so it can be put back after showAnalysisReportList replaces
     * it with the no-more-data message.
     */
    private CharSequence mSlideTipText;

    /**
     * Looks up and wires the views. Click handlers may use views that are found further down in
     * this method, because a handler can only run after initView has returned.
     */
    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.sm_device_name));

        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mIbtnBack.setVisibility(View.VISIBLE);
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvSelectDay = (TextView) findViewById(R.id.tv_select_day);

        mTvSevenBtn = (TextView) findViewById(R.id.tv_seven_btn);
        mTvSevenBtn.setText(R.string.sm_data_analysis_7);
        mTvSevenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seven-day mode: highlight this button, show the summary sheets at once and
                // reload; the current date strings are sent along unchanged.
                mSearchType = 7;
                mTvSevenBtn.setBackgroundResource(R.drawable.data_date_sel);
                mTvSevenBtn.setTextColor(Color.parseColor("#ffffff"));
                mTvThirtyBtn.setBackgroundResource(R.drawable.data_date_nor);
                mTvThirtyBtn.setTextColor(getResources().getColor(R.color.font_999999));
                mTvCustomBtn.setBackgroundResource(R.drawable.data_date_nor);
                mTvCustomBtn.setTextColor(getResources().getColor(R.color.font_999999));

                mTvSelectDay.setText(mSearchType + "天血压、心率检测");
                mLlDateSelector.setVisibility(View.GONE);
                mLlDataSheets.setVisibility(View.VISIBLE);
                mPresenter.getAnalysisData(IMEI, mSearchType, mStartDate, mEndDate, mCustomerId);
            }
        });
        mTvThirtyBtn = (TextView) findViewById(R.id.tv_thirty_btn);
        mTvThirtyBtn.setText(R.string.sm_data_analysis_30);
        mTvThirtyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the seven-day handler, with a thirty-day search type.
                mSearchType = 30;
                mTvSevenBtn.setBackgroundResource(R.drawable.data_date_nor);
                mTvSevenBtn.setTextColor(getResources().getColor(R.color.font_999999));
                mTvThirtyBtn.setBackgroundResource(R.drawable.data_date_sel);
                mTvThirtyBtn.setTextColor(Color.parseColor("#ffffff"));
                mTvCustomBtn.setBackgroundResource(R.drawable.data_date_nor);
                mTvCustomBtn.setTextColor(getResources().getColor(R.color.font_999999));

                mTvSelectDay.setText(mSearchType + "天血压、心率检测");
                mLlDateSelector.setVisibility(View.GONE);
                mLlDataSheets.setVisibility(View.VISIBLE);
                mPresenter.getAnalysisData(IMEI, mSearchType, mStartDate, mEndDate, mCustomerId);
            }
        });
        mTvCustomBtn = (TextView) findViewById(R.id.tv_custom_btn);
        mTvCustomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom mode only shows the date selector and hides the sheets. No data is
                // requested here; the query runs once an end date is picked.
                mTvSevenBtn.setBackgroundResource(R.drawable.data_date_nor);
                mTvSevenBtn.setTextColor(getResources().getColor(R.color.font_999999));
                mTvThirtyBtn.setBackgroundResource(R.drawable.data_date_nor);
                mTvThirtyBtn.setTextColor(getResources().getColor(R.color.font_999999));
                mTvCustomBtn.setBackgroundResource(R.drawable.data_date_sel);
                mTvCustomBtn.setTextColor(Color.parseColor("#ffffff"));

                mLlDateSelector.setVisibility(View.VISIBLE);
                mLlDataSheets.setVisibility(View.GONE);
                // Makes sure both pickers and the date texts exist before the caption below reads
                // them. After the first call this does nothing, so dates picked earlier stay in
                // place.
                initDatePicker();
                mTvSelectDay.setText(mTvStartDate.getText() + " 至 " + mTvEndDate.getText() + "\n血压、心率检测");

            }
        });
        mLlDateSelector = (LinearLayout) findViewById(R.id.ll_date_selector);
        mLlDataSheets = (LinearLayout) findViewById(R.id.ll_data_sheets);
        mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
        mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
        mTvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker positioned at the day now shown.
                mStartDatePicker.show(mTvStartDate.getText().toString());
            }
        });
        mTvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndDatePicker.show(mTvEndDate.getText().toString());
            }
        });

        mTvOI = (TextView) findViewById(R.id.tv_OI);
        mLineChart = (LineChartView) findViewById(R.id.line_chart);

        mTvSbpInterval = (TextView) findViewById(R.id.tv_sbp_interval);
        mTvDbpInterval = (TextView) findViewById(R.id.tv_dbp_interval);
        mTvBpHighCount = (TextView) findViewById(R.id.tv_bp_high_count);
        mTvBpLowCount = (TextView) findViewById(R.id.tv_bp_low_count);
        mTvHrMaxCount = (TextView) findViewById(R.id.tv_hr_max_count);
        mTvHrMinCount = (TextView) findViewById(R.id.tv_hr_min_count);
        mTvHrHighCount = (TextView) findViewById(R.id.tv_hr_high_count);
        mTvHrLowCount = (TextView) findViewById(R.id.tv_hr_low_count);


        mRefreshlayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        // Pull-down refresh is off, so the layout only loads further report pages at the bottom.
        mRefreshlayout.setEnableRefresh(false);
        mRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // The pre-increment requests the next page and leaves mPageNum holding it; for
                // example, after page 1 the first load-more asks for page 2.
                mPresenter.getAnalysisReportList(IMEI, mSearchType, mStartDate, mEndDate, mCustomerId, ++mPageNum);
            }
        });

        mTvSlideTip = (TextView) findViewById(R.id.tv_slide_tip);
        mSlideTipText = mTvSlideTip.getText();

        mRlvAnalysisReport = (RecyclerView) findViewById(R.id.rlv_analysis_report);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRlvAnalysisReport.setLayoutManager(layoutManager);
        // The adapter holds this same list object, so showAnalysisReportList edits it in place and
        // then notifies the adapter.
        mAnalysisReportData = new ArrayList<>();
        mAnalysisReportAdapter = new AnalysisReportAdapter(mAnalysisReportData);
        mRlvAnalysisReport.setAdapter(mAnalysisReportAdapter);
    }

    @Override
    protected BloodDataAnalysisPresenter initPresenter() {
        return new BloodDataAnalysisPresenter();
    }

    @Override
    protected void initData() {
        // Device and customer must be read before the first request, because that request uses
        // them.
        IMEI = getIntent().getStringExtra("deviceid_imei");
        mCustomerId = getIntent().getIntExtra("BloodActivity_customerId", 0);
        showLoading();
        // The default period is seven days. mLastSearchType is set to match, so the first report
        // page is not treated as a change of type; as page 1 it still clears the list.
        mSearchType = 7;
        mLastSearchType = mSearchType;
        // Sets both date texts to today and builds the pickers, so mStartDate and mEndDate hold
        // today's date for the first request.
        initDatePicker();
        mStartDate = mTvStartDate.getText().toString();
        mEndDate = mTvEndDate.getText().toString();
        mPresenter.getAnalysisData(IMEI, mSearchType, mStartDate, mEndDate, mCustomerId);
    }


    @Override
    public void showAnalysisData(BloodAnalysisDataResultBean.AnalysisData data) {
        hideLoading();
        // Each pressure field shows the maximum over the minimum on two lines, for example
        // "150mmHg/" and then "90mmHg".
        mTvSbpInterval.setText(data.getSysMax() + "mmHg/\n" + data.getSysMin() + "mmHg");
        mTvDbpInterval.setText(data.getDiaMax() + "mmHg/\n" + data.getDiaMin() + "mmHg");
        mTvBpHighCount.setText(data.getBloodHigher() + "次");
        mTvBpLowCount.setText(data.getBloodLower() + "次");
        mTvHrMaxCount.setText(data.getPulMax() + "hpm");
        mTvHrMinCount.setText(data.getPulMin() + "hpm");
        mTvHrHighCount.setText(data.getPulHigher() + "次");
        mTvHrLowCount.setText(data.getPulLower() + "次");
        refreshLineChart(data.getBloodreport(), data.getHeartreport());
        // New analysis data restarts paging: page 1, load-more switched on again and the original
        // tip restored. Then the first report page is requested, so the reports always follow the
        // summary for the same search type and dates.
        mPageNum = 1;
        mRefreshlayout.setEnableLoadMore(true);
        mTvSlideTip.setText(mSlideTipText);
        mPresenter.getAnalysisReportList(IMEI, mSearchType, mStartDate, mEndDate, mCustomerId, mPageNum);
    }

    @Override
    public void showAnalysisReportList(final List<BloodAnalysisReportResultBean.AnalysisReport> data) {
        // Closes the load-more spinner when this page was fetched by scrolling.
        if (mRefreshlayout.isLoading()) {
            mRefreshlayout.finishLoadMore();
        }
        // A page with fewer than five rows counts as the last one. For example, 3 rows stop
        // further loading and show the no-more-data tip, while exactly 5 rows leave loading on, so
        // one more page, which may be empty, can still be fetched.
        if (data.size() < 5) {
            mRefreshlayout.setEnableLoadMore(false);
            mTvSlideTip.setText("温馨提示:没有更多数据.");
        }
        // A custom range hid the sheets in the custom button handler; for those types they
        // reappear only when the report list arrives.
        if (mSearchType == 0 || mSearchType == 1) {
            mLlDataSheets.setVisibility(View.VISIBLE);
        }
        // Page 1 or a changed search type replaces the list; later pages of the same type are
        // appended. Because showAnalysisData always resets mPageNum to 1 before asking, each new
        // query starts with an empty list.
        if (mLastSearchType != mSearchType || mPageNum == 1) {
            mAnalysisReportData.clear();
            mLastSearchType = mSearchType;
        }
        mAnalysisReportData.addAll(data);
        mAnalysisReportAdapter.notifyDataSetChanged();
    }


    /**
     * Plots shrink, diastole and pulse values on one shared y scale from 60 to 160, labelled for
     * pressure on the left and for pulse on the right. Each point uses its list index as x, so the
     * blood and heart lists are matched by position, not by time, and the x labels come only from
     * bloodReportList.
     */
    private void refreshLineChart(List<BloodAnalysisDataResultBean.BloodReport> bloodReportList, List<BloodAnalysisDataResultBean.HeartReport> heartReportList) {
        List<AxisValue> xAxisLabels = new ArrayList<>();
        List<AxisValue> yAxisLabels = new ArrayList<>();
        List<AxisValue> pulseAxisLabels = new ArrayList<>();
        // Left labels run from 60 to 160 in steps of ten; the 160 tick stays unlabelled.
        int[] bloodlabel = new int[]{60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160};
        for (int i = 0; i < bloodlabel.length; i++) {
            yAxisLabels.add(new AxisValue(bloodlabel[i]).setLabel(bloodlabel[i] != 160 ? bloodlabel[i] + "" : ""));
        }
        // The right axis reuses the same tick positions but labels each one 20 lower. For example,
        // position 90 reads 90 on the left and 70 on the right, and the 160 tick is blank.
        String[] pulseLabels = new String[]{"40", "50", "60", "70", "80", "90", "100", "110", "120", "130", ""};
        for (int i = 0; i < bloodlabel.length; i++) {
            pulseAxisLabels.add(new AxisValue(bloodlabel[i]).setLabel(pulseLabels[i]));
        }

        List<PointValue> shrinkPointValues = new ArrayList<>();
        List<PointValue> diastolePointValues = new ArrayList<>();
        List<PointValue> bloodPoints = new ArrayList<>();

        for (int i = 0; i < bloodReportList.size(); i++) {
            xAxisLabels.add(new AxisValue(i)
                    .setLabel(bloodReportList.get(i).getTime()));
            diastolePointValues.add(new PointValue(i, bloodReportList.get(i).getDiastole()));
            shrinkPointValues.add(new PointValue(i, bloodReportList.get(i).getShrink()));
        }
        for (int i = 0; i < heartReportList.size(); i++) {
            // Pulse is shifted up by 20 to match the right-axis labels: a pulse of 70 is plotted
            // at 90, where the right axis reads 70.
            bloodPoints.add(new PointValue(i, heartReportList.get(i).getValue() + 20));
        }

        Axis xAxisBottom = new Axis();
        xAxisBottom.setTextSize(8);//轴标签大小
        xAxisBottom.setTextColor(getResources().getColor(R.color.font_666666));//轴标签颜色
        xAxisBottom.setMaxLabelChars(3);//设置最多3个字符显示
        xAxisBottom.setValues(xAxisLabels);//设置X轴标签

        Axis yAxisLeft = new Axis();//左边Y轴
        yAxisLeft.setTextSize(8);
        yAxisLeft.setTextColor(getResources().getColor(R.color.font_999999));
        yAxisLeft.setHasLines(true);
        yAxisLeft.setLineColor(getResources().getColor(R.color.divider_e1e1e1));
        yAxisLeft.setHasSeparationLine(false);
        yAxisLeft.setMaxLabelChars(3);

        yAxisLeft.setValues(yAxisLabels);//设置Y轴标签

        Axis pulseAxisRight = new Axis();
        pulseAxisRight.setTextSize(8);
        pulseAxisRight.setTextColor(getResources().getColor(R.color.font_999999));

        pulseAxisRight.setMaxLabelChars(3);
        pulseAxisRight.setHasSeparationLine(false);
        pulseAxisRight.setValues(pulseAxisLabels);


        List<Line> lines = new ArrayList<>();
        // Named bloodLine, but it carries the pulse points built from heartReportList.
        Line bloodLine = new Line(bloodPoints);
        bloodLine.setShape(ValueShape.CIRCLE);//设置折线的形状
        bloodLine.setColor(getResources().getColor(R.color.sm_hr_line));//心率线的颜色
        bloodLine.setStrokeWidth(1);
        bloodLine.setPointRadius(3);//设置折点的半径
        bloodLine.setHasLabels(false);//是否显示Y大小
        bloodLine.setHasLabelsOnlyForSelected(true);//是否只有点击后才显示
        bloodLine.setHasPoints(true);//是否有折点
        bloodLine.setPointColor(getResources().getColor(R.color.sm_hr_line));//设置折叠点的颜色
        lines.add(bloodLine);

        Line diastoleLine = new Line(diastolePointValues);
        diastoleLine.setShape(ValueShape.CIRCLE);
        diastoleLine.setColor(getResources().getColor(R.color.sm_dbp_line));//舒张压线的颜色
        diastoleLine.setStrokeWidth(1);
        diastoleLine.setPointRadius(3);
        diastoleLine.setHasLabels(false);
        diastoleLine.setHasLabelsOnlyForSelected(true);
        diastoleLine.setHasPoints(true);
        diastoleLine.setPointColor(getResources().getColor(R.color.sm_dbp_line));
        lines.add(diastoleLine);

        Line shrinkLine = new Line(shrinkPointValues);
        shrinkLine.setShape(ValueShape.CIRCLE);
        shrinkLine.setColor(getResources().getColor(R.color.sm_sbp_line));//收缩压线的颜色
        shrinkLine.setStrokeWidth(1);
        shrinkLine.setPointRadius(3);
        shrinkLine.setHasLabels(false);
        shrinkLine.setHasLabelsOnlyForSelected(true);
        shrinkLine.setHasPoints(true);
        shrinkLine.setPointColor(getResources().getColor(R.color.sm_sbp_line));
        lines.add(shrinkLine);


        LineChartData lineChartData = new LineChartData(lines);
        lineChartData.setValueLabelBackgroundEnabled(false);//是否显示数据背景
        lineChartData.setValueLabelBackgroundAuto(false);
        lineChartData.setValueLabelsTextColor(getResources().getColor(R.color.font_999999));
        lineChartData.setValueLabelTextSize(8);
        lineChartData.setAxisXBottom(xAxisBottom);
        lineChartData.setAxisYLeft(yAxisLeft);
        lineChartData.setAxisYRight(pulseAxisRight);
        mLineChart.setZoomEnabled(true);//支持缩放
        mLineChart.setInteractive(true);//可与点交互
        mLineChart.setValueSelectionEnabled(true);//设置选中值
        // The data is set first so that the maximum viewport read below is based on these points.
        mLineChart.setLineChartData(lineChartData);


        //设置视图
        Viewport mViewPort = new Viewport(mLineChart.getMaximumViewport());
        // The vertical range is fixed to 50 through 160 whatever the values are, and this range is
        // set as the maximum viewport before the horizontal width is narrowed.
        mViewPort.top = 160;
        mViewPort.bottom = 50;
        mLineChart.setMaximumViewport(mViewPort);
        // Limits how many points fit across the view. With 10 readings the view shows x from 0 to
        // 6 and the rest is reached by scrolling or zooming; with 4 readings right is 4.
        if (bloodReportList.size() > 7) {
            mViewPort.right = 6;
        } else {
            mViewPort.right = bloodReportList.size();
        }
        mLineChart.setCurrentViewport(mViewPort);

    }


    /**
     * Builds each picker only on the first call, when it is still null; that first build also
     * writes today's date into its text view and date field.
     */
    private void initDatePicker() {
        long timestamp = System.currentTimeMillis();
        // Current time in the pickers' yyyy-MM-dd HH:mm format; split(" ")[0] keeps only the day
        // part for the text views.
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timestamp));
        if (mStartDatePicker == null) {
            mTvStartDate.setText(nowTime.split(" ")[0]);
            mStartDate = mTvStartDate.getText().toString();
            // The start date can be picked from thirty days ago up to now. Choosing it only
            // updates the text and field and starts no request.
            mStartDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    mTvStartDate.setText(time.split(" ")[0]);
                    mStartDate = mTvStartDate.getText().toString();
                }
            }, getThirtyDaysAgo(new Date()), nowTime);
            mStartDatePicker.showSpecificTime(false); // 不显示时和分
            mStartDatePicker.setIsLoop(false); // 不允许循环滚动
        }
        if (mEndDatePicker == null) {
            mTvEndDate.setText(nowTime.split(" ")[0]);
            mEndDate = mTvEndDate.getText().toString();
            // The end picker reaches back to a fixed earliest time, a wider range than the start
            // picker's thirty days.
            mEndDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    mTvEndDate.setText(time.split(" ")[0]);
                    mEndDate = mTvEndDate.getText().toString();
                    // Picking an end date updates the caption and runs the query: the same day on
                    // both sides gives search type 0, and different days give type 1.
                    mTvSelectDay.setText(mTvStartDate.getText() + " 至 " + mTvEndDate.getText() + "\n血压、心率检测");
                    if (mTvStartDate.getText().equals(mTvEndDate.getText())) {
                        mSearchType = 0;
                        mPresenter.getAnalysisData(IMEI, mSearchType, mStartDate, mEndDate, mCustomerId);
                    } else {
                        mSearchType = 1;
                        mPresenter.getAnalysisData(IMEI, mSearchType, mStartDate, mEndDate, mCustomerId);
                    }
                }
            }, "2017-12-31 00:00", nowTime);
            mEndDatePicker.showSpecificTime(false); // 不显示时和分
            mEndDatePicker.setIsLoop(false); // 不允许循环滚动
        }
    }

    /**
     * Returns the moment thirty calendar days before dateT in the pickers' format, with Calendar
     * handling month and year borders; it sets the earliest time the start picker offers.
     */
    public String getThirtyDaysAgo(Date dateT) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateT);
        cal.add(Calendar.DATE, -30);
        String date = sdf.format(cal.getTime());
        return date;
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_data_analysis;
    }
}
