/*
 * Puts one weather row into the cache table, keyed by "weatherLive" and holding a LocalWeatherLive
 * as fastjson JSON, then opens the screen. It checks that the city, weather, temperature, wind
 * direction and humidity are shown from that row, including the suffixes the screen adds.
 */
package com.privanor.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.weather.LocalWeatherLive;
import com.pingantong.main.R;
import com.privanor.base.BaseApplication;
import com.privanor.entity.NetCacheBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Weather: the position and the weather come from the map SDK's cloud look-ups, which have no network here, so the
 * screen shows the weather it kept from its last good look-up.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Test
    public void withoutTheCloudTheScreenShowsTheWeatherItKept() throws Exception {
        // Every field is set as a string; wind power is stored but not asserted.
        LocalWeatherLive kept = new LocalWeatherLive();
        kept.setCity("广州市");
        kept.setWeather("多云");
        kept.setTemperature("26");
        kept.setWindDirection("东南");
        kept.setWindPower("3");
        kept.setHumidity("70");
        NetCacheBean row = new NetCacheBean();
        // The operate value is the key the cached row is stored under.
        row.setOperate("weatherLive");
        row.setJson(JSON.toJSONString(kept));
        BaseApplication.getDaoInstant().getNetCacheBeanDao().insert(row);

        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Thirty rounds of idling with 10 ms sleeps give background work about 300 ms to post
        // back. With no condition to stop early, slower loading shows up as failed asserts.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("广州市", text(weather, R.id.city));
        assertEquals("多云", text(weather, R.id.weather));
        // The screen adds suffixes: "26" is shown as "26°", "东南" as "东南风" and "70" as "70%".
        assertEquals("26°", text(weather, R.id.temper));
        assertEquals("东南风", text(weather, R.id.wind_direction));
        assertEquals("70%", text(weather, R.id.humidity));
    }

    private static String text(WeatherActivity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
