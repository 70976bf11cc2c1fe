/*
 * Reads a message pushed to the client from its wire fields by number; parseFrom is the public way
 * to get one, and getContent returns the same field 4 as getContentBytes.
 */
package cn.jpush.im.android.protocol.proto.event;

import cn.jpush.im.android.core.protocol.WireMessage;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

/** A message pushed to the client: msgId 1, senderUid 2, msgTime 3, content 4 (the message JSON). */
public final class ProtoMessage extends WireMessage {
    ProtoMessage(UnknownFieldSet fields) {
        super(fields);
    }

    public static ProtoMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return new ProtoMessage(parse(data));
    }

    public long getMsgId() {
        return varint(1);
    }

    public long getSenderUid() {
        return varint(2);
    }

    public long getMsgTime() {
        return varint(3);
    }

    public ByteString getContentBytes() {
        return bytes(4);
    }

    public ByteString getContent() {
        return getContentBytes();
    }
}
