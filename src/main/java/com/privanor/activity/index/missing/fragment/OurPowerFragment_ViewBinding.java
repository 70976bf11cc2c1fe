/*
 * Looks up the recycle view, refresh layout and no-data view under a root view and stores them on
 * an OurPowerFragment. unbind() nulls them so the fragment stops holding its old views.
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

public class OurPowerFragment_ViewBinding<T extends OurPowerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OurPowerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'nodataView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of each unbind(), so calling it twice throws
    // IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recycleview = null;
    target.refreshlayout = null;
    target.nodataView = null;

    this.target = null;
  }
}
