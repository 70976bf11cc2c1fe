/*
 * Connects SubmitResultActivity's view fields to its layout and sends clicks from the back and
 * confirm buttons to onViewClicked. Both clickable views are kept in private fields with
 * debouncing listeners, so unbind can detach them later. unbind also nulls every bound field and
 * the target, so a second call throws.
 */
package com.privanor.activity.index.pinganAngel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class SubmitResultActivity_ViewBinding<T extends SubmitResultActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Back-button view, stored so unbind can remove its listener.
   */
  private View view2131296716;

  /**
   * Confirm-button view, stored for the same reason.
   */
  private View view2131296458;

  @UiThread
  public SubmitResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    view2131296716 = view;
    // Repeat taps in quick succession are dropped, so MainActivity is not started twice from one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image, message and two panels are only stored; initView decides which panel becomes
    // visible.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.msgImg = Utils.findRequiredViewAsType(source, R.id.msg_img, "field 'msgImg'", ImageView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.pinganSuccess = Utils.findRequiredViewAsType(source, R.id.pingan_success, "field 'pinganSuccess'", LinearLayout.class);
    target.pinganError = Utils.findRequiredViewAsType(source, R.id.pingan_error, "field 'pinganError'", LinearLayout.class);
    // Confirm shares onViewClicked with the back button, so both lead to the same screen.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second call instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ibtnBack = null;
    target.tvTitle = null;
    target.msgImg = null;
    target.msg = null;
    target.pinganSuccess = null;
    target.pinganError = null;
    target.confirm = null;

    // Each listener is removed before its reference is dropped, so a later click cannot call into
    // the activity.
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;

    this.target = null;
  }
}
