package com.privanor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pingantong.main.R;

public class BindGuideDialog_ViewBinding<T extends BindGuideDialog> implements Unbinder {
  protected T target;

  private View viewClose;

  @UiThread
  public BindGuideDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.lyMyinfoChangeaddress = Utils.findRequiredViewAsType(source, R.id.ly_myinfo_changeaddress, "field 'lyMyinfoChangeaddress'", LinearLayout.class);
    target.rgp = Utils.findRequiredViewAsType(source, R.id.rgp, "field 'rgp'", RadioGroup.class);
    target.rbtn1 = Utils.findRequiredViewAsType(source, R.id.rbtn_1, "field 'rbtn1'", RadioButton.class);
    target.rbtn2 = Utils.findRequiredViewAsType(source, R.id.rbtn_2, "field 'rbtn2'", RadioButton.class);
    target.rbtn3 = Utils.findRequiredViewAsType(source, R.id.rbtn_3, "field 'rbtn3'", RadioButton.class);
    target.rbtn4 = Utils.findRequiredViewAsType(source, R.id.rbtn_4, "field 'rbtn4'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", View.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.viewPager = null;
    target.lyMyinfoChangeaddress = null;
    target.rgp = null;
    target.rbtn1 = null;
    target.rbtn2 = null;
    target.rbtn3 = null;
    target.rbtn4 = null;
    target.close = null;

    viewClose.setOnClickListener(null);
    viewClose = null;

    this.target = null;
  }
}
