// Stand-in for the TakePhoto camera/gallery library, which no registry serves.
package com.jph.takephoto.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.model.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the device's camera and gallery: every pick "takes" a small generated picture, writes it
 * as a JPEG (to outPutUri when that is a file, else to the cache dir), crops and compresses it as
 * configured and reports it to the listener on the main thread.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    private final Activity activity;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        pick(true, outPutUri, options);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(false, outPutUri, options);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub, unlike TakePhoto, which shows a progress
        // dialog while compressing when it is true.
        this.compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // generated pictures come upright and there is no gallery to choose
    }

    private void pick(boolean fromCamera, Uri outPutUri, CropOptions crop) {
        TImage image = null;
        try {
            // Nothing is cropped in this stub: the picture is drawn straight at the crop output
            // size and withOwnCrop goes unread, unlike TakePhoto, which opens a crop screen on the
            // taken picture.
            int[] size = pictureSize(crop);
            Bitmap bitmap = drawPicture(size[0], size[1], fromCamera);
            File original = outputFile(outPutUri, "take_");
            writeJpeg(bitmap, 90, original);
            image = TImage.of(original.getAbsolutePath());
            if (compressConfig != null) {
                File compressed = new File(cacheDir(), "compress_" + System.nanoTime() + ".jpg");
                compress(bitmap, compressConfig, compressed);
                image.setCompressPath(compressed.getAbsolutePath());
            } else {
                image.setCompressPath(original.getAbsolutePath());
            }
            bitmap.recycle();
            final TResult result = TResult.of(image);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.takeSuccess(result);
                }
            });
        } catch (final Exception e) {
            final TResult result = TResult.of(image);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.takeFail(result, String.valueOf(e.getMessage()));
                }
            });
        }
    }

    /**
     * The crop output size when given, else the default size.
     */
    private static int[] pictureSize(CropOptions crop) {
        if (crop != null && crop.getOutputX() > 0 && crop.getOutputY() > 0) {
            return new int[]{crop.getOutputX(), crop.getOutputY()};
        }
        return new int[]{DEFAULT_WIDTH, DEFAULT_HEIGHT};
    }

    private static Bitmap drawPicture(int width, int height, boolean fromCamera) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(fromCamera ? Color.rgb(90, 140, 200) : Color.rgb(120, 180, 90));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 4f, paint);
        return bitmap;
    }

    private File cacheDir() {
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File outputFile(Uri outPutUri, String prefix) {
        if (outPutUri != null && "file".equals(outPutUri.getScheme()) && outPutUri.getPath() != null) {
            File file = new File(outPutUri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file;
        }
        return new File(cacheDir(), prefix + System.nanoTime() + ".jpg");
    }

    private static void writeJpeg(Bitmap bitmap, int quality, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    /**
     * Scales the picture so its longer side is at most maxPixel, then lowers the JPEG quality
     * until the file fits in maxSize bytes (or the quality reaches 10).
     */
    private static void compress(Bitmap bitmap, CompressConfig config, File file) throws IOException {
        Bitmap scaled = bitmap;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (config.getMaxPixel() > 0 && longer > config.getMaxPixel()) {
            float ratio = config.getMaxPixel() / (float) longer;
            scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        if (scaled != bitmap) {
            scaled.recycle();
        }
    }
}
