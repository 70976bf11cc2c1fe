package cn.jpush.im.android.api.event;

/** A keeper turned down a request to join a group. */
public class GroupApprovalRefuseEvent extends GroupApprovalEvent {
    public static class Builder extends GroupApprovalEvent.Builder {
        public Builder() {
            super(new GroupApprovalRefuseEvent());
        }

        @Override
        public GroupApprovalRefuseEvent build() {
            return (GroupApprovalRefuseEvent) event;
        }
    }
}
