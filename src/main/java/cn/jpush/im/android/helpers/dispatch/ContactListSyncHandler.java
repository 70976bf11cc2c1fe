/*
 * Applies contact-list change events (list types 100 to 103) to locally stored user and group
 * data. On a full refresh, onResponse only reads the list type from the response content, and
 * process starts the matching list download. Otherwise onResponse sorts the events, drops the ones
 * sent by the current user, and folds them into added and removed ID sets plus pending note
 * entries. process then syncs the info for every affected user or group, and on success
 * saveChanges writes the sets to storage. Events are recorded as handled at the end of process.
 */
package cn.jpush.im.android.helpers.dispatch;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.Timestamps;
import cn.jpush.im.android.db.EventRecordStore;
import cn.jpush.im.android.db.GroupTable;
import cn.jpush.im.android.db.UserInfoCache;
import cn.jpush.im.android.proto.sync.event.EventNotification;
import cn.jpush.im.android.tasks.AbstractTask;
import cn.jpush.im.android.tasks.GetBlackListTask;
import cn.jpush.im.android.tasks.GetBlockedGroupsTask;
import cn.jpush.im.android.tasks.GetFriendListTask;
import cn.jpush.im.android.tasks.GetGroupInfoListTask;
import cn.jpush.im.android.tasks.GetGroupInfoListTaskMng;
import cn.jpush.im.android.tasks.GetNoDisturbListTask;
import cn.jpush.im.android.tasks.JsonModels;
import cn.jpush.im.android.util.CommonUtils;
import cn.jpush.im.android.util.JsonUtils;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.UserInfoHelper;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ContactListSyncHandler extends SyncTask<EventNotification> {
    private static final String[] STRINGS;
    private static final String TAG;
    /**
     * Holds the list type that saveChanges acts on. On a full refresh it comes from the response
     * content; otherwise each applied event overwrites it, so after a batch it holds the type of
     * the last event handled, and all sets are written under that one type.
     */
    private int listType;
    /**
     * updateTargets keeps removedUsers and addedUsers disjoint, and the group pair likewise. The
     * linked sets keep first-insertion order for the ID lists built in process.
     */
    private final Set<Long> removedUsers = new LinkedHashSet<>();
    private final Set<Long> addedUsers = new LinkedHashSet<>();
    /**
     * Pending note entries keyed by user ID. Extra code 7 fills them and code 6 drops them;
     * saveChanges writes them out only when listType is 100.
     */
    private final Map<Long, JsonModels.ContactInfoEntity> contactInfos = new HashMap<>();
    private final Set<Long> removedGroups = new LinkedHashSet<>();
    private final Set<Long> addedGroups = new LinkedHashSet<>();

    // XOR-decodes the obfuscated string table
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 111;
                        break;
                    default:
                        key = 61;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            strings[index] = new String(chars).intern();
        }
        STRINGS = strings;
        TAG = ContactListSyncHandler.class.getSimpleName();
    }

    /**
     * Chooses the storage update from listType alone, whatever extra codes produced the sets. 100
     * writes notes and clears them for removed users, 101 sets or clears a user flag, 102 sets or
     * clears a note flag on users and one group column, and 103 sets or clears another group
     * column. Any other value writes nothing.
     */
    private void saveChanges() {
        ContentValues values = new ContentValues();
        switch (listType) {
            case 100:
                UserInfoCache.getInstance().updateContactNotes(contactInfos);
                UserInfoCache.getInstance().clearNotes(removedUsers);
                break;
            case 101:
                UserInfoCache.getInstance().setUsersFlag(addedUsers, true);
                UserInfoCache.getInstance().setUsersFlag(removedUsers, false);
                return;
            case 102:
                UserInfoCache.getInstance().setNoteFlagForUsers(addedUsers, true);
                UserInfoCache.getInstance().setNoteFlagForUsers(removedUsers, false);
                // The same ContentValues object is reused; put replaces the value under the key,
                // so added groups get 1 and removed groups get 0.
                values.put(STRINGS[0], Integer.valueOf(1));
                GroupTable.updateGroups(addedGroups, values);
                values.put(STRINGS[0], Integer.valueOf(0));
                GroupTable.updateGroups(removedGroups, values);
                return;
            case 103:
                values.put(STRINGS[1], Integer.valueOf(1));
                GroupTable.updateGroups(addedGroups, values);
                values.put(STRINGS[1], Integer.valueOf(0));
                GroupTable.updateGroups(removedGroups, values);
                break;
            default:
                break;
        }
    }

    /**
     * Moves IDs between the added and removed sets so that the latest event wins. For example,
     * user 7 added by one event and removed by a later one ends up only in removedUsers. The first
     * flag picks the user or group pair, and the second picks the direction.
     */
    private void updateTargets(boolean isUser, boolean add, List<Long> ids) {
        if (isUser && add) {
            removedUsers.removeAll(ids);
            addedUsers.addAll(ids);
        } else if (isUser) {
            removedUsers.addAll(ids);
            addedUsers.removeAll(ids);
        } else if (add) {
            removedGroups.removeAll(ids);
            addedGroups.addAll(ids);
        } else {
            removedGroups.addAll(ids);
            addedGroups.removeAll(ids);
        }
    }

    /**
     * Accepts only the four list types 100, 101, 102 and 103, inclusive at both ends.
     */
    static boolean canHandle(int eventType) {
        return eventType >= 100 && eventType <= 103;
    }

    /**
     * Only 103 is treated as a group list; every other value, including ones outside 100 to 103,
     * counts as a user list.
     */
    private static boolean isUserListType(int type) {
        return 103 != type;
    }

    @Override
    protected final void onResponse(String content, List<EventNotification> events, int code) {
        // A full refresh applies no individual events; it only records which list process should
        // download again.
        if (fullRefresh) {
            Logger.verbose(TAG, STRINGS[17]);
            if (content != null) {
                try {
                    // Takes element 1 of the split content as the list type. If it is not a
                    // number, listType keeps its previous value and an error is logged.
                    listType = Integer.parseInt(content.split("")[1]);
                } catch (NumberFormatException e) {
                    Logger.error(TAG, STRINGS[15]);
                }
            }
            return;
        }
        // orders the events by their sort key before applying them
        TreeMap<Object, EventNotification> sortedEvents = new TreeMap<>();
        for (EventNotification event : events) {
            sortedEvents.put(event.getOrderKey(), event);
        }
        for (EventNotification event : sortedEvents.values()) {
            // Changes made by the current user are skipped here and never reach the sets.
            if (JCoreInterface.getUid() == event.getFromUid()) {
                Logger.notice(TAG, STRINGS[18]);
                continue;
            }
            Logger.verbose(TAG, STRINGS[4] + event.getEventId() + STRINGS[7] + event.getCtime() + STRINGS[12]
                    + event.getEventType() + STRINGS[6] + event.getExtra() + STRINGS[8]
                    + event.getDescription().toStringUtf8() + STRINGS[9] + event.getToUidList());
            List<Long> targetIds = event.getToUidList();
            listType = event.getEventType();
            // The extra code picks the action. 1 and 2 add or remove depending on the list kind,
            // 5/31/32 and 6 always act on users, 33/34 always act on groups, 7 adds a user with a
            // note, and 35/36 set a flag.
            switch (event.getExtra()) {
                case 1:
                    updateTargets(isUserListType(listType), true, targetIds);
                    break;
                case 2:
                    updateTargets(isUserListType(listType), false, targetIds);
                    break;
                case 5:
                case 31:
                    updateTargets(true, true, targetIds);
                    break;
                case 6:
                    updateTargets(true, false, targetIds);
                    // A removed user also loses any note entry still pending from an earlier event
                    // in this batch.
                    for (Long uid : targetIds) {
                        contactInfos.remove(uid);
                    }
                    break;
                case 7: {
                    updateTargets(true, true, targetIds);
                    // Only the first target ID gets the note parsed from the description.
                    long uid = targetIds.get(0).longValue();
                    JsonModels.ContactInfoEntity entity = JsonUtils.fromExposedJson(
                            event.getDescription().toStringUtf8(), JsonModels.ContactInfoEntity.class);
                    JsonModels.ContactInfoEntity existing = contactInfos.get(uid);
                    // Merges with an earlier note for the same user: only non-null fields
                    // overwrite. For example, an existing memo_name "A" with an incoming memo_name
                    // null and memo_others "x" keeps "A" and gains "x".
                    if (existing != null) {
                        String memoName = entity.memo_name;
                        if (memoName != null) {
                            existing.memo_name = memoName;
                        }
                        String memoOthers = entity.memo_others;
                        if (memoOthers != null) {
                            existing.memo_others = memoOthers;
                        }
                    } else {
                        contactInfos.put(uid, entity);
                    }
                    break;
                }
                case 32:
                    updateTargets(true, false, targetIds);
                    break;
                case 33:
                    updateTargets(false, true, targetIds);
                    break;
                case 34:
                    updateTargets(false, false, targetIds);
                    break;
                case 35:
                    Timestamps.setFlag(1);
                    break;
                case 36:
                    Timestamps.setFlag(0);
                    break;
                default:
                    break;
            }
        }
        Logger.verbose(TAG, STRINGS[10] + code + STRINGS[11] + listType + STRINGS[5] + addedUsers + STRINGS[19]
                + removedUsers + STRINGS[13] + addedGroups + STRINGS[14] + removedGroups + STRINGS[16]);
    }

    @Override
    protected final void process(List<EventNotification> events, final BasicCallback callback) {
        // Each download task is started with execute, and the callback reports success
        // immediately, without waiting for the task. An unknown listType starts nothing but still
        // reports success.
        if (fullRefresh) {
            Logger.verbose(TAG, STRINGS[3] + listType);
            AbstractTask task;
            switch (listType) {
                case 100:
                    task = new GetFriendListTask(null, false);
                    task.execute();
                    break;
                case 101:
                    task = new GetBlackListTask(null, false);
                    task.execute();
                    break;
                case 102:
                    task = new GetNoDisturbListTask(false);
                    task.execute();
                    break;
                case 103:
                    task = new GetBlockedGroupsTask(null, false);
                    task.execute();
                    break;
                default:
                    break;
            }
            CommonUtils.invokeCallback(callback, 0, STRINGS[2]);
        } else {
            // Removed IDs are fetched along with the added ones, so the info for both is refreshed
            // before the flags are written.
            List<Long> userIds = new ArrayList<>(addedUsers);
            userIds.addAll(removedUsers);
            List<Long> groupIds = new ArrayList<>(addedGroups);
            groupIds.addAll(removedGroups);
            // With nothing to sync, success is reported and saveChanges is not called.
            if (userIds.isEmpty() && groupIds.isEmpty()) {
                CommonUtils.invokeCallback(callback, 0, STRINGS[2]);
                return;
            }
            // The user request and the group request each call saveChanges and the callback on
            // their own result. When both sets are non-empty, each of them runs once per request.
            if (!userIds.isEmpty()) {
                UserInfoHelper.syncUserInfo(userIds, new UserInfoHelper.SyncCallback() {
                    @Override
                    public final void gotResult(int code, String message, List<String> results) {
                        if (code == 0) {
                            // On a nonzero code nothing is written, but the code is still passed
                            // to the callback.
                            saveChanges();
                        }
                        CommonUtils.invokeCallback(callback, code, message);
                    }
                });
            }
            if (!groupIds.isEmpty()) {
                Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups = new LinkedHashMap<>();
                for (Long groupId : groupIds) {
                    long id = groupId;
                    // Each group is requested with only its ID and a null second argument.
                    GetGroupInfoListTaskMng.GroupEntity entity = new GetGroupInfoListTaskMng.GroupEntity(id, null);
                    groups.put(id, entity);
                }
                new GetGroupInfoListTask(Timestamps.current(), groups,
                        new GetGroupInfoListTask.GetGroupInfoInBatchCallback() {
                    @Override
                    public final void gotResult(int code, String message,
                            Map<Long, GetGroupInfoListTaskMng.GroupEntity> result) {
                        if (code == 0) {
                            saveChanges();
                        }
                        CommonUtils.invokeCallback(callback, code, message);
                    }
                }, false).execute();
            }
        }
        // Runs on both paths, right after any requests are started and before their results
        // arrive.
        EventRecordStore.getInstance().recordAll(0L, events);
    }
}
