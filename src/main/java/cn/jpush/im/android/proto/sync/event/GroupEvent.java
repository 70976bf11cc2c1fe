/*
 * Models one group change that the server syncs, read from a parsed field set by field number, and
 * lets code build such an event locally through its Builder. The event type, operator, member ids
 * and JSON extra together say what changed. The Builder covers only fields 1, 2, 3, 5, 8 and 9, so
 * a built event has no subType, ctime or seq.
 */
package cn.jpush.im.android.proto.sync.event;

import cn.jpush.im.android.core.protocol.WireMessage;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.util.List;

/**
 * A change of a group the server syncs: msgId 1, groupId 2, eventType 3 (9 exit, 10 added, 11 removed, 12 info,
 * 0x41 silence, 0x50 keeper, 0x52 owner), subType 4, targetId 5 (the operator), ctime 6, seq 7, extra 8 (JSON),
 * memberIds 9.
 */
public final class GroupEvent extends WireMessage {
    GroupEvent(UnknownFieldSet fields) {
        super(fields);
    }

    public static GroupEvent parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return new GroupEvent(parse(data));
    }

    public long getMsgId() {
        return varint(1);
    }

    public long getGroupId() {
        return varint(2);
    }

    /**
     * Narrowed to int; each type code listed above fits.
     */
    public int getEventType() {
        return (int) varint(3);
    }

    public int getSubType() {
        return (int) varint(4);
    }

    public long getTargetId() {
        return varint(5);
    }

    public long getCtime() {
        return varint(6);
    }

    public long getSeq() {
        return varint(7);
    }

    public ByteString getExtra() {
        return bytes(8);
    }

    /**
     * Repeated field 9: each member id is one entry, kept in wire order.
     */
    public List<Long> getMemberIds() {
        return varints(9);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends WireMessage.Builder<Builder> {
        public Builder setMsgId(long value) {
            return set(1, value);
        }

        public Builder setGroupId(long value) {
            return set(2, value);
        }

        public Builder setEventType(int value) {
            return set(3, value);
        }

        public Builder setTargetId(long value) {
            return set(5, value);
        }

        public Builder setExtra(ByteString value) {
            return set(8, value);
        }

        /**
         * Appends rather than replaces, so three calls give three member ids in that order.
         */
        public Builder addMemberIds(long value) {
            return add(9, value);
        }

        /**
         * done() yields the fields collected so far, which are wrapped as an event.
         */
        public GroupEvent build() {
            return new GroupEvent(done());
        }
    }
}
