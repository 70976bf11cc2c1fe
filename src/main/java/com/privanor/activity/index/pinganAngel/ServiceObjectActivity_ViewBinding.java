/*
 * Binds six views of a ServiceObjectActivity from a root view and routes taps on the back and next
 * buttons to its onViewClicked. The clicked view itself is passed along, so the activity tells the
 * two buttons apart by it. unbind() nulls every field, detaches both click listeners and drops the
 * target. It may run only once.
 */
package com.privanor.activity.index.pinganAngel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ServiceObjectActivity_ViewBinding<T extends ServiceObjectActivity> implements Unbinder {
  protected T target;

  /**
   * The raw back-button view is kept here so unbind() can remove its listener even after
   * target.ibtnBack has been nulled.
   */
  private View viewIbtnBack;

  private View viewBtnNext;

  @UiThread
  public ServiceObjectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'nodataView'", RelativeLayout.class);
    // findRequiredView first and castView second, so the same view serves as both the field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous click has
    // been handled, so one quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    viewBtnNext = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.nodataView = null;
    target.ibtnBack = null;
    target.tvTitle = null;
    target.recyclerview = null;
    target.srl = null;
    target.btnNext = null;

    // Detaching the listeners removes the anonymous listeners' references to the target. Without
    // this, the views would keep the activity alive after unbind().
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    this.target = null;
  }
}
