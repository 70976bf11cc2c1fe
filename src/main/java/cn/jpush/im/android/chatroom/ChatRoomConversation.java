/*
 * A chat room conversation whose message updates act directly on the ChatMessage objects handed
 * in, and whose receipt and read updates touch only the conversation's latest message. Unread
 * counts, the table name, the username, pending ids and retraction are not kept here: those
 * methods only log and return 0, false or a finished task. Most other public methods first pass
 * ConfigChecker.checkBeforeCall and return false or null when it fails. getTargetInfo returns a
 * ChatRoomDetail right away, fetches the room info in the background, copies it into that same
 * object, updates the title and posts a ConversationRefreshEvent on the EventBus.
 */
package cn.jpush.im.android.chatroom;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.protocol.im.receipt.MemberInfo;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.tasks.GetChatRoomInfoTask;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChatRoomConversation extends ConversationImpl {
    /**
     * Table of log texts and check tags, filled once by the static initializer; each method reads
     * a fixed index, so positions must stay aligned with the encoded array.
     */
    private static final String[] strings;
    static final String logTag;
    /**
     * Decoded with its own five keys at class load and logged only when the room info fetch in
     * getTargetInfo fails.
     */
    private static final String roomInfoFailureLog = decode("", 120, 36, 27, 77, 46);

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // The output array has the same length and order as the input, so strings[i] always comes
        // from encoded[i].
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index], 99, 105, 112, 96, 67);
        }
        strings = decoded;
        // Logging tag shared by every method of this class.
        logTag = ChatRoomConversation.class.getSimpleName();
    }

    // Decodes an obfuscated string literal by XOR-ing each char with a five-value rotating key.
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key rotates by position: characters 0, 5 and 10 use key0, and character 7 uses
            // key2 (7 % 5 = 2). XOR is its own inverse, so running the result through the same
            // keys gives back the input.
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    @Override
    public final Task<Long> addPendingMsgId(long pendingMsgId, long realMsgId) {
        // Chat rooms keep no mapping from pending to real ids, so the task always completes with
        // 0.
        Logger.info(logTag, strings[19]);
        return Task.forResult(0L);
    }

    @Override
    public final Task<Void> updateReceipts(Collection<MemberInfo> infos) {
        // On a failed check this returns null rather than a Task, so callers must handle null.
        if (! ConfigChecker.checkBeforeCall(strings[5], null)) {
            return null;
        }

        for (MemberInfo info : infos) {
            // The latest message is read again on every pass, and only a receipt whose id matches
            // it is applied; receipts for any other message are dropped.
            ChatMessage latestMsg = (ChatMessage) getLatestMessage();
            if (latestMsg != null) {
                if (info.getMsgId() == latestMsg.getServerMessageId()) {
                    latestMsg.setUnreceiptCnt(info.getUnreceiptCount());
                    latestMsg.setUnreceiptMtime(info.getMtime());
                }
            }
        }
        return Task.forResult(null);
    }

    @Override
    protected final Message saveMessage(ChatMessage msg) {
        // The comparison is >=, so a message with the same time as the current last one replaces
        // it, while an older one leaves it alone; the message is returned either way.
        if (msg.getCreateTime() >= getLastMsgDate()) {
            ConversationManager.getInstance().updateLastMessage(type, targetId, targetAppKey, msg);
        }
        return msg;
    }

    @Override
    protected final String computeDisplayName() {
        // The title is set by getTargetInfo to the room name, or to targetId when the server gives
        // no name.
        return title;
    }

    @Override
    public final void setTableName(String tableName) {
        Logger.info(logTag, strings[9]);
    }

    @Override
    protected final boolean addUnreadCount(int delta) {
        Logger.info(logTag, strings[25]);
        return false;
    }

    @Override
    public final boolean updateMessageReceiptStatus(Message message, int unreceiptCnt, long switchStamp) {
        if (! ConfigChecker.checkBeforeCall(strings[8], null)) {
            return false;
        }

        ChatMessage msg = (ChatMessage)message;
        // Strictly newer stamps only: with a stored mtime of 100, a switchStamp of 100 returns
        // false and 101 updates both fields and returns true.
        if (switchStamp > msg.getUnreceiptMtime()) {
            msg.setUnreceiptCnt(unreceiptCnt);
            msg.setUnreceiptMtime(switchStamp);
            return true;
        }
        return false;
    }

    @Override
    public final boolean updateMessageSendTime(Message message, long timestamp) {
        if (! ConfigChecker.checkBeforeCall(strings[26], null)) {
            return false;
        }
        ChatMessage msg = (ChatMessage)message;
        // Only the object's create time changes; saveMessage is not run again, so the
        // conversation's last message is not re-chosen.
        msg.setCreateTime(timestamp);
        return true;
    }

    @Override
    public final boolean updateMessageContent(Message message, MessageContent messageContent) {
        if (! ConfigChecker.checkBeforeCall(strings[22], null)) {
            return false;
        }

        if (null == message || null == messageContent) {
            Logger.error(logTag, strings[20] + message + strings[21] + messageContent);
            return false;
        } else {
            ChatMessage msg = (ChatMessage) message;
            msg.setContentType(messageContent.getContentType());
            // The type name is the enum's toString, kept in step with the content type set just
            // above.
            msg.setContentTypeName(messageContent.getContentType().toString());
            msg.setContent(messageContent);
            return true;
        }
    }

    @Override
    public final boolean updateMessageStatus(Message message, MessageStatus status) {
        if (! ConfigChecker.checkBeforeCall(strings[13], null)) {
            return false;
        }

        if (null == message || null == status) {
            Logger.error(logTag, strings[12] + message + strings[14] + status);
            return false;
        } else {
            ((ChatMessage) message).setStatus(status);
            return true;
        }
    }

    @Override
    public final boolean updateMessageServerId(Message message, Long serverId) {
        if (! ConfigChecker.checkBeforeCall(strings[27], null)) {
            return false;
        }
        // The server id is unboxed here; zero and negative ids are rejected as not yet assigned.
        if (null == message || 0 >= serverId) {
            Logger.error(logTag, strings[12] + message + strings[28] + serverId);
            return false;
        } else {
            ((ChatMessage) message).setServerMessageId(serverId);
            return true;
        }
    }

    /**
     * No unread tracking exists for chat rooms, so the count is always 0.
     */
    @Override
    public final synchronized int recountUnreadMessages() {
        Logger.info(logTag, strings[4]);
        return 0;
    }

    @Override
    public final void setMyUsername(String myName) {
        Logger.info(logTag, strings[23]);
    }

    @Override
    public final boolean markMessagesAsRead(Collection<Long> serverIds) {
        if (! ConfigChecker.checkBeforeCall(strings[11], null)) {
            return false;
        }
        for (Long it : serverIds) {
            ChatMessage latestMsg = (ChatMessage) getLatestMessage();
            if (latestMsg != null) {
                // Matching uses Long.equals against the latest message's server id, and only that
                // message gets read flag 1.
                if (it.equals(latestMsg.getServerMessageId())) {
                    latestMsg.setReadFlag(1);
                }
            }
        }
        return true;
    }

    @Override
    public Object getTargetInfo() {
        if (! ConfigChecker.checkBeforeCall(strings[6], null)) {
            return null;
        }

        // Hand out a placeholder right away and fill it in from the server in the background.
        if (null == targetInfo) {
            // targetId must parse as a long room id, or parseLong throws NumberFormatException.
            ChatRoomDetail roomDetail = new ChatRoomDetail(Long.parseLong(targetId));
            // A title equal to targetId means no name is known yet, so the placeholder keeps no
            // name in that case.
            if (! targetId.equals(title)) {
                roomDetail.setName(title);
            }
            targetInfo = roomDetail;
            // The callback fills the same object already handed to callers, so anyone holding it
            // sees the room data once the fetch succeeds.
            new GetChatRoomInfoTask(Collections.singleton(Long.parseLong(targetId)), new RequestCallback() {
                @Override
                public void gotResult(final int status, String desc, Object responseObject) {
                    @SuppressWarnings("unchecked")
                    List<ChatRoomDetail> infos = (List<ChatRoomDetail>)responseObject;
                    // Success needs status 0 and at least one result; only the first entry is
                    // used.
                    if (status == 0 && infos.size() > 0) {
                        ChatRoomDetail roomDetail = (ChatRoomDetail)targetInfo;
                        roomDetail.copyFrom(infos.get(0));
                        // A missing name falls back to targetId, which also keeps
                        // computeDisplayName non-empty.
                        title = roomDetail.getName() == null ? targetId : roomDetail.getName();
                        ConversationRefreshEvent event = new ConversationRefreshEvent(ChatRoomConversation.this, ConversationRefreshEvent.Reason.CONVERSATION_INFO_UPDATED);
                        EventBus.getDefault().post(event);
                    } else {
                        // Clearing targetInfo makes the next call build a new placeholder and
                        // fetch again; objects already returned stay unfilled.
                        targetInfo = null;
                        Logger.warn(logTag, roomInfoFailureLog);
                    }
                }

            }, false).execute();
        }
        // On the first call this is the unfilled placeholder, since the fetch runs in the
        // background.
        return targetInfo;
    }

    @Override
    public int getUnReadMsgCnt() {
        // Always 0, matching recountUnreadMessages.
        Logger.info(logTag, strings[7]);
        return 0;
    }

    @Override
    public synchronized boolean resetUnreadCount() {
        Logger.info(logTag, strings[10]);
        return false;
    }

    @Override
    public void retractMessage(Message msg, BasicCallback callback) {
        // Only logs; the callback is never invoked.
        Logger.info(logTag, strings[15]);
    }

    @Override
    public synchronized boolean setUnReadMessageCnt(int newCnt) {
        Logger.info(logTag, strings[24]);
        return false;
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, Number newValue) {
        // All three value overloads share the same check tag and error texts; a null message,
        // content, key or value logs and returns false.
        if (! ConfigChecker.checkBeforeCall(strings[2], null)) {
            return false;
        }

        if (msg != null && msg.getContent() != null && key != null && newValue != null) {
            ChatMessage chatMessage = (ChatMessage) msg;
            chatMessage.getContent().setNumberExtra(key, newValue);
            return true;
        } else {
            Logger.error(logTag, strings[1] + msg + strings[0] + key + strings[3] + newValue);
            return false;
        }
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, String newValue) {
        if (! ConfigChecker.checkBeforeCall(strings[2], null)) {
            return false;
        }

        if (msg != null && msg.getContent() != null && key != null && newValue != null) {
            ChatMessage chatMessage = (ChatMessage) msg;
            chatMessage.getContent().setStringExtra(key, newValue);
            return true;
        } else {
            Logger.error(logTag, strings[1] + msg + strings[0] + key + strings[3] + newValue);
            return false;
        }
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, Boolean newValue) {
        if (! ConfigChecker.checkBeforeCall(strings[2], null)) {
            return false;
        }

        if (msg != null && msg.getContent() != null && key != null && newValue != null) {
            ChatMessage m = (ChatMessage) msg;
            m.getContent().setBooleanExtra(key, newValue);
            return true;
        } else {
            Logger.error(logTag, strings[1] + msg + strings[0] + key + strings[3] + newValue);
            return false;
        }
    }

    @Override
    public boolean updateMessageExtras(Message msg, Map<String, String> values) {
        if (! ConfigChecker.checkBeforeCall(strings[18], null)) {
            return false;
        }

        if (msg != null && msg.getContent() != null && values != null) {
            ChatMessage chatMessage = (ChatMessage) msg;
            // The whole map is passed to setExtras in one call rather than key by key.
            chatMessage.getContent().setExtras(values);
            return true;
        } else {
            Logger.error(logTag, strings[17] + msg + strings[16] + values);
            return false;
        }
    }

}
