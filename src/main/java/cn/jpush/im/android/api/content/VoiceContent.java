/*
 * Voice message content: MediaContent's fields plus a duration that only JSON parsing can set.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import com.google.gson.annotations.Expose;

public class VoiceContent extends MediaContent {
    @Expose
    private int duration;

    public int getDuration() {
        return duration;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.voice;
    }
}
