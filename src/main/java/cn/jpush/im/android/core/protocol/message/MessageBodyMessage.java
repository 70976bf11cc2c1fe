/*
 * Builds the body of a sent message as a protobuf field set with no generated schema class. Each
 * builder setter stores its value under a fixed field number and returns the builder for chaining,
 * and build() passes the collected fields to the constructor.
 */
package cn.jpush.im.android.core.protocol.message;

import cn.jpush.im.android.core.protocol.WireMessage;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;

/** A sent message's body: the message JSON (field 1) and its notification (field 2). */
public final class MessageBodyMessage extends WireMessage {
    public MessageBodyMessage(UnknownFieldSet fields) {
        super(fields);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends WireMessage.Builder<Builder> {
        public Builder setContent(ByteString value) {
            return set(1, value);
        }

        public Builder setNotification(MessageNotification value) {
            // The notification goes in as a nested message, so build it with MessageNotification's
            // builder before passing it here.
            return set(2, value);
        }

        public MessageBodyMessage build() {
            return new MessageBodyMessage(done());
        }
    }
}
