/*
 * Whether a message was sent by this user or received from someone else.
 */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
