/*
 * Connects WeatherActivity's annotated fields to the views in its layout and wires the back
 * button's click to onViewClicked. The constructor finds each view by id, casts it to the field's
 * type and assigns it straight into the target. It keeps the back button so its listener can be
 * removed later. unbind reverses all of this once: it nulls every field, detaches the click
 * listener and drops the target, and a second call throws IllegalStateException. WeatherActivity
 * holds the instance as its Unbinder and calls unbind from onDestroy.
 */
package com.privanor.activity.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class WeatherActivity_ViewBinding<T extends WeatherActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind; a null here is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View view2131296716;

  @UiThread
  public WeatherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    // castView checks the found view against ImageButton; the description string is what appears
    // in the error when the id belongs to a different view type.
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    view2131296716 = view;
    // DebouncingOnClickListener drops rapid repeated taps. Each click it lets through goes to
    // onViewClicked with the tapped view, whose id the activity's switch then checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining fields are lookups only, with no listeners; findRequiredViewAsType does the
    // lookup and the cast in one call.
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.weather = Utils.findRequiredViewAsType(source, R.id.weather, "field 'weather'", TextView.class);
    target.weatherPic = Utils.findRequiredViewAsType(source, R.id.weather_pic, "field 'weatherPic'", ImageView.class);
    target.temper = Utils.findRequiredViewAsType(source, R.id.temper, "field 'temper'", TextView.class);
    target.todayTemp = Utils.findRequiredViewAsType(source, R.id.today_temp, "field 'todayTemp'", TextView.class);
    target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
    target.todayWeek = Utils.findRequiredViewAsType(source, R.id.today_week, "field 'todayWeek'", TextView.class);
    target.windDirection = Utils.findRequiredViewAsType(source, R.id.wind_direction, "field 'windDirection'", TextView.class);
    target.windPower = Utils.findRequiredViewAsType(source, R.id.wind_power, "field 'windPower'", TextView.class);
    target.humidity = Utils.findRequiredViewAsType(source, R.id.humidity, "field 'humidity'", TextView.class);
    target.foreDate1 = Utils.findRequiredViewAsType(source, R.id.forecast_date1, "field 'foreDate1'", TextView.class);
    target.foreDate2 = Utils.findRequiredViewAsType(source, R.id.forecast_date2, "field 'foreDate2'", TextView.class);
    target.foreDate3 = Utils.findRequiredViewAsType(source, R.id.forecast_date3, "field 'foreDate3'", TextView.class);
    target.foreWeatherPic1 = Utils.findRequiredViewAsType(source, R.id.forecast_weather_pic1, "field 'foreWeatherPic1'", ImageView.class);
    target.foreWeatherPic2 = Utils.findRequiredViewAsType(source, R.id.forecast_weather_pic2, "field 'foreWeatherPic2'", ImageView.class);
    target.foreWeatherPic3 = Utils.findRequiredViewAsType(source, R.id.forecast_weather_pic3, "field 'foreWeatherPic3'", ImageView.class);
    target.foreWeather1 = Utils.findRequiredViewAsType(source, R.id.forecast_weather1, "field 'foreWeather1'", TextView.class);
    target.foreWeather2 = Utils.findRequiredViewAsType(source, R.id.forecast_weather2, "field 'foreWeather2'", TextView.class);
    target.foreWeather3 = Utils.findRequiredViewAsType(source, R.id.forecast_weather3, "field 'foreWeather3'", TextView.class);
    target.foreWeatherHint1 = Utils.findRequiredViewAsType(source, R.id.forecast_weather_hint1, "field 'foreWeatherHint1'", TextView.class);
    target.foreWeatherHint2 = Utils.findRequiredViewAsType(source, R.id.forecast_weather_hint2, "field 'foreWeatherHint2'", TextView.class);
    target.foreWeatherHint3 = Utils.findRequiredViewAsType(source, R.id.forecast_weather_hint3, "field 'foreWeatherHint3'", TextView.class);
    target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'nodataView'", RelativeLayout.class);
    target.weatherContent = Utils.findRequiredViewAsType(source, R.id.weather_content, "field 'weatherContent'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copied into a local so the null check and all the field resets use the same reference.
    T target = this.target;
    // Guards against a second unbind, because the first call sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the views of the destroyed layout.
    target.ibtnBack = null;
    target.city = null;
    target.weather = null;
    target.weatherPic = null;
    target.temper = null;
    target.todayTemp = null;
    target.today = null;
    target.todayWeek = null;
    target.windDirection = null;
    target.windPower = null;
    target.humidity = null;
    target.foreDate1 = null;
    target.foreDate2 = null;
    target.foreDate3 = null;
    target.foreWeatherPic1 = null;
    target.foreWeatherPic2 = null;
    target.foreWeatherPic3 = null;
    target.foreWeather1 = null;
    target.foreWeather2 = null;
    target.foreWeather3 = null;
    target.foreWeatherHint1 = null;
    target.foreWeatherHint2 = null;
    target.foreWeatherHint3 = null;
    target.nodataView = null;
    target.weatherContent = null;

    // The listener is removed before the reference is dropped; otherwise the button would keep the
    // listener, and through it the target.
    view2131296716.setOnClickListener(null);
    view2131296716 = null;

    this.target = null;
  }
}
