package cn.jpush.im.android.api.event;

import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.proto.sync.event.GroupEvent;
import cn.jpush.im.android.util.JsonUtils;

import com.google.gson.JsonObject;

import java.util.List;

/** A request to join a group was approved (auto: the group lets members in without a keeper). */
public class GroupApprovedNotificationEvent {
    private final boolean autoApproval;
    private final long approvalEventId;
    private final long gid;
    private final long operator;
    private final List<Long> approvedUserIds;

    public GroupApprovedNotificationEvent(boolean autoApproval, long approvalEventId, long gid, long operator,
                                          List<Long> approvedUserIds) {
        this.autoApproval = autoApproval;
        this.approvalEventId = approvalEventId;
        this.gid = gid;
        this.operator = operator;
        this.approvedUserIds = approvedUserIds;
    }

    /**
     * A member-added group event with an extra tells of an approval: a keeper's when the extra names the approval
     * event (event_id), else an automatic one.
     */
    public static void processAndSendGroupApprovedEvent(GroupEvent event) {
        if (event.getExtra() != null && !event.getExtra().isEmpty()) {
            JsonObject extra = JsonUtils.fromJson3(event.getExtra().toStringUtf8(), JsonObject.class);
            long approvalEventId = extra != null && extra.has("event_id") ? extra.get("event_id").getAsLong() : 0L;
            EventBus.getDefault().post(new GroupApprovedNotificationEvent(0L == approvalEventId, approvalEventId,
                    event.getGroupId(), event.getTargetId(), event.getMemberIds()));
        }
    }

    public boolean isAutoApproval() {
        return autoApproval;
    }

    public long getApprovalEventId() {
        return approvalEventId;
    }

    public long getGroupId() {
        return gid;
    }

    public long getOperator() {
        return operator;
    }

    public List<Long> getApprovedUserIds() {
        return approvedUserIds;
    }
}
