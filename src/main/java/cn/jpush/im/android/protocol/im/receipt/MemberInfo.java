/*
 * Carries, for one sent message, how many receivers have not yet read it, plus a time field, each
 * read by field number; the Builder writes the same three fields. Each field has two getter names,
 * and both names of a pair read the same field, so callers may use either.
 */
package cn.jpush.im.android.protocol.im.receipt;

import cn.jpush.im.android.core.protocol.WireMessage;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

/** How many receivers have not read a sent message: messageId 1, unreceiptCount 2, mtime 3. */
public final class MemberInfo extends WireMessage {
    MemberInfo(UnknownFieldSet fields) {
        super(fields);
    }

    public static MemberInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return new MemberInfo(parse(data));
    }

    public long getMessageId() {
        return varint(1);
    }

    /**
     * Same value as getMessageId.
     */
    public long getMsgId() {
        return getMessageId();
    }

    /**
     * Narrowed to int, so only the low 32 bits of the varint are kept.
     */
    public int getUnreceiptCount() {
        return (int) varint(2);
    }

    public int getUnreceiptCnt() {
        return getUnreceiptCount();
    }

    public long getMtime() {
        return varint(3);
    }

    /**
     * Same value as getMtime.
     */
    public long getUnreceiptMtime() {
        return getMtime();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends WireMessage.Builder<Builder> {
        public Builder setMessageId(long value) {
            return set(1, value);
        }

        public Builder setUnreceiptCount(int value) {
            return set(2, value);
        }

        public Builder setMtime(long value) {
            return set(3, value);
        }

        public MemberInfo build() {
            return new MemberInfo(done());
        }
    }
}
