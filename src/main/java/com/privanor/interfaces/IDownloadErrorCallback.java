/*
 * Error callback in two forms: one given a thread number, one with no arguments.
 */
package com.privanor.interfaces;

public interface  IDownloadErrorCallback {
    public void onError(int threadNum);
    public void onError();
}
