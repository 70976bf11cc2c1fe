package com.privanor.util.postfix;

/**
 * Description: 上传文件支持的 MIME 类型 <br/>
 * 说明：图片类型的索引小于 FILE_ANY，上传时以 image 表单名提交，其余以 file 提交 <br/>
 */
public enum MimeType {

    IMAGE_PNG(0, "image/png"),
    IMAGE_JPG(1, "image/jpeg"),
    IMAGE_JPEG(2, "image/jpeg"),
    IMAGE_JFIF(3, "image/jpeg"),
    IMAGE_GIF(4, "image/gif"),
    IMAGE_ICO(5, "image/x-icon"),
    IMAGE_JPE(6, "image/jpeg"),

    FILE_ANY(100, "application/octet-stream"),

    AUDIO_MIDI(101, "audio/midi"),
    AUDIO_MID(102, "audio/midi"),
    AUDIO_MP3(103, "audio/mpeg"),
    AUDIO_MP1(104, "audio/mpeg"),
    AUDIO_MP2(105, "audio/mpeg"),
    AUDIO_SND(106, "audio/basic"),
    AUDIO_WAV(107, "audio/wav"),
    AUDIO_WMA(108, "audio/x-ms-wma");

    private final int index;
    private final String contentType;

    MimeType(int index, String contentType) {
        this.index = index;
        this.contentType = contentType;
    }

    public int getIndex() {
        return index;
    }

    public String getContentType() {
        return contentType;
    }
}
