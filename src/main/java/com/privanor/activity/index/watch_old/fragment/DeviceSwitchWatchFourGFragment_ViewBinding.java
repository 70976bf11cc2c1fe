/*
 * Binds a DeviceSwitchWatchFourGFragment to the views of its inflated layout and releases them
 * again. The constructor resolves each view by id under the supplied root, assigns it to the
 * matching field of the fragment, and gives twelve of them a debouncing listener that calls the
 * fragment's shared onClick. The clickable views are also kept in private fields here. unbind
 * first clears the 29 view fields on the fragment, then removes the twelve listeners through those
 * private fields, and finally forgets the fragment, so a second unbind throws.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingantong.main.R;

/**
 * Generic over the fragment type so that subclasses can share this binding; it reads and writes
 * only members visible on DeviceSwitchWatchFourGFragment.
 */
public class DeviceSwitchWatchFourGFragment_ViewBinding<T extends DeviceSwitchWatchFourGFragment> implements Unbinder {
  /**
   * Non-null from construction until the last statement of unbind; unbind treats null as a sign it
   * already ran.
   */
  protected T target;

  /**
   * Like the other eleven View fields that follow, it holds a view that was given a listener, so
   * unbind can detach it after the fragment's own reference is gone.
   */
  private View viewDisconnected;

  private View viewPhoneDeviceHeadicon;

  private View viewDevicePhoneBatteryLine;

  private View viewDevicePhoneHealthDocuementLine;

  private View viewDevicePhoneFanceLine;

  private View viewDevicePhoneContactLine;

  private View viewDevicePhoneFareLine2;

  private View viewDevicePhoneManageLine;

  private View viewLocation;

  private View viewCall;

  private View viewMenu;

  private View viewChat;

