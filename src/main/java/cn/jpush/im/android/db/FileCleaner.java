package cn.jpush.im.android.db;

import java.io.File;

/** Removes files the stores no longer point at. */
final class FileCleaner {
    private FileCleaner() {
    }

    static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
