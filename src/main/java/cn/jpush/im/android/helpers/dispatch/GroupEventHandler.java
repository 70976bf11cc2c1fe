/*
 * Turns a batch of group sync events into local group state and conversation notices. onResponse
 * sorts the events by message id and folds them into paired sets of member, silence and keeper
 * changes, plus an owner id and flags. process must run after onResponse, since it reads those
 * sets. It fetches user info for every touched id, then syncGroupMembers either reloads the group
 * from the server or patches the stored member lists with the sets. Either path then updates the
 * group cache and calls postOfflineEvents, which builds one notification message per event and
 * posts them as an offline batch.
 */
package cn.jpush.im.android.helpers.dispatch;

import android.content.ContentValues;

import cn.jpush.im.android.Timestamps;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.proto.sync.event.GroupEvent;
import cn.jpush.im.android.chatroom.ConversationImpl;
import cn.jpush.im.android.chatroom.GroupEventNotification;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.db.GroupCache;
import cn.jpush.im.android.db.GroupTable;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.JsonUtils;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.utils.StringUtils;
import cn.jpush.im.android.util.UserChangeNotifier;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class GroupEventHandler extends SyncTask<GroupEvent> {
    private static final String TAG = GroupEventHandler.class.getSimpleName();

    /**
     * Texts picked by index for log lines and for table column names, filled once by the static
     * block at the end of the class.
     */
    private static final String[] strings;
    /**
     * Each change set and its partner are kept disjoint by onResponse, so a user's latest event
     * wins. LinkedHashSet drops duplicate ids and keeps the order they were first seen.
     */
    private final Set<Long> addedMembers = new LinkedHashSet();
    private final Set<Long> removedMembers = new LinkedHashSet();
    private final Set<Long> silencedMembers = new LinkedHashSet();
    private final Set<Long> unsilencedMembers = new LinkedHashSet();
    private final Set<Long> keepers = new LinkedHashSet();
    private final Set<Long> removedKeepers = new LinkedHashSet();
    /**
     * Zero means no owner change, and syncGroupMembers then writes no owner column.
     */
    private long ownerId = 0L;
    private boolean needsInfoRefresh;
    private boolean kickedOut;
    private boolean involved;

    private void postOfflineEvents(long groupId, List<GroupEvent> groupEvents) {
        // A non-null result means a conversation already existed, so it is kept even if no message
        // ends up posted.
        ConversationImpl conversation = ConversationManager.getInstance().getOrCreateGroupConversation(groupId);
        int groupDeleteFlag = GroupTable.queryIntColumn(groupId, strings[11]);
        boolean isExistConvForGroupChange = false;
        if (null != conversation) {
            isExistConvForGroupChange = true;
        } else if (!kickedOut && (0 == groupDeleteFlag || involved)) {
            conversation = ConversationManager.getInstance().createConversationWithTime(ConversationType.group, String.valueOf(groupId), "", null, 0L);
            isExistConvForGroupChange = false;
        }
        if (null != conversation && (0 == groupDeleteFlag || involved)) {
            List<Message> messages = new ArrayList();
            Set<Long> memberIds = GroupTable.queryMemberIds(groupId);
            EventNotificationContent.EventNotificationType notificationType = null;
            for (GroupEvent evt : groupEvents) {
                List<Long> users = new ArrayList(evt.getMemberIds());
                List<String> usernames = new ArrayList();
                // Drop members whose username is unknown.
                for (Iterator<Long> iterator = users.iterator(); iterator.hasNext(); ) {
                    Long uid = iterator.next();
                    // An id of 0 stays in users but adds no username, so the two lists can differ
                    // in length.
                    if (0L != uid) {
                        if (UserChangeNotifier.getUsername(uid) == null) {
                            iterator.remove();
                        } else {
                            usernames.add(UserChangeNotifier.getUsername(uid));
                        }
                    }
                }
                // Dissolve or exit events (9) and info updates (12) pass with no named members;
                // every other type needs at least one member with a known username.
                if ((12 == evt.getEventType()) || !users.isEmpty() || (9 == evt.getEventType())) {
                    // When the group is flagged deleted (non-zero), only events naming this user
                    // or dissolving the group produce a notice.
                    if ((0 == groupDeleteFlag) || (evt.getMemberIds().contains(Timestamps.getMyUserId())) || (isGroupDissolved(evt))) {
                        GroupEventNotification groupEvent = null;
                        int subType;
                        switch (evt.getEventType()) {
                            case 0x09:
                                // A target id of 0 on an exit event marks dissolution (the same
                                // test as isGroupDissolved), so the notice carries no member
                                // lists.
                                if (0L == evt.getTargetId()) {
                                    groupEvent = new GroupEventNotification(groupId,
                                            evt.getTargetId(),
                                            EventNotificationContent.EventNotificationType.group_dissolved,
                                            null, null, true, null);
                                    break;
                                }
                                groupEvent = GroupEventNotification.create(groupId, evt.getTargetId(), EventNotificationContent.EventNotificationType.group_member_exit, users, usernames, memberIds);
                                break;
                            case 0x0A:
                                // Join events also go through the approval processing before their
                                // notice is built.
                                GroupApprovedNotificationEvent.processAndSendGroupApprovedEvent(evt);
                                groupEvent = GroupEventNotification.create(groupId, evt.getTargetId(), EventNotificationContent.EventNotificationType.group_member_added, users, usernames, memberIds);
                                break;
                            case 0x0B:
                                groupEvent = GroupEventNotification.create(groupId, evt.getTargetId(), EventNotificationContent.EventNotificationType.group_member_removed, users, usernames, memberIds);
                                break;
                            case 0x50:
                                subType = evt.getSubType();
                                notificationType = null;
                                if (1 == subType) {
                                    notificationType = EventNotificationContent.EventNotificationType.group_keeper_added;
                                } else if (2 == subType) {
                                    notificationType = EventNotificationContent.EventNotificationType.group_keeper_removed;
                                }
                                // A keeper event whose subtype is neither 1 nor 2 is logged and
                                // yields no message.
                                if (null == notificationType) {
                                    Logger.debug(TAG, strings[10]);
                                    break;
                                }
                                groupEvent = GroupEventNotification.create(groupId, evt.getTargetId(), notificationType, users, usernames, null);
                                break;
                            case 0x52:
                                groupEvent = GroupEventNotification.create(groupId, evt.getTargetId(), EventNotificationContent.EventNotificationType.group_owner_changed, users, usernames, null);
                                break;
                            case 0x41:
                                subType = evt.getSubType();
                                notificationType = null;
                                if (1 == subType) {
                                    notificationType = EventNotificationContent.EventNotificationType.group_member_keep_silence;
                                } else if (2 == subType) {
                                    notificationType = EventNotificationContent.EventNotificationType.group_member_keep_silence_cancel;
                                }
                                groupEvent = GroupEventNotification.create(groupId, evt.getTargetId(), notificationType, users, usernames, null);
                                break;
                            case 0x0C:
                                groupEvent = new GroupEventNotification(groupId, evt.getTargetId(), EventNotificationContent.EventNotificationType.group_info_updated, null, null, false, null);
                                break;
                            default:
                                Logger.warn(TAG, new StringBuilder(strings[8])
                                        .append(evt.getEventType()).toString());
                                break;
                        }
                        // Events that fell to the default case or had an unknown keeper subtype
                        // leave groupEvent null and add nothing.
                        if (null != groupEvent) {
                            Message message = conversation.receiveMessage(groupEvent, "", strings[7], "", evt.getMsgId(), evt.getCtime(), "");
                            messages.add(message);
                        }
                    }
                } else {
                    Logger.debug(TAG, new StringBuilder(strings[9])
                            .append(evt.getEventType()).toString());
                }
            }
            // Messages go out as one batch. If there are none and the conversation was created
            // above rather than found, it is deleted again so no empty conversation is left
            // behind.
            if (!messages.isEmpty()) {
                EventBus.getDefault().post(new OfflineMessageEvent(conversation, messages));
            } else if (!isExistConvForGroupChange) {
                JMessageClient.deleteGroupConversation(groupId);
            }
        }
    }

    private void syncGroupMembers(final long groupId, final List<GroupEvent> events, boolean syncByServe, final BasicCallback callback) {
        // Read before either branch, so the owner from the last owner-bearing event is the one
        // written.
        long newOwner = ownerId;
        if (syncByServe) {
            // Server path: on success the cache is updated and notices are posted. The callback
            // gets the server's code either way, so a failure skips both steps.
            new GetGroupInfoTask(groupId, new GetGroupInfoCallback(false) {
                @Override
                public final void gotResult(int code, String responseMessage, GroupInfo groupInfo) {
                    if (0 == code) {
                        GroupCache.getInstance().updateCache(groupId, events);
                        postOfflineEvents(groupId, events);
                    }
                    ConfigChecker.notifyResult(callback, code, responseMessage);
                }
            }, true, false, false).execute();
        } else {
            if (needsInfoRefresh) {
                new GetGroupInfoTask(groupId, null, false, false).execute();
            }

            Set<Long> groupMembers = GroupTable.queryMemberIds(groupId);
            Set<Long> silentList = GroupTable.queryBlockedMemberIds(groupId);
            Set<Long> keepList = GroupTable.queryMuteIds(groupId);
            // The member set is patched with the change sets. For example, stored {1,2,3} with
            // removedMembers {4} and addedMembers {2} gives {1,3,4}. With no stored members the
            // write is skipped, but the cache update and notices below still run.
            if (groupMembers != null && !groupMembers.isEmpty()) {
                groupMembers.addAll(removedMembers);
                groupMembers.removeAll(addedMembers);

                ContentValues vals = new ContentValues();
                if (0L != newOwner) {
                    vals.put(strings[13], newOwner);
                }
                vals.put(strings[12], JsonUtils.toJson(groupMembers));
                // A null list leaves its column out of the write.
                if (silentList != null) {
                    silentList.addAll(silencedMembers);
                    silentList.removeAll(unsilencedMembers);
                    vals.put(strings[16], JsonUtils.toJson(silentList));
                }
                if (keepList != null) {
                    keepList.addAll(keepers);
                    keepList.removeAll(removedKeepers);
                    vals.put(strings[15], JsonUtils.toJson(keepList));
                }

                // Conversation member data is touched only when the table write reports success.
                if (GroupTable.updateGroupValues(groupId, vals)) {
                    ConversationManager.getInstance().updateGroupMembers(groupId, groupMembers);
                    if (silentList != null) {
                        ConversationManager.getInstance().removeGroupMembers(groupId, silentList);
                    }
                    if (keepList != null) {
                        ConversationManager.getInstance().setGroupBlockList(groupId, keepList);
                    }
                }
            }

            GroupCache.getInstance().updateCache(groupId, events);
            postOfflineEvents(groupId, events);

            // The local path always reports code 0, even if the table write was skipped or failed.
            ConfigChecker.notifyResult(callback, 0, strings[14]);
        }
    }

    /**
     * True only for an exit event with a zero target id.
     */
    private static boolean isGroupDissolved(GroupEvent groupEvent) {
        return (9 == groupEvent.getEventType()) && (groupEvent.getTargetId() == 0L);
    }

    @Override
    protected final void onResponse(String customTag, List<GroupEvent> groupEvents, int newStamps) {
        long myUid = Timestamps.getMyUserId();
        // Keyed by message id so events are handled in id order. For ids 7, 3, 5 the order becomes
        // 3, 5, 7; a repeated id keeps only the last event given.
        TreeMap<Long, GroupEvent> sortMap = new TreeMap();
        for (GroupEvent evt : groupEvents) {
            sortMap.put(evt.getMsgId(), evt);
        }
        int count = 0;
        for (GroupEvent evt : sortMap.values()) {
            Logger.debug(TAG, new StringBuilder(strings[3])
                    .append(evt.getCtime()).append(strings[4])
                    .append(evt.getSeq()).append(strings[5])
                    .append(evt.getEventType()).append(strings[2])
                    .append(evt.getMemberIds()).toString());
            count++;
            // Only the final event in sorted order sets kickedOut. With three events this happens
            // when count reaches 3.
            if (count == sortMap.size()) {
                kickedOut = ((evt.getEventType() == 0x09) && (evt.getMemberIds().contains(Timestamps.getMyUserId())));
            }
            List<Long> users = evt.getMemberIds();
            // Once set, involved stays true for the rest of the batch.
            if (!involved && ((users.contains(Timestamps.getMyUserId())) || (isGroupDissolved(evt)))) {
                involved = true;
            }
            switch (evt.getEventType()) {
                // Exit events move users into addedMembers, the set syncGroupMembers removes from
                // the stored list. They also clear their silence and keeper entries and take a new
                // owner id from the event's extra text. That owner is then dropped from the
                // keepers.
                case 0x09:
                    addedMembers.addAll(users);
                    removedMembers.removeAll(users);
                    ownerId = StringUtils.parseNewOwnerId(evt.getExtra().toStringUtf8());
                    silencedMembers.removeAll(users);
                    unsilencedMembers.addAll(users);
                    keepers.remove(ownerId);
                    removedKeepers.add(ownerId);
                    keepers.removeAll(users);
                    removedKeepers.addAll(users);
                    break;
                case 0x0A:
                    // Join events move users into removedMembers, the set syncGroupMembers adds to
                    // the stored list. For example, user 5 joining and then being removed ends up
                    // only in addedMembers.
                    addedMembers.removeAll(users);
                    removedMembers.addAll(users);
                    break;
                case 0x0B:
                    addedMembers.addAll(users);
                    removedMembers.removeAll(users);
                    ownerId = StringUtils.parseNewOwnerId(evt.getExtra().toStringUtf8());
                    silencedMembers.removeAll(users);
                    unsilencedMembers.addAll(users);
                    keepers.removeAll(users);
                    removedKeepers.addAll(users);
                    break;
                case 0x50:
                    if (evt.getSubType() == 1) {
                        keepers.addAll(users);
                        removedKeepers.removeAll(users);
                        break;
                    }
                    if (evt.getSubType() == 2) {
                        removedKeepers.addAll(users);
                        keepers.removeAll(users);
                        break;
                    }
                    break;

                case 0x41:
                    if (evt.getSubType() == 1) {
                        silencedMembers.addAll(users);
                        unsilencedMembers.removeAll(users);
                        break;
                    }
                    if (evt.getSubType() == 2) {
                        silencedMembers.removeAll(users);
                        unsilencedMembers.addAll(users);
                        break;
                    }
                    break;
                case 0x52:
                    removedKeepers.addAll(users);
                    keepers.removeAll(users);
                    // The first listed member becomes the new owner and loses keeper status; an
                    // empty list gives 0, so no owner is written.
                    ownerId = users.isEmpty() ? 0L : users.get(0);
                    break;
                case 0x0C:
                    // Last case, so reaching the end of the switch needs no break.
                    needsInfoRefresh = true;
            }
        }
        // When this user's id ends up in removedMembers, fetchRequired sends syncGroupMembers down
        // the server path.
        if (removedMembers.contains(myUid)) {
            fetchRequired = true;
        }
        Logger.debug(TAG, new StringBuilder(strings[1])
                .append(removedMembers).append(strings[0])
                .append(addedMembers).append(strings[6])
                .append(fetchRequired).toString());
    }

    @Override
    protected final void process(final List<GroupEvent> events, final BasicCallback callback) {
        // The group id comes from the first event, so the list must be non-empty or get(0) throws.
        final long groupId = events.get(0).getGroupId();

        // Every id touched by the batch is fetched first. A failed fetch stops the sync and passes
        // its code to the callback.
        Set<Long> users = new LinkedHashSet(removedMembers);
        users.addAll(addedMembers);
        users.addAll(silencedMembers);
        users.addAll(unsilencedMembers);
        users.addAll(keepers);
        users.addAll(removedKeepers);
        if (!users.isEmpty()) {
            UserChangeNotifier.fetchUserInfo(users, new UserChangeNotifier.UserInfoCallback() {
                @Override
                public final void gotResult(int code, String responseMessage, List<String> usernames) {
                    if (0 == code) {
                        syncGroupMembers(groupId, events, fetchRequired, callback);
                    } else {
                        ConfigChecker.notifyResult(callback, code, responseMessage);
                    }
                }
            });
        } else {
            syncGroupMembers(groupId, events, fetchRequired, callback);
        }
    }

    static {
        // Each string is stored XOR-encoded with a five-value key, cycled by character position.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                // The key position cycles through 0 to 4 with the character index.
                int keyIndex = index % 5;
                chars[index] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 92 : 42 : 77 : 101 : 51));
            }
            decoded[n] = new String(chars).intern();
        }
        // Assigned only after every entry is decoded, so methods always see the full array.
        strings = decoded;
    }
}
