/*
 * Binds the views of a DeviceSwitchPhoneFourGFragment's inflated layout to its fields with
 * ButterKnife, and releases those bindings later. The constructor looks up each required view by
 * id in the source root and casts it to the field's declared type. For the eleven clickable views
 * it also keeps the raw View and attaches a debouncing listener that forwards every click to the
 * fragment's single onClick. unbind reverses this: it nulls the fragment's fields, detaches each
 * listener, then clears the target. The constructor must run before any field is used, and unbind
 * may run only once afterwards.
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
 * T is DeviceSwitchPhoneFourGFragment or a subclass, so the constructor writes straight into the
 * fragment's view fields; those fields and onClick must therefore be reachable from this package,
 * which rules out making them private.
 */
public class DeviceSwitchPhoneFourGFragment_ViewBinding<T extends DeviceSwitchPhoneFourGFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes; unbind reads a null here as "already
   * cleared".
   */
  protected T target;

  /**
   * Each ViewRef field holds the uncast View of one clickable item. It is kept only so unbind can
   * remove that view's listener, and stays null once unbind has run.
   */
  private View disconnectedViewRef;

  private View phoneDeviceHeadiconViewRef;

  private View devicePhoneBatteryLineViewRef;

  private View devicePhoneHealthDocuementLineViewRef;

  private View devicePhoneFanceLineViewRef;

  private View devicePhoneContactLineViewRef;

  private View devicePhoneFareLine2ViewRef;

  private View devicePhoneManageLineViewRef;

  private View locationViewRef;

  private View callViewRef;

  private View menuViewRef;

  /**
   * Precondition: source is a root that contains every listed id. A missing id makes
   * findRequiredView throw IllegalStateException whose message carries the description string,
   * such as "field 'call' and method 'onClick'", and a view of the wrong class makes castView
   * throw the same way. Either failure leaves the fields bound so far set on the fragment.
   */
  @UiThread
  public DeviceSwitchPhoneFourGFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused by every clickable lookup; each result is copied into its ViewRef
    // field before the next lookup overwrites it.
    View view;
    // Clickable views take two steps, find then cast, because the uncast View is both stored for
    // unbind and given a listener; views without a click handler use findRequiredViewAsType in one
    // call.
    view = Utils.findRequiredView(source, R.id.disconnected, "field 'disconnected' and method 'onClick'");
    target.disconnected = Utils.castView(view, R.id.disconnected, "field 'disconnected'", LinearLayout.class);
    disconnectedViewRef = view;
    // The listener captures the constructor's final target parameter, not the target field, so it
    // keeps a reference to the fragment and would keep calling it after unbind unless unbind
    // detaches it. The debouncing base class ignores a click that arrives while an earlier
    // debounced click is still being handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes to this same onClick, so the fragment has to tell the
        // sources apart by p0, the clicked view.
        target.onClick(p0);
      }
    });
    // Bound only for reading or updating; no listener is attached, so there is nothing to detach
    // in unbind.
    target.phoneDeviceBg = Utils.findRequiredViewAsType(source, R.id.phone_device_bg, "field 'phoneDeviceBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.phone_device_headicon, "field 'phoneDeviceHeadicon' and method 'onClick'");
    target.phoneDeviceHeadicon = Utils.castView(view, R.id.phone_device_headicon, "field 'phoneDeviceHeadicon'", ImageView.class);
    phoneDeviceHeadiconViewRef = view;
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
    target.devicePhoneStepsValue = Utils.findRequiredViewAsType(source, R.id.device_phone_battery_line_value, "field 'devicePhoneStepsValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_phone_battery_line, "field 'devicePhoneBatteryLine' and method 'onClick'");
    target.devicePhoneBatteryLine = Utils.castView(view, R.id.device_phone_battery_line, "field 'devicePhoneBatteryLine'", LinearLayout.class);
    devicePhoneBatteryLineViewRef = view;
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
    devicePhoneHealthDocuementLineViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.functionline1 = Utils.findRequiredViewAsType(source, R.id.functionline1, "field 'functionline1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.device_phone_fance_line, "field 'devicePhoneFanceLine' and method 'onClick'");
    target.devicePhoneFanceLine = Utils.castView(view, R.id.device_phone_fance_line, "field 'devicePhoneFanceLine'", LinearLayout.class);
    devicePhoneFanceLineViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_phone_contact_line, "field 'devicePhoneContactLine' and method 'onClick'");
    target.devicePhoneContactLine = Utils.castView(view, R.id.device_phone_contact_line, "field 'devicePhoneContactLine'", LinearLayout.class);
    devicePhoneContactLineViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_phone_fare_line2, "field 'devicePhoneFareLine2' and method 'onClick'");
    target.devicePhoneFareLine2 = Utils.castView(view, R.id.device_phone_fare_line2, "field 'devicePhoneFareLine2'", LinearLayout.class);
    devicePhoneFareLine2ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.functionItems = Utils.findRequiredViewAsType(source, R.id.function_items, "field 'functionItems'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.device_phone_manage_line, "field 'devicePhoneManageLine' and method 'onClick'");
    target.devicePhoneManageLine = Utils.castView(view, R.id.device_phone_manage_line, "field 'devicePhoneManageLine'", LinearLayout.class);
    devicePhoneManageLineViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivManage = Utils.findRequiredViewAsType(source, R.id.iv_manage, "field 'ivManage'", ImageView.class);
    target.tvManage = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'tvManage'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.tvFare = Utils.findRequiredViewAsType(source, R.id.tv_fare, "field 'tvFare'", TextView.class);
    // location and call are cast to ImageView while menu is a TextView; the fragment's field types
    // must match these classes or castView throws.
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onClick'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", ImageView.class);
    locationViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'onClick'");
    target.call = Utils.castView(view, R.id.call, "field 'call'", ImageView.class);
    callViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'onClick'");
    target.menu = Utils.castView(view, R.id.menu, "field 'menu'", TextView.class);
    menuViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three views are bound without click handlers; the refresh layout's own listeners,
    // if any, are set by the fragment rather than here.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.fresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'fresh'", SwipeRefreshLayout.class);
  }

  /**
   * Must be called once, on the thread that owns the views, after the constructor. Steps: check
   * the target, null the fragment's view fields, detach every click listener, then clear the
   * target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of dereferencing the already nulled
    // ViewRef fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, any fragment code that still reads these fields gets null, so such
    // code must not run after unbind. The released views can then be garbage collected while the
    // fragment instance lives on.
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

    // Setting the listener to null drops the anonymous listener that captured the fragment, so the
    // view no longer keeps it reachable or forwards clicks to it.
    disconnectedViewRef.setOnClickListener(null);
    disconnectedViewRef = null;
    phoneDeviceHeadiconViewRef.setOnClickListener(null);
    phoneDeviceHeadiconViewRef = null;
    devicePhoneBatteryLineViewRef.setOnClickListener(null);
    devicePhoneBatteryLineViewRef = null;
    devicePhoneHealthDocuementLineViewRef.setOnClickListener(null);
    devicePhoneHealthDocuementLineViewRef = null;
    devicePhoneFanceLineViewRef.setOnClickListener(null);
    devicePhoneFanceLineViewRef = null;
    devicePhoneContactLineViewRef.setOnClickListener(null);
    devicePhoneContactLineViewRef = null;
    devicePhoneFareLine2ViewRef.setOnClickListener(null);
    devicePhoneFareLine2ViewRef = null;
    devicePhoneManageLineViewRef.setOnClickListener(null);
    devicePhoneManageLineViewRef = null;
    locationViewRef.setOnClickListener(null);
    locationViewRef = null;
    callViewRef.setOnClickListener(null);
    callViewRef = null;
    menuViewRef.setOnClickListener(null);
    menuViewRef = null;

    // Cleared last, so the check at the top of unbind fails on any later call.
    this.target = null;
  }
}
