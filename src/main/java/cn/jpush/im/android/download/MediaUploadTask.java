/*
 * Holds the state of one media upload and settles its outcome. start stores the callback and
 * either ends at once with code 871309 when the file is null or missing, or keeps the file,
 * content type and an upload key for an uploader to read. An uploader reports back through
 * finishUpload or onAuthFailed. finishUpload updates the attached message in its conversation,
 * runs the callback and drops the message's upload record.
 */
package cn.jpush.im.android.download;

import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.chatroom.ChatMessage;
import cn.jpush.im.android.chatroom.ConversationImpl;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.utils.StringUtils;
import cn.jpush.im.api.BasicCallback;

import java.io.File;

class MediaUploadTask implements UploadRequest {
    /**
     * Names the remote file; start sets it only when the file exists.
     */
    String uploadKey;
    ContentType contentType;
    File file;
    ChatMessage message;
    /**
     * Decides whether finishUpload touches the conversation and the upload registry, and which
     * callback form it uses.
     */
    boolean hasMessage = false;
    String fileName = null;
    /**
     * The message content cast to MediaContent; set only when a message is given and the file
     * exists.
     */
    MediaContent mediaContent;
    private BasicCallback callback;

    /**
     * 做一些善后工作
     *
     * @param responseInfo 文件是否上传成功
     * @param errorCode	上传错误码
     * @param errorMsg  上传的错误信息
     * @param response 上传目标的response信息
     */
    final void finishUpload(boolean responseInfo, int errorCode, String errorMsg, String response) {
        // A failure with a message marks it send_fail; a missing conversation or a refused update
        // only logs a warning, and the callback still runs.
        if (errorCode != 0 && hasMessage) {
            // 如果上传失败，更新消息的状态
            MessageStatus status = MessageStatus.send_fail;
            boolean key = true;
            ConversationImpl conv = ConversationManager.getInstance()
                    .fetchOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
            if (conv == null || !conv.updateMessageStatus(message, status)) {
                key = false;
            }
            if (!key) {
                Logger.warn(strings[2], strings[1]);
            }
        } else if (hasMessage){
            // 上传成功，更新本地消息
            mediaContent.setFileUploaded(responseInfo);
            // The upload flag is set on the content before isSendAccepted, so the content written
            // back already carries it.
            boolean result = isSendAccepted();
            if (!result) {
                Logger.warn(strings[2], strings[1]);
            }
        }

        // 回调
        if (callback != null) {
            // With a message the callback gets only the code and text; without one it also gets
            // the response, which UpyunUploader passes as the remote path on success.
            if (hasMessage) {
                ConfigChecker.invokeCallback(callback, errorCode, errorMsg);
            } else {
                ConfigChecker.invokeCallbackWithData(callback, errorCode, errorMsg, new Object[]{response});
            }
        }

        // The registry key is target ID, app key and message ID, the same triple the progress
        // updates use.
        if (hasMessage) {
            // 移除该消息的上传记录
            UploadRegistry.remove(message.getTargetID(), message.getTargetAppKey(), message.getId());
        }
    }

    @Override
    public boolean start(File file, String fileName, ContentType contentType,
                      ChatMessage message, BasicCallback callback) {
        this.callback = callback;
        // hasMessage and message are set here so finishUpload can mark the message failed; file,
        // fileName and uploadKey stay unset and false is returned.
        if (file == null || !file.exists()) {
            this.hasMessage = message != null;
            this.message = message;
            finishUpload(false, 871309, strings[0],null);
            return false;
        }
        this.fileName = fileName;
        if (message != null) {
            this.hasMessage = true;
            this.message = message;
            // Content that is not a MediaContent throws ClassCastException here.
            this.mediaContent = (MediaContent) message.getContent();
            // 将消息和上传建立联系
            this.uploadKey = StringUtils.getLastPathSegment(mediaContent.getMediaID());
        } else {
            this.hasMessage = false;
            // Without a message, the key is generated from the file name.
            this.uploadKey = StringUtils.generateId(fileName);
        }
        this.contentType = contentType;
        this.file = file;
        return true;
    }

    /** The media service refused the upload's authorization: the upload ends failed. */
    final void onAuthFailed() {
        // Uses 871403, the code UpyunUploader also gives other failed uploads, with a null
        // response.
        finishUpload(false, 871403, "upload authorization refused", null);
    }

    final boolean isSendAccepted() {
        boolean result = false;
        // Returns false when no conversation is found or the content update is refused.
        ConversationImpl conv = ConversationManager.getInstance().fetchOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
        if (conv != null) {
            result = conv.updateMessageContent(message, mediaContent);
        }
        return result;
    }

    static {
        // 解码字符串表
        String[] values = new String[]{"", "", ""};
        int[] mask = {16, 52, 113, 17, 101};
        for (int n = 0; n < values.length; n++) {
            char[] chars = values[n].toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ mask[index % 5]);
                index++;
            } while (index < chars.length);
            values[n] = new String(chars).intern();
        }
        strings = values;
    }
    private static final String[] strings;
}
