/*
 * Binds a ShoppingMallFragment to its layout in one pass. Seven views are found by id and stored
 * in target fields, and the menu text also forwards taps to the target's onViewClicked. unbind
 * clears the fields, removes that listener and drops its own references; any later unbind throws.
 */
package com.privanor.activity.main.fragment;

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

public class ShoppingMallFragment_ViewBinding<T extends ShoppingMallFragment> implements Unbinder {
  protected T target;

  /**
   * The only view given a listener. It is held so that unbind can remove the listener, which stops
   * a later tap from reaching a fragment whose bindings are gone.
   */
  private View viewMenuText;

  @UiThread
  public ShoppingMallFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ibtnMenu = Utils.findRequiredViewAsType(source, R.id.ibtn_menu, "field 'ibtnMenu'", ImageButton.class);
    // Looked up as a plain View first so the same reference can receive the listener, then cast
    // for the typed field.
    view = Utils.findRequiredView(source, R.id.menu_text, "field 'menuText' and method 'onViewClicked'");
    target.menuText = Utils.castView(view, R.id.menu_text, "field 'menuText'", TextView.class);
    viewMenuText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because onViewClicked here takes no argument, unlike
        // the back-button binding of the channel screen.
        target.onViewClicked();
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'nodataView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ibtnBack = null;
    target.tvTitle = null;
    target.ibtnMenu = null;
    target.menuText = null;
    target.recyclerview = null;
    target.srl = null;
    target.nodataView = null;

    viewMenuText.setOnClickListener(null);
    viewMenuText = null;

    this.target = null;
  }
}
