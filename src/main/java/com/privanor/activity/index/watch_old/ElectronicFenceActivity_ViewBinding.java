/*
 * Looks up six views of an ElectronicFenceActivity layout by id, including the map, and stores
 * them in the activity's fields; unbind clears them again. The constructor expects source to
 * already contain the inflated layout, and unbind may run only once per binding.
 */
package com.privanor.activity.index.watch_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.amap.api.maps.MapView;
import com.pingantong.main.R;

public class ElectronicFenceActivity_ViewBinding<T extends ElectronicFenceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ElectronicFenceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and the quoted
    // field name goes into the error message.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
    target.ibtnMenu = Utils.findRequiredViewAsType(source, R.id.ibtn_menu, "field 'ibtnMenu'", ImageButton.class);
    target.rltFootRecord = Utils.findRequiredViewAsType(source, R.id.rlt_foot_record, "field 'rltFootRecord'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.map = null;
    target.ibtnBack = null;
    target.menuText = null;
    target.ibtnMenu = null;
    target.rltFootRecord = null;
    target.tvTitle = null;

    // Dropping target lets the activity be collected even while this binding object is still
    // referenced.
    this.target = null;
  }
}
