/*
 * Event carrying the messages that one conversation received while the user was offline, delivered
 * together with that conversation. The list is kept as given.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

/** Messages of one conversation that arrived while the user was offline. */
public class OfflineMessageEvent {
    private final Conversation conversation;
    private final List<Message> offlineMessages;

    public OfflineMessageEvent(Conversation conversation, List<Message> offlineMessages) {
        this.conversation = conversation;
        this.offlineMessages = offlineMessages;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public List<Message> getOfflineMessageList() {
        return offlineMessages;
    }
}
