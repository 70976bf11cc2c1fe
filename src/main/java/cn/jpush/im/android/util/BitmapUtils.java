/*
 * Scales images down by a power-of-two or multiple-of-eight sample factor and writes bitmaps as
 * PNG files under subfolders of the app's internal files directory. The scaling path reads the
 * image bounds first, then works out the sample factor from the screen density and a requested
 * size. It decodes a second time at that factor. decodeAndSave chains decoding into the temp
 * folder and frees the bitmap afterward. The static block reads AppGlobals.context, so that
 * context must be set before this class is first used.
 */
package cn.jpush.im.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import cn.jpush.im.android.AppGlobals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    private static final String[] strings;
    public static DisplayMetrics displayMetrics;
    private static final Object lock;
    private static final String storageDir;

    /**
     * reqSize is in density-independent units and is scaled by density. Example: density 2.0,
     * reqSize 150, image 3000x3000 gives request 300 and area 90000. The area-based factor is
     * ceil(sqrt(9000000/90000)) = 10, and the per-side factor is min(10, 10) = 10. Since 10 > 8,
     * the result rounds up to 8*((10+7)/8) = 16.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqSize) {
        int sampleSize;
        float density = displayMetrics.density;
        Logger.debug(strings[4], new StringBuilder(strings[0]).append(density).append(strings[5]).append(reqSize).toString());
        int request = (int) (((float) reqSize) * density);
        int picSize;
        int requestArea = (int) Math.pow((double) request, 2.0d);
        double pictureWidth = (double) options.outWidth;
        double pictureHeight = (double) options.outHeight;
        if (requestArea == -1) {
            sampleSize = 1;
        } else {
            sampleSize = (int) Math.ceil(Math.sqrt((pictureWidth * pictureHeight) / ((double) requestArea)));
        }
        if (request == -1) {
            picSize = 128;
        } else {
            picSize = (int) Math.min(Math.floor(pictureWidth / ((double) request)), Math.floor(pictureHeight / ((double) request)));
        }
        // The per-side factor replaces the area-based one only when it is at least as large. For a
        // 1200x900 image with request 300, the area factor is 4 and the per-side factor is 3, so 4
        // is kept.
        if (picSize >= sampleSize) {
            if (requestArea == -1 && request == -1) {
                sampleSize = 1;
            } else if (request != -1) {
                sampleSize = picSize;
            }
        }
        int roundedSize;
        // Factors up to 8 become the next power of two, so 3 becomes 4. Larger factors round up to
        // a multiple of 8.
        if (sampleSize <= 8) {
            // Round up to the next power of two
            roundedSize = 1;
            while (roundedSize < sampleSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = 8 * ((sampleSize + 7) / 8);
        }
        Logger.debug(strings[4], new StringBuilder(strings[3]).append(options.outWidth).append(strings[2]).append(options.outHeight).toString());
        Logger.debug(strings[4], new StringBuilder(strings[1]).append(roundedSize).toString());
        return roundedSize;
    }

    /**
     * The caller's options object is left with inJustDecodeBounds set to true. A fresh options
     * object carries the sample size so the second decode returns pixels. Returns null if the file
     * cannot be decoded.
     */
    public static synchronized Bitmap decodeSampledBitmap(String pathName, BitmapFactory.Options options, int reqWidth) {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inJustDecodeBounds = true;
        // This bounds-only pass returns no bitmap. It only fills outWidth and outHeight, which
        // calculateInSampleSize needs.
        BitmapFactory.decodeFile(pathName, options);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = calculateInSampleSize(options, reqWidth);
        decodeOptions.outWidth = options.outWidth;
        decodeOptions.outHeight = options.outHeight;
        decodeOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, decodeOptions);
    }

    public static synchronized String saveBitmap(Bitmap bitmap, String filePath) {
        return saveBitmapToDir(bitmap, strings[8], filePath);
    }

    /**
     * Returns the absolute path written, or null when bitmap is null or an IO error occurs. An
     * existing file at that path is overwritten.
     */
    private static synchronized String saveBitmapToDir(Bitmap bitmap, String storagePath, String filePath) {
        if (bitmap == null) {
            return null;
        }
        String path = null;
        FileOutputStream out = null;
        try {
            File dir = new File(storageDir + "" + storagePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // No separator is inserted here, so filePath must start with one to land inside dir.
            File file = new File(dir.getAbsoluteFile() + "" + filePath);
            file.createNewFile();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            path = file.getAbsolutePath();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            // Closing happens in finally so the stream is released even when compress or flush
            // throws.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Decodes with a request size of 150 before saving to the temp folder. The bitmap is recycled
     * after saving, so it must not be used afterward.
     */
    public static String decodeAndSave(String pathName, BitmapFactory.Options options, String filePath) {
        Bitmap bitmap = decodeSampledBitmap(pathName, options, 150);
        String savedPath;
        if (bitmap != null) {
            savedPath = saveTempBitmap(bitmap, filePath);
            bitmap.recycle();
        } else {
            savedPath = null;
        }
        return savedPath;
    }

    public static synchronized String saveThumbnail(Bitmap bitmap, String filePath) {
        return saveBitmapToDir(bitmap, strings[6], filePath);
    }

    private static synchronized String saveTempBitmap(Bitmap bitmap, String filePath) {
        return saveBitmapToDir(bitmap, strings[7], filePath);
    }

    // Strings are kept XOR-obfuscated and decoded when the class is loaded
    private static String decode(String encoded) {
        // The key depends on the character position modulo 5. Because XOR is its own inverse, the
        // same routine both encodes and decodes.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        // Resolved once at class load, so later changes to the files directory are not seen.
        storageDir = new StringBuilder().append(AppGlobals.context.getFilesDir()).append(decode("")).toString();
        displayMetrics = AppGlobals.context.getApplicationContext().getResources().getDisplayMetrics();
        lock = new Object();
    }
}
