/*
 * Builds the event-notification content that records a group change: the group id, the operator,
 * the event type and the affected users. create derives the owner flag from the user list, while
 * the constructor takes the flag as given.
 */
package cn.jpush.im.android.chatroom;

import cn.jpush.im.android.api.content.EventNotificationContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The content of the message a group event leaves in the group's conversation. */
public class GroupEventNotification extends EventNotificationContent {
    private long groupId;
    private boolean containsGroupOwner;
    private Set<Long> groupMemberIds;

    public GroupEventNotification(long groupId, long operator, EventNotificationType type, List<Long> userIds,
                                  List<String> userNames, boolean containsGroupOwner, Set<Long> groupMemberIds) {
        this.groupId = groupId;
        this.operator = operator;
        this.eventNotificationType = type;
        // Null user id and name lists become empty lists, so getUserIds never returns null.
        // groupMemberIds is kept as passed and may be null.
        this.userIds = userIds == null ? new ArrayList<Long>() : userIds;
        this.userNames = userNames == null ? new ArrayList<String>() : userNames;
        this.containsGroupOwner = containsGroupOwner;
        this.groupMemberIds = groupMemberIds;
    }

    /** An event about the given users; it concerns the group owner when the operator is among them. */
    public static GroupEventNotification create(long groupId, long operator, EventNotificationType type,
                                                List<Long> userIds, List<String> userNames, Set<Long> groupMemberIds) {
        // For example, operator 7 with userIds [7, 9] gives true, while userIds [9] or null gives
        // false.
        return new GroupEventNotification(groupId, operator, type, userIds, userNames,
                userIds != null && userIds.contains(operator), groupMemberIds);
    }

    public long getGroupId() {
        return groupId;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public boolean containsGroupOwner() {
        return containsGroupOwner;
    }
}
