/*
 * Connects PinganAngelActivity's fields to the views in a layout and routes clicks to its methods.
 * Required views are looked up by id, cast to their field types and stored on the target. Back and
 * confirm clicks go to onViewClicked, and city clicks go to onClick, through debouncing listeners.
 * The three clickable views are kept here so unbind can remove their listeners. unbind clears the
 * target's fields and then forgets the target, so it can run only once.
 */
package com.privanor.activity.index.pinganAngel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class PinganAngelActivity_ViewBinding<T extends PinganAngelActivity> implements Unbinder {
  /**
   * This stays non-null until unbind, which uses it to detect a second unbind.
   */
  protected T target;

  /**
   * Clickable views are kept so their listeners can be detached in unbind; views without listeners
   * are not kept.
   */
  private View view2131296716;

  private View view2131296436;

  private View view2131296458;

  @UiThread
  public PinganAngelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the given description if the id is absent or of the wrong type,
    // naming the field and method involved.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    view2131296716 = view;
    // The debouncing listener drops rapid repeat taps before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.city, "field 'cityText' and method 'onClick'");
    target.cityText = Utils.castView(view, R.id.city, "field 'cityText'", TextView.class);
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of hitting null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibtnBack = null;
    target.tvTitle = null;
    target.cityText = null;
    target.confirm = null;
    target.msg = null;

    // Listeners are cleared after the target's fields are nulled, because the local views still
    // hold the references.
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;

    this.target = null;
  }
}
