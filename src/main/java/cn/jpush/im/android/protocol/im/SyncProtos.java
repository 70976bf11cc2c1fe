/*
 * Reads the events the server syncs to the client, field by field. SyncEventEntity carries one
 * event: who sent it, its JSON content, the message ids it concerns, its type, time, id and group.
 * Its Builder can assemble an entity locally but has no setter for field 3, so a built entity
 * carries no message ids.
 */
package cn.jpush.im.android.protocol.im;

import cn.jpush.im.android.core.protocol.WireMessage;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.util.List;

/** The events the server syncs to the client. */
public final class SyncProtos {
    /**
     * No instances: the class only groups the nested message type.
     */
    private SyncProtos() {
    }

    /**
     * One synced event: fromUid 1, content 2 (JSON), msgIdList 3, eventType 4 (200 read count, 201 read receipt,
     * 999 prompt), createTime 5, eventId 6, groupId 7.
     */
    public static final class SyncEventEntity extends WireMessage {
        SyncEventEntity(UnknownFieldSet fields) {
            super(fields);
        }

        public static SyncEventEntity parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return new SyncEventEntity(parse(data));
        }

        public long getFromUid() {
            return varint(1);
        }

        /**
         * The JSON content comes back as raw bytes, not as a string.
         */
        public ByteString getContent() {
            return bytes(2);
        }

        /**
         * Repeated field 3, with the message ids in wire order.
         */
        public List<Long> getMsgIdList() {
            return varints(3);
        }

        /**
         * Unlike the event-type getters of the other message types, this one keeps the full long,
         * so compare it with 200, 201 or 999 as long values.
         */
        public long getEventType() {
            return varint(4);
        }

        public long getCreateTime() {
            return varint(5);
        }

        public long getEventId() {
            return varint(6);
        }

        public long getGroupId() {
            return varint(7);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends WireMessage.Builder<Builder> {
            public Builder setFromUid(long value) {
                return set(1, value);
            }

            public Builder setContent(ByteString value) {
                return set(2, value);
            }

            public Builder setEventType(long value) {
                return set(4, value);
            }

            public Builder setCreateTime(long value) {
                return set(5, value);
            }

            public Builder setEventId(long value) {
                return set(6, value);
            }

            public Builder setGroupId(long value) {
                return set(7, value);
            }

            /**
             * Wraps the fields collected so far as an entity.
             */
            public SyncEventEntity build() {
                return new SyncEventEntity(done());
            }
        }
    }
}
