/*
 * Declares four payload wrappers with no accessors; PacketBody reads them from fields 145 to 148
 * by constructor reference.
 */
package cn.jpush.im.android.core.protocol;

import com.google.protobuf.UnknownFieldSet;

/** The payloads of packet types 45, 46, 47, 48. */
public final class Type45Protos {
    private Type45Protos() {
    }

    public static final class Type45Payload extends WireMessage { Type45Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type46Payload extends WireMessage { Type46Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type47Payload extends WireMessage { Type47Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type48Payload extends WireMessage { Type48Payload(UnknownFieldSet f) { super(f); } }
}
