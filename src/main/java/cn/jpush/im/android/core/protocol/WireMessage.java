/*
 * Holds a message as a protobuf UnknownFieldSet and gives subclasses typed access by field number.
 * varint and bytes read the last value of a field, falling back to 0 or ByteString.EMPTY. message
 * and messages parse length-delimited values into nested subclasses through a Reader, usually a
 * constructor reference. Nested messages stay as bytes until a getter parses them, again on each
 * call. Builder collects fields, where set replaces a field and add appends to it, and done()
 * yields the set that a subclass constructor wraps.
 */
package cn.jpush.im.android.core.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A message of this library's wire format, encoded as protocol buffers. Each message class names its fields by
 * number in its getters and its builder's setters; the values are kept as decoded fields, so a message that
 * carries fields this version does not know passes them on unchanged.
 */
public abstract class WireMessage {
    protected final UnknownFieldSet fields;

    protected WireMessage(UnknownFieldSet fields) {
        // A null set becomes the empty default instance, so getters on such a message return
        // defaults instead of failing.
        this.fields = fields == null ? UnknownFieldSet.getDefaultInstance() : fields;
    }

    protected static UnknownFieldSet parse(ByteString data) throws InvalidProtocolBufferException {
        return UnknownFieldSet.parseFrom(data);
    }

    protected static UnknownFieldSet parse(byte[] data) throws InvalidProtocolBufferException {
        return UnknownFieldSet.parseFrom(data);
    }

    /** A nested message read with the given constructor. */
    protected interface Reader<M> {
        M read(UnknownFieldSet fields);
    }

    protected final long varint(int number) {
        List<Long> values = fields.getField(number).getVarintList();
        // For a repeated varint such as [3, 5], the last value, 5, wins; an absent field gives an
        // empty list and so 0.
        return values.isEmpty() ? 0L : values.get(values.size() - 1);
    }

    protected final List<Long> varints(int number) {
        return fields.getField(number).getVarintList();
    }

    protected final ByteString bytes(int number) {
        List<ByteString> values = fields.getField(number).getLengthDelimitedList();
        return values.isEmpty() ? ByteString.EMPTY : values.get(values.size() - 1);
    }

    protected final <M> M message(int number, Reader<M> reader) {
        // An absent field gives ByteString.EMPTY, which parses to an empty set, so the reader
        // still builds a message.
        return reader.read(parseNested(bytes(number)));
    }

    protected final <M> List<M> messages(int number, Reader<M> reader) {
        List<M> list = new ArrayList<>();
        for (ByteString data : fields.getField(number).getLengthDelimitedList()) {
            list.add(reader.read(parseNested(data)));
        }
        return list;
    }

    public final boolean has(int number) {
        return fields.hasField(number);
    }

    private static UnknownFieldSet parseNested(ByteString data) {
        try {
            return parse(data);
        } catch (InvalidProtocolBufferException e) {
            // Wrapping in an unchecked exception spares getters a throws clause; a malformed
            // nested payload shows up only when its getter runs.
            throw new IllegalArgumentException("malformed nested message", e);
        }
    }

    public final ByteString toByteString() {
        return fields.toByteString();
    }

    public final byte[] toByteArray() {
        return fields.toByteArray();
    }

    @Override
    public String toString() {
        // The text format spans several lines; replacing newlines with spaces keeps the whole
        // message on one line.
        return getClass().getSimpleName() + "{" + fields.toString().replace('\n', ' ').trim() + "}";
    }

    /** Sets a message's fields by number. */
    public abstract static class Builder<B extends Builder<B>> {
        protected final UnknownFieldSet.Builder fields = UnknownFieldSet.newBuilder();

        @SuppressWarnings("unchecked")
        private B self() {
            // The cast holds as long as each subclass passes itself as B, as in Builder extends
            // WireMessage.Builder<Builder>.
            return (B) this;
        }

        protected final B set(int number, long value) {
            // addField replaces a field already held under the number, so calling a setter twice
            // keeps only the last value.
            fields.addField(number, UnknownFieldSet.Field.newBuilder().addVarint(value).build());
            return self();
        }

        protected final B set(int number, boolean value) {
            return set(number, value ? 1L : 0L);
        }

        protected final B set(int number, ByteString value) {
            fields.addField(number, UnknownFieldSet.Field.newBuilder().addLengthDelimited(value).build());
            return self();
        }

        protected final B set(int number, WireMessage value) {
            return set(number, value.toByteString());
        }

        protected final B add(int number, long value) {
            // mergeField appends to the field's list and so builds a repeated field: add(1, 7)
            // followed by add(1, 9) gives varints [7, 9].
            fields.mergeField(number, UnknownFieldSet.Field.newBuilder().addVarint(value).build());
            return self();
        }

        protected final B add(int number, WireMessage value) {
            fields.mergeField(number, UnknownFieldSet.Field.newBuilder().addLengthDelimited(value.toByteString()).build());
            return self();
        }

        protected final UnknownFieldSet done() {
            return fields.build();
        }
    }
}
