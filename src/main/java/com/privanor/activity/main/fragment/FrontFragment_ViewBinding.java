/*
 * Assigns each view field of FrontFragment from the inflated layout and attaches a debounced click
 * listener on the to-top view that calls onViewClicked. unbind reverses both steps and may be
 * called only once, after which the fragment's view fields are null.
 */
package com.privanor.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FrontFragment_ViewBinding<T extends FrontFragment> implements Unbinder {
  /**
   * Cleared by unbind; a later unbind sees null and throws.
   */
  protected T target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View viewToTop;

  @UiThread
  public FrontFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'nodataView'", RelativeLayout.class);
    // to_top backs both a field and a click method, so it is looked up as a plain View first and
    // cast afterwards.
    view = Utils.findRequiredView(source, R.id.to_top, "field 'toTop' and method 'onViewClicked'");
    target.toTop = Utils.castView(view, R.id.to_top, "field 'toTop'", RelativeLayout.class);
    viewToTop = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.front_title, "field 'tvTitle'", TextView.class);
    target.titlePic = Utils.findRequiredViewAsType(source, R.id.title_pic, "field 'titlePic'", ImageView.class);
    target.haveMsg = Utils.findRequiredViewAsType(source, R.id.have_msg, "field 'haveMsg'", TextView.class);
    target.topMenu = Utils.findRequiredViewAsType(source, R.id.front_message, "field 'topMenu'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.front_top, "field 'rlTitle'", RelativeLayout.class);
    target.topBg = Utils.findRequiredViewAsType(source, R.id.top_background, "field 'topBg'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.srl = null;
    target.nodataView = null;
    target.toTop = null;
    target.tvTitle = null;
    target.titlePic = null;
    target.haveMsg = null;
    target.topMenu = null;
    target.rlTitle = null;
    target.topBg = null;
    target.titleLayout = null;

    // Removing the listener stops the view from keeping a reference to the fragment.
    viewToTop.setOnClickListener(null);
    viewToTop = null;

    this.target = null;
  }
}
