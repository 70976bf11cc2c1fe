/*
 * ButterKnife binder for AgreementDialog. It finds eight views by id in the source view and
 * assigns them to the dialog's package-visible fields, each type-checked and required. unbind
 * nulls every one of them and can succeed only once.
 */
package com.privanor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privanor.view.TextScroll;
import com.pingantong.main.R;

public class AgreementDialog_ViewBinding<T extends AgreementDialog> implements Unbinder {
  protected T target;

  /**
   * Each lookup passes the field name so a missing or wrongly typed view can be reported by name.
   * Binding fails on the first such view, so later fields stay unset.
   */
  @UiThread
  public AgreementDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.agreementText, "field 'textView'", TextView.class);
    target.ptextView = Utils.findRequiredViewAsType(source, R.id.privacyText, "field 'ptextView'", TextView.class);
    target.otextView = Utils.findRequiredViewAsType(source, R.id.onwInfoText, "field 'otextView'", TextView.class);
    target.ttextView = Utils.findRequiredViewAsType(source, R.id.thirdListText, "field 'ttextView'", TextView.class);
    target.reject = Utils.findRequiredViewAsType(source, R.id.reject, "field 'reject'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", TextView.class);
    target.commitBox = Utils.findRequiredViewAsType(source, R.id.commit_box, "field 'commitBox'", LinearLayout.class);
    target.commentScroll = Utils.findRequiredViewAsType(source, R.id.comment_scroll, "field 'commentScroll'", TextScroll.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;
    target.ptextView = null;
    target.otextView = null;
    target.ttextView = null;
    target.reject = null;
    target.agree = null;
    target.commitBox = null;
    target.commentScroll = null;

    // Dropping the target reference also releases the dialog to garbage collection from this
    // binder's side.
    this.target = null;
  }
}
