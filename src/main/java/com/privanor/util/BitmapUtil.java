package com.privanor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding of pictures at a reduced size.
 */
public class BitmapUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    private BitmapUtil() {
    }

    /**
     * The picture file decoded at a power-of-two reduction that still covers 480 x 800 (in either
     * orientation); null when the file is not a picture.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int sampleSize(int width, int height) {
        int shortSide = Math.min(width, height);
        int longSide = Math.max(width, height);
        int sample = 1;
        while (shortSide / (sample * 2) >= MAX_WIDTH && longSide / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        return sample;
    }
}
