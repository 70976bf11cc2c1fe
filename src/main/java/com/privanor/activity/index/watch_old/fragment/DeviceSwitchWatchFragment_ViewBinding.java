/*
 * Wires the views of a DeviceSwitchWatchFragment layout into that fragment's fields and sends taps
 * on selected views to the fragment's single onClick method, then undoes all of it on unbind. The
 * constructor looks up each view by resource id under the given root view, checks its type, and
 * stores it in a field of the target. For each clickable view it also keeps a private reference
 * here and attaches a DebouncingOnClickListener. unbind() later clears the target's fields,
 * detaches those listeners and drops the target, so it must run once, after construction, and
 * before the fragment's views are discarded.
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

import com.privanor.view.MaterialBadgeTextView;
import com.pingantong.main.R;

/**
 * The type parameter lets the same binding serve the fragment or a subclass of it, since every
 * field and onClick it touches must be reachable on T.
 */
public class DeviceSwitchWatchFragment_ViewBinding<T extends DeviceSwitchWatchFragment> implements Unbinder {
    /**
     * Holds the fragment whose fields are filled in; it stays non-null from construction until
     * unbind(), and its null value is what marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Each of these fields holds a view that was given a click listener in the constructor, kept
     * so unbind() can remove that listener without looking the view up again.
     */
    private View disconnectedView;
    private View userHeaderImgView;
    private View healthDynamicLineView;
    private View healthLineView;
    private View wearStateLineView;
    private View planLineView;
    private View fanceLineView;
    private View contactLineView;
    private View planLine2View;
    private View fanceLine2View;
    private View locationView;
    private View callView;
    private View chatView;
    private View menuView;

