/*
 * Image message content: the media id and local path from MediaContent, plus width, height and a
 * thumbnail path. The size has no setters, so only JSON parsing fills it.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import com.google.gson.annotations.Expose;

public class ImageContent extends MediaContent {
    @Expose
    private int width;
    @Expose
    private int height;
    @Expose
    private String localThumbnailPath;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLocalThumbnailPath() {
        return localThumbnailPath;
    }

    public void setLocalThumbnailPath(String path) {
        this.localThumbnailPath = path;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
