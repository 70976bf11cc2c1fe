package com.privanor.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.privanor.interfaces.PermissionsResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime-permission round shared by BaseNoHandleActivity and BaseFragment: it knows which
 * permissions are missing, keeps the listener of the pending request and tells the user why a
 * refused permission is needed.
 */
class PermissionRequester {

    static final int REQUEST_CODE = 0x7A01;

    private PermissionsResultListener listener;
    private String description;

    /**
     * The permissions of the list that are not granted yet.
     */
    static String[] missing(Context context, String[] permissions) {
        List<String> result = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    result.add(permission);
                }
            }
        }
        return result.toArray(new String[0]);
    }

    void setPending(String description, PermissionsResultListener listener) {
        this.description = description;
        this.listener = listener;
    }

    /**
     * Ends the pending request with the user's answer; returns false if requestCode is not ours.
     */
    boolean onResult(Context context, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        PermissionsResultListener l = listener;
        String text = description;
        listener = null;
        description = null;
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        if (l == null) {
            return true;
        }
        if (granted) {
            l.onPermissionGranted();
        } else {
            showTipsDialog(context, text);
            l.onPermissionDenied();
        }
        return true;
    }

    /**
     * Tells why a permission is needed and offers the app's settings page, where the user can
     * grant it.
     */
    static void showTipsDialog(final Context context, String text) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        try {
            new AlertDialog.Builder(context)
                    .setMessage(text)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(intent);
                        }
                    })
                    .show();
        } catch (Exception e) {
            BaseApplication.getInstances().toast(context, text);
        }
    }
}
