/*
 * Callback contract that reports either a typed result or an error id.
 */
package com.privanor.activity.index.oldcare;

public interface CommonListener<T> {
    public void onSuccess(T t);
    public void onErro(String id);
}
