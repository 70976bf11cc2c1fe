/*
 * Event carrying a batch of chat room messages, together with the result code and description kept
 * by MessageBaseEvent. The list is kept as given, so it may be null.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

import java.util.List;

/** Messages arrived in a chat room. */
public class ChatRoomMessageEvent extends MessageBaseEvent {
    private final List<Message> messages;

    public ChatRoomMessageEvent(int responseCode, String responseDesc, List<Message> messages) {
        super(responseCode, responseDesc);
        this.messages = messages;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
