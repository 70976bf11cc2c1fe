package com.privanor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between time stamps (milliseconds, as text) and date texts, in local time.
 */
public class MyTimeUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME_SECONDS = "yyyy-MM-dd HH:mm:ss";

    private MyTimeUtil() {
    }

    /**
     * "yyyy-MM-dd" for a time stamp in milliseconds; "" when the stamp is not a number.
     */
    public static String stampToDate(String stamp) {
        Long millis = toMillis(stamp);
        return millis == null ? "" : new SimpleDateFormat(DATE, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm" for a time stamp in milliseconds (DateUtils.getStrTime); "" when the stamp
     * is not a number.
     */
    public static String stampToDateHm(String stamp) {
        Long millis = toMillis(stamp);
        return millis == null ? "" : DateUtils.getStrTime(String.valueOf(millis));
    }

    /**
     * The time stamp in milliseconds of a "yyyy-MM-dd" date (its start).
     */
    public static String dateToStamp(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("null date", 0);
        }
        return String.valueOf(new SimpleDateFormat(DATE, Locale.getDefault()).parse(date.trim()).getTime());
    }

    /**
     * The time stamp in milliseconds of a "yyyy-MM-dd HH:mm:ss" text. A text that is already a
     * number is returned as it is; anything else gives "0".
     */
    public static String dateToStampHms(String dateTime) {
        if (dateTime == null) {
            return "0";
        }
        String text = dateTime.trim();
        if (toMillis(text) != null) {
            return text;
        }
        try {
            return String.valueOf(new SimpleDateFormat(DATE_TIME_SECONDS, Locale.getDefault()).parse(text).getTime());
        } catch (ParseException e) {
            LogUtil.e("MyTimeUtil.dateToStampHms: " + e.getMessage());
            return "0";
        }
    }

    /**
     * The date a text gives in the given SimpleDateFormat pattern, null when it does not parse.
     */
    public static Date string2Date(String text, String pattern) {
        if (text == null || pattern == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
        } catch (ParseException | IllegalArgumentException e) {
            LogUtil.e("MyTimeUtil.string2Date: " + e.getMessage());
            return null;
        }
    }

    private static Long toMillis(String stamp) {
        if (stamp == null) {
            return null;
        }
        try {
            return Long.parseLong(stamp.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
