/*
 * Binds the same four views as the older health tab screen, but onto HealthDynamicsTabNewActivity,
 * and forwards back button clicks to its onViewClicked. unbind nulls those fields, detaches the
 * listener from the saved back view and clears the target, so it may run only once.
 */
package com.privanor.activity.index.watch_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pingantong.main.R;
import com.privanor.widget.SegmentTabLayout;

public class HealthDynamicsTabNewActivity_ViewBinding<T extends HealthDynamicsTabNewActivity> implements Unbinder {
  protected T target;

  /**
   * Needed because the activity's own ibtnBack field is nulled before the listener is removed in
   * unbind.
   */
  private View viewIbtnBack;

  @UiThread
  public HealthDynamicsTabNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup of the back view serves both the castView field assignment and the listener
    // registration.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    // Repeated taps arriving in quick succession are collapsed by the debouncing listener into one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SegmentTabLayout.class);
    // Every lookup here is required, so a layout missing any of these ids fails at bind time
    // rather than on first use.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ibtnBack = null;
    target.tvTitle = null;
    target.tab = null;
    target.flContainer = null;

    // Detaching the listener keeps the back view from holding a reference to the activity after
    // unbind.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;

    this.target = null;
  }
}
