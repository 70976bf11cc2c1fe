package cn.jpush.im.android.db;

import cn.jpush.im.android.chatroom.InternalGroupInfo;
import cn.jpush.im.android.proto.sync.event.GroupEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Groups read from the group table, kept until an event changes them. */
public final class GroupCache {
    private static final GroupCache INSTANCE = new GroupCache();
    private final Map<Long, InternalGroupInfo> groups = new ConcurrentHashMap<>();

    private GroupCache() {
    }

    public static GroupCache getInstance() {
        return INSTANCE;
    }

    public static InternalGroupInfo getGroup(long groupId) {
        InternalGroupInfo group = INSTANCE.groups.get(groupId);
        if (group == null) {
            group = GroupTable.queryGroup(groupId);
            if (group != null) {
                INSTANCE.groups.put(groupId, group);
            }
        }
        return group;
    }

    /** A title for a group without a name: its first members' names, else the given title, else its id. */
    public static String getGroupTitle(long groupId, String title) {
        return GroupTable.getGroupMemberNames(groupId, title);
    }

    /** The group's events were applied to its row: the next read takes the row afresh. */
    public void updateCache(long groupId, List<GroupEvent> events) {
        if (events != null && !events.isEmpty()) {
            invalidate(groupId);
        }
    }

    public void invalidate(long groupId) {
        groups.remove(groupId);
    }
}
