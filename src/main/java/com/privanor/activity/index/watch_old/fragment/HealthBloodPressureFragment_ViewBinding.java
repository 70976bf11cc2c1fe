/*
 * Binds the views of a blood-pressure fragment layout into the fields of its target and clears
 * them again. The constructor looks up each of thirteen required views by id in the given root
 * view and assigns it. unbind then nulls every one of those fields and drops the target reference,
 * so each binding can be cleared only once.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pingantong.main.R;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Generic over T so one binding also serves subclasses of the fragment type; the fields it writes
 * must be reachable from this package.
 */
public class HealthBloodPressureFragment_ViewBinding<T extends HealthBloodPressureFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread with source as the inflated root view. findRequiredViewAsType throws
   * an exception naming the field when an id is absent or its view has another type, so a layout
   * change that drops any of these ids fails here at once.
   */
  @UiThread
  public HealthBloodPressureFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.ibtnExplain = Utils.findRequiredViewAsType(source, R.id.ibtn_explain, "field 'ibtnExplain'", ImageButton.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivBloodPressureGif = Utils.findRequiredViewAsType(source, R.id.iv_blood_pressure_gif, "field 'ivBloodPressureGif'", ImageView.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    target.view1 = Utils.findRequiredViewAsType(source, R.id.view_1, "field 'view1'", View.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChartView.class);
    target.tvMeasuringResult = Utils.findRequiredViewAsType(source, R.id.tv_measuring_result, "field 'tvMeasuringResult'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.rlMeasuringResult = Utils.findRequiredViewAsType(source, R.id.rl_measuring_result, "field 'rlMeasuringResult'", RelativeLayout.class);
    target.btnBegincheck = Utils.findRequiredViewAsType(source, R.id.btn_begincheck, "field 'btnBegincheck'", Button.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvNodata = null;
    target.ibtnExplain = null;
    target.tvDate = null;
    target.ivBloodPressureGif = null;
    target.rlNotice = null;
    target.view1 = null;
    target.lineChart = null;
    target.tvMeasuringResult = null;
    target.tvUnit = null;
    target.rlMeasuringResult = null;
    target.btnBegincheck = null;
    target.tv2 = null;
    target.tv1 = null;

    // Cleared last, after all view fields, so a later call hits the check above.
    this.target = null;
  }
}
