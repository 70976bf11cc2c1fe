package com.privanor.interfaces;

/**
 * 回调接口
 */
public interface IActivity {
    /**
     * 获取参数
     * @param requestCode 请求码
     */
    Object getParamter(int requestCode);

    void onSuccess(int requestCode, int resultCode, Object object);

    void onError(int requestCode, int resultCode, Object object);

    /**
     * @param requestCode 请求码
     */
    void showMyDialog(int requestCode);

    /**
     * @param requestCode 请求码
     */
    void dismissMyDialog(int requestCode);
}
