/*
 * Models the push-connection packet on top of WireMessage. ProtoPacket.parseFrom decodes raw bytes
 * into a field set, and getHeader and getBody parse their nested fields again on every call.
 * PacketBody maps a packet type N to field 100 + N and hands those bytes to the matching payload
 * class in the TypeNProtos holders; types 60 and 1000 stay raw bytes. Builders go the other way:
 * each setter writes its value under the same number the getter reads, and build() freezes the
 * collected fields into an immutable message.
 */
package cn.jpush.im.android.core.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

/**
 * A packet of the push connection: a header (type, version, flags, message id, text) and a body (the answer's
 * code and message, and the payload of the packet's type). Field numbers: header 1, body 2; in the header type 1,
 * version 2, flag 3, msgId 4, text 5; in the body meta 1 and the payload of type N at 100 + N.
 */
public final class PacketProtos {
    /**
     * The private constructor blocks instantiation from outside, so the class only groups the
     * nested message types.
     */
    private PacketProtos() {
    }

    /**
     * Top-level packet; outer fields other than 1 and 2 have no getter but are kept, and
     * toByteArray writes them back unchanged.
     */
    public static final class ProtoPacket extends WireMessage {
        ProtoPacket(UnknownFieldSet fields) {
            super(fields);
        }

        /**
         * Malformed top-level bytes throw the checked InvalidProtocolBufferException here, while a
         * malformed header or body is found only later, when getHeader or getBody parses it and
         * throws IllegalArgumentException.
         */
        public static ProtoPacket parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new ProtoPacket(parse(data));
        }

        /**
         * With no field 1 the bytes are empty, so the result is a header whose number getters
         * return 0 and whose getText returns null; the header itself is never null.
         */
        public PacketHeader getHeader() {
            return message(1, PacketHeader::new);
        }

        /**
         * Works like getHeader for field 2: a missing body yields an empty body whose meta and
         * payload getters also return empty messages.
         */
        public PacketBody getBody() {
            return message(2, PacketBody::new);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends WireMessage.Builder<Builder> {
            /**
             * set replaces any header already held under number 1 and stores the header as its
             * serialized bytes.
             */
            public Builder setHeader(PacketHeader value) {
                return set(1, value);
            }

            public Builder setBody(PacketBody value) {
                return set(2, value);
            }

            /**
             * The packet wraps the frozen field set, and toByteArray encodes exactly those fields.
             */
            public ProtoPacket build() {
                return new ProtoPacket(done());
            }
        }
    }

    /**
     * Header fields 1 to 4 are varints and field 5 is bytes; each getter reads the last value of
     * its field.
     */
    public static final class PacketHeader extends WireMessage {
        PacketHeader(UnknownFieldSet fields) {
            super(fields);
        }

        /**
         * The stored value is a 64-bit varint cast to int, which keeps the low 32 bits. A type
         * written as -1 is stored as the varint of -1L and reads back as -1. An absent field reads
         * 0.
         */
        public int getType() {
            return (int) varint(1);
        }

        public int getVersion() {
            return (int) varint(2);
        }

        public int getFlag() {
            return (int) varint(3);
        }

        /**
         * Keeps the full 64-bit value, with no cast; an absent field gives 0.
         */
        public long getMsgId() {
            return varint(4);
        }

        /** The text, or null when the packet has none. */
        public ByteString getText() {
            // Checks has(5) first because bytes(5) returns ByteString.EMPTY for a missing field;
            // this separates an absent text (null) from a present but empty one.
            return has(5) ? bytes(5) : null;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends WireMessage.Builder<Builder> {
            /**
             * The int is widened to long and written as a varint under field 1, which getType
             * casts back.
             */
            public Builder setType(int value) {
                return set(1, value);
            }

            public Builder setVersion(int value) {
                return set(2, value);
            }

            public Builder setFlag(int value) {
                return set(3, value);
            }

            /**
             * Field 4 takes the full long, the counterpart of getMsgId.
             */
            public Builder setMsgId(long value) {
                return set(4, value);
            }

            public Builder setText(ByteString value) {
                return set(5, value);
            }

            public PacketHeader build() {
                return new PacketHeader(done());
            }
        }
    }

    /** The outcome a server answer carries: a code (0 for success) and a message. */
    public static final class PacketMeta extends WireMessage {
        PacketMeta(UnknownFieldSet fields) {
            super(fields);
        }

