/*
 * Answers one group's details from GroupCache through found(): a null lookup becomes NOT_FOUND
 * with null data, anything else code 0 with the group.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.db.GroupCache;
import cn.jpush.im.api.BasicCallback;

/** A group's details from the group store. */
public class GetGroupInfoTask extends AbstractTask {
    protected final long groupId;

    public GetGroupInfoTask(long groupId, BasicCallback callback, boolean sync, boolean withMembers) {
        super(callback, sync);
        this.groupId = groupId;
    }

    /**
     * Hands off to the four-argument constructor; only the group id, the callback and the sync
     * flag are kept.
     */
    public GetGroupInfoTask(long groupId, BasicCallback callback, boolean sync, boolean withMembers, boolean notify) {
        this(groupId, callback, sync, withMembers);
    }

    @Override
    protected Object[] answer() {
        return found(GroupCache.getGroup(groupId));
    }
}
