package com.privanor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privanor.net.HttpUrls;
import com.pingantong.main.R;

/**
 * Opens the user agreement and the privacy policy, pages of the app's web front end (the one
 * that serves HttpUrls.GET_NEWSWEB), in the app's web screen.
 */
public class AgreementUtil {

    /** The app's web screen; it reads the extras params_url and params_title. */
    private static final String WEB_ACTIVITY = "com.privanor.activity.common.CommonWebActivity";
    private static final String AGREEMENT_ROUTE = "#/user-agreement";
    private static final String PRIVACY_ROUTE = "#/privacy-policy";

    private AgreementUtil() {
    }

    public static void toAgreement(Context context) {
        open(context, AGREEMENT_ROUTE, R.string.agreement_text);
    }

    public static void toPrivacy(Context context) {
        open(context, PRIVACY_ROUTE, R.string.privacy_text);
    }

    private static void open(Context context, String route, int titleRes) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, WEB_ACTIVITY);
        intent.putExtra("params_url", webBase() + route);
        intent.putExtra("params_title", context.getString(titleRes).replace("《", "").replace("》", ""));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Root of the web front end: GET_NEWSWEB without its "#/..." route. */
    private static String webBase() {
        String news = HttpUrls.GET_NEWSWEB;
        int route = news.indexOf("#/");
        return route >= 0 ? news.substring(0, route) : news;
    }
}
