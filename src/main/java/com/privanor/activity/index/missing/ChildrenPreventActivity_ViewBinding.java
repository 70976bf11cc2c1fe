/*
 * Binds ChildrenPreventActivity's eleven annotated view fields by looking each id up in a source
 * view, and clears them again in unbind. The constructor fills every field, while unbind nulls the
 * same fields and drops the target, so a second unbind throws.
 */
package com.privanor.activity.index.missing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingantong.main.R;

/**
 * 儿童防走失
 */

public class ChildrenPreventActivity_ViewBinding<T extends ChildrenPreventActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  protected T target;

  @UiThread
  public ChildrenPreventActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when source lacks the id or the view has another type,
    // so a layout missing one of these views fails at bind time and not later as a null
    // dereference.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
    target.ivTelIcon = Utils.findRequiredViewAsType(source, R.id.iv_tel_icon, "field 'ivTelIcon'", ImageView.class);
    target.tabOurPower = Utils.findRequiredViewAsType(source, R.id.tab_our_power, "field 'tabOurPower'", TextView.class);
    // The indicators are bound as plain View, since the activity only changes their visibility.
    target.indicator1 = Utils.findRequiredView(source, R.id.indicator1, "field 'indicator1'");
    target.rltOurPower = Utils.findRequiredViewAsType(source, R.id.rlt_our_power, "field 'rltOurPower'", RelativeLayout.class);
    target.tabChildPrevent = Utils.findRequiredViewAsType(source, R.id.tab_child_prevent, "field 'tabChildPrevent'", TextView.class);
    target.indicator2 = Utils.findRequiredView(source, R.id.indicator2, "field 'indicator2'");
    target.rltTab = Utils.findRequiredViewAsType(source, R.id.rlt_tab, "field 'rltTab'", RelativeLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from running on cleared bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.menuText = null;
    target.ivTelIcon = null;
    target.tabOurPower = null;
    target.indicator1 = null;
    target.rltOurPower = null;
    target.tabChildPrevent = null;
    target.indicator2 = null;
    target.rltTab = null;
    target.fragmentContainer = null;
    target.ibtnBack = null;

    // Dropping the target also makes any later unbind call hit the guard above.
    this.target = null;
  }
}