        /**
         * A body without field 1 gives an empty meta whose code reads 0, the same as an explicit
         * 0; has(1) on the body tells the two apart.
         */
        public int getCode() {
            return (int) varint(1);
        }

        /**
         * Returns ByteString.EMPTY, not null, when field 2 is absent, unlike PacketHeader.getText.
         */
        public ByteString getMessage() {
            return bytes(2);
        }

    }

    /**
     * Field 1 is the meta and payloads start at field 101, so for any positive type the meta and
     * payload numbers do not collide.
     */
    public static final class PacketBody extends WireMessage {
        PacketBody(UnknownFieldSet fields) {
            super(fields);
        }

        public PacketMeta getMeta() {
            return message(1, PacketMeta::new);
        }

        /**
         * Maps packet type N to field 100 + N, for example type 23 to field 123, and decodes it
         * with the given constructor. An absent payload still yields an empty message rather than
         * null, so has(100 + N) is the test for presence.
         */
        private <M> M p(int type, Reader<M> reader) {
            return message(100 + type, reader);
        }

        /**
         * Each getter pairs a type number with the payload class from its holder. The number
         * passed to p must match the literal in the builder's setter, which is 101 for type 1.
         */
        public Type1Protos.Type1Payload getType1Payload() { return p(1, Type1Protos.Type1Payload::new); }
        public Type1Protos.Type2Payload getType2Payload() { return p(2, Type1Protos.Type2Payload::new); }
        public Type3Protos.Type3Payload getType3Payload() { return p(3, Type3Protos.Type3Payload::new); }
        public Type3Protos.Type4Payload getType4Payload() { return p(4, Type3Protos.Type4Payload::new); }
        public Type5Protos.Type5Payload getType5Payload() { return p(5, Type5Protos.Type5Payload::new); }
        public Type5Protos.Type6Payload getType6Payload() { return p(6, Type5Protos.Type6Payload::new); }
        public Type5Protos.Type7Payload getType7Payload() { return p(7, Type5Protos.Type7Payload::new); }
        public Type8Protos.Type8Payload getType8Payload() { return p(8, Type8Protos.Type8Payload::new); }
        public Type8Protos.Type9Payload getType9Payload() { return p(9, Type8Protos.Type9Payload::new); }
        public Type8Protos.Type10Payload getType10Payload() { return p(10, Type8Protos.Type10Payload::new); }
        public Type8Protos.Type11Payload getType11Payload() { return p(11, Type8Protos.Type11Payload::new); }
        public Type8Protos.Type12Payload getType12Payload() { return p(12, Type8Protos.Type12Payload::new); }
        public Type3Protos.Type13Payload getType13Payload() { return p(13, Type3Protos.Type13Payload::new); }
        public Type3Protos.Type14Payload getType14Payload() { return p(14, Type3Protos.Type14Payload::new); }
        public Type3Protos.Type15Payload getType15Payload() { return p(15, Type3Protos.Type15Payload::new); }
        public Type3Protos.Type16Payload getType16Payload() { return p(16, Type3Protos.Type16Payload::new); }
        public Type5Protos.Type18Payload getType18Payload() { return p(18, Type5Protos.Type18Payload::new); }
        public Type5Protos.Type19Payload getType19Payload() { return p(19, Type5Protos.Type19Payload::new); }
        public Type1Protos.Type23Payload getType23Payload() { return p(23, Type1Protos.Type23Payload::new); }
        public Type3Protos.Type31Payload getType31Payload() { return p(31, Type3Protos.Type31Payload::new); }
        public Type3Protos.Type32Payload getType32Payload() { return p(32, Type3Protos.Type32Payload::new); }
        public Type3Protos.Type33Payload getType33Payload() { return p(33, Type3Protos.Type33Payload::new); }
        public Type3Protos.Type34Payload getType34Payload() { return p(34, Type3Protos.Type34Payload::new); }
        public Type3Protos.Type35Payload getType35Payload() { return p(35, Type3Protos.Type35Payload::new); }
        public Type3Protos.Type36Payload getType36Payload() { return p(36, Type3Protos.Type36Payload::new); }
        public Type3Protos.Type37Payload getType37Payload() { return p(37, Type3Protos.Type37Payload::new); }
        public Type3Protos.Type38Payload getType38Payload() { return p(38, Type3Protos.Type38Payload::new); }
        public Type39Protos.Type39Payload getType39Payload() { return p(39, Type39Protos.Type39Payload::new); }
        public Type39Protos.Type40Payload getType40Payload() { return p(40, Type39Protos.Type40Payload::new); }
        public Type39Protos.Type41Payload getType41Payload() { return p(41, Type39Protos.Type41Payload::new); }
        public Type8Protos.Type42Payload getType42Payload() { return p(42, Type8Protos.Type42Payload::new); }
        public Type8Protos.Type43Payload getType43Payload() { return p(43, Type8Protos.Type43Payload::new); }
        public Type45Protos.Type45Payload getType45Payload() { return p(45, Type45Protos.Type45Payload::new); }
        public Type45Protos.Type46Payload getType46Payload() { return p(46, Type45Protos.Type46Payload::new); }
        public Type45Protos.Type47Payload getType47Payload() { return p(47, Type45Protos.Type47Payload::new); }
        public Type45Protos.Type48Payload getType48Payload() { return p(48, Type45Protos.Type48Payload::new); }
        public Type3Protos.Type55Payload getType55Payload() { return p(55, Type3Protos.Type55Payload::new); }
        public Type8Protos.Type56Payload getType56Payload() { return p(56, Type8Protos.Type56Payload::new); }
        public Type3Protos.Type57Payload getType57Payload() { return p(57, Type3Protos.Type57Payload::new); }
        public Type3Protos.Type58Payload getType58Payload() { return p(58, Type3Protos.Type58Payload::new); }
        public Type8Protos.Type59Payload getType59Payload() { return p(59, Type8Protos.Type59Payload::new); }
        public Type61Protos.Type61Payload getType61Payload() { return p(61, Type61Protos.Type61Payload::new); }
        public Type63Protos.Type63Payload getType63Payload() { return p(63, Type63Protos.Type63Payload::new); }
        public Type63Protos.Type64Payload getType64Payload() { return p(64, Type63Protos.Type64Payload::new); }
        public Type8Protos.Type65Payload getType65Payload() { return p(65, Type8Protos.Type65Payload::new); }
        public Type39Protos.Type66Payload getType66Payload() { return p(66, Type39Protos.Type66Payload::new); }
        public Type63Protos.Type67Payload getType67Payload() { return p(67, Type63Protos.Type67Payload::new); }
        public Type63Protos.Type68Payload getType68Payload() { return p(68, Type63Protos.Type68Payload::new); }
        public Type8Protos.Type69Payload getType69Payload() { return p(69, Type8Protos.Type69Payload::new); }
        public Type8Protos.Type80Payload getType80Payload() { return p(80, Type8Protos.Type80Payload::new); }
        public Type8Protos.Type81Payload getType81Payload() { return p(81, Type8Protos.Type81Payload::new); }
        public Type8Protos.Type82Payload getType82Payload() { return p(82, Type8Protos.Type82Payload::new); }
        /**
         * Types 60 and 1000 have no payload class: fields 160 and 1100 (100 + 1000) come back as
         * raw bytes, or as ByteString.EMPTY when absent.
         */
        public ByteString getType60Payload() { return bytes(160); }
        public ByteString getType1000Payload() { return bytes(1100); }
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Setters write the literal field number 100 + N instead of going through p. If either
         * side changes alone, the payload lands where the getter does not look and reads back
         * empty.
         */
        public static final class Builder extends WireMessage.Builder<Builder> {
            /**
             * Field 1, the same number getMeta reads.
             */
            public Builder setMeta(PacketMeta value) {
                return set(1, value);
            }

