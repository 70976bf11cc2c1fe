package cn.jpush.im.android.tasks;

import cn.jpush.im.android.chatroom.InternalGroupInfo;

/** The parts of a batch group request. */
public final class GetGroupInfoListTaskMng {
    private GetGroupInfoListTaskMng() {
    }

    /** One group of a batch: its id and, once answered, its details. */
    public static class GroupEntity {
        public final long groupId;
        public InternalGroupInfo info;

        public GroupEntity(long groupId, InternalGroupInfo info) {
            this.groupId = groupId;
            this.info = info;
        }
    }
}
