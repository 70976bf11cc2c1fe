/*
 * Turns a picture Uri into a readable file path and saves bitmaps as JPEG files. uri2Path uses the
 * Uri's own path for file or scheme-less Uris. For content Uris it tries the media store DATA
 * column first, then copies the stream into the cache directory. saveBitmapToStorage writes into
 * an "images" folder under the external app folder when storage is mounted, or under internal
 * files otherwise. Failures are logged and give null.
 */
package com.privanor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.privanor.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture files: where a picture Uri lives, and saving pictures.
 */
public class ImageUtils {

    private static final String IMAGE_DIR = "images";

    private ImageUtils() {
    }

    /**
     * A file path for the picture. file:// gives its path; content:// gives the media store path
     * when there is one, otherwise a copy in the app's cache; null when it cannot be read.
     */
    public static String uri2Path(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Other schemes cannot be resolved, and without a context there is no ContentResolver to
        // ask.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || context == null) {
            return null;
        }
        String path = queryDataColumn(context, uri);
        // The DATA column may be missing, empty or point to a file this app cannot read, so the
        // file is checked first; otherwise the bytes are copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Saves the picture as JPEG under the app's picture folder with the given file name and
     * returns its absolute path; null when there is no picture or the file cannot be written.
     */
    public static String saveBitmapToStorage(String fileName, Bitmap bitmap) {
        Context context = BaseApplication.getInstances();
        if (bitmap == null || fileName == null || context == null) {
            return null;
        }
        File dir = imageDir(context);
        // When the folder is missing and mkdirs fails, nothing can be written.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 90; when compress returns false the result is null, and the finally
            // block still closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("ImageUtils.saveBitmapToStorage: " + e);
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    private static File imageDir(Context context) {
        // The external app folder is used only when storage is mounted and the call returns a
        // folder; otherwise internal storage is used.
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(null) : null;
        return new File(base != null ? base : context.getFilesDir(), IMAGE_DIR);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Only the first row is read; a negative index means the provider has no DATA column.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Provider errors are logged here, and the null result makes uri2Path fall back to
            // copying the stream.
            LogUtil.e("ImageUtils.uri2Path: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The current time in the name keeps copies made at different times in separate files.
            File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("ImageUtils.uri2Path: " + e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Errors on close are ignored because the result has already been decided.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
