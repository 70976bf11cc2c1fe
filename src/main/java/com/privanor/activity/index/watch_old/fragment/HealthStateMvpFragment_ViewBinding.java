/*
 * Binds the views of a HealthStateMvpFragment layout to that fragment's fields, and later clears
 * them again. The constructor looks up thirteen views by id under source, casts each one to its
 * declared type and stores it on target. unbind sets the same thirteen fields to null and drops
 * the reference to target. The two calls must come in that order, and each may be made only once.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import lecho.lib.hellocharts.view.LineChartView;

public class HealthStateMvpFragment_ViewBinding<T extends HealthStateMvpFragment> implements Unbinder {
  /**
   * Set only between construction and unbind; a null value afterwards marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public HealthStateMvpFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of another type, makes ButterKnife throw,
    // naming the field from the quoted description.
    target.tvTotalStep = Utils.findRequiredViewAsType(source, R.id.tv_total_step, "field 'tvTotalStep'", TextView.class);
    target.tvTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'tvTotalDistance'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tvCalorie'", TextView.class);
    target.lineChartHeart = Utils.findRequiredViewAsType(source, R.id.line_chart_heart, "field 'lineChartHeart'", LineChartView.class);
    target.lineChartBlood = Utils.findRequiredViewAsType(source, R.id.line_chart_blood, "field 'lineChartBlood'", LineChartView.class);
    target.lineChartTemperature = Utils.findRequiredViewAsType(source, R.id.line_chart_temperature, "field 'lineChartTemperature'", LineChartView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    target.tvNodata1 = Utils.findRequiredViewAsType(source, R.id.tv_nodata1, "field 'tvNodata1'", TextView.class);
    target.tvNodata2 = Utils.findRequiredViewAsType(source, R.id.tv_nodata2, "field 'tvNodata2'", TextView.class);
    target.tvNodata3 = Utils.findRequiredViewAsType(source, R.id.tv_nodata3, "field 'tvNodata3'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTotalStep = null;
    target.tvTotalDistance = null;
    target.tvCalorie = null;
    target.lineChartHeart = null;
    target.lineChartBlood = null;
    target.lineChartTemperature = null;
    target.tvDate = null;
    target.tvCheck = null;
    target.tvNodata1 = null;
    target.tvNodata2 = null;
    target.tvNodata3 = null;
    target.tvTip = null;
    target.refreshLayout = null;

    // The reference is cleared last so that the guard above can detect a repeated call.
    this.target = null;
  }
}
