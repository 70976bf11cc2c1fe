package com.privanor.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.util.StatusBarUtils;
import com.pingantong.main.R;

/**
 * The base of every screen: status bar colour, toasts, a loading dialog and runtime permissions.
 */
public class BaseNoHandleActivity extends AppCompatActivity {

    protected Context mContext;

    private Dialog loadingDialog;
    private final PermissionRequester permissionRequester = new PermissionRequester();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (isImmersionBarEnabled()) {
            StatusBarUtils.with(this).setColor(ContextCompat.getColor(this, R.color.app_color)).init();
        }
    }

    /**
     * Whether this base colours the status bar; screens that colour it themselves return false.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void showToast(String message) {
        BaseApplication.getInstances().toast(this, message);
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        loadingDialog = QuanjiakanDialog.getInstance().getLoadingDialog(this);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Asks for the permissions that are not granted yet. The listener hears the answer; when the
     * user refuses, description tells why the permissions are needed.
     */
    public void checkPermissions(String description, String[] permissions, PermissionsResultListener listener) {
        String[] missing = PermissionRequester.missing(this, permissions);
        if (missing.length == 0) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        permissionRequester.setPending(description, listener);
        ActivityCompat.requestPermissions(this, missing, PermissionRequester.REQUEST_CODE);
    }

    /**
     * Tells the user a permission is missing (text says which and why) and offers the settings.
     */
    public void showTipsDialog(String text) {
        PermissionRequester.showTipsDialog(this, text);
    }

    public void hideSoftKeyBoard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!permissionRequester.onResult(this, requestCode, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
