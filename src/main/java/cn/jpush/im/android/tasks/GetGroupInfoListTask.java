/*
 * Fills the info of every GroupEntity in the caller's map from GroupCache and answers code 0 with
 * that same map. It runs through AbstractTask.execute, so the callback gets it on the background
 * pool or on the calling thread.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.db.GroupCache;
import cn.jpush.im.api.BasicCallback;

import java.util.Map;

/** Several groups' details at once; the answer fills the entities of the groups the store has. */
public class GetGroupInfoListTask extends AbstractTask {
    private final Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups;

    /**
     * Turns the untyped result into the typed map; no result gives null.
     */
    public abstract static class GetGroupInfoInBatchCallback extends BasicCallback {
        public abstract void gotResult(int code, String message, Map<Long, GetGroupInfoListTaskMng.GroupEntity> result);

        @Override
        public void gotResult(int code, String message) {
            gotResult(code, message, (Map<Long, GetGroupInfoListTaskMng.GroupEntity>) null);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void gotResult(int code, String message, Object... result) {
            gotResult(code, message, result.length > 0 ? (Map<Long, GetGroupInfoListTaskMng.GroupEntity>) result[0] : null);
        }
    }

    public GetGroupInfoListTask(long requestTime, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups,
                                BasicCallback callback, boolean sync) {
        super(callback, sync);
        this.groups = groups;
    }

    @Override
    protected Object[] answer() {
        // The entities are changed in place, so the caller's map holds the details afterwards. The
        // code is 0 even when the store lacks some groups; those entities simply keep whatever
        // getGroup returned for them.
        for (GetGroupInfoListTaskMng.GroupEntity entity : groups.values()) {
            entity.info = GroupCache.getGroup(entity.groupId);
        }
        return new Object[]{0, "", groups};
    }
}
