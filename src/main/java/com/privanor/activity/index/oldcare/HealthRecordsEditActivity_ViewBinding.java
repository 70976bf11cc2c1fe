/*
 * Fills the back button, title, menu text, recycler view and refresh layout fields of a
 * HealthRecordsEditActivity from a root view. Each lookup fails at once if its id is missing or
 * has the wrong view type. unbind() clears all five and the target, and may run only once.
 */
package com.privanor.activity.index.oldcare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HealthRecordsEditActivity_ViewBinding<T extends HealthRecordsEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HealthRecordsEditActivity_ViewBinding(final T target, View source) {
    // Held so that unbind() can null the same activity's fields later.
    this.target = target;

    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ibtnBack = null;
    target.tvTitle = null;
    target.menuText = null;
    target.recyclerview = null;
    target.refreshlayout = null;

    this.target = null;
  }
}
