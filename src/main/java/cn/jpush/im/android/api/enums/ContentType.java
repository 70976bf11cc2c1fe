/*
 * The kinds of message body. MessageContent.fromJson maps each kind to its content subclass.
 */
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, file, video, custom, prompt, eventNotification, unknown
}
