/*
 * Callback that receives a single file path string.
 */
package com.privanor.interfaces;

public interface IImageCropInterface {
    void getFilePath(String path);
}
