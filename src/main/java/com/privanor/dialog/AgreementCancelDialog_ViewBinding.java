/*
 * ButterKnife binder that looks up the reject and agree views in the source view. It assigns them
 * straight into the dialog's package-visible fields and fails if either is missing or not a
 * TextView. unbind clears both fields and can succeed only once.
 */
package com.privanor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class AgreementCancelDialog_ViewBinding<T extends AgreementCancelDialog> implements Unbinder {
  protected T target;

  @UiThread
  public AgreementCancelDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.reject = Utils.findRequiredViewAsType(source, R.id.reject, "field 'reject'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reject = null;
    target.agree = null;

    this.target = null;
  }
}
