/*
 * Binds the step-one binding screen's views to fields on the target activity and sends clicks on
 * six of them to its single onClick(View). The constructor finds each view in source by id, casts
 * it for the field, and keeps a private reference to every clickable view so unbind can detach its
 * listener later. Construction must run on the UI thread before the target uses the fields. unbind
 * undoes everything once, leaving every bound field null.
 */
package com.privanor.activity.index.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pingantong.main.R;

public class DevicesBindStepOneActivity_ViewBinding<T extends DevicesBindStepOneActivity> implements Unbinder {
  /**
   * Kept until unbind, and also marks whether unbinding has happened, since unbind throws once it
   * is null.
   */
  protected T target;

  /**
   * Only clickable views get a private reference, so unbind can still reach their listeners after
   * the target's fields are nulled.
   */
  private View viewIbtnMenu;

  private View viewBindDeviceScan2dcode;

  private View viewBtnSubmit;

  private View viewMore;

  private View viewIbtnBack;

  private View viewTvBindDeviceHelp;

  @UiThread
  public DevicesBindStepOneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the layout lacks this
    // id, and castView throws likewise if the view has the wrong type, so a layout change fails at
    // bind time.
    view = Utils.findRequiredView(source, R.id.ibtn_menu, "field 'ibtnMenu' and method 'onClick'");
    target.ibtnMenu = Utils.castView(view, R.id.ibtn_menu, "field 'ibtnMenu'", ImageButton.class);
    viewIbtnMenu = view;
    // Debouncing listeners share one flag across all bound views, so a second click that arrives
    // before the first is handled is dropped. Every clickable view forwards to the same onClick,
    // which must branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.bindDeviceId = Utils.findRequiredViewAsType(source, R.id.bind_device_id, "field 'bindDeviceId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_device_scan_2dcode, "field 'bindDeviceScan2dcode' and method 'onClick'");
    target.bindDeviceScan2dcode = Utils.castView(view, R.id.bind_device_scan_2dcode, "field 'bindDeviceScan2dcode'", TextView.class);
    viewBindDeviceScan2dcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bindDevice2dcodeValue = Utils.findRequiredViewAsType(source, R.id.bind_device_2dcode_value, "field 'bindDevice2dcodeValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inputline = Utils.findRequiredViewAsType(source, R.id.inputline, "field 'inputline'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The help text is clickable but has no field on the target, so only the private reference
    // records it.
    view = Utils.findRequiredView(source, R.id.tv_bind_device_help, "method 'onClick'");
    viewTvBindDeviceHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because this.target is cleared only at the very end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ibtnMenu = null;
    target.tvTitle = null;
    target.bindDeviceId = null;
    target.bindDeviceScan2dcode = null;
    target.bindDevice2dcodeValue = null;
    target.btnSubmit = null;
    target.inputline = null;
    target.more = null;
    target.ibtnBack = null;

    // Removing the listeners matters because each anonymous listener captures the target activity
    // and would otherwise keep it reachable from the views.
    viewIbtnMenu.setOnClickListener(null);
    viewIbtnMenu = null;
    viewBindDeviceScan2dcode.setOnClickListener(null);
    viewBindDeviceScan2dcode = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewTvBindDeviceHelp.setOnClickListener(null);
    viewTvBindDeviceHelp = null;

    // Cleared last so that a later call hits the guard above.
    this.target = null;
  }
}
