package cn.jpush.im.android.proto.sync.event;

import cn.jpush.im.android.core.protocol.WireMessage;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.util.List;

/**
 * An event about the user's contacts or groups: eventId 1, eventType 2, ctime 3, fromUid 4, description 5 (JSON),
 * extra 6, gid 7, fromGid 8, toUidList 9, returnCode 10.
 */
public final class EventNotification extends WireMessage {
    EventNotification(UnknownFieldSet fields) {
        super(fields);
    }

    public static EventNotification parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return new EventNotification(parse(data));
    }

    public long getEventId() {
        return varint(1);
    }

    public int getEventType() {
        return (int) varint(2);
    }

    public long getCtime() {
        return varint(3);
    }

    public long getFromUid() {
        return varint(4);
    }

    public ByteString getDescription() {
        return bytes(5);
    }

    public int getExtra() {
        return (int) varint(6);
    }

    public long getGid() {
        return varint(7);
    }

    public long getFromGid() {
        return varint(8);
    }

    public List<Long> getToUidList() {
        return varints(9);
    }

    /** The order events are applied in: their ids grow with time. */
    public long getOrderKey() {
        return getEventId();
    }

    public int getReturnCode() {
        return (int) varint(10);
    }
}
