/*
 * Declares the payload classes for fourteen packet types. Each is a WireMessage wrapper whose
 * package-private constructor matches the Reader shape, so PacketBody can pass a reference such as
 * Type8Payload::new to decode field 100 + N.
 */
package cn.jpush.im.android.core.protocol;

import com.google.protobuf.UnknownFieldSet;

/** The payloads of packet types 8, 9, 10, 11, 12, 42, 43, 56, 59, 65, 69, 80, 81, 82. */
public final class Type8Protos {
    /**
     * The private constructor blocks instantiation; the class only groups the payload types.
     */
    private Type8Protos() {
    }

    /**
     * None of these declares getters or a builder. Their fields are reachable only through the
     * inherited has, toByteString and toString, and they come through decoding and re-encoding
     * unchanged.
     */
    public static final class Type8Payload extends WireMessage { Type8Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type9Payload extends WireMessage { Type9Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type10Payload extends WireMessage { Type10Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type11Payload extends WireMessage { Type11Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type12Payload extends WireMessage { Type12Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type42Payload extends WireMessage { Type42Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type43Payload extends WireMessage { Type43Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type56Payload extends WireMessage { Type56Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type59Payload extends WireMessage { Type59Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type65Payload extends WireMessage { Type65Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type69Payload extends WireMessage { Type69Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type80Payload extends WireMessage { Type80Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type81Payload extends WireMessage { Type81Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type82Payload extends WireMessage { Type82Payload(UnknownFieldSet f) { super(f); } }
}
