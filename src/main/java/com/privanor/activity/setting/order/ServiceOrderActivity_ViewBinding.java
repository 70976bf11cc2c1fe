/*
 * Binds the back button, title and empty-data view of a ServiceOrderActivity to its fields, and
 * sends back-button clicks through a debouncing listener to onViewClicked. Every view is required,
 * so a missing id or wrong type fails during construction. unbind clears the fields and the
 * listener, and throws if the bindings were already cleared.
 */
package com.privanor.activity.setting.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pingantong.main.R;

public class ServiceOrderActivity_ViewBinding<T extends ServiceOrderActivity> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can detach the click listener from it.
   */
  private View viewIbtnBack;

  @UiThread
  public ServiceOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'nodataView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check makes a second unbind fail instead of running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ibtnBack = null;
    target.tvTitle = null;
    target.nodataView = null;

    // Removing the listener drops the anonymous listener's hold on target.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;

    this.target = null;
  }
}
