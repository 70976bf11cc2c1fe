package cn.jpush.im.android.download;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.chatroom.ChatMessage;
import cn.jpush.im.api.BasicCallback;

import java.io.File;

/** An upload of a file to the media server, for a message or on its own. */
public interface UploadRequest {
    /** Prepares the upload; false (the callback told) when the file is not there. */
    boolean start(File file, String fileName, ContentType contentType, ChatMessage message, BasicCallback callback);
}
