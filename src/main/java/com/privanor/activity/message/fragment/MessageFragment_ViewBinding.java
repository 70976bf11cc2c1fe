/*
 * Assigns a MessageFragment's list, refresh layout and empty-state views from its root view by id,
 * checking each view's class, and nulls them in unbind. Lookups throw in the constructor when an
 * id is missing or a view has another type. Calling unbind twice throws, because the first call
 * clears target.
 */
package com.privanor.activity.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.nonedata = Utils.findRequiredViewAsType(source, R.id.nonedata, "field 'nonedata'", ImageView.class);
    target.nonedatahint = Utils.findRequiredViewAsType(source, R.id.nonedatahint, "field 'nonedatahint'", TextView.class);
    target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'nodataView'", RelativeLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared last, so this check is the only protection against releasing the same
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerview = null;
    target.nonedata = null;
    target.nonedatahint = null;
    target.nodataView = null;
    target.srl = null;

    this.target = null;
  }
}
