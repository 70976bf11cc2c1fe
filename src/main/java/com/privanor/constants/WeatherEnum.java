/*
 * Pairs weather description texts with drawable icon ids, so the screen can show an icon for a
 * weather string. Every constant carries the same code 1, so a lookup by code can only ever find
 * the first entry. Icons are matched by text in two passes, exact first and then by substring,
 * with the cloudy icon as the default for empty or unmatched text. Several range entries reuse the
 * icon of their lower bound.
 */
package com.privanor.constants;

import com.pingantong.main.R;

import org.apache.commons.lang3.StringUtils;

public enum WeatherEnum {

    /**
     * Codes are all 1 and do not tell entries apart; only the weather text identifies an entry.
     */
    WEATHER_1(1,"晴", R.drawable.fine),
    WEATHER_2(1,"多云",R.drawable.cloudy),
    WEATHER_3(1,"阴",R.drawable.weather_cloud),
    WEATHER_4(1,"阵雨",R.drawable.shower),
    WEATHER_5(1,"雷阵雨",R.drawable.thundershower),
    WEATHER_6(1,"雷阵雨并伴有冰雹",R.drawable.rainclipice),
    WEATHER_7(1,"雨夹雪",R.drawable.sleet),
    WEATHER_8(1,"小雨",R.drawable.lightrain),
    WEATHER_9(1,"中雨",R.drawable.moderaterain),
    WEATHER_10(1,"大雨",R.drawable.heavyrain),
    WEATHER_11(1,"暴雨",R.drawable.torrentialrain),
    WEATHER_12(1,"大暴雨",R.drawable.downpour),
    WEATHER_13(1,"特大暴雨",R.drawable.heavyrainfall),
    WEATHER_14(1,"阵雪",R.drawable.snowshower),
    WEATHER_15(1,"小雪",R.drawable.lightsnow),
    WEATHER_16(1,"中雪",R.drawable.moderatesnow),
    WEATHER_17(1,"大雪",R.drawable.heavysnow),
    WEATHER_18(1,"暴雪",R.drawable.blizzard),
    WEATHER_19(1,"雾",R.drawable.fog),
    WEATHER_20(1,"冻雨",R.drawable.icerain),
    WEATHER_21(1,"沙尘暴",R.drawable.sandstorm),
    WEATHER_22(1,"小雨-中雨",R.drawable.lightrain),
    WEATHER_23(1,"中雨-大雨",R.drawable.moderaterain),
    WEATHER_24(1,"大雨-暴雨",R.drawable.heavyrain),
    WEATHER_25(1,"暴雨-大暴雨",R.drawable.torrentialrain),
    WEATHER_26(1,"大暴雨-特大暴雨",R.drawable.downpour),
    WEATHER_27(1,"小雪-中雪",R.drawable.lightsnow),
    WEATHER_28(1,"中雪-大雪",R.drawable.moderatesnow),
    WEATHER_29(1,"大雪-暴雪",R.drawable.heavysnow),
    WEATHER_30(1,"浮尘",R.drawable.flyash),
    WEATHER_31(1,"扬沙",R.drawable.blowingsand),
    WEATHER_32(1,"强沙尘暴",R.drawable.strongsandstorm),
    WEATHER_33(1,"飑",R.drawable.squall),
    WEATHER_34(1,"龙卷风",R.drawable.tornado),
    WEATHER_35(1,"弱高吹雪",R.drawable.weakhighblowingsnow),
    WEATHER_36(1,"轻霾",R.drawable.lighthaze),
    WEATHER_37(1,"霾",R.drawable.haze);

    int code;
    String weather;
    int icon;

    WeatherEnum(int code, String weather, int icon) {
        this.code = code;
        this.weather = weather;
        this.icon = icon;
    }

    public int getCode() {
        return code;
    }

    public String getWeather() {
        return weather;
    }

    /**
     * Because every code is 1, an input of 1 always returns WEATHER_1's text, and any other code
     * returns an empty string.
     */
    public static String getWeatherByCode(int code) {
        for (WeatherEnum we:WeatherEnum.values()) {
            if(we.code == code) {
                return we.weather;
            }
        }
        return "";
    }

    /**
     * StringUtils.isEmpty treats both null and "" as empty, so neither input reaches the loops.
     */
    public static int getIconByWeather(String weather) {
        if(StringUtils.isEmpty(weather)) {
            return WEATHER_2.icon;
        }
        // Exact matches must run first. For "霾", WEATHER_36 "轻霾" comes earlier and contains it, so
        // a substring-only search would return the light-haze icon instead of WEATHER_37's haze
        // icon.
        for (WeatherEnum we:WeatherEnum.values()) {
            if(we.weather.equals(weather)) {
                return we.icon;
            }
        }
        // Fallback pass that checks whether an entry's text contains the input. "雷" has no exact
        // match and first hits WEATHER_5 "雷阵雨". An input longer than every entry, such as one
        // joining two descriptions, matches nothing here and falls through to the cloudy default.
        for (WeatherEnum we:WeatherEnum.values()) {
            if(we.weather.indexOf(weather) > -1) {
                return we.icon;
            }
        }
        return WEATHER_2.icon;
    }
}
