package cn.jpush.im.android.api.content;

import com.google.gson.annotations.Expose;

/** Content whose bytes live on the media server under a media id, and in a local file once fetched. */
public abstract class MediaContent extends MessageContent {
    @Expose
    protected String mediaID;
    @Expose
    protected String localPath;
    @Expose
    protected boolean fileUploaded;

    public String getMediaID() {
        return mediaID;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isFileUploaded() {
        return fileUploaded;
    }

    public void setFileUploaded(boolean fileUploaded) {
        this.fileUploaded = fileUploaded;
    }
}
