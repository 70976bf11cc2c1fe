/*
 * Binds the two views of a OneButtonDialog from an inflated view and clears them again. The
 * constructor writes the cancel image and the sure text into the target's fields, and unbind()
 * sets both back to null.
 */
package com.privanor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pingantong.main.R;

public class OneButtonDialog_ViewBinding<T extends OneButtonDialog> implements Unbinder {
  protected T target;

  @UiThread
  public OneButtonDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind() the target is null, so a second call throws here instead of
    // touching a released dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cancel = null;
    target.sure = null;

    this.target = null;
  }
}
