package cn.jpush.im.android.db;

import android.content.ContentValues;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.chatroom.ChatMessage;
import cn.jpush.im.android.chatroom.ConversationImpl;
import cn.jpush.im.android.utils.ConversationCache;

import java.util.Set;

/**
 * The conversations the library works on: those in memory first, then those in the conversation store, which
 * this keeps in step with the in-memory ones.
 */
public final class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    private ConversationManager() {
    }

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /** The conversation in memory, else read from the store into memory; null when there is none. */
    public ConversationImpl getOrCreateConversation(ConversationType type, String targetId, String appKey) {
        return fetchOrCreateConversation(type, targetId, appKey);
    }

    public ConversationImpl fetchOrCreateConversation(ConversationType type, String targetId, String appKey) {
        ConversationImpl conv = ConversationCache.getConversation(type, targetId, appKey);
        if (conv == null && type != ConversationType.chatroom) {
            conv = ConversationStore.findConversation(type, targetId, appKey);
            if (conv != null) {
                ConversationCache.putConversation(conv);
            }
        }
        return conv;
    }

    public ConversationImpl getOrCreateSingleConversation(String userName, String appKey) {
        return getOrCreateConversation(ConversationType.single, userName, appKey);
    }

    public ConversationImpl getOrCreateGroupConversation(long groupId) {
        return getOrCreateConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    /** The conversation if it is in memory. */
    public ConversationImpl getSingleConversation(String userName, String appKey) {
        return ConversationCache.getConversation(ConversationType.single, userName, appKey);
    }

    public ConversationImpl getGroupConversation(long groupId) {
        return ConversationCache.getConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    /** Creates the conversation (stored in the background) with its title and last message date. */
    public ConversationImpl createConversationWithTime(ConversationType type, String targetId, String appKey,
                                                       String title, long lastMsgDate) {
        ConversationImpl conv = ConversationStore.getOrCreateConversation(type, targetId, appKey, title, lastMsgDate,
                true);
        if (conv != null) {
            ConversationCache.putConversation(conv);
        }
        return conv;
    }

    /** Removes the conversation from memory and, in the background, from the store; false when it was not in memory. */
    public boolean deleteConversation(ConversationType type, String targetId, String appKey) {
        ConversationImpl conv = ConversationCache.removeConversation(type, targetId, appKey);
        java.io.File avatar = conv == null ? null : conv.getAvatarFile();
        ConversationStore.deleteConversation(type, targetId, appKey, avatar == null ? null : avatar.getPath());
        return conv != null;
    }

    public void updateLastMsgDate(ConversationType type, String targetId, String appKey, long date) {
        ConversationImpl conv = ConversationCache.getConversation(type, targetId, appKey);
        if (conv != null && date > conv.getLastMsgDate()) {
            conv.setLastMsgDate(date);
            ConversationStore.updateLastMsgDate(type, targetId, appKey, date);
        }
    }

    public void updateLastMessage(ConversationType type, String targetId, String appKey, ChatMessage msg) {
        ConversationImpl conv = ConversationCache.getConversation(type, targetId, appKey);
        if (conv != null) {
            conv.setLatestMessage(msg);
        }
        if (type != ConversationType.chatroom) {
            ConversationStore.updateWithMessage(type, targetId, appKey, msg);
        }
    }

    public void updateConversationTitle(ConversationType type, String targetId, String appKey, String title) {
        ConversationImpl conv = ConversationCache.getConversation(type, targetId, appKey);
        if (conv != null) {
            conv.setTitle(title);
        }
        ConversationStore.updateTitle(type, targetId, appKey, title);
    }

    public void updateConversationExtra(ConversationType type, String targetId, String appKey, String extra) {
        ConversationImpl conv = ConversationCache.getConversation(type, targetId, appKey);
        if (conv != null) {
            conv.setExtra(extra);
        }
        ConversationStore.updateExtra(type, targetId, appKey, extra);
    }

    /** A user's details changed: the conversation with the user reads them afresh. */
    public void onUserInfoChanged(String userName, String appKey, ContentValues values) {
        ConversationImpl conv = getSingleConversation(userName, appKey);
        if (conv != null) {
            conv.setTargetInfo(null);
        }
    }

    /** The group's row changed: its conversation reads the group afresh. */
    public void updateGroupInfo(long groupId, ContentValues values) {
        dropGroup(groupId);
    }

    public void updateGroupMembers(long groupId, Set<Long> members) {
        dropGroup(groupId);
    }

    public void removeGroupMembers(long groupId, Set<Long> members) {
        dropGroup(groupId);
    }

    public void setGroupBlockList(long groupId, Set<Long> members) {
        dropGroup(groupId);
    }

    /** The groups' no-disturb flags were cleared in the table: the group conversations read them afresh. */
    public void clearGroupMentions() {
        dropAllGroups();
    }

    /** The groups' blocked flags were cleared in the table: the group conversations read them afresh. */
    public void clearGroupTyping() {
        dropAllGroups();
    }

    private void dropGroup(long groupId) {
        GroupCache.getInstance().invalidate(groupId);
        ConversationImpl conv = getGroupConversation(groupId);
        if (conv != null) {
            conv.setTargetInfo(null);
        }
    }

    private void dropAllGroups() {
        for (ConversationImpl conv : ConversationCache.all()) {
            if (conv.getType() == ConversationType.group) {
                dropGroup(Long.parseLong(conv.getTargetId()));
            }
        }
    }
}