            public Builder setType1Payload(Type1Protos.Type1Payload value) { return set(101, value); }
            public Builder setType2Payload(Type1Protos.Type2Payload value) { return set(102, value); }
            public Builder setType3Payload(Type3Protos.Type3Payload value) { return set(103, value); }
            public Builder setType4Payload(Type3Protos.Type4Payload value) { return set(104, value); }
            public Builder setType5Payload(Type5Protos.Type5Payload value) { return set(105, value); }
            public Builder setType6Payload(Type5Protos.Type6Payload value) { return set(106, value); }
            public Builder setType7Payload(Type5Protos.Type7Payload value) { return set(107, value); }
            public Builder setType8Payload(Type8Protos.Type8Payload value) { return set(108, value); }
            public Builder setType9Payload(Type8Protos.Type9Payload value) { return set(109, value); }
            public Builder setType10Payload(Type8Protos.Type10Payload value) { return set(110, value); }
            public Builder setType11Payload(Type8Protos.Type11Payload value) { return set(111, value); }
            public Builder setType12Payload(Type8Protos.Type12Payload value) { return set(112, value); }
            public Builder setType13Payload(Type3Protos.Type13Payload value) { return set(113, value); }
            public Builder setType14Payload(Type3Protos.Type14Payload value) { return set(114, value); }
            public Builder setType15Payload(Type3Protos.Type15Payload value) { return set(115, value); }
            public Builder setType16Payload(Type3Protos.Type16Payload value) { return set(116, value); }
            public Builder setType18Payload(Type5Protos.Type18Payload value) { return set(118, value); }
            public Builder setType19Payload(Type5Protos.Type19Payload value) { return set(119, value); }
            public Builder setType23Payload(Type1Protos.Type23Payload value) { return set(123, value); }
            public Builder setType31Payload(Type3Protos.Type31Payload value) { return set(131, value); }
            public Builder setType32Payload(Type3Protos.Type32Payload value) { return set(132, value); }
            public Builder setType33Payload(Type3Protos.Type33Payload value) { return set(133, value); }
            public Builder setType34Payload(Type3Protos.Type34Payload value) { return set(134, value); }
            public Builder setType35Payload(Type3Protos.Type35Payload value) { return set(135, value); }
            public Builder setType36Payload(Type3Protos.Type36Payload value) { return set(136, value); }
            public Builder setType37Payload(Type3Protos.Type37Payload value) { return set(137, value); }
            public Builder setType38Payload(Type3Protos.Type38Payload value) { return set(138, value); }
            public Builder setType39Payload(Type39Protos.Type39Payload value) { return set(139, value); }
            public Builder setType40Payload(Type39Protos.Type40Payload value) { return set(140, value); }
            public Builder setType41Payload(Type39Protos.Type41Payload value) { return set(141, value); }
            public Builder setType42Payload(Type8Protos.Type42Payload value) { return set(142, value); }
            public Builder setType43Payload(Type8Protos.Type43Payload value) { return set(143, value); }
            public Builder setType45Payload(Type45Protos.Type45Payload value) { return set(145, value); }
            public Builder setType46Payload(Type45Protos.Type46Payload value) { return set(146, value); }
            public Builder setType47Payload(Type45Protos.Type47Payload value) { return set(147, value); }
            public Builder setType48Payload(Type45Protos.Type48Payload value) { return set(148, value); }
            public Builder setType55Payload(Type3Protos.Type55Payload value) { return set(155, value); }
            public Builder setType56Payload(Type8Protos.Type56Payload value) { return set(156, value); }
            public Builder setType57Payload(Type3Protos.Type57Payload value) { return set(157, value); }
            public Builder setType58Payload(Type3Protos.Type58Payload value) { return set(158, value); }
            public Builder setType59Payload(Type8Protos.Type59Payload value) { return set(159, value); }
            /**
             * The bytes are stored as given, without parsing, matching getType60Payload.
             */
            public Builder setType60Payload(ByteString value) { return set(160, value); }
            public Builder setType61Payload(Type61Protos.Type61Payload value) { return set(161, value); }
            public Builder setType63Payload(Type63Protos.Type63Payload value) { return set(163, value); }
            public Builder setType64Payload(Type63Protos.Type64Payload value) { return set(164, value); }
            public Builder setType65Payload(Type8Protos.Type65Payload value) { return set(165, value); }
            public Builder setType66Payload(Type39Protos.Type66Payload value) { return set(166, value); }
            public Builder setType67Payload(Type63Protos.Type67Payload value) { return set(167, value); }
            public Builder setType68Payload(Type63Protos.Type68Payload value) { return set(168, value); }
            public Builder setType69Payload(Type8Protos.Type69Payload value) { return set(169, value); }
            public Builder setType80Payload(Type8Protos.Type80Payload value) { return set(180, value); }
            public Builder setType81Payload(Type8Protos.Type81Payload value) { return set(181, value); }
            public Builder setType82Payload(Type8Protos.Type82Payload value) { return set(182, value); }
            /**
             * Field 1100 is 100 + 1000, the number getType1000Payload reads.
             */
            public Builder setType1000Payload(ByteString value) { return set(1100, value); }
            public PacketBody build() {
                return new PacketBody(done());
            }
        }
    }
}