  /**
   * Runs on the main thread; a missing id or a type mismatch throws IllegalStateException naming
   * the quoted field, and views bound before the failure remain set on the fragment.
   */
  @UiThread
  public DeviceSwitchWatchFourGFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The first bound view is already clickable, so it takes the two-step path: a plain lookup,
    // then a cast into the typed fragment field.
    view = Utils.findRequiredView(source, R.id.disconnected, "field 'disconnected' and method 'onClick'");
    target.disconnected = Utils.castView(view, R.id.disconnected, "field 'disconnected'", LinearLayout.class);
    viewDisconnected = view;
    // The debounce drops a tap that arrives before the previous click has been handled on the main
    // thread, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners route to this same onClick with the tapped view as argument; that
        // one method receives every click source in this layout.
        target.onClick(p0);
      }
    });
    target.phoneDeviceBg = Utils.findRequiredViewAsType(source, R.id.phone_device_bg, "field 'phoneDeviceBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.phone_device_headicon, "field 'phoneDeviceHeadicon' and method 'onClick'");
    target.phoneDeviceHeadicon = Utils.castView(view, R.id.phone_device_headicon, "field 'phoneDeviceHeadicon'", ImageView.class);
    viewPhoneDeviceHeadicon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", RelativeLayout.class);
    target.devicePhoneBatteryLineIcon = Utils.findRequiredViewAsType(source, R.id.device_phone_battery_line_icon, "field 'devicePhoneBatteryLineIcon'", ImageView.class);
    target.batteryLineBelow = Utils.findRequiredViewAsType(source, R.id.battery_line_below, "field 'batteryLineBelow'", TextView.class);
    target.devicePhoneBatteryLineName = Utils.findRequiredViewAsType(source, R.id.device_phone_battery_line_name, "field 'devicePhoneBatteryLineName'", RelativeLayout.class);
    // The field name and the id differ here; the binding follows the id, so the layout entry with
    // that id is what the fragment sees in this field.
    target.devicePhoneStepsValue = Utils.findRequiredViewAsType(source, R.id.device_phone_battery_line_value, "field 'devicePhoneStepsValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_phone_battery_line, "field 'devicePhoneBatteryLine' and method 'onClick'");
    target.devicePhoneBatteryLine = Utils.castView(view, R.id.device_phone_battery_line, "field 'devicePhoneBatteryLine'", LinearLayout.class);
    viewDevicePhoneBatteryLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.devicePhoneHealthDocuementValue = Utils.findRequiredViewAsType(source, R.id.device_phone_health_docuement_value, "field 'devicePhoneHealthDocuementValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_phone_health_docuement_line, "field 'devicePhoneHealthDocuementLine' and method 'onClick'");
    target.devicePhoneHealthDocuementLine = Utils.castView(view, R.id.device_phone_health_docuement_line, "field 'devicePhoneHealthDocuementLine'", LinearLayout.class);
    viewDevicePhoneHealthDocuementLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.functionline1 = Utils.findRequiredViewAsType(source, R.id.functionline1, "field 'functionline1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.device_phone_fance_line, "field 'devicePhoneFanceLine' and method 'onClick'");
    target.devicePhoneFanceLine = Utils.castView(view, R.id.device_phone_fance_line, "field 'devicePhoneFanceLine'", LinearLayout.class);
    viewDevicePhoneFanceLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_phone_contact_line, "field 'devicePhoneContactLine' and method 'onClick'");
    target.devicePhoneContactLine = Utils.castView(view, R.id.device_phone_contact_line, "field 'devicePhoneContactLine'", LinearLayout.class);
    viewDevicePhoneContactLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_phone_fare_line2, "field 'devicePhoneFareLine2' and method 'onClick'");
    target.devicePhoneFareLine2 = Utils.castView(view, R.id.device_phone_fare_line2, "field 'devicePhoneFareLine2'", LinearLayout.class);
    viewDevicePhoneFareLine2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.functionItems = Utils.findRequiredViewAsType(source, R.id.function_items, "field 'functionItems'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.device_phone_manage_line, "field 'devicePhoneManageLine' and method 'onClick'");
    target.devicePhoneManageLine = Utils.castView(view, R.id.device_phone_manage_line, "field 'devicePhoneManageLine'", LinearLayout.class);
    viewDevicePhoneManageLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These labels and the icon are only looked up, with no listener, so taps on them are not
    // delivered to onClick by this class.
    target.ivManage = Utils.findRequiredViewAsType(source, R.id.iv_manage, "field 'ivManage'", ImageView.class);
    target.tvManage = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'tvManage'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.tvFare = Utils.findRequiredViewAsType(source, R.id.tv_fare, "field 'tvFare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onClick'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", ImageView.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'onClick'");
    target.call = Utils.castView(view, R.id.call, "field 'call'", ImageView.class);
    viewCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'onClick'");
    target.menu = Utils.castView(view, R.id.menu, "field 'menu'", TextView.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list, card and refresh container are plain lookups; if any is missing, construction
    // stops here and chat never receives a listener.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.fresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'fresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'onClick'");
    target.chat = Utils.castView(view, R.id.chat, "field 'chat'", ImageView.class);
    viewChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A subclass that overrides this must call super, or the fragment keeps its views and the
   * listeners keep referencing the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated call, since the final step of a successful unbind nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields lets the view tree be collected while the fragment survives; after
    // unbind, any fragment code touching them gets null.
    target.disconnected = null;
    target.phoneDeviceBg = null;
    target.phoneDeviceHeadicon = null;
    target.status = null;
    target.devicePhoneBatteryLineIcon = null;
    target.batteryLineBelow = null;
    target.devicePhoneBatteryLineName = null;
    target.devicePhoneStepsValue = null;
    target.devicePhoneBatteryLine = null;
    target.textView = null;
    target.devicePhoneHealthDocuementValue = null;
    target.devicePhoneHealthDocuementLine = null;
    target.functionline1 = null;
    target.devicePhoneFanceLine = null;
    target.devicePhoneContactLine = null;
    target.devicePhoneFareLine2 = null;
    target.functionItems = null;
    target.devicePhoneManageLine = null;
    target.ivManage = null;
    target.tvManage = null;
    target.tvContact = null;
    target.tvFare = null;
    target.location = null;
    target.call = null;
    target.menu = null;
    target.recyclerview = null;
    target.card = null;
    target.fresh = null;
    target.chat = null;

    // Each listener closes over target, so replacing it with null breaks the path from a
    // still-living view back to the fragment.
    viewDisconnected.setOnClickListener(null);
    viewDisconnected = null;
    viewPhoneDeviceHeadicon.setOnClickListener(null);
    viewPhoneDeviceHeadicon = null;
    viewDevicePhoneBatteryLine.setOnClickListener(null);
    viewDevicePhoneBatteryLine = null;
    viewDevicePhoneHealthDocuementLine.setOnClickListener(null);
    viewDevicePhoneHealthDocuementLine = null;
    viewDevicePhoneFanceLine.setOnClickListener(null);
    viewDevicePhoneFanceLine = null;
    viewDevicePhoneContactLine.setOnClickListener(null);
    viewDevicePhoneContactLine = null;
    viewDevicePhoneFareLine2.setOnClickListener(null);
    viewDevicePhoneFareLine2 = null;
    viewDevicePhoneManageLine.setOnClickListener(null);
    viewDevicePhoneManageLine = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewCall.setOnClickListener(null);
    viewCall = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewChat.setOnClickListener(null);
    viewChat = null;

    // Cleared only after every field and listener is released, which keeps the guard above
    // meaningful for later calls.
    this.target = null;
  }
}
