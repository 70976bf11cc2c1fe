/*
 * Fills a step-tracking fragment's view fields from its inflated layout and later clears them. The
 * constructor looks up each view by resource id under the given root and stores it in the matching
 * field of the target. unbind then nulls those same fields and drops the target, so it must follow
 * construction and can succeed only once.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class HealthStepMvpFragment_ViewBinding<T extends HealthStepMvpFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled. It becomes null after unbind, which marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public HealthStepMvpFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent under source or the view is not of
    // the given class. The layout must therefore hold all thirteen views.
    target.ivStepGif = Utils.findRequiredViewAsType(source, R.id.iv_step_gif, "field 'ivStepGif'", ImageView.class);
    target.tvEditStep = Utils.findRequiredViewAsType(source, R.id.tv_edit_step, "field 'tvEditStep'", TextView.class);
    target.tvSteps = Utils.findRequiredViewAsType(source, R.id.tv_steps, "field 'tvSteps'", TextView.class);
    target.tvProportion = Utils.findRequiredViewAsType(source, R.id.tv_proportion, "field 'tvProportion'", TextView.class);
    target.pbProportion = Utils.findRequiredViewAsType(source, R.id.pb_proportion, "field 'pbProportion'", ProgressBar.class);
    target.tvOneday = Utils.findRequiredViewAsType(source, R.id.tv_oneday, "field 'tvOneday'", TextView.class);
    target.llOneday = Utils.findRequiredViewAsType(source, R.id.ll_oneday, "field 'llOneday'", LinearLayout.class);
    target.tvSevenday = Utils.findRequiredViewAsType(source, R.id.tv_sevenday, "field 'tvSevenday'", TextView.class);
    target.llSevenday = Utils.findRequiredViewAsType(source, R.id.ll_sevenday, "field 'llSevenday'", LinearLayout.class);
    target.tvThreetyday = Utils.findRequiredViewAsType(source, R.id.tv_threetyday, "field 'tvThreetyday'", TextView.class);
    target.llThreetyday = Utils.findRequiredViewAsType(source, R.id.ll_threetyday, "field 'llThreetyday'", LinearLayout.class);
    target.llFragment = Utils.findRequiredViewAsType(source, R.id.ll_fragment, "field 'llFragment'", LinearLayout.class);
    target.flStep = Utils.findRequiredViewAsType(source, R.id.fl_step, "field 'flStep'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field set in the constructor, so the fragment no longer keeps references to the
    // old view tree.
    target.ivStepGif = null;
    target.tvEditStep = null;
    target.tvSteps = null;
    target.tvProportion = null;
    target.pbProportion = null;
    target.tvOneday = null;
    target.llOneday = null;
    target.tvSevenday = null;
    target.llSevenday = null;
    target.tvThreetyday = null;
    target.llThreetyday = null;
    target.llFragment = null;
    target.flStep = null;

    // Clearing the target is what makes any later unbind call fail.
    this.target = null;
  }
}
