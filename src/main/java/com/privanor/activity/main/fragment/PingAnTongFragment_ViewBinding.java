/*
 * Connects the fields of a PingAnTongFragment to views found by id inside a given root view, and
 * sends clicks on five of those views to the fragment's onViewClicked methods. The constructor
 * does every lookup and sets up every listener at once, and unbind later undoes that work, so
 * unbind must come after it. Each clickable view is also kept in its own private field so that
 * unbind can detach its listener, while the other views are stored only on the fragment. After
 * unbind the binding holds no target, so a second unbind throws instead of clearing twice.
 */
package com.privanor.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.privanor.view.MaterialBadgeTextView;
import com.privanor.view.MyHorizontalNavigationBar;
import com.pingantong.main.R;

/**
 * The type parameter lets one binding serve PingAnTongFragment or a subclass, because every field
 * and both onViewClicked overloads are reached through T.
 */
public class PingAnTongFragment_ViewBinding<T extends PingAnTongFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value here marks the bindings
   * as already released.
   */
  protected T target;

  /**
   * Holds the logo view only so that unbind can remove its click listener; the four view fields
   * below serve the same purpose for their views.
   */
  private View view7f0903c7;

  private View view7f090143;

  private View view7f09028a;

  private View view7f09023a;

  private View view7f0903f7;

  /**
   * Every lookup is required: a missing id makes Utils throw with the quoted field description,
   * and a view of the wrong class fails at the cast, so the layout must contain all the listed ids
   * with matching widget types.
   */
  @UiThread
  public PingAnTongFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'iv_logo' and method 'onViewClicked'");
    target.iv_logo = Utils.castView(view, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    view7f0903c7 = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap reaches onViewClicked once; this listener passes the tapped
    // view so the fragment can tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_kefu, "field 'btnKefu' and method 'onViewClicked'");
    target.btnKefu = Utils.castView(view, R.id.btn_kefu, "field 'btnKefu'", Button.class);
    view7f090143 = view;
    // This click calls the no-argument onViewClicked overload, so the fragment gets no view for
    // it; the message icon below works the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    view7f09028a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'onViewClicked'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    view7f09023a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", MyHorizontalNavigationBar.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", MaterialBadgeTextView.class);
    target.selUser = Utils.findRequiredViewAsType(source, R.id.sel_user, "field 'selUser'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.to_sel, "field 'toSel' and method 'onViewClicked'");
    target.toSel = Utils.castView(view, R.id.to_sel, "field 'toSel'", ImageView.class);
    view7f0903f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.weatherImg = Utils.findRequiredViewAsType(source, R.id.weather_img, "field 'weatherImg'", ImageView.class);
    target.weatherText = Utils.findRequiredViewAsType(source, R.id.weather_text, "field 'weatherText'", TextView.class);
    target.weatherTemp = Utils.findRequiredViewAsType(source, R.id.weather_temp, "field 'weatherTemp'", TextView.class);
    target.phoneCall = Utils.findRequiredViewAsType(source, R.id.phone_call, "field 'phoneCall'", ImageButton.class);
    target.getPos = Utils.findRequiredViewAsType(source, R.id.get_pos, "field 'getPos'", ImageButton.class);
    target.toDetail = Utils.findRequiredViewAsType(source, R.id.to_detail, "field 'toDetail'", ImageButton.class);
    target.userDes = Utils.findRequiredViewAsType(source, R.id.user_des, "field 'userDes'", TextView.class);
    target.userDevice = Utils.findRequiredViewAsType(source, R.id.user_device, "field 'userDevice'", TextView.class);
    target.alarmTips = Utils.findRequiredViewAsType(source, R.id.alarm_tips, "field 'alarmTips'", TextView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", ImageView.class);
    target.weatherContext = Utils.findRequiredViewAsType(source, R.id.weather_context, "field 'weatherContext'", RelativeLayout.class);
    target.refreshPos = Utils.findRequiredViewAsType(source, R.id.refresh_pos, "field 'refreshPos'", ImageView.class);
    // The toolbar id comes from the takephoto library's R class rather than the app's, so the
    // layout must include a view that uses that library's id.
    target.toolbar = Utils.findRequiredViewAsType(source, com.jph.takephoto.R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local variable so the null check and all the clearing act on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field lets the fragment drop its view references when its view is destroyed
    // while the fragment object itself lives on.
    target.iv_logo = null;
    target.map = null;
    target.btnKefu = null;
    target.tvBind = null;
    target.ivMsg = null;
    target.navigationBar = null;
    target.notice = null;
    target.selUser = null;
    target.toSel = null;
    target.weatherImg = null;
    target.weatherText = null;
    target.weatherTemp = null;
    target.phoneCall = null;
    target.getPos = null;
    target.toDetail = null;
    target.userDes = null;
    target.userDevice = null;
    target.alarmTips = null;
    target.userImg = null;
    target.weatherContext = null;
    target.refreshPos = null;
    target.toolbar = null;

    // Listeners are removed because each anonymous listener captures the target; leaving them in
    // place would keep the fragment reachable from the old views.
    view7f0903c7.setOnClickListener(null);
    view7f0903c7 = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
    view7f09028a.setOnClickListener(null);
    view7f09028a = null;
    view7f09023a.setOnClickListener(null);
    view7f09023a = null;
    view7f0903f7.setOnClickListener(null);
    view7f0903f7 = null;

    // Cleared last, so a repeated call hits the IllegalStateException above.
    this.target = null;
  }
}
