/*
 * Maps a file name or path to a MIME content type, or to the index of its MimeType entry, using
 * the text after the last dot. All three methods share one fixed, case-sensitive table of image
 * and audio extensions, and anything else falls to FILE_ANY. The three-argument form also lets an
 * IPostFix mapper supply the type, either instead of the table or only for extensions the table
 * lacks.
 */
package com.privanor.util.postfix;

public class MimeTypeUtil {


    /**
     * 根据路径或文件名获取文件的MIME标签
     * @param postfix 可以是文件名和文件路径
     * @return
     */
    public static String getFileContentType(String postfix) {
        // "".endsWith(postfix) is true only when postfix is empty, so null or empty input returns
        // null here rather than FILE_ANY.
        if (null == postfix || "".endsWith(postfix) || postfix.length() < 1) {
            return null;
        }
        int pos = postfix.lastIndexOf(".");
        // A name with no dot at all, e.g. "README", gives FILE_ANY.
        if (pos < 0) {
            return MimeType.FILE_ANY.getContentType();
        }
        // The extension keeps its dot and its case, so "photo.PNG" gives ".PNG" and falls to
        // FILE_ANY. A dot in a directory counts too: "a.dir/file" gives ".dir/file", also
        // FILE_ANY.
        postfix = postfix.substring(postfix.lastIndexOf("."));
        switch (postfix) {
            case ".png":
                return MimeType.IMAGE_PNG.getContentType();
            case ".jpg":
                return MimeType.IMAGE_JPG.getContentType();
            case ".jpeg":
                return MimeType.IMAGE_JPEG.getContentType();
            case ".jfif":
                return MimeType.IMAGE_JFIF.getContentType();
            case ".gif":
                return MimeType.IMAGE_GIF.getContentType();
            case ".ico":
                return MimeType.IMAGE_ICO.getContentType();
            case ".jpe":
                return MimeType.IMAGE_JPE.getContentType();
            case ".midi":
                return MimeType.AUDIO_MIDI.getContentType();
            case ".mid":
                return MimeType.AUDIO_MID.getContentType();
            case ".mp3":
                return MimeType.AUDIO_MP3.getContentType();
            case ".mp1":
                return MimeType.AUDIO_MP1.getContentType();
            case ".mp2":
                return MimeType.AUDIO_MP2.getContentType();
            case ".snd":
                return MimeType.AUDIO_SND.getContentType();
            case ".wav":
                return MimeType.AUDIO_WAV.getContentType();
            case ".wma":
                return MimeType.AUDIO_WMA.getContentType();
            default:
                return MimeType.FILE_ANY.getContentType();
        }
    }

    /**
     * 根据路径或文件名获取文件的MIME标签的索引
     * @param postfix 可以是文件名和文件路径
     * @return
     */
    public static int getFileContentTypeIndex(String postfix) {
        // Unlike the content-type methods, null or empty input returns FILE_ANY's index, so this
        // method has no separate result for missing input.
        if (null == postfix || "".endsWith(postfix) || postfix.length() < 1) {
            return MimeType.FILE_ANY.getIndex();
        }
        int pos = postfix.lastIndexOf(".");
        if (pos < 0) {
            return MimeType.FILE_ANY.getIndex();
        }
        // Same extension rule and table as getFileContentType, so the two switches must be changed
        // together to stay aligned.
        postfix = postfix.substring(postfix.lastIndexOf("."));
        switch (postfix) {
            case ".png":
                return MimeType.IMAGE_PNG.getIndex();
            case ".jpg":
                return MimeType.IMAGE_JPG.getIndex();
            case ".jpeg":
                return MimeType.IMAGE_JPEG.getIndex();
            case ".jfif":
                return MimeType.IMAGE_JFIF.getIndex();
            case ".gif":
                return MimeType.IMAGE_GIF.getIndex();
            case ".ico":
                return MimeType.IMAGE_ICO.getIndex();
            case ".jpe":
                return MimeType.IMAGE_JPE.getIndex();
            case ".midi":
                return MimeType.AUDIO_MIDI.getIndex();
            case ".mid":
                return MimeType.AUDIO_MID.getIndex();
            case ".mp3":
                return MimeType.AUDIO_MP3.getIndex();
            case ".mp1":
                return MimeType.AUDIO_MP1.getIndex();
            case ".mp2":
                return MimeType.AUDIO_MP2.getIndex();
            case ".snd":
                return MimeType.AUDIO_SND.getIndex();
            case ".wav":
                return MimeType.AUDIO_WAV.getIndex();
            case ".wma":
                return MimeType.AUDIO_WMA.getIndex();
            default:
                return MimeType.FILE_ANY.getIndex();
        }
    }

