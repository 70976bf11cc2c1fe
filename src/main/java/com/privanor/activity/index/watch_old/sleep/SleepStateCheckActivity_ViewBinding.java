/*
 * Wires the views of the sleep state check layout into the bound fields of a
 * SleepStateCheckActivity and clears them again on unbind. ButterKnife.bind in the activity's
 * onCreate reaches the constructor, which runs once with the activity and the root view that holds
 * the layout. unbind nulls each field and then the target, and a second call throws
 * IllegalStateException because the target is already null.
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

import com.privanor.view.DrawLineChartView;
import com.privanor.view.SleepArcView;
import com.pingantong.main.R;

/**
 * The type parameter lets a subclass reuse these lookups. Each field written here must stay
 * non-private in the activity.
 */
public class SleepStateCheckActivity_ViewBinding<T extends SleepStateCheckActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SleepStateCheckActivity_ViewBinding(T target, View source) {
    // Kept so that unbind later clears this same activity's fields.
    this.target = target;

    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ibtnMenu = Utils.findRequiredViewAsType(source, R.id.ibtn_menu, "field 'ibtnMenu'", ImageButton.class);
    target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.ivSleepstate = Utils.findRequiredViewAsType(source, R.id.iv_sleepstate, "field 'ivSleepstate'", ImageView.class);
    target.rlHeartrate = Utils.findRequiredViewAsType(source, R.id.rl_heartrate, "field 'rlHeartrate'", RelativeLayout.class);
    target.tvSleepType = Utils.findRequiredViewAsType(source, R.id.tv_sleep_type, "field 'tvSleepType'", TextView.class);
    target.flSleep = Utils.findRequiredViewAsType(source, R.id.fl_sleep, "field 'flSleep'", FrameLayout.class);
    // view and view2 are looked up without a type, so a view of any class at these ids passes;
    // only a missing id throws.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    target.rlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
    target.tvSleepstate = Utils.findRequiredViewAsType(source, R.id.tv_sleepstate, "field 'tvSleepstate'", TextView.class);
    target.tvSleeptime = Utils.findRequiredViewAsType(source, R.id.tv_sleeptime, "field 'tvSleeptime'", TextView.class);
    target.llSleep = Utils.findRequiredViewAsType(source, R.id.ll_sleep, "field 'llSleep'", LinearLayout.class);
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    // The arc and the line chart are the app's own view classes and must appear in the layout with
    // these exact types, or the cast check throws.
    target.sleeparcview = Utils.findRequiredViewAsType(source, R.id.sleeparcview, "field 'sleeparcview'", SleepArcView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.lineChartSleep = Utils.findRequiredViewAsType(source, R.id.line_chart_sleep, "field 'lineChartSleep'", DrawLineChartView.class);
    // Both no-data labels are required as well: a layout without them fails here at bind time, not
    // later when a reply toggles their visibility.
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.tvNodata2 = Utils.findRequiredViewAsType(source, R.id.tv_nodata2, "field 'tvNodata2'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind is rejected here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibtnBack = null;
    target.tvTitle = null;
    target.ibtnMenu = null;
    target.menuText = null;
    target.ivBackground = null;
    target.ivSleepstate = null;
    target.rlHeartrate = null;
    target.tvSleepType = null;
    target.flSleep = null;
    target.view = null;
    target.tvTwo = null;
    target.tvDate = null;
    target.tvCheck = null;
    target.rlCheck = null;
    target.tvSleepstate = null;
    target.tvSleeptime = null;
    target.llSleep = null;
    target.view2 = null;
    target.sleeparcview = null;
    target.tvOne = null;
    target.lineChartSleep = null;
    target.tvNodata = null;
    target.tvNodata2 = null;

    // Cleared after the fields, so the null check above guards every later call.
    this.target = null;
  }
}
