/*
 * Binds PhoneRechargeRecordActivity's back button, title, list and refresh layout into the
 * target's fields. Only the back button gets a click listener, and it calls the no-argument
 * onViewClicked(). unbind() clears the fields and that listener, and a second call throws.
 */
package com.privanor.activity.index.watch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PhoneRechargeRecordActivity_ViewBinding<T extends PhoneRechargeRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind() can remove the back button's listener.
   */
  private View viewIbtnBack;

  @UiThread
  public PhoneRechargeRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws here, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed, because this is the only clickable binding.
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ibtnBack = null;
    target.tvTitle = null;
    target.recyclerview = null;
    target.refreshlayout = null;

    // Detaching the listener drops its captured reference to target.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;

    this.target = null;
  }
}
