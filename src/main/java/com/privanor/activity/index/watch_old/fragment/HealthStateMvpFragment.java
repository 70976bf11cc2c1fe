/*
 * Shows a watch health report: a summary of steps, distance and calories, plus line charts for
 * heart rate, blood pressure (two lines) and temperature. On resume and on pull-to-refresh it asks
 * the presenter for real-time data and for today's readings for the device. The presenter answers
 * through the show* callbacks. Each callback refills its own parallel value and label lists, then
 * calls generateInitialLineData, which redraws every chart whose list is non-empty. onInitView
 * must run before these callbacks, because it creates the lists and fixes the date and device id
 * they use. On lazy load, a separate device-version request may swap the temperature placeholder
 * text.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privanor.activity.index.voice_remind.bean.DeviceTypeRes;
import com.privanor.activity.index.watch_old.HealthTipDialog;
import com.privanor.activity.index.watch_old.fragment.mvp.HealthStatePresenter;
import com.privanor.activity.index.watch_old.fragment.mvp.IHealthStateView;
import com.privanor.base.old_mvp.BaseMvpFragment;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.HealthRealBean;
import com.privanor.entity.HealthReportDataBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.BaseDeviceRequestBean;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.MyTimeUtil;
import com.privanor.util.StringUtil;
import com.privanor.util.ToastUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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

/**
 * 手表报告，健康状态
 */

public class HealthStateMvpFragment extends BaseMvpFragment<IHealthStateView, HealthStatePresenter> implements IHealthStateView, OnRefreshListener {