    /**
     * 获取文件后缀名对应的MIME标签类型
     *
     * @param postfix                 文件名或者文件路径
     * @param postFixMapper           自己定义的从后缀名到MIME类型的一个映射接口，传入的是完整的文件名或路径
     * @param isOnlyDoInterfaceMethod <p>true:表示即使postfix属于内部的postfix类型，也执行该方法</p>
     *                                <p>false:表示如果postfix内部无法转换MIME类型才执行该方法返回MIME类型</p>
     * @return 输入为空时返回null，否则返回Mime类型
     */
    public static String getFileContentType(String postfix, IPostFix postFixMapper, boolean isOnlyDoInterfaceMethod) {
        // Null or empty input returns null before the mapper is consulted.
        if (null == postfix || "".endsWith(postfix) || postfix.length() < 1) {
            return null;
        }
        int pos = postfix.lastIndexOf(".");
        // A name without a dot gives FILE_ANY even when isOnlyDoInterfaceMethod is true; the
        // mapper is not called for it.
        if (pos < 0) {
            return MimeType.FILE_ANY.getContentType();
        }
        String suffix = postfix.substring(postfix.lastIndexOf("."));
        // When true, the table is skipped and the mapper receives the whole name or path, not only
        // the suffix, so postFixMapper must be non-null; e.g. "x.png" goes to the mapper even
        // though the table knows ".png".
        if (isOnlyDoInterfaceMethod) {
            return postFixMapper.getMimeTypeFromPostfix(postfix);
        }
        switch (suffix) {
            case ".png":
                return MimeType.IMAGE_PNG.getContentType();
            case ".jpg":
                return MimeType.IMAGE_JPG.getContentType();
            case ".jpeg":
                return MimeType.IMAGE_JPEG.getContentType();
            case ".jfif":
                return MimeType.IMAGE_JFIF.getContentType();
            case ".gif":
                return MimeType.IMAGE_GIF.getContentType();
            case ".ico":
                return MimeType.IMAGE_ICO.getContentType();
            case ".jpe":
                return MimeType.IMAGE_JPE.getContentType();
            case ".midi":
                return MimeType.AUDIO_MIDI.getContentType();
            case ".mid":
                return MimeType.AUDIO_MID.getContentType();
            case ".mp3":
                return MimeType.AUDIO_MP3.getContentType();
            case ".mp1":
                return MimeType.AUDIO_MP1.getContentType();
            case ".mp2":
                return MimeType.AUDIO_MP2.getContentType();
            case ".snd":
                return MimeType.AUDIO_SND.getContentType();
            case ".wav":
                return MimeType.AUDIO_WAV.getContentType();
            case ".wma":
                return MimeType.AUDIO_WMA.getContentType();
            default:
                // Only suffixes missing from the table reach the mapper, again with the full name;
                // a null mapper falls back to FILE_ANY. With DefaultPostFixImpl the result is
                // FILE_ANY either way.
                if (postFixMapper != null) {
                    return postFixMapper.getMimeTypeFromPostfix(postfix);
                } else {
                    return MimeType.FILE_ANY.getContentType();
                }
        }
    }

}
