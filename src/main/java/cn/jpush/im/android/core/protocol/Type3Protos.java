/*
 * Declares payload classes for a group of packet types, each wrapping the decoded fields that
 * PacketBody hands over. Type4Payload has a builder but no getters, so in this file it is only
 * written. The others expose only the inherited has, toByteString and toString.
 */
package cn.jpush.im.android.core.protocol;

import cn.jpush.im.android.core.protocol.message.MessageBodyMessage;
import cn.jpush.im.android.core.protocol.message.MessageOption;

import com.google.protobuf.UnknownFieldSet;

/** The payloads of packet types 3, 4, 13, 14, 15, 16, 31, 32, 33, 34, 35, 36, 37, 38, 55, 57, 58. */
public final class Type3Protos {
    private Type3Protos() {
    }

    /** A message to send (packet type 4): its id, body and options. */
    public static final class Type4Payload extends WireMessage {
        Type4Payload(UnknownFieldSet fields) {
            super(fields);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends WireMessage.Builder<Builder> {
            /**
             * Field 1 holds the id as a full 64-bit varint.
             */
            public Builder setMsgId(long value) {
                return set(1, value);
            }

            /**
             * Goes through the WireMessage overload of set, so fields 2 and 3 hold the serialized
             * bytes of the body and the options.
             */
            public Builder setContent(MessageBodyMessage value) {
                return set(2, value);
            }

            public Builder setOption(MessageOption value) {
                return set(3, value);
            }

            /**
             * Freezes the id, content and options into a payload;
             * PacketBody.Builder.setType4Payload stores that payload under field 104.
             */
            public Type4Payload build() {
                return new Type4Payload(done());
            }
        }
    }

    /**
     * Payload with no accessors of its own; any fields that arrive in it are kept and
     * re-serialized unchanged.
     */
    public static final class Type3Payload extends WireMessage { Type3Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type13Payload extends WireMessage { Type13Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type14Payload extends WireMessage { Type14Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type15Payload extends WireMessage { Type15Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type16Payload extends WireMessage { Type16Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type31Payload extends WireMessage { Type31Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type32Payload extends WireMessage { Type32Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type33Payload extends WireMessage { Type33Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type34Payload extends WireMessage { Type34Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type35Payload extends WireMessage { Type35Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type36Payload extends WireMessage { Type36Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type37Payload extends WireMessage { Type37Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type38Payload extends WireMessage { Type38Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type55Payload extends WireMessage { Type55Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type57Payload extends WireMessage { Type57Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type58Payload extends WireMessage { Type58Payload(UnknownFieldSet f) { super(f); } }
}
