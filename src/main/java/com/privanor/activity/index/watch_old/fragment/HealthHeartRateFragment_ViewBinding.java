/*
 * Fills the nine view fields of a HealthHeartRateFragment with views looked up by id under a given
 * root view, and empties them again on unbind. The constructor does the lookups and keeps the
 * fragment; unbind nulls each field and then the kept reference, so unbind can only succeed once
 * per binding.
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

public class HealthHeartRateFragment_ViewBinding<T extends HealthHeartRateFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public HealthHeartRateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the source view or the view has the wrong
    // type, and the quoted field name labels that failure.
    target.ibtnExplain = Utils.findRequiredViewAsType(source, R.id.ibtn_explain, "field 'ibtnExplain'", ImageButton.class);
    target.ivHeartRateGif = Utils.findRequiredViewAsType(source, R.id.iv_heart_rate_gif, "field 'ivHeartRateGif'", ImageView.class);
    target.rlMeasuringResult = Utils.findRequiredViewAsType(source, R.id.rl_measuring_result, "field 'rlMeasuringResult'", RelativeLayout.class);
    target.tvMeasuringResult = Utils.findRequiredViewAsType(source, R.id.tv_measuring_result, "field 'tvMeasuringResult'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.btnBegincheck = Utils.findRequiredViewAsType(source, R.id.btn_begincheck, "field 'btnBegincheck'", Button.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChartView.class);
  }

  /**
   * Overrides in subclasses must call this version too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind lands here, because the reference was nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibtnExplain = null;
    target.ivHeartRateGif = null;
    target.rlMeasuringResult = null;
    target.tvMeasuringResult = null;
    target.tvUnit = null;
    target.btnBegincheck = null;
    target.tvNodata = null;
    target.rlNotice = null;
    target.lineChart = null;

    this.target = null;
  }
}
