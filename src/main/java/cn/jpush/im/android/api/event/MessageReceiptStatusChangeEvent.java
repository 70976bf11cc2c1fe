/*
 * Event reporting read receipts for one conversation as a list of per-message entries. Each entry
 * pairs a server message id with how many receivers have not read the message yet and a time for
 * that count. Every value is fixed when it is built.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

import java.util.List;

/** Receivers read messages of a conversation: how many have not, per message. */
public class MessageReceiptStatusChangeEvent {
    /**
     * One entry per server message id. unReceiptCnt is the number still unread, and unReceiptMtime
     * is the time that goes with that count.
     */
    public static class MessageReceiptMeta {
        private final long serverMsgId;
        private final int unReceiptCnt;
        private final long unReceiptMtime;

        public MessageReceiptMeta(long serverMsgId, int unReceiptCnt, long unReceiptMtime) {
            this.serverMsgId = serverMsgId;
            this.unReceiptCnt = unReceiptCnt;
            this.unReceiptMtime = unReceiptMtime;
        }

        public long getServerMsgId() {
            return serverMsgId;
        }

        public int getUnReceiptCnt() {
            return unReceiptCnt;
        }

        public long getUnReceiptMtime() {
            return unReceiptMtime;
        }
    }

    private final Conversation conversation;
    /**
     * The list is kept as given, not copied, so the event's readers see any later change to it.
     */
    private final List<MessageReceiptMeta> metas;

    public MessageReceiptStatusChangeEvent(Conversation conversation, List<MessageReceiptMeta> metas) {
        this.conversation = conversation;
        this.metas = metas;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public List<MessageReceiptMeta> getMessageReceiptMetas() {
        return metas;
    }
}
