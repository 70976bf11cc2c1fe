/*
 * Connects MessageActivity's annotated fields and click methods to views found under a source
 * view. The constructor looks up each required view by id, casts it and assigns it to the target
 * field. For the back button and the four tabs, it also sets a DebouncingOnClickListener that
 * forwards to onViewClicked or onTagClicked. It keeps those five clickable views so unbind can
 * remove their listeners, then it nulls the target's fields and the stored target.
 */
package com.privanor.activity.message;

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

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Held, like the other four view fields, only so that unbind can detach its listener.
   */
  private View ibtnBackView;

  private View systemView;

  private View deviceView;

  private View orderView;

  private View healthView;

  @UiThread
  public MessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing; the description string names the field and
    // method in that failure message.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks before forwarding the
    // clicked view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTitle and container have no click method, so only the field is assigned, through
    // findRequiredViewAsType.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.system, "field 'system' and method 'onTagClicked'");
    target.system = Utils.castView(view, R.id.system, "field 'system'", TextView.class);
    systemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device, "field 'device' and method 'onTagClicked'");
    target.device = Utils.castView(view, R.id.device, "field 'device'", TextView.class);
    deviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order, "field 'order' and method 'onTagClicked'");
    target.order = Utils.castView(view, R.id.order, "field 'order'", TextView.class);
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health, "field 'health' and method 'onTagClicked'");
    target.health = Utils.castView(view, R.id.health, "field 'health'", TextView.class);
    healthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClicked(p0);
      }
    });
    // The container is bound even though the fragments are added by layout id rather than through
    // this field.
    target.container = Utils.findRequiredViewAsType(source, R.id.flt_container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibtnBack = null;
    target.tvTitle = null;
    target.system = null;
    target.device = null;
    target.order = null;
    target.health = null;
    target.container = null;

    // Listeners are removed from the saved views before those references are dropped, so the views
    // stop calling into the activity.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    systemView.setOnClickListener(null);
    systemView = null;
    deviceView.setOnClickListener(null);
    deviceView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    healthView.setOnClickListener(null);
    healthView = null;

    // Clearing target last makes any later unbind call fail the check above.
    this.target = null;
  }
}
