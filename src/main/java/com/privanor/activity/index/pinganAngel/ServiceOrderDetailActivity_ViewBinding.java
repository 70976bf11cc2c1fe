/*
 * Connects ServiceOrderDetailActivity's view fields to the views in its layout and routes clicks
 * to its handler methods. The constructor looks up each view by id and casts it into the matching
 * field. For the six clickable views it also keeps a private reference and attaches a listener
 * that forwards to onViewClicked, timmerClick, tipsReadClicked or toSubmit. unbind reverses this:
 * it nulls the target's fields, detaches each stored listener and clears the target, so a second
 * call throws.
 */
package com.privanor.activity.index.pinganAngel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class ServiceOrderDetailActivity_ViewBinding<T extends ServiceOrderDetailActivity> implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, and that null marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * This and the five fields below hold the clickable views, so unbind can remove their listeners
   * without looking them up again.
   */
  private View view2131296716;

  private View view2131297368;

  private View view2131297373;

  private View view2131296684;

  private View view2131297493;

  private View view2131296387;

  @UiThread
  public ServiceOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    view2131296716 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // cannot fire a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.serviceObject = Utils.findRequiredViewAsType(source, R.id.service_object, "field 'serviceObject'", TextView.class);
    target.serviceType = Utils.findRequiredViewAsType(source, R.id.service_type, "field 'serviceType'", TextView.class);
    target.serviceCity = Utils.findRequiredViewAsType(source, R.id.service_city, "field 'serviceCity'", TextView.class);
    target.serviceAddress = Utils.findRequiredViewAsType(source, R.id.service_address, "field 'serviceAddress'", TextView.class);
    target.servicePhone = Utils.findRequiredViewAsType(source, R.id.service_phone, "field 'servicePhone'", TextView.class);
    // Date and time share timmerClick, which picks the dialog by switching on the clicked view's
    // id.
    view = Utils.findRequiredView(source, R.id.service_date, "field 'serviceDate' and method 'timmerClick'");
    target.serviceDate = Utils.castView(view, R.id.service_date, "field 'serviceDate'", TextView.class);
    view2131297368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timmerClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_time, "field 'serviceTime' and method 'timmerClick'");
    target.serviceTime = Utils.castView(view, R.id.service_time, "field 'serviceTime'", TextView.class);
    view2131297373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timmerClick(p0);
      }
    });
    // The remark view is only stored, with no listener.
    target.serviceRemark = Utils.findRequiredViewAsType(source, R.id.service_remark, "field 'serviceRemark'", TextView.class);
    // The checkbox and the tips text both go to tipsReadClicked, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.has_read, "field 'hasRead' and method 'tipsReadClicked'");
    target.hasRead = Utils.castView(view, R.id.has_read, "field 'hasRead'", CheckBox.class);
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tipsReadClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tips, "field 'tips' and method 'tipsReadClicked'");
    target.tips = Utils.castView(view, R.id.tips, "field 'tips'", TextView.class);
    view2131297493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tipsReadClicked(p0);
      }
    });
    // The submit button goes to toSubmit; the activity turns this button's clickability on and off
    // from the checkbox state.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'toSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSubmit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second call instead of hitting null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulls every view field, so the activity holds no view references after unbinding.
    target.ibtnBack = null;
    target.tvTitle = null;
    target.serviceObject = null;
    target.serviceType = null;
    target.serviceCity = null;
    target.serviceAddress = null;
    target.servicePhone = null;
    target.serviceDate = null;
    target.serviceTime = null;
    target.serviceRemark = null;
    target.hasRead = null;
    target.tips = null;
    target.btnSubmit = null;

    // Each listener is removed before the reference is dropped, so a click that arrives later
    // cannot reach the activity.
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    view2131297368.setOnClickListener(null);
    view2131297368 = null;
    view2131297373.setOnClickListener(null);
    view2131297373 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
    view2131297493.setOnClickListener(null);
    view2131297493 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;

    // Clearing target last makes the null check above fire on any later call.
    this.target = null;
  }
}
