/*
 * Wires the bind-state screen's views into DevicesBindStateActivity's fields and routes clicks on
 * the state button and the back button to its onClick. The constructor looks up each view by id in
 * source and throws if one is missing or of the wrong type. The two clickable views are also kept
 * here so that unbind() can remove their listeners. unbind() nulls the target's fields and the
 * listeners and may run only once; a second call throws.
 */
package com.privanor.activity.index.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pingantong.main.R;

public class DevicesBindStateActivity_ViewBinding<T extends DevicesBindStateActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind() can detach this view's listener.
   */
  private View viewStateBtn;

  private View viewIbtnBack;

  @UiThread
  public DevicesBindStateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception message when the view is missing or has
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.stateHint = Utils.findRequiredViewAsType(source, R.id.state_hint, "field 'stateHint'", TextView.class);
    target.stateHintSubtext = Utils.findRequiredViewAsType(source, R.id.state_hint_subtext, "field 'stateHintSubtext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.state_btn, "field 'stateBtn' and method 'onClick'");
    target.stateBtn = Utils.castView(view, R.id.state_btn, "field 'stateBtn'", TextView.class);
    viewStateBtn = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.stateImg = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'stateImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind(), so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitle = null;
    target.stateHint = null;
    target.stateHintSubtext = null;
    target.stateBtn = null;
    target.ibtnBack = null;
    target.stateImg = null;

    // Each listener holds the target it calls; removing them drops the views' references to the
    // activity.
    viewStateBtn.setOnClickListener(null);
    viewStateBtn = null;
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;

    this.target = null;
  }
}
