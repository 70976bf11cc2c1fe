/*
 * Connects the recycler list, refresh layout and empty-data view of a PayOrderFragment to its
 * fields when constructed, with no listeners. A view that is absent or of another type stops
 * construction with an error. unbind sets the same three fields back to null and can run only
 * once.
 */
package com.privanor.activity.setting.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PayOrderFragment_ViewBinding<T extends PayOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PayOrderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'nodataView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The check on target guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerview = null;
    target.srl = null;
    target.nodataView = null;

    this.target = null;
  }
}
