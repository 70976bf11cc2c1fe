package com.privanor.base;

import com.privanor.interfaces.IActivity;

/**
 * The base of the screens that run business presenters: the IActivity callbacks do nothing
 * unless a screen overrides them, except that the dialog callbacks show the loading dialog.
 */
public class BaseActivity extends BaseNoHandleActivity implements IActivity {

    @Override
    public Object getParamter(int requestCode) {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, int resultCode, Object object) {
    }

    @Override
    public void onError(int requestCode, int resultCode, Object object) {
        if (object instanceof String) {
            showToast((String) object);
        }
    }

    @Override
    public void showMyDialog(int requestCode) {
        showLoading();
    }

    @Override
    public void dismissMyDialog(int requestCode) {
        hideLoading();
    }
}
