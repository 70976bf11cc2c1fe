/*
 * Progress callback taking an int percent together with a String position.
 */
package com.privanor.interfaces;

/**
 * 下载回调
 *
 */
public interface IDownloadCallback {
    void updateProgress(int percent, String position);
}
