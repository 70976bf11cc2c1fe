/*
 * Generic result callback: onNext delivers a typed value, onError a failure message string.
 */
package com.privanor.interfaces;

public interface ICommonCallBack<T> {
    void onNext(T t);
    void onError(String erroinfo);
}
