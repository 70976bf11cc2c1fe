/*
 * Looks the group up in GroupCache and answers its members through found(). Both a missing group
 * and a null member list give NOT_FOUND.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.chatroom.InternalGroupInfo;
import cn.jpush.im.android.db.GroupCache;
import cn.jpush.im.api.BasicCallback;

/** The member ids of a group from the group store. */
public class GetGroupMembersTask extends AbstractTask {
    private final long groupId;

    public GetGroupMembersTask(long groupId, BasicCallback callback, boolean sync, boolean saveToLocal) {
        super(callback, sync);
        this.groupId = groupId;
    }

    @Override
    protected Object[] answer() {
        InternalGroupInfo group = GroupCache.getGroup(groupId);
        return found(group == null ? null : group.getGroupMembers());
    }
}
