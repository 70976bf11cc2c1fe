package com.privanor.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.privanor.activity.login.SigninActivity;

/**
 * A visitor is someone using the app without being signed in.
 */
public class VisitorManager {

    private VisitorManager() {
    }

    public static boolean isVisitor() {
        BaseApplication app = BaseApplication.getInstances();
        return "0".equals(app.getUserId_2()) || app.getSessionID().length() == 0;
    }

    /**
     * Tells the visitor the feature needs an account and offers the sign-in screen.
     */
    public static void showSigninTipDialog(final Context context) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            BaseApplication.getInstances().toast(context, "请先登录");
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("该功能需要登录后才能使用，是否现在登录？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpToSignin((Activity) context);
                    }
                })
                .show();
    }

    /**
     * Opens the sign-in screen in place of the screens on the stack: leaving it, signed in or
     * not, opens a fresh main screen.
     */
    public static void jumpToSignin(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SigninActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
