/*
 * Connects the seven TextView fields of a ChargeDetailAdapter.PayOrderHolder to the views with
 * matching ids in an order row, then releases them. The constructor assigns every field from the
 * source view. unbind nulls the same fields and the target, after which a repeat call throws.
 */
package com.privanor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class ChargeDetailAdapter$PayOrderHolder_ViewBinding<T extends com.privanor.adapter.ChargeDetailAdapter.PayOrderHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChargeDetailAdapter$PayOrderHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, makes this lookup fail with the field name
    // in the message.
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
    target.orderPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'orderPhone'", TextView.class);
    target.orderTopay = Utils.findRequiredViewAsType(source, R.id.order_topay, "field 'orderTopay'", TextView.class);
    target.orderPay = Utils.findRequiredViewAsType(source, R.id.order_pay, "field 'orderPay'", TextView.class);
    target.payDate = Utils.findRequiredViewAsType(source, R.id.pay_date, "field 'payDate'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.typeBillTips = Utils.findRequiredViewAsType(source, R.id.type_bill_tips, "field 'typeBillTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderType = null;
    target.orderPhone = null;
    target.orderTopay = null;
    target.orderPay = null;
    target.payDate = null;
    target.orderStatus = null;
    target.typeBillTips = null;

    // Clearing target last marks the binding as spent, which the null check at the top of unbind
    // relies on.
    this.target = null;
  }
}
