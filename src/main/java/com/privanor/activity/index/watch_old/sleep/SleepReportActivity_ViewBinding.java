/*
 * Wires the views of a sleep report screen into the fields of a SleepReportActivity and releases
 * them later, following ButterKnife's Unbinder contract. The constructor looks up each view by its
 * resource id inside the given root view and assigns it directly to the activity's field, so the
 * activity must not read those fields before this object exists. unbind clears every field and
 * then the stored target, and may run only once per instance, because a second call throws.
 * Lookups and clearing use the same field order, which keeps the two lists easy to compare when a
 * view is added or removed.
 */
package com.privanor.activity.index.watch_old.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privanor.view.DrawLineChartView;
import com.privanor.view.SleepArcView;
import com.pingantong.main.R;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * The type parameter lets a subclass of SleepReportActivity be bound with the same code. Every
 * field written below must stay non-private in the activity, or these direct assignments will not
 * compile.
 */
public class SleepReportActivity_ViewBinding<T extends SleepReportActivity> implements Unbinder {
  /**
   * Holds the bound activity, or null once unbind has run; unbind treats null as the sign that the
   * bindings are already gone.
   */
  protected T target;

  /**
   * Must run on the main thread with a source view that already holds the inflated layout. If any
   * id below is absent, or its view has a different class, the lookup throws and the fields after
   * it stay unset.
   */
  @UiThread
  public SleepReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view with this id under source and casts it to the given class. The
    // quoted field name only feeds the error message, so it should match the field to keep a
    // failure readable.
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ibtnMenu = Utils.findRequiredViewAsType(source, R.id.ibtn_menu, "field 'ibtnMenu'", ImageButton.class);
    target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    target.rlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
    target.tvSleepstate = Utils.findRequiredViewAsType(source, R.id.tv_sleepstate, "field 'tvSleepstate'", TextView.class);
    target.tvSleeptime = Utils.findRequiredViewAsType(source, R.id.tv_sleeptime, "field 'tvSleeptime'", TextView.class);
    target.llSleep = Utils.findRequiredViewAsType(source, R.id.ll_sleep, "field 'llSleep'", LinearLayout.class);
    // The sleep chart and the arc are the app's own view classes, so the layout must declare them
    // with these exact types or the cast check fails.
    target.lineChartSleep = Utils.findRequiredViewAsType(source, R.id.line_chart_sleep, "field 'lineChartSleep'", DrawLineChartView.class);
    target.sleeparcview = Utils.findRequiredViewAsType(source, R.id.sleeparcview, "field 'sleeparcview'", SleepArcView.class);
    target.rlSleep = Utils.findRequiredViewAsType(source, R.id.rl_sleep, "field 'rlSleep'", RelativeLayout.class);
    target.tvHeartstate = Utils.findRequiredViewAsType(source, R.id.tv_heartstate, "field 'tvHeartstate'", TextView.class);
    target.llHeart = Utils.findRequiredViewAsType(source, R.id.ll_heart, "field 'llHeart'", LinearLayout.class);
    // The heart, breath and temperature/humidity curves use the hellocharts LineChartView, while
    // the body-movement chart below uses its ColumnChartView.
    target.lineChartHeart = Utils.findRequiredViewAsType(source, R.id.line_chart_heart, "field 'lineChartHeart'", LineChartView.class);
    target.rlHeart = Utils.findRequiredViewAsType(source, R.id.rl_heart, "field 'rlHeart'", RelativeLayout.class);
    target.tvBreathstate = Utils.findRequiredViewAsType(source, R.id.tv_breathstate, "field 'tvBreathstate'", TextView.class);
    target.llBreath = Utils.findRequiredViewAsType(source, R.id.ll_breath, "field 'llBreath'", LinearLayout.class);
    target.lineChartBreath = Utils.findRequiredViewAsType(source, R.id.line_chart_breath, "field 'lineChartBreath'", LineChartView.class);
    target.rlBreath = Utils.findRequiredViewAsType(source, R.id.rl_breath, "field 'rlBreath'", RelativeLayout.class);
    target.tvBodymove = Utils.findRequiredViewAsType(source, R.id.tv_bodymove, "field 'tvBodymove'", TextView.class);
    target.tvBodymovedetail = Utils.findRequiredViewAsType(source, R.id.tv_bodymovedetail, "field 'tvBodymovedetail'", TextView.class);
    target.rlBodymove1 = Utils.findRequiredViewAsType(source, R.id.rl_bodymove1, "field 'rlBodymove1'", RelativeLayout.class);
    target.lineColumnBodymove = Utils.findRequiredViewAsType(source, R.id.line_column_bodymove, "field 'lineColumnBodymove'", ColumnChartView.class);
    target.rlBodymove = Utils.findRequiredViewAsType(source, R.id.rl_bodymove, "field 'rlBodymove'", RelativeLayout.class);
    target.tvTemphumi = Utils.findRequiredViewAsType(source, R.id.tv_temphumi, "field 'tvTemphumi'", TextView.class);
    target.tvTem = Utils.findRequiredViewAsType(source, R.id.tv_tem, "field 'tvTem'", TextView.class);
    target.tvHum = Utils.findRequiredViewAsType(source, R.id.tv_hum, "field 'tvHum'", TextView.class);
    target.rlTemphumi1 = Utils.findRequiredViewAsType(source, R.id.rl_temphumi1, "field 'rlTemphumi1'", RelativeLayout.class);
    target.lineChartTemphumi = Utils.findRequiredViewAsType(source, R.id.line_chart_temphumi, "field 'lineChartTemphumi'", LineChartView.class);
    target.rlTemphumi = Utils.findRequiredViewAsType(source, R.id.rl_temphumi, "field 'rlTemphumi'", RelativeLayout.class);
  }

  /**
   * CallSuper means any subclass binding that overrides unbind must call this version, which
   * clears the fields declared here.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The field is read into a local and checked for null first, so a repeat call fails loudly
    // instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view reference stops the activity from holding on to the view tree after
    // unbind.
    target.ibtnBack = null;
    target.tvTitle = null;
    target.ibtnMenu = null;
    target.menuText = null;
    target.tvDate = null;
    target.tvCheck = null;
    target.rlCheck = null;
    target.tvSleepstate = null;
    target.tvSleeptime = null;
    target.llSleep = null;
    target.lineChartSleep = null;
    target.sleeparcview = null;
    target.rlSleep = null;
    target.tvHeartstate = null;
    target.llHeart = null;
    target.lineChartHeart = null;
    target.rlHeart = null;
    target.tvBreathstate = null;
    target.llBreath = null;
    target.lineChartBreath = null;
    target.rlBreath = null;
    target.tvBodymove = null;
    target.tvBodymovedetail = null;
    target.rlBodymove1 = null;
    target.lineColumnBodymove = null;
    target.rlBodymove = null;
    target.tvTemphumi = null;
    target.tvTem = null;
    target.tvHum = null;
    target.rlTemphumi1 = null;
    target.lineChartTemphumi = null;
    target.rlTemphumi = null;

    // Cleared only after all the fields, so any later unbind call hits the null check above and
    // throws.
    this.target = null;
  }
}
