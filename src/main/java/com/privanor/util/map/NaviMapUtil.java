package com.privanor.util.map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.privanor.util.LogUtil;
import com.pingantong.main.R;

/**
 * Hands a route or a destination to an installed map app (AMap or Baidu Maps) through the URI
 * schemes those apps publish.
 */
public class NaviMapUtil {

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    private NaviMapUtil() {
    }

    /**
     * True when the app with the package name is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * AMap navigation to a GCJ-02 position.
     */
    public static void toGaodeMap(Context context, double lat, double lon) {
        if (context == null) {
            return;
        }
        Uri uri = new Uri.Builder().scheme("androidamap").authority("navi")
                .appendQueryParameter("sourceApplication", context.getString(R.string.app_name))
                .appendQueryParameter("lat", String.valueOf(lat))
                .appendQueryParameter("lon", String.valueOf(lon))
                .appendQueryParameter("dev", "0")
                .appendQueryParameter("style", "2")
                .build();
        start(context, uri, AMAP_PACKAGE);
    }

    /**
     * AMap route planning from (slat, slon, sname) to (dlat, dlon, dname).
     *
     * @param dev 1 when the positions are WGS-84 and AMap has to convert them, 0 for GCJ-02
     * @param m   route preference of AMap (0 fastest)
     * @param t   means of travel of AMap (0 car, 1 public transport, 2 on foot)
     */
    public static void GotoGaoDeNaviMap(Context context, String appName, String slat, String slon, String sname,
                                        String dlat, String dlon, String dname, String dev, String m, String t) {
        if (context == null) {
            return;
        }
        Uri.Builder builder = new Uri.Builder().scheme("androidamap").authority("route");
        add(builder, "sourceApplication", appName);
        add(builder, "slat", slat);
        add(builder, "slon", slon);
        add(builder, "sname", sname);
        add(builder, "dlat", dlat);
        add(builder, "dlon", dlon);
        add(builder, "dname", dname);
        add(builder, "dev", dev);
        add(builder, "m", m);
        add(builder, "t", t);
        start(context, builder.build(), AMAP_PACKAGE);
    }

    /**
     * Baidu Maps route from origin to destination ("lat,lon", BD-09) by mode ("driving",
     * "transit", "walking").
     */
    public static void toBaiduApp(Context context, String origin, String destination, String mode) {
        if (context == null) {
            return;
        }
        GotoBaiDuNaviMap(context, origin, destination, mode, null, null, null, null, null,
                "andr." + context.getPackageName());
    }

    /**
     * Baidu Maps route planning; parameters that are null are left out.
     *
     * @param origin      "lat,lon" or a place name
     * @param destination "lat,lon" or a place name
     * @param mode        "driving", "transit" or "walking"
     * @param coordType   coordinate system of the positions ("bd09ll" when left out)
     * @param src         the calling app, as Baidu asks for it
     */
    public static void GotoBaiDuNaviMap(Context context, String origin, String destination, String mode,
                                        String region, String originRegion, String destinationRegion,
                                        String coordType, String zoom, String src) {
        if (context == null) {
            return;
        }
        Uri.Builder builder = new Uri.Builder().scheme("baidumap").authority("map").path("direction");
        add(builder, "origin", origin);
        add(builder, "destination", destination);
        add(builder, "mode", mode);
        add(builder, "region", region);
        add(builder, "origin_region", originRegion);
        add(builder, "destination_region", destinationRegion);
        add(builder, "coord_type", coordType);
        add(builder, "zoom", zoom);
        add(builder, "src", src);
        start(context, builder.build(), BAIDU_PACKAGE);
    }

    private static void add(Uri.Builder builder, String name, String value) {
        if (value != null) {
            builder.appendQueryParameter(name, value);
        }
    }

    private static void start(Context context, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("NaviMapUtil: no app for " + uri);
        }
    }
}
