/*
 * Binds a DeviceSwitchMatressFragment's view fields to views found by id under a root view, and
 * sends clicks on six of them to the fragment's onClick. The constructor does every lookup in one
 * pass. It writes each result straight into the target's field and keeps a private reference to
 * each view that gets a listener. unbind undoes this: it nulls the 45 target fields, detaches the
 * six listeners through those kept references, and finally drops the target. A binding can
 * therefore be released only once.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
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
 * The generic bound lets a subclass instance serve as target. The fragment fields are assigned
 * directly from here, so they cannot be private.
 */
public class DeviceSwitchMatressFragment_ViewBinding<T extends DeviceSwitchMatressFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks a binding that was already
   * cleared, and unbind checks for it first.
   */
  protected T target;

  /**
   * Each ...ClickView field holds the same View object that was cast into the target's field.
   * unbind needs these references because it nulls the target's fields before it removes the
   * listeners.
   */
  private View relateEquipmentClickView;

  private View wearStateLineClickView;

  private View planLineClickView;

  private View fanceLineClickView;

  private View contactLineClickView;

  private View contactLine3ClickView;

  /**
   * Expects the UI thread. Each lookup searches source by id and throws IllegalStateException,
   * whose message includes the quoted description, when the id is absent or, for typed lookups,
   * when the view is of another class. The constructor stops at the first such failure.
   */
  @UiThread
  public DeviceSwitchMatressFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.noDeviceImg = Utils.findRequiredViewAsType(source, R.id.no_device_img, "field 'noDeviceImg'", ImageView.class);
    target.noDeviceHintMsg = Utils.findRequiredViewAsType(source, R.id.no_device_hint_msg, "field 'noDeviceHintMsg'", TextView.class);
    target.noDevice = Utils.findRequiredViewAsType(source, R.id.no_device, "field 'noDevice'", RelativeLayout.class);
    target.disconnected = Utils.findRequiredViewAsType(source, R.id.disconnected, "field 'disconnected'", LinearLayout.class);
    // The id status_line_4 feeds the field statusLine4. The quoted text is used only in error
    // messages, so renaming a field means editing this text too if the messages are to stay
    // accurate.
    target.statusLine4 = Utils.findRequiredViewAsType(source, R.id.status_line_4, "field 'statusLine4'", ImageView.class);
    target.watchBatteryImg = Utils.findRequiredViewAsType(source, R.id.watch_battery_img, "field 'watchBatteryImg'", ImageView.class);
    target.watchBatteryText = Utils.findRequiredViewAsType(source, R.id.watch_battery_text, "field 'watchBatteryText'", TextView.class);
    target.watchBatteryLine = Utils.findRequiredViewAsType(source, R.id.watch_battery_line, "field 'watchBatteryLine'", LinearLayout.class);
    target.fallBatteryImg = Utils.findRequiredViewAsType(source, R.id.fall_battery_img, "field 'fallBatteryImg'", ImageView.class);
    target.fallBatteryText = Utils.findRequiredViewAsType(source, R.id.fall_battery_text, "field 'fallBatteryText'", TextView.class);
    target.fallBatteryLine = Utils.findRequiredViewAsType(source, R.id.fall_battery_line, "field 'fallBatteryLine'", LinearLayout.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.stateImg = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'stateImg'", ImageView.class);
    target.disconnectImg = Utils.findRequiredViewAsType(source, R.id.disconnect_img, "field 'disconnectImg'", ImageView.class);
    target.stateLine = Utils.findRequiredViewAsType(source, R.id.state_line, "field 'stateLine'", LinearLayout.class);
    target.userHeaderImg = Utils.findRequiredViewAsType(source, R.id.user_header_img, "field 'userHeaderImg'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", RelativeLayout.class);
    target.relateEquipmentIcon = Utils.findRequiredViewAsType(source, R.id.relate_equipment_icon, "field 'relateEquipmentIcon'", ImageView.class);
    target.relateEquipmentName = Utils.findRequiredViewAsType(source, R.id.relate_equipment_name, "field 'relateEquipmentName'", TextView.class);
    // A clickable view is set up in two steps. An untyped lookup comes first, and its description
    // names both the field and the method. castView then gives the declared type, so one failure
    // message covers both uses of the id.
    View view = Utils.findRequiredView(source, R.id.relate_equipment, "field 'relateEquipment' and method 'onClick'");
    target.relateEquipment = Utils.castView(view, R.id.relate_equipment, "field 'relateEquipment'", LinearLayout.class);
    // This copy is taken before the local view is reused by the next lookup. Without it, unbind
    // could not reach this view to remove its listener.
    relateEquipmentClickView = view;
    // The anonymous listener captures the final target parameter, so the view keeps the fragment
    // reachable until unbind removes the listener. DebouncingOnClickListener ignores further
    // clicks on any debounced view until the main thread re-enables them. A fast double tap
    // therefore calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view in this binding calls the same onClick and passes the clicked view
        // as its argument. The fragment has to tell the sources apart from that argument.
        target.onClick(p0);
      }
    });
    target.tvHealth = Utils.findRequiredViewAsType(source, R.id.tv_health, "field 'tvHealth'", TextView.class);
    target.tvHeartrate = Utils.findRequiredViewAsType(source, R.id.tv_heartrate, "field 'tvHeartrate'", TextView.class);
    target.healthDynamicLine = Utils.findRequiredViewAsType(source, R.id.health_dynamic_line, "field 'healthDynamicLine'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.healthValue = Utils.findRequiredViewAsType(source, R.id.health_value, "field 'healthValue'", TextView.class);
    target.healthLine = Utils.findRequiredViewAsType(source, R.id.health_line, "field 'healthLine'", LinearLayout.class);
    target.functionline1 = Utils.findRequiredViewAsType(source, R.id.functionline1, "field 'functionline1'", LinearLayout.class);
    target.tvHealth2 = Utils.findRequiredViewAsType(source, R.id.tv_health2, "field 'tvHealth2'", TextView.class);
    target.stepValue2 = Utils.findRequiredViewAsType(source, R.id.step_value2, "field 'stepValue2'", TextView.class);
    target.healthDynamicLine2 = Utils.findRequiredViewAsType(source, R.id.health_dynamic_line2, "field 'healthDynamicLine2'", LinearLayout.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.healthValue2 = Utils.findRequiredViewAsType(source, R.id.health_value2, "field 'healthValue2'", TextView.class);
    target.healthLine2 = Utils.findRequiredViewAsType(source, R.id.health_line2, "field 'healthLine2'", LinearLayout.class);
    target.functionline2 = Utils.findRequiredViewAsType(source, R.id.functionline2, "field 'functionline2'", LinearLayout.class);
    target.normalDevice = Utils.findRequiredViewAsType(source, R.id.normal_device, "field 'normalDevice'", RelativeLayout.class);
    // This is an untyped lookup, so dividerLine accepts any View subclass and no cast can fail
    // here.
    target.dividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
    target.hintMsg = Utils.findRequiredViewAsType(source, R.id.hint_msg, "field 'hintMsg'", TextView.class);
    // Same pattern as relateEquipment: lookup, cast, saved reference, then a debounced listener.
    // wearStateLine, planLine, fanceLine, contactLine and contactLine3 follow it in turn.
    view = Utils.findRequiredView(source, R.id.wear_state_line, "field 'wearStateLine' and method 'onClick'");
    target.wearStateLine = Utils.castView(view, R.id.wear_state_line, "field 'wearStateLine'", LinearLayout.class);
    wearStateLineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_line, "field 'planLine' and method 'onClick'");
    target.planLine = Utils.castView(view, R.id.plan_line, "field 'planLine'", LinearLayout.class);
    planLineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fance_line, "field 'fanceLine' and method 'onClick'");
    target.fanceLine = Utils.castView(view, R.id.fance_line, "field 'fanceLine'", LinearLayout.class);
    fanceLineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_line, "field 'contactLine' and method 'onClick'");
    target.contactLine = Utils.castView(view, R.id.contact_line, "field 'contactLine'", LinearLayout.class);
    contactLineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_line3, "field 'contactLine3' and method 'onClick'");
    target.contactLine3 = Utils.castView(view, R.id.contact_line3, "field 'contactLine3'", LinearLayout.class);
    contactLine3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.functionItems = Utils.findRequiredViewAsType(source, R.id.function_items, "field 'functionItems'", LinearLayout.class);
    // fresh must be a SwipeRefreshLayout or a subclass. Any other class under this id makes the
    // lookup throw.
    target.fresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'fresh'", SwipeRefreshLayout.class);
    target.wetValue = Utils.findRequiredViewAsType(source, R.id.wet_value, "field 'wetValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can be cleared through it, while this.target itself is
    // nulled only at the end.
    T target = this.target;
    // Guards against a repeated call. For example, unbind() followed by a second unbind() throws
    // "Bindings already cleared." on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the fragment no longer references the old view hierarchy. Any
    // fragment code that runs later sees null in these fields.
    target.noDeviceImg = null;
    target.noDeviceHintMsg = null;
    target.noDevice = null;
    target.disconnected = null;
    target.statusLine4 = null;
    target.watchBatteryImg = null;
    target.watchBatteryText = null;
    target.watchBatteryLine = null;
    target.fallBatteryImg = null;
    target.fallBatteryText = null;
    target.fallBatteryLine = null;
    target.stateText = null;
    target.stateImg = null;
    target.disconnectImg = null;
    target.stateLine = null;
    target.userHeaderImg = null;
    target.status = null;
    target.relateEquipmentIcon = null;
    target.relateEquipmentName = null;
    target.relateEquipment = null;
    target.tvHealth = null;
    target.tvHeartrate = null;
    target.healthDynamicLine = null;
    target.textView = null;
    target.healthValue = null;
    target.healthLine = null;
    target.functionline1 = null;
    target.tvHealth2 = null;
    target.stepValue2 = null;
    target.healthDynamicLine2 = null;
    target.textView2 = null;
    target.healthValue2 = null;
    target.healthLine2 = null;
    target.functionline2 = null;
    target.normalDevice = null;
    target.dividerLine = null;
    target.hintMsg = null;
    target.wearStateLine = null;
    target.planLine = null;
    target.fanceLine = null;
    target.contactLine = null;
    target.contactLine3 = null;
    target.functionItems = null;
    target.fresh = null;
    target.wetValue = null;

    // Setting each listener to null breaks the link from view to fragment that the anonymous class
    // held. None of the six saved references can be null here, because a constructor that threw
    // partway would not have produced a binding to unbind.
    relateEquipmentClickView.setOnClickListener(null);
    relateEquipmentClickView = null;
    wearStateLineClickView.setOnClickListener(null);
    wearStateLineClickView = null;
    planLineClickView.setOnClickListener(null);
    planLineClickView = null;
    fanceLineClickView.setOnClickListener(null);
    fanceLineClickView = null;
    contactLineClickView.setOnClickListener(null);
    contactLineClickView = null;
    contactLine3ClickView.setOnClickListener(null);
    contactLine3ClickView = null;

    // Cleared last. This is what makes any later unbind call fail the guard above.
    this.target = null;
  }
}
