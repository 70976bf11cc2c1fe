/*
 * Binds the refresh layout, recycler view and no-data view of a NoticeOfMissingFragment from a
 * root view, and clears those fields in unbind(). findRequiredViewAsType fails if an id is absent
 * or its view has another type.
 */
package com.privanor.activity.index.missing.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoticeOfMissingFragment_ViewBinding<T extends NoticeOfMissingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeOfMissingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'nodataView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first one set target to null. Each binding may
    // therefore be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.refreshlayout = null;
    target.recyclerview = null;
    target.nodataView = null;

    this.target = null;
  }
}
