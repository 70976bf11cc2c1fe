/*
 * Declares three payload wrappers with no accessors; PacketBody decodes them from fields 101, 102
 * and 123 through their constructors.
 */
package cn.jpush.im.android.core.protocol;

import com.google.protobuf.UnknownFieldSet;

/** The payloads of packet types 1, 2, 23. */
public final class Type1Protos {
    private Type1Protos() {
    }

    public static final class Type1Payload extends WireMessage { Type1Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type2Payload extends WireMessage { Type2Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type23Payload extends WireMessage { Type23Payload(UnknownFieldSet f) { super(f); } }
}
