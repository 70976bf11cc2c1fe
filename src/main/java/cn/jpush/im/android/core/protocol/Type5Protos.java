/*
 * Declares payload classes for another group of packet types. Only Type18Payload is built here,
 * from a list of ids; the rest wrap received fields without accessors.
 */
package cn.jpush.im.android.core.protocol;

import com.google.protobuf.UnknownFieldSet;

/** The payloads of packet types 5, 6, 7, 18, 19. */
public final class Type5Protos {
    private Type5Protos() {
    }

    /** The server ids of messages to delete (packet type 18). */
    public static final class Type18Payload extends WireMessage {
        Type18Payload(UnknownFieldSet fields) {
            super(fields);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends WireMessage.Builder<Builder> {
            /**
             * Uses add, not set, so each id is appended to field 1 as a repeated varint: ids [7,
             * 9] give field 1 = [7, 9], where set would keep only 9. An empty iterable leaves
             * field 1 out, and a null element throws when it is unboxed.
             */
            public Builder addAllIds(Iterable<Long> ids) {
                for (Long id : ids) {
                    add(1, id);
                }
                return this;
            }

            public Type18Payload build() {
                return new Type18Payload(done());
            }
        }
    }

    public static final class Type5Payload extends WireMessage { Type5Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type6Payload extends WireMessage { Type6Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type7Payload extends WireMessage { Type7Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type19Payload extends WireMessage { Type19Payload(UnknownFieldSet f) { super(f); } }
}
