/*
 * Describes how the receiver's notification should read, as a protobuf field set. The builder's
 * setters each write one numbered field and can be chained, and build() wraps the result in an
 * immutable message that MessageBodyMessage nests as its field 2.
 */
package cn.jpush.im.android.core.protocol.message;

import cn.jpush.im.android.core.protocol.WireMessage;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;

/** How the receiver's notification reads: custom (1), title (2), text (3), at-prefix (4). */
public final class MessageNotification extends WireMessage {
    public MessageNotification(UnknownFieldSet fields) {
        super(fields);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends WireMessage.Builder<Builder> {
        /**
         * Field 1 is the only boolean. Fields 2 to 4 take ByteString values, so text must be
         * turned into bytes before it is set.
         */
        public Builder setCustomEnabled(boolean value) {
            return set(1, value);
        }

        public Builder setTitle(ByteString value) {
            return set(2, value);
        }

        public Builder setText(ByteString value) {
            return set(3, value);
        }

        public Builder setAtPrefix(ByteString value) {
            return set(4, value);
        }

        public MessageNotification build() {
            return new MessageNotification(done());
        }
    }
}
