/*
 * Connects WatchOldFragmentEntryActivity's view fields to its layout using ButterKnife. The
 * constructor finds each required view in source, assigns it to the target's field, and routes
 * clicks on the back button, the sub-device list and the menu button to target.onClick through
 * debouncing listeners. unbind reverses this by clearing the fields and detaching the listeners. A
 * second unbind call throws IllegalStateException.
 */
package com.privanor.activity.index.watch_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class WatchOldFragmentEntryActivity_ViewBinding<T extends WatchOldFragmentEntryActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View ibtnBackClickable;

  private View subDeviceListClickable;

  private View ibtnMenuClickable;

  @UiThread
  public WatchOldFragmentEntryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view throws; the message names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    ibtnBackClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.currentDevicesName = Utils.findRequiredViewAsType(source, R.id.current_devices_name, "field 'currentDevicesName'", TextView.class);
    target.currentDevicesArrow = Utils.findRequiredViewAsType(source, R.id.current_devices_arrow, "field 'currentDevicesArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sub_device_list, "field 'subDeviceList' and method 'onClick'");
    target.subDeviceList = Utils.castView(view, R.id.sub_device_list, "field 'subDeviceList'", LinearLayout.class);
    subDeviceListClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_menu, "field 'ibtnMenu' and method 'onClick'");
    target.ibtnMenu = Utils.castView(view, R.id.ibtn_menu, "field 'ibtnMenu'", ImageButton.class);
    ibtnMenuClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null only after a completed unbind, so this guard makes a second call fail
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibtnBack = null;
    target.tvTitle = null;
    target.currentDevicesName = null;
    target.currentDevicesArrow = null;
    target.subDeviceList = null;
    target.ibtnMenu = null;
    target.menuText = null;
    target.flContainer = null;

    // Detaching the listeners stops them from calling target.onClick after unbinding.
    ibtnBackClickable.setOnClickListener(null);
    ibtnBackClickable = null;
    subDeviceListClickable.setOnClickListener(null);
    subDeviceListClickable = null;
    ibtnMenuClickable.setOnClickListener(null);
    ibtnMenuClickable = null;

    this.target = null;
  }
}
