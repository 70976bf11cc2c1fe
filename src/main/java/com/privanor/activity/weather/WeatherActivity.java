/*
 * Shows live weather and a short forecast for the device's city. On creation it first renders any
 * live and forecast results cached as JSON in the NetCacheBean table. It then takes a single
 * location fix and starts two asynchronous weather searches for that city, falling back to a fixed
 * city name when locating fails. Each search result is written back to the cache and rendered into
 * the bound views, so a later launch can show it before the network answers. The bind field also
 * marks whether the activity is alive: onDestroy clears it, and the search callbacks drop results
 * once it is null.
 */
package com.privanor.activity.weather;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.constants.WeatherEnum;
import com.privanor.constants.WeekEnum;
import com.privanor.entity.NetCacheBean;
import com.privanor.util.UmengUtil;
import com.example.greendao.dao.NetCacheBeanDao;
import com.pingantong.main.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Registered as the listener of both WeatherSearch instances, so live and forecast results arrive
 * through the two callbacks below.
 */
public class WeatherActivity extends BaseActivity implements WeatherSearch.OnWeatherSearchListener {

    private Unbinder bind;
    /**
     * The view fields are package-private because WeatherActivity_ViewBinding, in the same
     * package, assigns them directly.
     */
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.city)//城市
            TextView city;
    @BindView(R.id.weather)//天气
            TextView weather;
    @BindView(R.id.weather_pic)//天气图标
            ImageView weatherPic;
    @BindView(R.id.temper)//实时气温
            TextView temper;
    @BindView(R.id.today_temp)//今日气温
            TextView todayTemp;
    @BindView(R.id.today)//今天
            TextView today;
    @BindView(R.id.today_week)//星期几
            TextView todayWeek;

    @BindView(R.id.wind_direction)//风向
            TextView windDirection;
    @BindView(R.id.wind_power)//风力
            TextView windPower;
    @BindView(R.id.humidity)//湿度
            TextView humidity;

    @BindView(R.id.forecast_date1)//第一天日期
            TextView foreDate1;
    @BindView(R.id.forecast_date2)//第二天日期
            TextView foreDate2;
    @BindView(R.id.forecast_date3)//第三天日期
            TextView foreDate3;
    @BindView(R.id.forecast_weather_pic1)//第一天图标
            ImageView foreWeatherPic1;
    @BindView(R.id.forecast_weather_pic2)//第二天图标
            ImageView foreWeatherPic2;
    @BindView(R.id.forecast_weather_pic3)//第三天图标
            ImageView foreWeatherPic3;
    @BindView(R.id.forecast_weather1)//第一天温度
            TextView foreWeather1;
    @BindView(R.id.forecast_weather2)//第二天温度
            TextView foreWeather2;
    @BindView(R.id.forecast_weather3)//第三天温度
            TextView foreWeather3;
    @BindView(R.id.forecast_weather_hint1)//第一天天气描述
            TextView foreWeatherHint1;
    @BindView(R.id.forecast_weather_hint2)//第二天天气描述
            TextView foreWeatherHint2;
    @BindView(R.id.forecast_weather_hint3)//第三天天气描述
            TextView foreWeatherHint3;

    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;//异常
    @BindView(R.id.weather_content)
    LinearLayout weatherContent;//正常

    /**
     * Obtained while the activity object is being constructed, so the application's DAO session
     * must already exist by then; saveCache and getCache both use it.
     */
    private NetCacheBeanDao dao = BaseApplication.getDaoInstant().getNetCacheBeanDao();//数据库
    /**
     * Read from the params_service extra, so it is null when the extra is absent; it is passed to
     * UmengUtil on every resume.
     */
    private String serviceType;

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;//高德定位
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        bind = ButterKnife.bind(this);
        serviceType = getIntent().getStringExtra("params_service");//服务名称,用于统计
        // initTitle and initLocation both touch bound views, so they must run after
        // ButterKnife.bind.
        initTitle();
        initLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * The city TextView serves as the title, so it is made visible here; its text comes later from
     * the live weather result.
     */
    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        city.setVisibility(View.VISIBLE);
        city.setTextSize(18);
    }

    /**
     * Starts two independent searches for the same city, one live and one forecast, each with its
     * own WeatherSearch. They can finish in either order, and each callback renders only its own
     * part of the screen.
     */
    private void queryWeather(String location) {
        //天气
        WeatherSearchQuery mquery = new WeatherSearchQuery(location,
                WeatherSearchQuery.WEATHER_TYPE_LIVE);//实况天气
        //预告
        WeatherSearchQuery forecastQuery = new WeatherSearchQuery(location,
                WeatherSearchQuery.WEATHER_TYPE_FORECAST);//预测天气

        WeatherSearch weatherLiveSearch = new WeatherSearch(this);
        weatherLiveSearch.setOnWeatherSearchListener(this);
        weatherLiveSearch.setQuery(mquery);
        weatherLiveSearch.searchWeatherAsyn(); //异步搜索

        WeatherSearch weatherForecastSearch = new WeatherSearch(this);
        weatherForecastSearch.setOnWeatherSearchListener(this);
        weatherForecastSearch.setQuery(forecastQuery);
        weatherForecastSearch.searchWeatherAsyn();
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int i) {
        // Only result code 1000 is handled; any other code leaves the cached or previous values on
        // screen. A null bind means onDestroy has run and the views are gone.
        if (i == 1000 && bind != null) {
            LocalWeatherLive weatherlive = localWeatherLiveResult.getLiveResult();
            setWeatherLive(weatherlive);
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {
        // Same guard as the live callback: other result codes are ignored, and results arriving
        // after onDestroy are dropped.
        if (i == 1000 && bind != null) {
            LocalWeatherForecast forecastResult = localWeatherForecastResult.getForecastResult();
            setWeatherForecast(forecastResult);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears every view field and the back-button listener. bind is then nulled so that
        // late weather callbacks see the activity as destroyed.
        bind.unbind();
        bind = null;
        destroyLocation();
    }

    @OnClick(R.id.ibtn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
        }
    }

    /**
     * Both failure cases, a null location or a non-zero error code, fall back to searching the
     * fixed city name, so the screen still gets weather data.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // 定位成功回调信息，设置相关消息
                    String mCity = amapLocation.getCity();
                    queryWeather(mCity);
                } else {
                    queryWeather("广州");
                }
            } else {
                queryWeather("广州");
            }
            // Runs on every outcome, including both fallback paths, so a location result triggers
            // one pair of searches before the client is stopped.
            stopLocation();//定位一次就停止
        }
    };

    private void initLocation() {
        //初始化定位
        String cacheForecast = getCache("weatherLive");
        // StringUtils.isEmpty treats both null and the empty string that getCache returns for a
        // missing key as no cache, so a first launch goes straight to locating.
        if (!StringUtils.isEmpty(cacheForecast)) {
            LocalWeatherLive weatherLive = JSON.parseObject(cacheForecast, LocalWeatherLive.class);
            // Rendering from cache also writes the same JSON back, through the saveCache call
            // inside setWeatherLive.
            setWeatherLive(weatherLive);
        }

        String cacheToday = getCache("weatherForecast");
        if (!StringUtils.isEmpty(cacheToday)) {
            LocalWeatherForecast weatherForeca = JSON.parseObject(cacheToday, LocalWeatherForecast.class);
            setWeatherForecast(weatherForeca);
        }
        //初始化client
        locationClient = new AMapLocationClient(BaseApplication.getInstances().getApplicationContext());
        // The client and its options are kept in fields so that the listener can stop the client
        // and onDestroy can destroy it.
        locationOption = getLocationClientOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // The fix arrives asynchronously in locationListener, which is what starts the weather
        // searches.
        startLocation();
    }

    private AMapLocationClientOption getLocationClientOption() {

        AMapLocationClientOption mOption = new AMapLocationClientOption();
        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
         * 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
         * 设置定位模式为AMapLocationMode.Device_Sensors，仅设备模式。
         */
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for address details with the fix; the listener reads the city name from them
        // through getCity().
        mOption.setNeedAddress(true);
        // Allows the client to answer from a recently cached fix.
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    //开始定位
    private void startLocation() {
        // 启动定位
        locationClient.startLocation();
    }

    // 停止定位
    private void stopLocation() {
        // Called from the listener after its first result; the client object stays alive until
        // destroyLocation.
        locationClient.stopLocation();
    }

    // 销毁定位
    private void destroyLocation() {
        // The null check and the field reset make any later call do nothing once the client has
        // been destroyed.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
        // Both calls repeat every time the screen returns to the foreground, not just after
        // creation.
        UmengUtil.umengSubService(this, serviceType);
    }


    /**
     * Keeps one row per operate key: when a row for the key already exists it is updated,
     * otherwise a new row is inserted with the given JSON.
     */
    private void saveCache(String operate, String json) {
        QueryBuilder<NetCacheBean> cacheQuery = dao.queryBuilder();
        cacheQuery.where(NetCacheBeanDao.Properties.Operate.eq(operate));
        List<NetCacheBean> list = cacheQuery.list();
        //数据库属性
        NetCacheBean bean = new NetCacheBean();
        bean.setOperate(operate);
        bean.setJson(json);

        if (list.size() > 0) {
            //更新数据库
            dao.update(bean);
        } else {
            //插入数据库
            dao.insert(bean);
        }
    }

    /**
     * Returns the JSON of the first row stored under the key, or an empty string when there is
     * none; initLocation treats that as no cache.
     */
    private String getCache(String position) {
        QueryBuilder<NetCacheBean> cacheQuery = dao.queryBuilder();
        cacheQuery.where(NetCacheBeanDao.Properties.Operate.eq(position));
        List<NetCacheBean> list = cacheQuery.list();
        if (list.size() > 0) {
            return list.get(0).getJson();
        } else {
            return "";
        }
    }

    private void setWeatherLive(LocalWeatherLive weatherlive) {
        // Saving happens before rendering, so the cache holds the live result that was last shown.
        saveCache("weatherLive", JSON.toJSONString(weatherlive));
        //城市
        city.setText(weatherlive.getCity());
        // 天气
        weather.setText(weatherlive.getWeather());
        // The icon resource is chosen from the weather description text, so the same string drives
        // both the label and the picture.
        Drawable weatherPicDrawable = mContext.getResources().getDrawable(WeatherEnum.getIconByWeather(weatherlive.getWeather()));
        weatherPic.setBackground(weatherPicDrawable);
        // 实时气温
        temper.setText(weatherlive.getTemperature() + "°");
        // 风向
        windDirection.setText(weatherlive.getWindDirection() + "风");
        // 风力
        windPower.setText(weatherlive.getWindPower() + "级");
        // 湿度
        humidity.setText(weatherlive.getHumidity() + "%");
    }

    /**
     * The first day fills the today row and the next three days fill the forecast slots; index
     * counts only those later days.
     */
    private void setWeatherForecast(LocalWeatherForecast forecastData) {
        saveCache("weatherForecast", JSON.toJSONString(forecastData));
        List<LocalDayWeatherForecast> weatherForecastlist = forecastData.getWeatherForecast();
        if (weatherForecastlist != null) {
            int index = 0;
            for (int i = 0; i < weatherForecastlist.size(); i++) {
                LocalDayWeatherForecast weatherForecast = weatherForecastlist.get(i);
                // getWeek() must hold a digit string, because Integer.parseInt throws
                // NumberFormatException otherwise; WeekEnum turns the number into the shown day
                // name.
                String week = WeekEnum.getNameByCode(Integer.parseInt(weatherForecast.getWeek()));
                // Drops the first five characters, which are the year and its dash in a yyyy-MM-dd
                // value. It then turns the remaining dash into 月 and appends 日, giving MM月dd日.
                String date = weatherForecast.getDate().substring(5).replace("-", "月") + "日";
                if (i == 0) {
                    today.setText(date);
                    todayWeek.setText(week);
                    // Shown as the night temperature first, then the day temperature: night 18 and
                    // day 27 give 18°~27°.
                    todayTemp.setText(weatherForecast.getNightTemp() + "°~" + weatherForecast.getDayTemp() + "°");
                } else {
                    // The icon follows the daytime weather text, and that text also becomes the
                    // slot's hint label.
                    Drawable drawable = mContext.getResources().getDrawable(WeatherEnum.getIconByWeather(weatherForecast.getDayWeather()));
                    if (index == 0) {
                        foreDate1.setText(date);
                        foreWeatherPic1.setBackground(drawable);
                        foreWeather1.setText(weatherForecast.getNightTemp() + "°~" + weatherForecast.getDayTemp() + "°");
                        foreWeatherHint1.setText(weatherForecast.getDayWeather());
                    } else if (index == 1) {
                        foreDate2.setText(date);
                        foreWeatherPic2.setBackground(drawable);
                        foreWeather2.setText(weatherForecast.getNightTemp() + "°~" + weatherForecast.getDayTemp() + "°");
                        foreWeatherHint2.setText(weatherForecast.getDayWeather());
                    } else if (index == 2) {
                        foreDate3.setText(date);
                        foreWeatherPic3.setBackground(drawable);
                        foreWeather3.setText(weatherForecast.getNightTemp() + "°~" + weatherForecast.getDayTemp() + "°");
                        foreWeatherHint3.setText(weatherForecast.getDayWeather());
                    }
                    // With five entries, i=0 fills today and i=1 to 3 fill slots 1 to 3. After
                    // i=3, index reaches 3 and the loop breaks, so the fifth entry is never read.
                    // With fewer entries, the unused slots keep their earlier text.
                    index++;
                    if (index > 2) {
                        break;
                    }
                }
            }
        }
    }

}
