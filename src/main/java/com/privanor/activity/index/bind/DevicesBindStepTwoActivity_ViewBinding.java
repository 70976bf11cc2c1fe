/*
 * Binds the step-two screen's views to fields on the target activity and sends clicks on twelve of
 * them to its single onClick(View). The constructor finds each view in source by id, casts it to
 * the field's type, and remembers every clickable view privately so unbind can remove its
 * listener. The screen binds ten relation text views, but only relation_1 to relation_9 are
 * clickable. The other fields, such as the title, the hints and the layouts, are only assigned.
 * Construction must happen on the UI thread before the target reads any field. unbind may run once
 * and leaves all fields null.
 */
package com.privanor.activity.index.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pingantong.main.R;

public class DevicesBindStepTwoActivity_ViewBinding<T extends DevicesBindStepTwoActivity> implements Unbinder {
  /**
   * Kept until unbind, and also marks whether unbinding has happened, because unbind throws once
   * it is null.
   */
  protected T target;

  /**
   * There is one private reference per clickable view, twelve in all, and unbind clears each of
   * them after removing its listener.
   */
  private View viewIbtnBack;

  private View viewRelation1;

  private View viewRelation2;

  private View viewRelation3;

  private View viewRelation4;

  private View viewRelation5;

  private View viewRelation6;

  private View viewRelation7;

  private View viewRelation8;

  private View viewRelation9;

  private View viewBtnSubmit;

  private View viewImage;

  @UiThread
  public DevicesBindStepTwoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field if the layout has no such id,
    // and castView throws if the view is not an ImageButton, so layout mismatches surface here
    // rather than on first use.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    // These listeners share one debounce flag, so a click arriving before the previous one is
    // handled is ignored. All of them call the same onClick, which has to tell views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title, menu button, menu text and the plain fields that follow are only assigned and get
    // no listener, so this class does not forward clicks on them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ibtnMenu = Utils.findRequiredViewAsType(source, R.id.ibtn_menu, "field 'ibtnMenu'", ImageButton.class);
    target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
    target.deviceTypeName = Utils.findRequiredViewAsType(source, R.id.device_type_name, "field 'deviceTypeName'", TextView.class);
    target.bindDeviceId = Utils.findRequiredViewAsType(source, R.id.bind_device_id, "field 'bindDeviceId'", TextView.class);
    target.nicknameLine = Utils.findRequiredViewAsType(source, R.id.nickname_line, "field 'nicknameLine'", LinearLayout.class);
    target.bindDevice2dcodeValue = Utils.findRequiredViewAsType(source, R.id.bind_device_2dcode_value, "field 'bindDevice2dcodeValue'", EditText.class);
    target.relationLine1 = Utils.findRequiredViewAsType(source, R.id.relation_line1, "field 'relationLine1'", LinearLayout.class);
    // relation_1 to relation_9 are each wired the same way: found, cast to TextView, remembered
    // for unbind, and forwarded to onClick.
    view = Utils.findRequiredView(source, R.id.relation_1, "field 'relation1' and method 'onClick'");
    target.relation1 = Utils.castView(view, R.id.relation_1, "field 'relation1'", TextView.class);
    viewRelation1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relation_2, "field 'relation2' and method 'onClick'");
    target.relation2 = Utils.castView(view, R.id.relation_2, "field 'relation2'", TextView.class);
    viewRelation2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relation_3, "field 'relation3' and method 'onClick'");
    target.relation3 = Utils.castView(view, R.id.relation_3, "field 'relation3'", TextView.class);
    viewRelation3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relation_4, "field 'relation4' and method 'onClick'");
    target.relation4 = Utils.castView(view, R.id.relation_4, "field 'relation4'", TextView.class);
    viewRelation4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relation_5, "field 'relation5' and method 'onClick'");
    target.relation5 = Utils.castView(view, R.id.relation_5, "field 'relation5'", TextView.class);
    viewRelation5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relationLine2 = Utils.findRequiredViewAsType(source, R.id.relation_line2, "field 'relationLine2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.relation_6, "field 'relation6' and method 'onClick'");
    target.relation6 = Utils.castView(view, R.id.relation_6, "field 'relation6'", TextView.class);
    viewRelation6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relation_7, "field 'relation7' and method 'onClick'");
    target.relation7 = Utils.castView(view, R.id.relation_7, "field 'relation7'", TextView.class);
    viewRelation7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relation_8, "field 'relation8' and method 'onClick'");
    target.relation8 = Utils.castView(view, R.id.relation_8, "field 'relation8'", TextView.class);
    viewRelation8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relation_9, "field 'relation9' and method 'onClick'");
    target.relation9 = Utils.castView(view, R.id.relation_9, "field 'relation9'", TextView.class);
    viewRelation9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // relation_10 is bound as a field only and gets no listener, unlike relation_1 to relation_9,
    // so this class forwards no clicks from it.
    target.relation10 = Utils.findRequiredViewAsType(source, R.id.relation_10, "field 'relation10'", TextView.class);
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
    target.relationHint = Utils.findRequiredViewAsType(source, R.id.relation_hint, "field 'relationHint'", TextView.class);
    target.imageHint = Utils.findRequiredViewAsType(source, R.id.image_hint, "field 'imageHint'", TextView.class);
    // The image block layout is only assigned, while the image inside the binding order below is
    // the last clickable view.
    target.imageblock = Utils.findRequiredViewAsType(source, R.id.imageblock, "field 'imageblock'", RelativeLayout.class);
    // The image is cast to ImageView for the field and also forwards its clicks to onClick.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    viewImage = view;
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
    // A second unbind call fails here, since this.target is cleared only at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Every field set in the constructor is nulled here, twenty-six in all, including the ones
    // that never had a listener.
    target.ibtnBack = null;
    target.tvTitle = null;
    target.ibtnMenu = null;
    target.menuText = null;
    target.deviceTypeName = null;
    target.bindDeviceId = null;
    target.nicknameLine = null;
    target.bindDevice2dcodeValue = null;
    target.relationLine1 = null;
    target.relation1 = null;
    target.relation2 = null;
    target.relation3 = null;
    target.relation4 = null;
    target.relation5 = null;
    target.relationLine2 = null;
    target.relation6 = null;
    target.relation7 = null;
    target.relation8 = null;
    target.relation9 = null;
    target.relation10 = null;
    target.btnSubmit = null;
    target.inputline = null;
    target.relationHint = null;
    target.imageHint = null;
    target.imageblock = null;
    target.image = null;

    // Removing listeners drops the anonymous listeners, each of which captures the target
    // activity, from the twelve clickable views.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewRelation1.setOnClickListener(null);
    viewRelation1 = null;
    viewRelation2.setOnClickListener(null);
    viewRelation2 = null;
    viewRelation3.setOnClickListener(null);
    viewRelation3 = null;
    viewRelation4.setOnClickListener(null);
    viewRelation4 = null;
    viewRelation5.setOnClickListener(null);
    viewRelation5 = null;
    viewRelation6.setOnClickListener(null);
    viewRelation6 = null;
    viewRelation7.setOnClickListener(null);
    viewRelation7 = null;
    viewRelation8.setOnClickListener(null);
    viewRelation8 = null;
    viewRelation9.setOnClickListener(null);
    viewRelation9 = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewImage.setOnClickListener(null);
    viewImage = null;

    // Cleared last so that a repeated call hits the guard above.
    this.target = null;
  }
}
