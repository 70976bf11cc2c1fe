package com.privanor.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.privanor.base.BaseApplication;

import java.io.File;

/**
 * The settings the app uses with TakePhoto when a picture is taken or picked.
 */
public class TakePhotoImageHelp {

    private static final String TEMP_DIR = "temp";

    private TakePhotoImageHelp() {
    }

    /**
     * A new file Uri for the taken (and cropped) picture in the app's folder on external storage;
     * null when external storage is not mounted.
     */
    public static Uri getImageUri() {
        Context context = BaseApplication.getInstances();
        if (context == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            return null;
        }
        File dir = new File(base, TEMP_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
    }

    /**
     * The library's own gallery, and pictures turned upright.
     */
    public static void configTakePhotoOption(TakePhoto takePhoto) {
        if (takePhoto == null) {
            return;
        }
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder()
                .setWithOwnGallery(true)
                .setCorrectImage(true)
                .create());
    }

    /**
     * Pictures compressed to at most maxSize bytes and maxPixel pixels on the longer side.
     */
    public static void configCompress(TakePhoto takePhoto, int maxSize, int maxPixel) {
        if (takePhoto == null) {
            return;
        }
        takePhoto.onEnableCompress(new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(maxPixel)
                .create(), false);
    }

    /**
     * Cropping to width x height pixels with the library's own crop screen.
     */
    public static CropOptions getCropOptions(int width, int height) {
        return new CropOptions.Builder()
                .setOutputX(width)
                .setOutputY(height)
                .setWithOwnCrop(true)
                .create();
    }
}
