/*
 * A group approval request, built with a fluent Builder and then only read through getters.
 */
package cn.jpush.im.android.api.event;

import java.util.List;

/** A user asked to join a group (or was invited) and a keeper of the group must approve. */
public class GroupApprovalEvent {
    /**
     * These fields have no getter in this class, so outside code can read cTime, eventType, extra,
     * fromGid, returnCode, fromAppKey, fromNickname and fromAvatar only from the same package or a
     * subclass.
     */
    protected long cTime;
    protected String desc;
    protected long eventId;
    protected int eventType;
    protected int extra;
    protected long gid;
    protected long fromUid;
    protected long fromGid;
    protected List<Long> toUidList;
    protected int returnCode;
    protected String fromAppKey;
    protected String fromUserName;
    protected String fromNickname;
    protected String fromAvatar;

    public long getEventId() {
        return eventId;
    }

    public long getGid() {
        return gid;
    }

    public long getFromUid() {
        return fromUid;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    /**
     * Returns the list as it was set, not a copy, and null if the builder never set it.
     */
    public List<Long> getToUidList() {
        return toUidList;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Each setter writes straight into one event instance and returns the builder, so calls chain.
     * build returns that same instance, not a copy, so a setter called after build still changes
     * the event already handed out.
     */
    public static class Builder {
        protected final GroupApprovalEvent event;

        public Builder() {
            this(new GroupApprovalEvent());
        }

        /**
         * A subclass builder passes its own event subclass here, as
         * GroupApprovalRefuseEvent.Builder does, and then reuses every setter.
         */
        protected Builder(GroupApprovalEvent event) {
            this.event = event;
        }

        public Builder setcTime(long cTime) {
            event.cTime = cTime;
            return this;
        }

        public Builder setDesc(String desc) {
            event.desc = desc;
            return this;
        }

        public Builder setEventId(long eventId) {
            event.eventId = eventId;
            return this;
        }

        public Builder setEventType(int eventType) {
            event.eventType = eventType;
            return this;
        }

        public Builder setExtra(int extra) {
            event.extra = extra;
            return this;
        }

        public Builder setGid(long gid) {
            event.gid = gid;
            return this;
        }

        public Builder setFromUid(long fromUid) {
            event.fromUid = fromUid;
            return this;
        }

        public Builder setFromGid(long fromGid) {
            event.fromGid = fromGid;
            return this;
        }

        public Builder setToUidList(List<Long> toUidList) {
            event.toUidList = toUidList;
            return this;
        }

        public Builder setReturnCode(int returnCode) {
            event.returnCode = returnCode;
            return this;
        }

        public Builder setFromAppKey(String fromAppKey) {
            event.fromAppKey = fromAppKey;
            return this;
        }

        public Builder setFromUserName(String fromUserName) {
            event.fromUserName = fromUserName;
            return this;
        }

        public Builder setFromNickname(String fromNickname) {
            event.fromNickname = fromNickname;
            return this;
        }

        public Builder setFromAvatar(String fromAvatar) {
            event.fromAvatar = fromAvatar;
            return this;
        }

        /**
         * Fields never set keep their defaults: 0 for numbers, null for strings and the list.
         */
        public GroupApprovalEvent build() {
            return event;
        }
    }
}
