package com.privanor.util.media;

import android.content.Context;
import android.os.Environment;

import com.privanor.base.BaseApplication;

import java.io.File;

/**
 * Where voice messages are kept.
 */
public class PathUtil {

    private static final String VOICE_DIR = "voice";

    private PathUtil() {
    }

    /**
     * A new, unused file path for a voice message (AMR) in the app's voice folder, which is
     * created when missing: app files on external storage when mounted, internal files otherwise.
     */
    public static synchronized String getVoiceFilePath() {
        File dir = voiceDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long stamp = System.currentTimeMillis();
        File file = new File(dir, stamp + ".amr");
        while (file.exists()) {
            stamp++;
            file = new File(dir, stamp + ".amr");
        }
        return file.getAbsolutePath();
    }

    /**
     * Size of the file in bytes, 0 when it does not exist.
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    private static File voiceDir() {
        Context context = BaseApplication.getInstances();
        File base = null;
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                base = context.getExternalFilesDir(null);
            }
            if (base == null) {
                base = context.getFilesDir();
            }
        } else {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        return new File(base, VOICE_DIR);
    }
}
