package com.privanor.base.mvp;

/**
 * How a model hands its result back to the presenter.
 */
public interface IMvpModelCallBack<T> {

    void onSuccess(T data);

    void onError(String msg);
}
