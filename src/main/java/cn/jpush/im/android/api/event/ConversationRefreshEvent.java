/*
 * Tells listeners to redraw one conversation, with a reason that says what changed. Both values
 * are fixed when the event is built.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

/** A conversation's details changed and a list showing it should redraw it. */
public class ConversationRefreshEvent {
    /**
     * The reason lets a listener redraw only what changed, for example just the unread count.
     */
    public enum Reason {
        CONVERSATION_INFO_UPDATED, MSG_ROAMING_COMPLETE, UNREAD_CNT_UPDATED
    }

    private final Conversation conversation;
    private final Reason reason;

    public ConversationRefreshEvent(Conversation conversation, Reason reason) {
        this.conversation = conversation;
        this.reason = reason;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Reason getReason() {
        return reason;
    }
}
