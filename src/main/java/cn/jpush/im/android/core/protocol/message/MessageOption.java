/*
 * Carries a sent message's delivery options as three boolean protobuf fields. Each builder setter
 * writes its field number and returns the builder, and build() freezes the fields into a message.
 */
package cn.jpush.im.android.core.protocol.message;

import cn.jpush.im.android.core.protocol.WireMessage;

import com.google.protobuf.UnknownFieldSet;

/** A sent message's options: not kept offline (1), no notification (2), read receipt wanted (3). */
public final class MessageOption extends WireMessage {
    public MessageOption(UnknownFieldSet fields) {
        super(fields);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends WireMessage.Builder<Builder> {
        public Builder setNoOffline(boolean value) {
            return set(1, value);
        }

        public Builder setNoNotification(boolean value) {
            return set(2, value);
        }

        public Builder setNeedReceipt(boolean value) {
            return set(3, value);
        }

        /**
         * A field whose setter is never called is left out of the set entirely, rather than being
         * written as false.
         */
        public MessageOption build() {
            return new MessageOption(done());
        }
    }
}
