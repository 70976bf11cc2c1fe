/*
 * Binds the grid view, back button and title of an OldCareActivity from a root view, and clears
 * the three fields in unbind(). Calling unbind() a second time throws, because target is then
 * null.
 */
package com.privanor.activity.index.oldcare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pingantong.main.R;

public class OldCareActivity_ViewBinding<T extends OldCareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OldCareActivity_ViewBinding(final T target, View source) {
    // Every lookup below is required, so a layout without one of these ids fails here.
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.gridview = null;
    target.ibtnBack = null;
    target.tvTitle = null;

    this.target = null;
  }
}
