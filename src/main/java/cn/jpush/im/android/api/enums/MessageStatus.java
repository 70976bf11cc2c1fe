/*
 * The lifecycle states of a message: the send states for outgoing messages and the receive states
 * for incoming ones.
 */
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, sending, send_success, send_fail, receive_going, receive_success, receive_fail
}
