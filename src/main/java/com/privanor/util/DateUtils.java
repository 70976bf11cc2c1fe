/*
 * Converts between "yyyy-MM-dd HH:mm" text and epoch-millisecond strings in the default time zone.
 * It also formats the current time with or without seconds. Each method builds its own
 * SimpleDateFormat.
 */
package com.privanor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String getTime(String dateString) {
        String time = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // An unparsable string is logged and null is returned.
            time = String.valueOf(formatter.parse(dateString).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getStrTime(String timeString) {
        String timeFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        // Non-numeric input throws NumberFormatException here, with no catch, unlike getTime.
        long time = Long.valueOf(timeString);
        String ts = sdf.format(new Date(time));
        return ts;
    }

    public static String getNowTime(){
        String timeFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        String strTime = sdf.format(new Date());
        return strTime;
    }

    public static String getNowTimeSec(){
        String timeFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        String strTime = sdf.format(new Date());
        return strTime;
    }
}
