/*
 * Binds the four annotated TextView fields of a PhoneRechargeRecordAdapter.ViewHolder to views in
 * its item layout when constructed, and unbind() later nulls those same fields. The constructor
 * must run on the UI thread before the holder is used. tvState has no annotation, so it is neither
 * set here nor cleared on unbind.
 */
package com.privanor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class PhoneRechargeRecordAdapter$ViewHolder_ViewBinding<T extends PhoneRechargeRecordAdapter.ViewHolder> implements Unbinder {

    protected T target;

    @UiThread
    public PhoneRechargeRecordAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvRechargePrice = Utils.findRequiredViewAsType(source, R.id.tv_recharge_price, "field 'tvRechargePrice'", TextView.class);
        target.tvRechargeNum = Utils.findRequiredViewAsType(source, R.id.tv_recharge_num, "field 'tvRechargeNum'", TextView.class);
        target.tvRechargeTime = Utils.findRequiredViewAsType(source, R.id.tv_recharge_time, "field 'tvRechargeTime'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() call finds target already null and throws instead of silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvRechargePrice = null;
        target.tvRechargeNum = null;
        target.tvRechargeTime = null;
        target.tvPrice = null;

        this.target = null;
    }
}