    @UiThread
    public DeviceSwitchWatchFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Scratch reference reused for every view that needs both a field and a click listener, so
        // the same found view can be cast, stored and given a listener.
        View view;
        // findRequiredView throws if R.id.disconnected is absent under source; the description
        // string names both the field and the onClick method so the error points at what needed
        // it.
        view = Utils.findRequiredView(source, R.id.disconnected, "field 'disconnected' and method 'onClick'");
        // castView checks the found view really is a LinearLayout before it is assigned, failing
        // with the field's name instead of a bare ClassCastException later.
        target.disconnected = Utils.castView(view, R.id.disconnected, "field 'disconnected'", LinearLayout.class);
        disconnectedView = view;
        // The debouncing listener drops extra taps that arrive before the first one is handled, so
        // a fast double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view forwards to the same target.onClick, so that method must
                // tell the views apart, for example by the id of the passed view.
                target.onClick(p0);
            }
        });
        // Views with no click handling use findRequiredViewAsType, which does the lookup and type
        // check in one call and keeps no extra reference in this class.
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
        // Same three steps as for disconnected: look up, cast to ImageView, remember it, then
        // attach the shared debouncing listener.
        view = Utils.findRequiredView(source, R.id.user_header_img, "field 'userHeaderImg' and method 'onClick'");
        target.userHeaderImg = Utils.castView(view, R.id.user_header_img, "field 'userHeaderImg'", ImageView.class);
        userHeaderImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", RelativeLayout.class);
        target.relateEquipmentIcon = Utils.findRequiredViewAsType(source, R.id.relate_equipment_icon, "field 'relateEquipmentIcon'", ImageView.class);
        target.relateEquipmentName = Utils.findRequiredViewAsType(source, R.id.relate_equipment_name, "field 'relateEquipmentName'", TextView.class);
        target.tvHealth = Utils.findRequiredViewAsType(source, R.id.tv_health, "field 'tvHealth'", TextView.class);
        target.stepValue = Utils.findRequiredViewAsType(source, R.id.step_value, "field 'stepValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.health_dynamic_line, "field 'healthDynamicLine' and method 'onClick'");
        target.healthDynamicLine = Utils.castView(view, R.id.health_dynamic_line, "field 'healthDynamicLine'", LinearLayout.class);
        healthDynamicLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.healthValue = Utils.findRequiredViewAsType(source, R.id.health_value, "field 'healthValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.health_line, "field 'healthLine' and method 'onClick'");
        target.healthLine = Utils.castView(view, R.id.health_line, "field 'healthLine'", LinearLayout.class);
        healthLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // functionline1 is only a field; its children carry the click handling bound below.
        target.functionline1 = Utils.findRequiredViewAsType(source, R.id.functionline1, "field 'functionline1'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.wear_state_line, "field 'wearStateLine' and method 'onClick'");
        target.wearStateLine = Utils.castView(view, R.id.wear_state_line, "field 'wearStateLine'", LinearLayout.class);
        wearStateLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plan_line, "field 'planLine' and method 'onClick'");
        target.planLine = Utils.castView(view, R.id.plan_line, "field 'planLine'", LinearLayout.class);
        planLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fance_line, "field 'fanceLine' and method 'onClick'");
        target.fanceLine = Utils.castView(view, R.id.fance_line, "field 'fanceLine'", LinearLayout.class);
        fanceLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_line, "field 'contactLine' and method 'onClick'");
        target.contactLine = Utils.castView(view, R.id.contact_line, "field 'contactLine'", LinearLayout.class);
        contactLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // functionItems is bound between the first and second group of clickable rows; the order
        // of lookups does not matter to the result as long as each id exists.
        target.functionItems = Utils.findRequiredViewAsType(source, R.id.function_items, "field 'functionItems'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.plan_line2, "field 'planLine2' and method 'onClick'");
        target.planLine2 = Utils.castView(view, R.id.plan_line2, "field 'planLine2'", LinearLayout.class);
        planLine2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fance_line2, "field 'fanceLine2' and method 'onClick'");
        target.fanceLine2 = Utils.castView(view, R.id.fance_line2, "field 'fanceLine2'", LinearLayout.class);
        fanceLine2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // contactLine2, fareLine2 and manageLine2 are bound as plain fields with no listener here,
        // so a tap on them reaches onClick only if the fragment attaches a handler itself.
        target.contactLine2 = Utils.findRequiredViewAsType(source, R.id.contact_line2, "field 'contactLine2'", LinearLayout.class);
        target.fareLine2 = Utils.findRequiredViewAsType(source, R.id.fare_line2, "field 'fareLine2'", LinearLayout.class);
        target.manageLine2 = Utils.findRequiredViewAsType(source, R.id.manage_line2, "field 'manageLine2'", LinearLayout.class);
        target.functionItems2 = Utils.findRequiredViewAsType(source, R.id.function_items2, "field 'functionItems2'", LinearLayout.class);
        // The location, call and chat icons follow the same pattern as the rows above and also
        // route to onClick.
        view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onClick'");
        target.location = Utils.castView(view, R.id.location, "field 'location'", ImageView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'onClick'");
        target.call = Utils.castView(view, R.id.call, "field 'call'", ImageView.class);
        callView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'onClick'");
        target.chat = Utils.castView(view, R.id.chat, "field 'chat'", ImageView.class);
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // fresh and notice are used only as typed fields; notice must be a MaterialBadgeTextView
        // or the type check fails.
        target.fresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'fresh'", SwipeRefreshLayout.class);
        target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", MaterialBadgeTextView.class);
        // menu is a TextView rather than an image, but it gets the same debouncing listener and
        // onClick routing.
        view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'onClick'");
        target.menu = Utils.castView(view, R.id.menu, "field 'menu'", TextView.class);
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
        // Last lookup; when the constructor returns without an exception, every field listed in
        // unbind() is non-null.
        target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local once so the null check and every clearing step below act
        // on the same reference.
        T target = this.target;
        // A second call to unbind() fails here instead of touching views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every bound field stops the fragment from holding views after its layout is
        // gone; code in the fragment that runs later must expect these fields to be null.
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
        target.tvHealth = null;
        target.stepValue = null;
        target.healthDynamicLine = null;
        target.textView = null;
        target.healthValue = null;
        target.healthLine = null;
        target.functionline1 = null;
        target.wearStateLine = null;
        target.planLine = null;
        target.fanceLine = null;
        target.contactLine = null;
        target.functionItems = null;
        target.planLine2 = null;
        target.fanceLine2 = null;
        target.contactLine2 = null;
        target.fareLine2 = null;
        target.manageLine2 = null;
        target.functionItems2 = null;
        target.location = null;
        target.call = null;
        target.chat = null;
        target.fresh = null;
        target.notice = null;
        target.menu = null;
        target.recyclerview = null;
        target.card = null;
        target.tvDeviceType = null;

        // Each listener is detached before its reference is dropped, because the listener's inner
        // class holds the target and would otherwise keep the fragment reachable through the view.
        disconnectedView.setOnClickListener(null);
        disconnectedView = null;
        userHeaderImgView.setOnClickListener(null);
        userHeaderImgView = null;
        healthDynamicLineView.setOnClickListener(null);
        healthDynamicLineView = null;
        healthLineView.setOnClickListener(null);
        healthLineView = null;
        wearStateLineView.setOnClickListener(null);
        wearStateLineView = null;
        planLineView.setOnClickListener(null);
        planLineView = null;
        fanceLineView.setOnClickListener(null);
        fanceLineView = null;
        contactLineView.setOnClickListener(null);
        contactLineView = null;
        planLine2View.setOnClickListener(null);
        planLine2View = null;
        fanceLine2View.setOnClickListener(null);
        fanceLine2View = null;
        locationView.setOnClickListener(null);
        locationView = null;
        callView.setOnClickListener(null);
        callView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        menuView.setOnClickListener(null);
        menuView = null;

        // Cleared last, so the earlier steps can still use it and a later call to unbind() hits
        // the already-cleared check.
        this.target = null;
    }
}