    @BindView(R.id.tv_total_step)
    TextView tvTotalStep;
    @BindView(R.id.tv_total_distance)
    TextView tvTotalDistance;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;
    @BindView(R.id.line_chart_heart)
    LineChartView lineChartHeart;
    @BindView(R.id.line_chart_blood)
    LineChartView lineChartBlood;
    @BindView(R.id.line_chart_temperature)
    LineChartView lineChartTemperature;

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.tv_nodata1)
    TextView tvNodata1;
    @BindView(R.id.tv_nodata2)
    TextView tvNodata2;
    @BindView(R.id.tv_nodata3)
    TextView tvNodata3;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Set in onCreateView and released in onDestroyView. After that, the bound view fields are
     * cleared, which is why the network callbacks below check tvNodata3 for null.
     */
    Unbinder unbinder;
    /**
     * 心率数据
     */
    private List<Long> rates;
    /**
     * Chart labels in "HH:mm" form, kept index-aligned with rates so that point i and axis label i
     * describe the same reading.
     */
    private List<String> rateTimes;
    /**
     * 血压数据
     */
    private List<Long> diastoles;
    /**
     * Systolic values, index-aligned with diastoles and bloodTimes. The blood-pressure chart's
     * size and Y range are taken from this list.
     */
    private List<Long> shrinks;
    private List<String> bloodTimes;
    /**
     * Temperature readings, index-aligned with tempreportTimes, with labels built from each
     * reading's hour and minute.
     */
    private List<Float> tempreports;
    private List<String> tempreportTimes;

    /**
     * 画线
     */
    private LineChartData lineData;

    /**
     * Today's date as "yyyy.MM.dd", fixed once in onInitView and sent with every rate/pressure
     * request. It is not recomputed if the fragment stays alive past midnight.
     */
    private String time;
    private String deviceId;

    /**
     * Created on the thread that builds the fragment and used only for the one delayed redraw in
     * delaySet. Its pending callbacks are dropped in onDestroyView.
     */
    private Handler mHandler = new Handler();
    /**
     * Becomes true the first time the delayed redraw runs, so only one extra redraw happens per
     * fragment instance. Later delaySet calls post runnables that do nothing.
     */
    private boolean isFirstLoad = false;


    /**
     * The device id travels in the arguments Bundle under "deviceid_imei", so it survives fragment
     * recreation. onInitView reads it back under the same key.
     */
    public static HealthStateMvpFragment newInstance(String deviceId) {

        Bundle args = new Bundle();
        args.putString("deviceid_imei", deviceId);
        HealthStateMvpFragment fragment = new HealthStateMvpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Only refresh is enabled. Setting no-more-data keeps the layout from offering a load-more
        // action.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setNoMoreData(true);
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        time = dateFormat.format(date);
        // Throws if the fragment was created without arguments, so instances should come from
        // newInstance.
        deviceId = getArguments().getString("deviceid_imei");
        rates = new ArrayList<>();
        rateTimes = new ArrayList<>();
        diastoles = new ArrayList<>();
        shrinks = new ArrayList<>();
        bloodTimes = new ArrayList<>();
        tempreportTimes = new ArrayList<>();
        tempreports=new ArrayList<Float>();
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 0 argument is passed through to HealthTipDialog.show. Its meaning is defined
                // there.
                HealthTipDialog.show(getActivity(), 0);
            }
        });

    }

    @Override
    public void onResume() {
        // Runs on every resume, so the summary and charts reload whenever the page becomes visible
        // again. A null refresh layout marks this as a non-pull request.
        super.onResume();
        //界面选中状态就刷新
        getPresenter().getRealData(deviceId);
        getPresenter().getRateAndPressureData(deviceId, time, null);

    }

    @Override
    protected HealthStatePresenter createPresenter() {
        return new HealthStatePresenter();
    }

    @Override
    protected IHealthStateView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_state;
    }

    @Override
    protected void lazyLoadData() {
        // Only the device-type lookup is lazy. The health data itself is requested from onResume.
        postDeviceType();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(mContext, msg);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showRealDataView(HealthRealBean healthRealBean) {
        // Distance and calories each switch to a larger unit at 1000. For example, a mileage of
        // 2345 is divided to 2.345 and formatted with 2 decimals plus the larger unit string, 850
        // is shown with the meter unit, and exactly 0 shows a fixed default string.
        long step = healthRealBean.getSteps();
        double calories = healthRealBean.getCalorie();
        double mileage = healthRealBean.getMileage();
        tvTotalStep.setText(step + getString(R.string.health_report_step));
        if (mileage >= 1000) {
            tvTotalDistance.setText(StringUtil.getDecimalString(mileage / 1000, 2) + getString(R.string.health_report_miles_unit));
        } else if (mileage == 0.0) {
            tvTotalDistance.setText(R.string.health_report_miles_default);
        } else {
            tvTotalDistance.setText(StringUtil.getDecimalString(mileage, 2) + getString(R.string.health_report_miles_unit_meter));
        }
        if (calories == 0.0) {
            tvCalorie.setText(getString(R.string.health_report_calorie_default));
        } else if (calories >= 1000) {
            tvCalorie.setText(StringUtil.getDecimalString(calories / 1000, 2) + getString(R.string.health_report_calories));
        } else {
            tvCalorie.setText(StringUtil.getDecimalString(calories, 2) + getString(R.string.health_report_calorie));
        }
    }

    @Override
    public void showRateView(List<HealthReportDataBean.HeartreportBean> rateBean) {
        tvNodata1.setVisibility(View.GONE);
        lineChartHeart.setVisibility(View.VISIBLE);
        rates.clear();
        rateTimes.clear();
        // Uses at most the first ten received entries, walking from index 9 (or the last index)
        // down to 0, so the chart shows them in reverse of the received order. Values of 500 or
        // more are dropped together with their time label, so a list of 10 with one such value
        // plots 9 points.
        if (rateBean.size() >= 10) {
            for (int i = 9; i >= 0; i--) {
                long v = rateBean.get(i).getValue();
                if (v < 500) {
                    rates.add(v);
                    rateTimes.add(changeTime(rateBean.get(i).getTime()));
                }
            }
        } else {
            for (int i = rateBean.size() - 1; i >= 0; i--) {
                long v = rateBean.get(i).getValue();
                if (v < 500) {
                    rates.add(v);
                    rateTimes.add(changeTime(rateBean.get(i).getTime()));
                }
            }
        }
        generateInitialLineData();
    }

    /**
     * Rebuilds all three charts from the current lists, skipping any chart whose list is empty.
     * Each section assigns a fresh LineChartData to the shared lineData field and hands it to its
     * own chart, so only the last built instance stays in the field. The X axis uses the point
     * index, with time strings as labels.
     */
    private void generateInitialLineData() {
        if (rates.size() > 0) {
            List<AxisValue> axisValues = new ArrayList<AxisValue>();
            List<PointValue> values = new ArrayList<PointValue>();
            for (int i = 0; i < rates.size(); ++i) {
                values.add(new PointValue(i, rates.get(i)));
                axisValues.add(new AxisValue(i).setLabel(rateTimes.get(i)));
            }

            Line line = new Line(values);
            line.setShape(ValueShape.CIRCLE);
            // setCubic(false) draws straight segments between readings instead of smoothed curves.
            line.setColor(Color.parseColor("#2ebbbb")).setCubic(false);
            line.setStrokeWidth(1);
            line.setPointRadius(3);
            line.setHasLabels(false);
            // Value labels stay hidden until a point is selected, which keeps dense charts
            // readable.
            line.setHasLabelsOnlyForSelected(true);
            line.setHasPoints(true);
            List<Line> lines = new ArrayList<Line>();
            lines.add(line);
            lineData = new LineChartData(lines);
            lineData.setValueLabelBackgroundEnabled(false);
            lineData.setValueLabelsTextColor(getActivity().getResources().getColor(R.color.font_999999));
            lineData.setValueLabelTextSize(8);
            // The X-axis labels are limited to 3 characters of width in the axis layout, with a
            // small 8 text size so that many "HH:mm" labels can fit.
            lineData.setAxisXBottom(new Axis(axisValues).setHasLines(false).setTextColor(getActivity().getResources().getColor(R.color.font_999999)).setMaxLabelChars(3).setTextSize(8));
            lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(4).setTextSize(8).setTextColor(getActivity().getResources().getColor(R.color.font_999999)));

            lineChartHeart.setLineChartData(lineData);
            lineChartHeart.setViewportCalculationEnabled(true);
            resetViewportHeart();
        }

        // The loop is sized by diastoles but also indexes shrinks and bloodTimes. This works
        // because showPressureView adds to all three lists together.
        if (shrinks.size() > 0) {
            List<AxisValue> axisValues1 = new ArrayList<AxisValue>();
            List<PointValue> values1 = new ArrayList<PointValue>();
            List<PointValue> values2 = new ArrayList<PointValue>();
            for (int i = 0; i < diastoles.size(); ++i) {
                values1.add(new PointValue(i, diastoles.get(i)));
                values2.add(new PointValue(i, shrinks.get(i)));
                axisValues1.add(new AxisValue(i).setLabel(bloodTimes.get(i)));
            }
            Line line1 = new Line(values1);
            line1.setShape(ValueShape.CIRCLE);
            line1.setColor((getActivity().getResources().getColor(R.color.color_f46a16))).setCubic(false);
            line1.setStrokeWidth(1);
            line1.setPointRadius(3);
            line1.setHasLabels(false);
            line1.setHasLabelsOnlyForSelected(true);
            line1.setHasPoints(true);

            Line line2 = new Line(values2);
            line2.setShape(ValueShape.CIRCLE);
            line2.setColor(getActivity().getResources().getColor(R.color.color_00b2b2)).setCubic(false);
            line2.setStrokeWidth(1);
            line2.setPointRadius(3);
            line2.setHasLabels(false);
            line2.setHasLabelsOnlyForSelected(true);
            line2.setHasPoints(true);


            List<Line> lines = new ArrayList<Line>();
            lines.add(line1);
            lines.add(line2);
            lineData = new LineChartData(lines);
            lineData.setValueLabelBackgroundEnabled(false);
            lineData.setValueLabelsTextColor(getActivity().getResources().getColor(R.color.font_999999));
            lineData.setValueLabelTextSize(8);
            lineData.setAxisXBottom(new Axis(axisValues1).setHasLines(false).setTextColor(getActivity().getResources().getColor(R.color.font_999999)).setMaxLabelChars(3).setTextSize(8));
            lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(4).setTextSize(8).setTextColor(getActivity().getResources().getColor(R.color.font_999999)));
            lineChartBlood.setLineChartData(lineData);
            lineChartBlood.setViewportCalculationEnabled(true);
            resetViewportBlood();
        }
        if (tempreports.size() > 0) {
            List<AxisValue> axisValues = new ArrayList<AxisValue>();
            List<PointValue> values = new ArrayList<PointValue>();
            for (int i = 0; i < tempreports.size(); ++i) {
                // Temperature points carry their value as an explicit label, and this chart alone
                // enables value selection, so tapping a point shows its reading.
                values.add(new PointValue(i, tempreports.get(i)).setLabel(tempreports.get(i)+""));
                axisValues.add(new AxisValue(i).setLabel(tempreportTimes.get(i)));
            }

            Line line = new Line(values);
            line.setShape(ValueShape.CIRCLE);
            line.setColor(Color.parseColor("#2ebbbb")).setCubic(false);
            line.setStrokeWidth(1);
            line.setPointRadius(3);
            line.setHasLabels(false);
            line.setHasLabelsOnlyForSelected(true);
            line.setHasPoints(true);
            List<Line> lines = new ArrayList<Line>();
            lines.add(line);
            lineData = new LineChartData(lines);
            lineData.setValueLabelBackgroundEnabled(false);
            lineData.setValueLabelsTextColor(getActivity().getResources().getColor(R.color.font_999999));
            lineData.setValueLabelTextSize(8);
            lineData.setAxisXBottom(new Axis(axisValues).setHasLines(false).setTextColor(getActivity().getResources().getColor(R.color.font_999999)).setMaxLabelChars(3).setTextSize(8));
            lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(4).setTextSize(8).setTextColor(getActivity().getResources().getColor(R.color.font_999999)));

            lineChartTemperature.setValueSelectionEnabled(true);
            lineChartTemperature.setLineChartData(lineData);
            lineChartTemperature.setViewportCalculationEnabled(true);
            resetViewportTemperature();
        }
        // Every redraw schedules the delayed one-off redraw. Once isFirstLoad is true, the
        // scheduled runnable does nothing.
        delaySet();
    }

    /**
     * Posts a redraw 500 ms later that runs only once per instance, repeating the first drawing
     * after the charts have had time to lay out. The redraw itself calls delaySet again, but by
     * then the flag is set, so it does not loop.
     */
    public void delaySet() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstLoad == false) {
                    isFirstLoad = true;
                    generateInitialLineData();
                }
            }
        }, 500);
    }

    private void resetViewportBlood() {
        // Y range from 0 to the highest systolic value plus 50
        final Viewport v = new Viewport(lineChartBlood.getMaximumViewport());
        v.bottom = 0;
        // Callers ensure shrinks is non-empty, because Collections.max throws on an empty list.
        // For example, with a top systolic value of 140 the top edge becomes 190. Since diastolic
        // values are normally lower, this range also holds that line.
        v.top = Collections.max(shrinks) + 50;
        v.left = 0;
        // Points sit at x = 0..n-1, so setting the right edge to the count leaves one unit of
        // space after the last point. For example, 6 readings span 0 to 6.
        v.right = shrinks.size();
        lineChartBlood.setMaximumViewport(v);
        // The maximum viewport and the current viewport are set to the same rectangle, so the
        // chart opens fully zoomed out and cannot scroll past this range.
        lineChartBlood.setCurrentViewport(v);
    }

    private void resetViewportHeart() {
        // Y range from 0 to the highest rate plus 50
        final Viewport v = new Viewport(lineChartHeart.getMaximumViewport());
        v.bottom = 0;
        // Called only when rates is non-empty. For example, a highest rate of 80 gives a top edge
        // of 130 with the bottom at 0.
        v.top = Collections.max(rates) + 50;
        v.left = 0;
        v.right = rates.size();
        lineChartHeart.setMaximumViewport(v);
        lineChartHeart.setCurrentViewport(v);
    }

    private void resetViewportTemperature() {
        // Y range fixed to (20,45)
        final Viewport v = new Viewport(lineChartTemperature.getMaximumViewport());
        // Unlike the other charts, the range is fixed rather than taken from the data. Readings
        // outside 20–45 fall outside the visible area.
        v.top = 45;
        v.bottom = 20;
        v.left = 0;
        v.right = tempreports.size();
        lineChartTemperature.setMaximumViewport(v);
        lineChartTemperature.setCurrentViewport(v);
    }

    /**
     * Takes the five characters before the last colon. For a time string ending "08:30:15", the
     * last colon is the one before "15", giving "08:30". The string must have at least five
     * characters before its last colon, or substring throws.
     */
    private String changeTime(String time) {
        int index = time.lastIndexOf(":");
        String realtime = time.substring(index - 5, index);
        return realtime;
    }

    @Override
    public void showNoRateDataView() {
        tvNodata1.setVisibility(View.VISIBLE);
        lineChartHeart.setVisibility(View.GONE);
        // Clearing the lists here means a later redraw triggered by another chart skips this one
        // instead of re-plotting stale points.
        rates.clear();
        rateTimes.clear();
    }

    @Override
    public void showPressureView(List<HealthReportDataBean.BloodreportBean> pressureBean) {
        diastoles.clear();
        shrinks.clear();
        bloodTimes.clear();
        tvNodata2.setVisibility(View.GONE);
        lineChartBlood.setVisibility(View.VISIBLE);
        // Same selection as showRateView: at most the first ten entries, in reverse order. A
        // reading is kept only if both its diastolic and systolic values are under 500, so the
        // three lists stay the same length.
        if (pressureBean.size() >= 10) {
            for (int i = 9; i >= 0; i--) {
                long v = pressureBean.get(i).getDiastole();
                long b = pressureBean.get(i).getShrink();
                if (v < 500 && b < 500) {
                    diastoles.add(v);
                    shrinks.add(b);
                    bloodTimes.add(changeTime(pressureBean.get(i).getTime()));
                }
            }
        } else {
            for (int i = pressureBean.size() - 1; i >= 0; i--) {
                long v = pressureBean.get(i).getDiastole();
                long b = pressureBean.get(i).getShrink();
                if (v < 500 && b < 500) {
                    diastoles.add(v);
                    shrinks.add(b);
                    bloodTimes.add(changeTime(pressureBean.get(i).getTime()));
                }
            }
        }
        generateInitialLineData();
    }

    @Override
    public void showNoPressureDataView() {
        diastoles.clear();
        shrinks.clear();
        bloodTimes.clear();
        tvNodata2.setVisibility(View.VISIBLE);
        lineChartBlood.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(boolean loading) {
        // The dialog comes from a shared getInstance call on each invocation, so showing and
        // hiding depend on that call returning the same dialog for mContext.
        final Dialog loadingDialog = QuanjiakanDialog.getInstance().getLoadingDialog(mContext);
        if (loading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showNoTemperatureDataView() {
        tvNodata3.setVisibility(View.VISIBLE);
        lineChartTemperature.setVisibility(View.GONE);
        tempreportTimes.clear();
        tempreports.clear();
    }

    @Override
    public void showTemperatureView(List<HealthReportDataBean.TempreportBean> tempreportBeanList) {
        tvNodata3.setVisibility(View.GONE);
        lineChartTemperature.setVisibility(View.VISIBLE);
        tempreportTimes.clear();
        tempreports.clear();
        // All received readings are used, with no ten-entry cap and no value filter, in received
        // order. Float.valueOf throws if a temp string is not numeric.
        for (HealthReportDataBean.TempreportBean bean : tempreportBeanList) {
            Date date = MyTimeUtil.string2Date(bean.getMeterTime(), "yyyy-MM-dd HH:mm:ss");
            // Labels are built from the parsed hour and minute joined with a colon. For example,
            // hour 14 and minute 30 give "14:30". The meter time must match "yyyy-MM-dd HH:mm:ss"
            // for string2Date to yield the date used here.
            tempreportTimes.add(date.getHours() + ":" + date.getMinutes());
            tempreports.add(Float.valueOf(bean.getTemp()));
        }

        generateInitialLineData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife binding happens after the base class inflates the view. The @BindView fields
        // are therefore usable from onInitView onward and become null after unbind.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending delayed redraws are removed before unbind, so none can touch chart views after
        // their fields are cleared.
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        //下拉刷新
        getPresenter().getRealData(deviceId);
        // Unlike onResume, this passes the refresh layout along with the request, so the presenter
        // gets the layout that started the pull.
        getPresenter().getRateAndPressureData(deviceId, time, refreshLayout);
    }

    private void setS500LTip() {
        // Replaces the temperature no-data text with a device-specific tip. It only shows while
        // tvNodata3 is visible, that is, when there is no temperature data.
        tvNodata3.setText(getString(R.string.watch_S500L_tip));
    }

    private void postDeviceType() {

        BaseDeviceRequestBean notDateBean = new BaseDeviceRequestBean();
        notDateBean.setImei(deviceId);

        // The request body carries only the device IMEI. The reply is parsed as DeviceTypeRes, and
        // a version of "1" switches the temperature placeholder text.
        HttpHelper.getInstance().doRequestNew(
                HttpUrls.local("http://api.device-service.example:8818/device/version"), 1, notDateBean,
                new INetWorkCallBack() {
                    @Override
                    public void onNext(String data) {
                        // The callback can arrive after onDestroyView has unbound the views. A
                        // null field means the view is gone, so nothing is updated.
                        if (tvNodata3 == null) {
                            return;
                        }
                        DeviceTypeRes deviceType = (DeviceTypeRes) SerialUtil.jsonToObject(data, new TypeToken<DeviceTypeRes>() {
                        }.getType());
                        // getObject() is dereferenced without a null check, so the reply must
                        // contain an object for this comparison to run.
                        if ("1".equals(deviceType.getObject().getVersion())) {
                            setS500LTip();
                        }
                    }

                    @Override
                    public void onErro(String erro) {
                        if (tvNodata3 == null) {
                            return;
                        }
                        // Errors are reported with a fixed resource string rather than the
                        // received message, and only while the view still exists.
                        ToastUtil.show(mContext, getString(R.string.setting_hint_7));
                    }
                });
    }

}
