/*
 * Binds ten views of WearStatusCheckActivity and routes clicks on the back and submit buttons to
 * the activity's single onClick, passing along the clicked view so that it can branch on the id.
 * The menu button and menu text are bound with no listener. unbind nulls every field, detaches
 * both listeners using the saved views and then clears target, so a second call throws.
 */
package com.privanor.activity.index.watch_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pingantong.main.R;

public class WearStatusCheckActivity_ViewBinding<T extends WearStatusCheckActivity> implements Unbinder {
  protected T target;

  /**
   * Saved so that unbind can still reach the back view after target.ibtnBack has been nulled.
   */
  private View viewIbtnBack;

  /**
   * Saved for the same reason as the back view, so that the submit listener can be removed later.
   */
  private View viewBtnSubmit;

  @UiThread
  public WearStatusCheckActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, once for back and once for
    // submit.
    View view;
    target.ibtnMenu = Utils.findRequiredViewAsType(source, R.id.ibtn_menu, "field 'ibtnMenu'", ImageButton.class);
    target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
    // Lookup and cast are split so that the same view instance receives the listener, and the
    // message names both the field and onClick.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets onClick tell back and submit apart by the view id.
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.hintMsg = Utils.findRequiredViewAsType(source, R.id.hint_msg, "field 'hintMsg'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    // The submit button gets its own debouncing listener, so a quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", TextView.class);
    target.watch = Utils.findRequiredViewAsType(source, R.id.watch, "field 'watch'", ImageView.class);
    target.checking = Utils.findRequiredViewAsType(source, R.id.checking, "field 'checking'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ibtnMenu = null;
    target.menuText = null;
    target.ibtnBack = null;
    target.tvTitle = null;
    target.hintMsg = null;
    target.status = null;
    target.btnSubmit = null;
    target.countDown = null;
    target.watch = null;
    target.checking = null;

    // Both listeners are removed after the fields are cleared, so neither view keeps a path back
    // to the activity.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;

    this.target = null;
  }
}
