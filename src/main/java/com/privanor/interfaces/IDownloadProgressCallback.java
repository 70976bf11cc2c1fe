/*
 * Per-thread progress callback taking a thread number and a long downloaded value.
 */
package com.privanor.interfaces;

/**
 * 下载进度回调
 *
 */
public interface IDownloadProgressCallback {

    void threadProgress(int num, long downloaded);

}
