/*
 * Binds a ShortcutKeyActivity's layout views into its fields and routes clicks with ButterKnife
 * helpers. The constructor looks up each required view under source and stores it in the target's
 * field. For the back button and the three toggles, it also keeps its own reference and installs a
 * debouncing listener that forwards to target.onClick. unbind reverses this by nulling the
 * target's fields, detaching and dropping the four listeners, and then clearing target, so a
 * second call throws.
 */
package com.privanor.activity.index.watch_child.elder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class ShortcutKeyActivity_ViewBinding<T extends ShortcutKeyActivity> implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; null after unbind, which marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * These four fields keep the clickable views so unbind can still detach their listeners after
   * the target's fields are nulled.
   */
  private View view2131296716;

  private View view2131296376;

  private View view2131296382;

  private View view2131296398;

  @UiThread
  public ShortcutKeyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent under source, so every
    // bound view must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    view2131296716 = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvElectricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'tvElectricity'", TextView.class);
    // All four listeners call the same onClick, which must tell them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.btn_electricity, "field 'btnElectricity' and method 'onClick'");
    target.btnElectricity = Utils.castView(view, R.id.btn_electricity, "field 'btnElectricity'", ToggleButton.class);
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rltElectricity = Utils.findRequiredViewAsType(source, R.id.rlt_electricity, "field 'rltElectricity'", RelativeLayout.class);
    target.tvAutoConnect = Utils.findRequiredViewAsType(source, R.id.tv_auto_connect, "field 'tvAutoConnect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_on_line, "field 'btnOnLine' and method 'onClick'");
    target.btnOnLine = Utils.castView(view, R.id.btn_on_line, "field 'btnOnLine'", ToggleButton.class);
    view2131296382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rltAutoConnect = Utils.findRequiredViewAsType(source, R.id.rlt_auto_connect, "field 'rltAutoConnect'", RelativeLayout.class);
    target.tvPhoneMiss = Utils.findRequiredViewAsType(source, R.id.tv_phone_miss, "field 'tvPhoneMiss'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_watch_miss, "field 'btnWatchMiss' and method 'onClick'");
    target.btnWatchMiss = Utils.castView(view, R.id.btn_watch_miss, "field 'btnWatchMiss'", ToggleButton.class);
    view2131296398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Makes unbind one-shot: a second call throws instead of dereferencing the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibtnBack = null;
    target.tvTitle = null;
    target.tvElectricity = null;
    target.btnElectricity = null;
    target.rltElectricity = null;
    target.tvAutoConnect = null;
    target.btnOnLine = null;
    target.rltAutoConnect = null;
    target.tvPhoneMiss = null;
    target.btnWatchMiss = null;

    // Uses the saved references, because the target's fields were already set to null above.
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131296398.setOnClickListener(null);
    view2131296398 = null;

    this.target = null;
  }
}
