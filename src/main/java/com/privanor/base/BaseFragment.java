package com.privanor.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.privanor.interfaces.PermissionsResultListener;

/**
 * The base of the app's fragments: the hosting context and runtime permissions.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;

    private final PermissionRequester permissionRequester = new PermissionRequester();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void showToast(String message) {
        BaseApplication.getInstances().toast(mContext, message);
    }

    /**
     * Asks for the permissions that are not granted yet. The listener hears the answer; when the
     * user refuses, description tells why the permissions are needed.
     */
    public void checkPermissions(String description, String[] permissions, PermissionsResultListener listener) {
        Context context = mContext != null ? mContext : BaseApplication.getInstances();
        String[] missing = PermissionRequester.missing(context, permissions);
        if (missing.length == 0) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        permissionRequester.setPending(description, listener);
        requestPermissions(missing, PermissionRequester.REQUEST_CODE);
    }

    /**
     * Tells the user a permission is missing (text says which and why) and offers the settings.
     */
    public void showTipsDialog(String text) {
        PermissionRequester.showTipsDialog(getActivity(), text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!permissionRequester.onResult(getActivity(), requestCode, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
