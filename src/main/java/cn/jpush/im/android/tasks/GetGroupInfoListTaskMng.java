package cn.jpush.im.android.tasks;

import cn.jpush.im.android.chatroom.GroupInfo2;

/** The parts of a batch group request. */
public final class GetGroupInfoListTaskMng {
    private GetGroupInfoListTaskMng() {
    }

    /** One group of a batch: its id and, once answered, its details. */
    public static class GroupEntity {
        public final long groupId;
        public GroupInfo2 info;

        public GroupEntity(long groupId, GroupInfo2 info) {
            this.groupId = groupId;
            this.info = info;
        }
    }
}
