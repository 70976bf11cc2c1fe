/*
 * Binds the three filter labels, recycler list, empty-data view and refresh layout of a
 * ServiceOrderFragment to its fields; no listeners are set here. Each view must be found with the
 * declared type, or construction fails. unbind sets all six fields to null and then the target,
 * and throws if the bindings were already cleared.
 */
package com.privanor.activity.setting.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ServiceOrderFragment_ViewBinding<T extends ServiceOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ServiceOrderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each of the three label views is cast to TextView, so a layout that changes their type fails
    // here.
    target.orderAll = Utils.findRequiredViewAsType(source, R.id.order_all, "field 'orderAll'", TextView.class);
    target.orderFinish = Utils.findRequiredViewAsType(source, R.id.order_finish, "field 'orderFinish'", TextView.class);
    target.orderRunning = Utils.findRequiredViewAsType(source, R.id.order_running, "field 'orderRunning'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'nodataView'", RelativeLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // All six fields are null once this returns, so fragment code that reaches them after unbind
    // gets a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.orderAll = null;
    target.orderFinish = null;
    target.orderRunning = null;
    target.recyclerview = null;
    target.nodataView = null;
    target.srl = null;

    this.target = null;
  }
}
