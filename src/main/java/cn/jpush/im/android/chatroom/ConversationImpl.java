/*
 * Keeps one conversation's state in memory and routes message writes to the conversation's own
 * table in MessageStore. That state is the title, avatar, unread count, latest message and its
 * date, and pending server ids. saveMessage stores the row, copies the row id onto the message,
 * and asks the conversation manager to make the message the latest when it is not older than
 * lastMsgDate. receiveMessage and syncRoamingMessages build on that path. The updateMessage
 * methods change the in-memory message first, then write the same change to the table and return
 * the store's result. Unread counts are guarded by the object's lock. Receipt updates run as a
 * task that posts an event when something changed.
 */
package cn.jpush.im.android.chatroom;

import android.text.TextUtils;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.db.GroupCache;
import cn.jpush.im.android.db.MessageStore;
import cn.jpush.im.android.protocol.im.receipt.MemberInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.util.UserChangeNotifier;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A single or group conversation: its row (title, unread count, latest message) and its messages, which live in the
 * conversation's own message table. {@link ChatRoomConversation} keeps only the latest message, in memory.
 */
public class ConversationImpl extends Conversation {
    private String id;
    /**
     * Name of the table that holds this conversation's messages. Every MessageStore call here
     * passes it, so it must be set before any save or update.
     */
    private String messageTableName;
    private String messageKey;
    private long localStamp;
    private String extra;
    private String avatarPath;
    private String latestText;
    private ContentType latestContentType;
    private String myUsername;
    /**
     * Create time of the newest message seen. setLatestMessage only moves it forward, and saves
     * compare against it.
     */
    private long lastMsgDate;
    /**
     * Set only by resetUnreadCount, which copies lastMsgDate into it.
     */
    private long lastReadMsgId;
    private int unReadMsgCnt;
    private Message latestMessage;
    /**
     * Maps a pending id to the server id it received. It is guarded by its own lock, separate from
     * the object lock used for unread counts.
     */
    private final Map<Long, Long> pendingMsgIds = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(ConversationType type) {
        this.type = type;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same as setTitle.
     */
    public void setDisplayName(String name) {
        this.title = name;
    }

    public String getMessageTableName() {
        return messageTableName;
    }

    public void setMessageTableName(String name) {
        this.messageTableName = name;
    }

    /**
     * Same as setMessageTableName.
     */
    public void setTableName(String tableName) {
        this.messageTableName = tableName;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public long getLocalStamp() {
        return localStamp;
    }

    public void setLocalStamp(long localStamp) {
        this.localStamp = localStamp;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public File getAvatarFile() {
        return avatarPath == null ? null : new File(avatarPath);
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public void setLatestText(String latestText) {
        this.latestText = latestText;
    }

    public void setLatestContentType(ContentType type) {
        this.latestContentType = type;
    }

    public void setMyUsername(String myName) {
        this.myUsername = myName;
    }

    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public void setLastMsgDate(long lastMsgDate) {
        this.lastMsgDate = lastMsgDate;
    }

    public long getLastReadMsgId() {
        return lastReadMsgId;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    /** Called by the conversation manager when a newer message became the latest. */
    public void setLatestMessage(Message message) {
        this.latestMessage = message;
        // Only moves the date forward. If a message created at 100 follows one created at 200, it
        // becomes the latest message, but lastMsgDate stays 200.
        if (message != null && message.getCreateTime() > lastMsgDate) {
            lastMsgDate = message.getCreateTime();
        }
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public void setUnReadMsgCnt(int count) {
        this.unReadMsgCnt = count;
    }

    public synchronized boolean setUnReadMessageCnt(int newCnt) {
        // Clamps at zero, so -3 is stored as 0. The method always returns true.
        unReadMsgCnt = Math.max(0, newCnt);
        return true;
    }

    public synchronized boolean resetUnreadCount() {
        unReadMsgCnt = 0;
        // Marks everything up to the latest message date as read.
        lastReadMsgId = lastMsgDate;
        return true;
    }

    public synchronized int recountUnreadMessages() {
        // Returns the stored count without counting rows again.
        return unReadMsgCnt;
    }

    protected boolean addUnreadCount(int delta) {
        synchronized (this) {
            // Unlike setUnReadMessageCnt, this does not clamp at zero, so a negative delta can
            // take the count below zero.
            unReadMsgCnt += delta;
        }
        return true;
    }

    /** The title shown: the given title, else the group's or the user's name, else the target id. */
    protected String computeDisplayName() {
        // An explicit title wins even for groups, and an empty string counts as no title.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        if (type == ConversationType.group) {
            // A group's target id must parse as a long, or Long.parseLong throws
            // NumberFormatException. The raw target id string is passed along with the parsed id.
            return GroupCache.getGroupTitle(Long.parseLong(targetId), targetId);
        }
        return targetId;
    }

    @Override
    public Object getTargetInfo() {
        // Looks the target up lazily and caches it. A null result is not cached, so the next call
        // looks again. For other conversation types, whatever was set is returned.
        if (targetInfo == null && type == ConversationType.group) {
            targetInfo = GroupCache.getGroup(Long.parseLong(targetId));
        } else if (targetInfo == null && type == ConversationType.single) {
            long uid = UserChangeNotifier.getUserId(targetId, targetAppKey);
            // A user id of 0 means the directory does not know the user, so the target stays null.
            targetInfo = uid == 0 ? null : UserChangeNotifier.getUser(uid);
        }
        return targetInfo;
    }

    public void setTargetInfo(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    /** Saves the message in the conversation's table and makes it the latest when it is the newest. */
    protected Message saveMessage(ChatMessage msg) {
        // A null or non-positive row id leaves the message's id as it was.
        Long rowId = MessageStore.saveMessage(msg, messageTableName);
        if (rowId != null && rowId > 0) {
            msg.setId(rowId.intValue());
        }
        // The comparison is >=, so a message with the same time as the current latest replaces it.
        // An older message is stored but does not become the latest.
        if (msg.getCreateTime() >= getLastMsgDate()) {
            ConversationManager.getInstance().updateLastMessage(type, targetId, targetAppKey, msg);
        }
        return msg;
    }

    public ChatMessage saveMessageIncrementUnread(ChatMessage msg, boolean incrementUnread) {
        ChatMessage saved = (ChatMessage) saveMessage(msg);
        if (incrementUnread) {
            // Adds one to the unread count after the save; the save itself never changes the
            // count.
            addUnreadCount(1);
        }
        return saved;
    }

    /** A message the library itself puts into the conversation as received (group events, prompts). */
    public Message receiveMessage(MessageContent content, String fromName, String fromId, String fromAppKey,
                                  long serverMsgId, long createTime, String extra) {
        ChatMessage msg = new ChatMessage();
        msg.setContent(content);
        // content must be non-null, because its type is read here. The type name stored is the
        // enum's toString.
        msg.setContentType(content.getContentType());
        msg.setContentTypeName(content.getContentType().toString());
        msg.setTargetType(type);
        msg.setTargetID(targetId);
        msg.setTargetAppKey(targetAppKey);
        msg.setFromID(fromId);
        msg.setFromName(fromName);
        msg.setFromAppKey(fromAppKey);
        msg.setServerMessageId(serverMsgId);
        msg.setCreateTime(createTime);
        msg.setDirect(MessageDirect.receive);
        // init gives the message default sending options and a zero extra flag before it is saved.
        msg.setStatus(MessageStatus.receive_success);
        msg.init();
        // Passes false, so messages the library inserts this way never raise the unread count.
        return saveMessageIncrementUnread(msg, false);
    }

    public boolean markMessagesAsRead(Collection<Long> serverIds) {
        // Only the in-memory latest message is marked, and rows in the table are not touched. The
        // method returns true either way.
        if (latestMessage instanceof ChatMessage && serverIds.contains(latestMessage.getServerMessageId())) {
            ((ChatMessage) latestMessage).setHaveRead(1);
        }
        return true;
    }

    /** Drops from the list the server ids of messages this conversation already has. */
    public void filterNewMsgIds(List<Long> serverIds) {
        for (Iterator<Long> it = serverIds.iterator(); it.hasNext(); ) {
            // Removes through the iterator, so the list can shrink while it is being walked; the
            // list must support removal. For example, [10, 11, 12] with 11 already stored becomes
            // [10, 12].
            if (MessageStore.getIdByServerMessageId(it.next(), messageTableName) > 0) {
                it.remove();
            }
        }
    }

    /** Remembers the server id a message sent from here got, until the server confirms it. */
    public Task<Long> addPendingMsgId(long pendingMsgId, long realMsgId) {
        synchronized (pendingMsgIds) {
            // A later call with the same pending id replaces the earlier server id.
            pendingMsgIds.put(pendingMsgId, realMsgId);
        }
        // Returns a task that is already complete and holds the server id.
        return Task.forResult(realMsgId);
    }

    /** Stores the receivers' read counts and tells the application of the messages whose count changed. */
    public Task<Void> updateReceipts(Collection<MemberInfo> infos) {
        return MessageStore.updateReceiptStatusAsync(messageTableName, infos).continueWith(
                new Continuation<List<MessageReceiptStatusChangeEvent.MessageReceiptMeta>, Void>() {
                    @Override
                    public Void then(Task<List<MessageReceiptStatusChangeEvent.MessageReceiptMeta>> task) {
                        List<MessageReceiptStatusChangeEvent.MessageReceiptMeta> metas = task.getResult();
                        // The event goes out only when the store reports at least one changed
                        // message.
                        if (metas != null && !metas.isEmpty()) {
                            EventBus.getDefault().post(new MessageReceiptStatusChangeEvent(ConversationImpl.this, metas));
                        }
                        return null;
                    }
                });
    }

    public boolean updateMessageReceiptStatus(Message message, int unreceiptCnt, long switchStamp) {
        // Passes switchStamp to the store along with the new count, and returns the store's
        // boolean.
        return MessageStore.updateUnreceiptIfNewer(messageTableName, message.getServerMessageId(), unreceiptCnt,
                switchStamp);
    }

    /**
     * Updates the message object first, then its row by local id. The message must be a
     * ChatMessage, or the cast throws ClassCastException. The same order and the same cast apply
     * to the content, status and server id updates below.
     */
    public boolean updateMessageSendTime(Message message, long timestamp) {
        ((ChatMessage) message).setCreateTime(timestamp);
        return MessageStore.updateCreateTime(messageTableName, message.getId(), timestamp);
    }

    public boolean updateMessageContent(Message message, MessageContent content) {
        ((ChatMessage) message).setContent(content);
        return MessageStore.setContentById(messageTableName, message.getId(), content);
    }

    public boolean updateMessageStatus(Message message, MessageStatus status) {
        ((ChatMessage) message).setStatus(status);
        return MessageStore.setStatusById(messageTableName, message.getId(), status);
    }

    public boolean updateMessageServerId(Message message, Long serverId) {
        ((ChatMessage) message).setServerMessageId(serverId);
        return MessageStore.updateServerMessageId(messageTableName, message.getId(), serverId);
    }

    public boolean updateMessageExtra(Message msg, String key, Number value) {
        // Changes the content's extras in place, then rewrites the row's whole content. The
        // message must have non-null content, and the other extra setters below follow the same
        // path.
        msg.getContent().setNumberExtra(key, value);
        return MessageStore.setContentById(messageTableName, msg.getId(), msg.getContent());
    }

    public boolean updateMessageExtra(Message msg, String key, String value) {
        msg.getContent().setStringExtra(key, value);
        return MessageStore.setContentById(messageTableName, msg.getId(), msg.getContent());
    }

    public boolean updateMessageExtra(Message msg, String key, Boolean value) {
        msg.getContent().setBooleanExtra(key, value);
        return MessageStore.setContentById(messageTableName, msg.getId(), msg.getContent());
    }

    public boolean updateMessageExtras(Message msg, Map<String, String> values) {
        msg.getContent().setExtras(values);
        return MessageStore.setContentById(messageTableName, msg.getId(), msg.getContent());
    }

    /** Retracting needs the server; without a connection the callback hears so. */
    public void retractMessage(Message msg, BasicCallback callback) {
        // Nothing is sent. A non-null callback always gets code 871300 with the text "not
        // connected"; with a null callback, nothing happens.
        if (callback != null) {
            callback.gotResult(871300, "not connected");
        }
    }

    /** Saves the messages fetched for this conversation, the newest becoming the latest. */
    public List<ChatMessage> syncRoamingMessages(long cursor, List<ChatMessage> messages, Collection<Long> existingIds,
                                                 Collection<Long> groupIds, ChatMessage lastMessage, int unreadCount) {
        // Stores all fetched messages first. It then updates the latest message using the same >=
        // rule as saveMessage, and adds unreadCount without clamping.
        MessageStore.saveMessages(cursor, messages, messageTableName);
        if (lastMessage != null && lastMessage.getCreateTime() >= lastMsgDate) {
            ConversationManager.getInstance().updateLastMessage(type, targetId, targetAppKey, lastMessage);
        }
        addUnreadCount(unreadCount);
        // Returns the same list it was given.
        return messages;
    }

    @Override
    public String toString() {
        return "Conversation{" + type + "/" + targetId + "/" + targetAppKey + ", title=" + title + ", unread="
                + unReadMsgCnt + "}";
    }
}
