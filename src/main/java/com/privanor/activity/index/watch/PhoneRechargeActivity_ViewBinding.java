/*
 * Binds PhoneRechargeActivity's views from a source view into the target's fields, and sends
 * clicks on the contacts icon, the back button and the menu text to target.onViewClicked(View).
 * The clicked view is passed along so that one handler can tell the three apart. The constructor
 * fills every field once on the UI thread. unbind() then clears those fields and the three
 * listeners and nulls target, so each binding can be undone exactly once.
 */
package com.privanor.activity.index.watch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pingantong.main.R;

public class PhoneRechargeActivity_ViewBinding<T extends PhoneRechargeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the click listener; viewIbtnBack and viewMenuText serve the
   * same purpose for their views.
   */
  private View viewIvContacts;

  private View viewIbtnBack;

  private View viewMenuText;

  @UiThread
  public PhoneRechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // description is what the error message names.
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    // Fetched as a plain View first so the same reference can be cast into the field, stored for
    // unbind(), and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_contacts, "field 'ivContacts' and method 'onViewClicked'");
    target.ivContacts = Utils.castView(view, R.id.iv_contacts, "field 'ivContacts'", ImageView.class);
    viewIvContacts = view;
    // The debouncing listener drops a repeat tap that comes before it re-enables, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerviewFlow = Utils.findRequiredViewAsType(source, R.id.recyclerview_flow, "field 'recyclerviewFlow'", RecyclerView.class);
    target.recyclerviewBill = Utils.findRequiredViewAsType(source, R.id.recyclerview_bill, "field 'recyclerviewBill'", RecyclerView.class);
    target.rlvInternetCardBill = Utils.findRequiredViewAsType(source, R.id.rlv_internet_card_bill, "field 'rlvInternetCardBill'", RecyclerView.class);
    target.llNormalPhone = Utils.findRequiredViewAsType(source, R.id.ll_normal_phone, "field 'llNormalPhone'", LinearLayout.class);
    target.llInternetCard = Utils.findRequiredViewAsType(source, R.id.ll_internet_card, "field 'llInternetCard'", LinearLayout.class);
    target.tvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_text, "field 'menuText' and method 'onViewClicked'");
    target.menuText = Utils.castView(view, R.id.menu_text, "field 'menuText'", TextView.class);
    viewMenuText = view;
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
    // A second unbind() finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.etNumber = null;
    target.ivContacts = null;
    target.recyclerviewFlow = null;
    target.recyclerviewBill = null;
    target.rlvInternetCardBill = null;
    target.llNormalPhone = null;
    target.llInternetCard = null;
    target.tvBindPhone = null;
    target.ibtnBack = null;
    target.tvTitle = null;
    target.menuText = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable.
    viewIvContacts.setOnClickListener(null);
    viewIvContacts = null;
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewMenuText.setOnClickListener(null);
    viewMenuText = null;

    // Nulling target last is what makes the guard above trip on any later call.
    this.target = null;
  }
}
