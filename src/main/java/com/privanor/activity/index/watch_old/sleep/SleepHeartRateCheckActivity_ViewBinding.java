/*
 * Connects the sleep heart-rate screen's Butter Knife fields to the views in its inflated layout.
 * The constructor looks up each view by its resource id under the given root view and stores it in
 * the matching field on the activity. unbind later sets every one of those fields back to null.
 * Call the constructor once, after the layout is set, and call unbind at most once.
 */
package com.privanor.activity.index.watch_old.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingantong.main.R;

import lecho.lib.hellocharts.view.LineChartView;

public class SleepHeartRateCheckActivity_ViewBinding<T extends SleepHeartRateCheckActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null by unbind, which marks this binding as
   * already cleared.
   */
  protected T target;

  /**
   * Each required lookup fails with an exception naming the field when the id is absent from
   * source or the view has another type, so the layout must contain all nineteen ids.
   */
  @UiThread
  public SleepHeartRateCheckActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ibtnMenu = Utils.findRequiredViewAsType(source, R.id.ibtn_menu, "field 'ibtnMenu'", ImageButton.class);
    target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.tvHeartrate = Utils.findRequiredViewAsType(source, R.id.tv_heartrate, "field 'tvHeartrate'", TextView.class);
    target.rlHeartrate = Utils.findRequiredViewAsType(source, R.id.rl_heartrate, "field 'rlHeartrate'", RelativeLayout.class);
    target.tvHeartType = Utils.findRequiredViewAsType(source, R.id.tv_heart_type, "field 'tvHeartType'", TextView.class);
    target.flHeartrate = Utils.findRequiredViewAsType(source, R.id.fl_heartrate, "field 'flHeartrate'", FrameLayout.class);
    // This view is bound as a plain View with no cast, so any view type works under this id.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    target.rlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
    target.tvSleeptime = Utils.findRequiredViewAsType(source, R.id.tv_sleeptime, "field 'tvSleeptime'", TextView.class);
    target.llSleep = Utils.findRequiredViewAsType(source, R.id.ll_sleep, "field 'llSleep'", LinearLayout.class);
    target.lineChartHeart = Utils.findRequiredViewAsType(source, R.id.line_chart_heart, "field 'lineChartHeart'", LineChartView.class);
    target.tvHeartstate = Utils.findRequiredViewAsType(source, R.id.tv_heartstate, "field 'tvHeartstate'", TextView.class);
  }

  /**
   * Releases the activity's view references so they are not held after teardown; subclasses that
   * override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibtnBack = null;
    target.tvTitle = null;
    target.ibtnMenu = null;
    target.menuText = null;
    target.tvOne = null;
    target.ivBackground = null;
    target.tvHeartrate = null;
    target.rlHeartrate = null;
    target.tvHeartType = null;
    target.flHeartrate = null;
    target.view = null;
    target.tvTwo = null;
    target.tvDate = null;
    target.tvCheck = null;
    target.rlCheck = null;
    target.tvSleeptime = null;
    target.llSleep = null;
    target.lineChartHeart = null;
    target.tvHeartstate = null;

    // Clearing target last is what makes the guard above reject any later call.
    this.target = null;
  }
}
