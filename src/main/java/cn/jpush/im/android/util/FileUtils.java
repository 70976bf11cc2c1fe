package cn.jpush.im.android.util;

import cn.jpush.im.android.AppGlobals;
import cn.jpush.im.android.api.enums.ConversationType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Where the library keeps the media of each conversation, under the application's files directory. */
public final class FileUtils {
    private FileUtils() {
    }

    private static String root() {
        return AppGlobals.context.getFilesDir() + File.separator + "im";
    }

    private static String conversationDir(ConversationType type, String targetId, String appKey) {
        String name = type == ConversationType.single && appKey != null ? targetId + "_" + appKey : targetId;
        return root() + File.separator + type + File.separator + name;
    }

    public static String resolveFilePath(ConversationType type, String targetId, String appKey) {
        return conversationDir(type, targetId, appKey) + File.separator + "files";
    }

    /** Files fetched for showing only. */
    public static String resolveCachePath(ConversationType type, String targetId, String appKey) {
        return conversationDir(type, targetId, appKey) + File.separator + "cache";
    }

    public static String resolveThumbPath(ConversationType type, String targetId, String appKey) {
        return conversationDir(type, targetId, appKey) + File.separator + "thumb";
    }

    public static String resolveMediaPath(ConversationType type, String targetId, String appKey) {
        return conversationDir(type, targetId, appKey) + File.separator + "media";
    }

    /** Where a shared media file (e.g. a group avatar) named by its media id is cached. */
    public static String cachePathFor(String mediaId) {
        if (mediaId == null) {
            return null;
        }
        return root() + File.separator + "avatar" + File.separator + new File(mediaId).getName();
    }

    /** Writes the bytes to dir/name (making dir); null when that fails. */
    public static File writeBytes(byte[] data, String dir, String name) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            Logger.error("FileUtils", "cannot write " + file, e);
            return null;
        }
    }
}
