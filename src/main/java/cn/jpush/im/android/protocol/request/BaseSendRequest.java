package cn.jpush.im.android.protocol.request;

import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.chatroom.ConversationImpl;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.util.ConfigChecker;

/** A request that sends a message: its answer sets the message's status in its conversation. */
public abstract class BaseSendRequest extends CallbackRequest {
    protected BaseSendRequest(int type, long uid, long rid) {
        super(type, uid, rid);
    }

    private static ConversationImpl conversationOf(Message message) {
        return message == null ? null : ConversationManager.getInstance().getOrCreateConversation(
                message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
    }

    /** The message was not sent: it is marked failed and the callback hears why. */
    protected final void reportError(Message message, int code, String desc) {
        ConversationImpl conv = conversationOf(message);
        if (conv != null) {
            conv.updateMessageStatus(message, MessageStatus.send_fail);
        }
        reportError(code, desc);
    }

    /** The server answered: code 0 marks the message sent, any other code failed. */
    protected final void handleResponse(Packet packet, Message message, MessageSendingOptions options) {
        int code = packet.getMeta() == null ? 0 : packet.getMeta().getCode();
        if (code != 0) {
            reportError(message, code, packet.getMeta().getMessage().toStringUtf8());
            return;
        }
        ConversationImpl conv = conversationOf(message);
        if (conv != null) {
            conv.updateMessageStatus(message, MessageStatus.send_success);
        }
        ConfigChecker.doCallback(callback, 0, "");
        cn.jpush.im.android.helpers.RequestHolder.requests.remove(requestId);
    }
}
